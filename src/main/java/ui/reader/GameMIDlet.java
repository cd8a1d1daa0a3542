/*
 * Starts the game on the first startApp, and asks its loop to stop when the app is destroyed.
 */
package ui.reader;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the one AppState and runs its thread.
 */
public final class GameMIDlet extends MIDlet {
    private AppState game;
    protected void startApp() {
        // startApp can run again after a pause, so this check keeps one canvas and one loop
        // thread.
        if (game == null) {
            game = new AppState(this);
            Display.getDisplay(this).setCurrent(game);
            new Thread(game).start();
        }
    }
    protected void pauseApp() {
    }
    protected void destroyApp(boolean unconditional) {
        AppState.running = false;
    }
}
