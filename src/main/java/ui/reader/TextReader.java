package ui.reader;

import javax.microedition.lcdui.Graphics;

/**
 * Modal text screen: scrollable text, a numbered list, or a text-input prompt.
 * Input is read from AppState.keys while the reader's own frame loop runs.
 */
public final class TextReader {

    /** Result code set when the reader closes. */
    public int result = 0;

    private boolean running;
    public int screenType = 0;
    public int kind = 0;
    public AppState canvas;
    public TextRenderer font;
    public char[] text = new char[0];
    public short[][] layout;
    public char[] title = new char[0];

    public int leftMargin = 0;
    public int topOffset = 0;
    public int width = 0;
    public int height = 0;
    public int contentTop = 0;
    public int contentBottom = 0;
    public int arrowSpan = 0;
    public int arrowHeight = 0;
    public int contentLeft = 0;
    public int contentY = 0;
    public int contentWidth = 0;
    public int contentHeight = 0;
    public int inputY = 0;

    public int pendingScroll = -1;

    public boolean scrollable = false;

    public int scrollOffset = 0;

    public int pageRows = 0;
    public int inputMode = 0;

    private TextReader(
            int type,
            int kind,
            char[] text,
            char[] title,
            TextRenderer font,
            AppState canvas,
            int initialInputMode) {
        this.screenType = type;
        this.kind = kind;
        this.text = text;
        this.title = title;
        this.inputMode = initialInputMode;
        this.font = font;
        this.canvas = canvas;
        switch (kind) {
            case 0:
                leftMargin = 0;
                topOffset = 0;
                width = 128 - leftMargin * 2;
                height = 160 - topOffset - 10;
                break;
            case 1:
            case 2:
                leftMargin = 0;
                topOffset = 8;
                break;
            case 3:
                leftMargin = 0;
                topOffset = AppState.headerHeight;
                break;
            case 4:
                leftMargin = 0;
                topOffset = 8;
                if (type == 4) {
                    AppState.dividerX1 = 61;
                    AppState.dividerY1 = 35;
                    AppState.dividerX2 = 61;
                    AppState.dividerY2 = 125;
                }
                break;
            default:
                break;
        }

        width = 128 - leftMargin * 2;
        height = 160 - topOffset - 10;
        if (kind == 3) {
            height = AppState.footerTop - AppState.headerHeight;
        }

        contentTop = topOffset + 1;
        contentBottom = topOffset + height - 1;
        arrowHeight = 5;
        arrowSpan = arrowHeight * 2;

        // Content layout, leaving room for title, scroll arrows, and any reserved input row.
        contentLeft = leftMargin + 1;
        contentY = contentTop + arrowHeight + 1;
        contentWidth = width - 2;
        contentHeight = height - 2 - arrowHeight * 2 - 2;
        layout = font.wrap(text, contentWidth);
        int textHeight =
                layout.length * (font.lineHeight + font.lineGap) - font.lineGap;

        pendingScroll = -1;

        if (textHeight > contentHeight) {
            scrollable = true;
        }

        pageRows = contentHeight / (font.lineHeight + font.lineGap);

        switch (kind) {
            case 2:
                contentY += (contentHeight - textHeight - 16 - 8) >> 1;
                inputY = contentY + textHeight + 8;
                break;
            default:
                break;
        }
    }

