/*
 * Draws text with one MIDP font in a colour chosen by setStyle, which stays until changed. wrap
 * lays text out as {start, length} spans over the caller's array; drawLines draws a run of those
 * spans, and drawText does both and places the block vertically in a box.
 */
package ui.reader;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws wrapped text with a MIDP font in one of three styles: 0 normal, 1 title, 2 highlighted.
 */
public final class TextRenderer {
    private static final int[] STYLE_COLOURS = {0xffffff, 0xffd040, 0xff5050};
    public final Font font;
    public int lineHeight;
    public int lineGap = 1;
    private int colour = STYLE_COLOURS[0];
    public TextRenderer(Font font) {
        this.font = font;
        lineHeight = font.getHeight();
    }
    public void setStyle(int style) {
        colour = STYLE_COLOURS[style];
    }
    /**
     * Splits text into lines no wider than width, breaking at spaces and '\n'. Each line is {start,
     * length}.
     */
    public short[][] wrap(char[] text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length) {
            int end = start;
            int lastSpace = -1;
            // Grows the line while the next char still fits; the first char is taken without a
            // width test, so one char wider than width still makes progress.
            while (end < text.length && text[end] != '\n'
            && (end == start || font.charsWidth(text, start, end - start + 1) <= width)) {
                if (text[end] == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            // By default the char that stopped the scan, a '\n', is skipped. If the width ran out
            // instead, the line ends at the last space after start, which is dropped, or else
            // mid-word at end. Example: "ab cd" with room for three chars stops at end 3, so the
            // line is {0, 2} "ab" and the next starts at 3.
            int next = end + 1;
            if (end < text.length && text[end] != '\n') {
                if (text[end] == ' ') {
                    lastSpace = end;
                }
                if (lastSpace > start) {
                    end = lastSpace;
                    next = lastSpace + 1;
                } else {
                    next = end;
                }
            }
            lines.addElement(new short[] {(short) start, (short) (end - start)});
            start = next;
        }
        short[][] layout = new short[lines.size()][];
        lines.copyInto(layout);
        return layout;
    }
    /**
     * Draws count lines from firstLine on, one under the other from y; align is the anchor's
     * horizontal part.
     */
    public void drawLines(Graphics g, char[] text, short[][] layout, int x, int y, int width, int align, int firstLine,
    int count) {
        g.setFont(font);
        g.setColor(colour);
        // Turns the box into the anchor point Graphics expects: its centre for HCENTER, its right
        // edge for RIGHT, otherwise its left x.
        int ax = align == Graphics.HCENTER ? x + width / 2 : align == Graphics.RIGHT ? x + width : x;
        for (int i = firstLine; i < layout.length && i < firstLine + count; i++) {
            g.drawChars(text, layout[i][0], layout[i][1], ax, y + (i - firstLine) * (lineHeight + lineGap), align | Graphics.TOP);
        }
    }
    /**
     * Wraps text into the box and places it by the anchor's bits.
     */
    public void drawText(Graphics g, char[] text, int x, int y, int w, int h, int anchor) {
        short[][] layout = wrap(text, w);
        // The gap falls only between lines, so one line is lineHeight tall; empty text gives
        // -lineGap.
        int textHeight = layout.length * (lineHeight + lineGap) - lineGap;
        if ((anchor & Graphics.VCENTER) != 0) {
            y += (h - textHeight) / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y += h - textHeight;
        }
        // Only the horizontal anchor bits are passed on, since y already holds the vertical
        // placement.
        drawLines(g, text, layout, x, y, w, anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT), 0, layout.length);
    }
    public void drawString(Graphics g, String text, int x, int y, int w, int h, int anchor) {
        drawText(g, text.toCharArray(), x, y, w, h, anchor);
    }
    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        drawLabel(g, text, x, y, anchor);
    }
    public void drawLabel(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
    }
}
