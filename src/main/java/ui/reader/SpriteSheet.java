package ui.reader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite sheet read from an .aej file: frames (image regions with a draw offset), animations
 * (steps of frame and duration in 10 ms units), and one PNG image.
 */
public final class SpriteSheet {
    public int[] animLengths;
    private short[][] frames;
    private short[][] animFrames;
    private short[][] animDurations;
    private Image image;
    private int framesPerVariant;
    private int variantOffset = 0;
    public SpriteSheet(byte[] data) {
        this(data, -1, false);
    }
    /**
     * framesPerVariant -1 takes the file's value, 0 means no variants.
     */
    public SpriteSheet(byte[] data, int framesPerVariant, boolean unused) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            int fileFramesPerVariant = in.readUnsignedShort();
            this.framesPerVariant = framesPerVariant == -1 ? fileFramesPerVariant : framesPerVariant;
            // Each frame is source x, y, width and height (unsigned), then the signed x and y draw
            // offsets.
            frames = new short[in.readUnsignedShort()][];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = new short[] {(short) in.readUnsignedShort(), (short) in.readUnsignedShort(), (short) in.readUnsignedByte(),
                    (short) in.readUnsignedByte(), in.readByte(), in.readByte()};
            }
            int count = in.readUnsignedShort();
            animFrames = new short[count][];
            animDurations = new short[count][];
            animLengths = new int[count];
            for (int a = 0; a < count; a++) {
                int steps = in.readUnsignedByte();
                animFrames[a] = new short[steps];
                animDurations[a] = new short[steps];
                for (int s = 0; s < steps; s++) {
                    animFrames[a][s] = (short) in.readUnsignedShort();
                    animDurations[a][s] = (short) in.readUnsignedByte();
                    // The total in 10 ms units: steps of 5 and 3 give 8, which is 80 ms.
                    animLengths[a] += animDurations[a][s];
                }
            }
            // The PNG is all that follows the animation table; a byte-array stream's available()
            // is exactly the unread rest.
            int headerLength = data.length - in.available();
            image = Image.createImage(data, headerLength, data.length - headerLength);
        } catch (IOException e) {
            throw new IllegalArgumentException("bad sprite sheet");
        }
    }
    public void setVariant(int variant) {
        // Only frame lookups shift; the animation step lists stay the same, so an animation draws
        // the variant's frames.
        variantOffset = variant * framesPerVariant;
    }
    public int frameWidth(int frame) {
        return frames[frame + variantOffset][2];
    }
    public int frameHeight(int frame) {
        return frames[frame + variantOffset][3];
    }
    /**
     * Draws the frame's region from (x, y) plus its offset; flip 1 mirrors it about x.
     */
    public void drawFrame(Graphics g, int frame, int x, int y, int flip) {
        short[] f = frames[frame + variantOffset];
        // A zero-size frame draws nothing, so it can stand as an empty step.
        if (f[2] == 0 || f[3] == 0) {
            return;
        }
        // Mirrored, the offset is taken from the other side: x 50, offset 3 and width 10 give left
        // 37.
        int left = flip == 1 ? x - f[4] - f[2] : x + f[4];
        g.drawRegion(image, f[0], f[1], f[2], f[3], flip == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, left, y + f[5],
        Graphics.TOP | Graphics.LEFT);
    }
    /**
     * Draws the animation's frame at time ms and returns it. Past the end of an animation that does
     * not loop, its last frame is drawn and -1 returned.
     */
    public int drawAnimation(Graphics g, int anim, long time, int x, int y, int flip, boolean loop) {
        int length = animLengths[anim];
        if (length == 0) {
            return -1;
        }
        // Negative time shows the first step. With length 8 and time 95 ms, t is 9, and looping
        // makes it 1.
        long t = time < 0 ? 0 : time / 10;
        boolean ended = !loop && t >= length;
        t = ended ? length - 1 : t % length;
        int step = 0;
        // Ends because t is below length, the sum of the durations.
        while (t >= animDurations[anim][step]) {
            t -= animDurations[anim][step++];
        }
        int frame = animFrames[anim][step];
        drawFrame(g, frame, x, y, flip);
        return ended ? -1 : frame;
    }
    public int draw(Graphics g, int anim, long time, int x, int y, int flip) {
        return drawAnimation(g, anim, time, x, y, flip, true);
    }
}