    /** Draws the reader background, text, prompt, and scroll indicators. */
    public final void paint(Graphics g) {
        g.setClip(0, 0, 128, 160);
        if (kind == 0) {
            g.setColor(-16777216);
            if (screenType == 5) {
                g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            } else {
                g.fillRect(0, 0, 128, 160);
            }
        } else if (kind == 3) {
            AppState.paintHelpBackground(g);
        } else {
            AppState.paintBackground(g, kind == 4);
        }

        if (title != null && title.length != 0) {
            if (kind == 3) {
                AppState.menuFont.drawText(
                        g,
                        title,
                        0,
                        0,
                        128,
                        8,
                        3);
            } else {
                font.drawText(
                        g,
                        title,
                        0,
                        0,
                        128,
                        8,
                        3);
            }
        }

        g.setClip(contentLeft, contentY, contentWidth, contentHeight);

        if (screenType == 1) {
            font.setStyle(1);
        }
        switch (screenType) {
            case 5:
                g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
                font.drawLines(
                        g,
                        text,
                        layout,
                        contentLeft,
                        contentY + 1 - (scrollOffset % (font.lineHeight + font.lineGap)),
                        canvas.getWidth(),
                        1,
                        scrollOffset / (font.lineHeight + font.lineGap),
                        pageRows + 2);
                break;
            case 1:
                if (scrollable) {
                    font.drawLines(
                            g,
                            text,
                            layout,
                            contentLeft,
                            contentY - (scrollOffset % (font.lineHeight + font.lineGap)),
                            contentWidth,
                            1,
                            scrollOffset / (font.lineHeight + font.lineGap),
                            pageRows + 1);
                } else {
                    font.drawText(
                            g,
                            text,
                            contentLeft,
                            contentY,
                            contentWidth,
                            contentHeight,
                            3);
                }
                break;
            case 4:
                paintMenu(g);
                break;
            case 0:
            case 2:
                if (scrollable) {
                    font.drawLines(
                            g,
                            text,
                            layout,
                            contentLeft,
                            contentY - (scrollOffset % (font.lineHeight + font.lineGap)),
                            contentWidth,
                            1,
                            scrollOffset / (font.lineHeight + font.lineGap),
                            pageRows + 1);
                } else {
                    font.drawText(
                            g,
                            text,
                            contentLeft,
                            contentY,
                            contentWidth,
                            contentHeight,
                            3);
                }
                break;
            case 3:
                font.drawText(
                        g,
                        text,
                        contentLeft,
                        contentY,
                        contentWidth,
                        contentHeight,
                        17);
                break;
            default:
                break;
        }

        if (screenType == 1) {
            font.setStyle(0);
        }
        g.setClip(0, 0, 128, 160);
        switch (screenType) {
            case 3:
                g.drawRect(4, inputY, 119, 15);
                font.drawString(
                        g,
                        AppState.keys.input.toString(),
                        4,
                        inputY,
                        120,
                        16,
                        3);
                break;
            default:
                break;
        }

        if (scrollable) {
            g.setColor(-16777216);
            // Up/down triangles indicate that more message text exists outside the visible area.
            for (int i = 0; i < arrowHeight; i++) {
                int pixels = arrowSpan - 2 * i;
                int x = (128 - pixels) >> 1;
                if (scrollOffset > 0) {
                    g.drawLine(
                            x,
                            contentTop + arrowHeight - i - 1,
                            x + pixels - 1,
                            contentTop + arrowHeight - i - 1);
                }
                if (scrollOffset
                        < (layout.length - pageRows)
                                * (font.lineHeight + font.lineGap)) {
                    g.drawLine(
                            x,
                            contentBottom - arrowHeight + i,
                            x + pixels - 1,
                            contentBottom - arrowHeight + i);
                }
            }
        }

        if (screenType != 2
                && screenType != 5) {
            AppState.paintOverlay(g, inputMode);
        }
    }

    private static void paintMenu(Graphics g) {
        int y = 50;
        AppState.menuFont.setStyle(1);

        for (int i = 0; i < AppState.items.length; i++) {
            if (Selection.selected == AppState.items[i]) {
                AppState.menuFont.setStyle(2);
            }
            AppState.menuFont.drawLabel(g, (i + 1) + ".", 10, y, 20);
            AppState.menuFont.drawLabel(
                    g,
                    "" + AppState.items[i],
                    118,
                    y,
                    24);
            y += 15;
            if (Selection.selected == AppState.items[i]) {
                AppState.menuFont.setStyle(1);
            }
        }

        AppState.menuFont.setStyle(0);
    }

