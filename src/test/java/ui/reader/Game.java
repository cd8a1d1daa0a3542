package ui.reader;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Gives the tests a MIDP to run on (MicroEmulator's headless device) and steps the game as its
 * loop does: one step, then one paint.
 */
final class Game {
    static AppState screen;
    private static Graphics graphics;

    static synchronized AppState start() throws Exception {
        if (screen == null) {
            // Headless keeps its emulator private; initialising it gives MIDP a device before any
            // Image or Font is made.
            Field emulator = Headless.class.getDeclaredField("emulator");
            emulator.setAccessible(true);
            ArrayList params = new ArrayList();
            params.add("--rms");
            params.add("memory");
            ((Common) emulator.get(new Headless())).initParams(params,
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                    J2SEDevice.class);
            // Null MIDlet, since the tests never call run, the only user of midlet.
            screen = new AppState(null);
            graphics = Image.createImage(128, 160).getGraphics();
        }
        // Set on every call, so each test starts with the game counted as running.
        AppState.running = true;
        return screen;
    }

    /** A new game on the given level, as AppState.run starts one. */
    static void level(int id) throws Exception {
        start();
        Player.score = 0;
        Player.coins = 0;
        PlayState.livesLeft = 3;
        AppState.loadLevel(id);
    }

    static void steps(int count) {
        for (int i = 0; i < count; i++) {
            AppState.step();
            screen.paint(graphics);
        }
    }

    /** The column, row and index of the first live object of this type in the level. */
    static int[] find(int type) {
        for (int i = 0; i < ObjectManager.objectCount; i++) {
            // An object whose first byte is -1 is not counted as live.
            if ((ObjectManager.objectData[i * 4 + 2] & 0xff) == type && ObjectManager.objectData[i * 4] != -1) {
                // The top 3 bits of byte 1 are the row; its low 5 bits are the high part of the
                // parameter offset.
                return new int[] {ObjectManager.objectData[i * 4] & 0xff, (ObjectManager.objectData[i * 4 + 1] & 0xff) >>> 5, i};
            }
        }
        throw new AssertionError("no object of type " + type);
    }

    /** Puts the player at (x, y) px, falling. */
    static void place(int x, int y) {
        // Positions are fixed point with 8 fractional bits: 40 px is 10240.
        PlayState.worldXFixed = x << 8;
        PlayState.playerYFixed = y << 8;
        PlayState.physicsState = 0;
        PlayState.gameState = 1;
        PlayState.velX = 0;
        PlayState.velY = 0;
    }

    /** The parameter offset of the first live object of this type. */
    static int param(int type) {
        int index = find(type)[2];
        return ObjectManager.objectData[index * 4 + 3] & 0xff | (ObjectManager.objectData[index * 4 + 1] & 0x1f) << 8;
    }

    /** The x in px of the first live object of this type whose parameters start with its position. */
    static int x(int type) {
        int offset = param(type);
        // The stored position is in 1/256 px from the column's left, so bytes 0x02 0x80 add 2 px.
        return find(type)[0] * 16 + ((ObjectManager.objectParams[offset] & 0xff) << 8 | ObjectManager.objectParams[offset + 1] & 0xff) / 256;
    }

    /** The y in px of such an object, when bytes 2 and 3 hold its y. */
    static int y(int type) {
        int offset = param(type);
        return find(type)[1] * 16 + ((ObjectManager.objectParams[offset + 2] & 0xff) << 8 | ObjectManager.objectParams[offset + 3] & 0xff) / 256;
    }

    /** Puts the player standing on the ground at x px. */
    static void stand(int x) {
        place(x, 112);
        PlayState.physicsState = 1;
        PlayState.gameState = 2;
        PlayState.facingLeft = false;
    }
}