    public static int open(
            int type,
            int kind,
            char[] text,
            char[] title,
            TextRenderer font,
            AppState canvas,
            int initialInputMode) {
        canvas.activeReader =
                new TextReader(type, kind, text, title, font, canvas, initialInputMode);
        canvas.activeReader.runLoop();
        int dismissed = canvas.activeReader.result;
        canvas.activeReader = null;
        System.gc();
        return dismissed;
    }

    private void updateInputMode() {
        if (scrollable) {
            if (pendingScroll == 1) {
                scrollUp();
            } else if (pendingScroll == 2) {
                scrollDown();
            }
        }
        switch (screenType) {
            case 3:
                if (AppState.keys.input.length() == 0) {
                    inputMode = 4;
                } else if (AppState.keys.input.length() < 3) {
                    inputMode = 8;
                } else if (AppState.keys.input.length() >= 3) {
                    inputMode = 9;
                }
                break;
            default:
                break;
        }
    }

    /** Processes pending key events into reader actions. */
    private void processKeys() {
        if (AppState.keys == null) {
            return;
        }
        while (AppState.keys.hasPending) {
            pendingScroll = -1;
            char key = AppState.keys.nextKey();
            switch (AppState.keys.state) {
                case 0:
                    switch (key) {
                        case '\0':
                        case '\u0002':
                        case '5':
                            switch (screenType) {
                                case 0:
                                case 3:
                                case 4:
                                    if ((inputMode & 1) == 1) {
                                        running = false;
                                    }
                                    break;
                                case 1:
                                    result = 1;
                                    running = false;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case '\u0001':
                            switch (screenType) {
                                case 0:
                                    if ((inputMode & 4) == 4) {
                                        running = false;
                                    }
                                    break;
                                case 1:
                                    result = 2;
                                    running = false;
                                    break;
                                case 3:
                                    deleteLastChar();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Keypad 2 scrolls up, keypad 8 scrolls down.
                        case '\u0005':
                        case '2':
                            if (scrollable) {
                                pendingScroll = 1;
                                scrollUp();
                            }
                            break;
                        case '\u0006':
                        case '8':
                            if (scrollable) {
                                pendingScroll = 2;
                                scrollDown();
                            }
                            break;
                        case '\t':
                            if (screenType == 3) {
                                deleteLastChar();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    pendingScroll = -1;
                    break;
                default:
                    break;
            }
        }

        AppState.keys.state = -100;
    }

    private void deleteLastChar() {
        if (AppState.keys.input.length() > 0) {
            AppState.keys.input.deleteCharAt(AppState.keys.input.length() - 1);
        } else {
            running = false;
        }
    }

    private void scrollDown() {
        scrollOffset += 2;
        if (scrollOffset
                >= (layout.length - pageRows) * (font.lineHeight + font.lineGap)) {
            scrollOffset = (layout.length - pageRows) * (font.lineHeight + font.lineGap);
        }
    }

    private void scrollUp() {
        scrollOffset -= 2;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    /** Runs the reader frame loop until dismissed or the canvas is stopped. */
    private void runLoop() {
        int frameMillis = 50;
        AppState.keys.clear();
        AppState.lastTime = System.currentTimeMillis();
        AppState.elapsed = 0;
        running = true;
        while (running && AppState.running) {
            AppState.repaintNeeded = false;
            AppState.elapsed += AppState.elapsedMillis();
            while (AppState.elapsed > frameMillis
                    && running) {
                AppState.repaintNeeded = true;
                updateInputMode();
                AppState.elapsed -= frameMillis;
            }
            if (AppState.repaintNeeded) {
                canvas.repaint();
                canvas.serviceRepaints();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            processKeys();
        }
        AppState.keys.clear();
    }
}
