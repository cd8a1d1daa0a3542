/*
 * Drives TextReader screens through AppState's key handlers. TextReader.open and endGame do not
 * return while their screen is open, so each runs on the reader thread while the test thread feeds
 * key presses. result and reader are volatile because they pass between those threads. Short
 * sleeps give the reader time to take each key, and closed waits up to one second for the thread
 * to finish.
 */
package ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class TextScreensTest {
    private AppState screen;
    private volatile int result;
    private volatile Thread reader;

    @Before
    public void setUp() throws Exception {
        screen = Game.start();
    }

    /** Opens a reader on its own thread and waits until it reads keys. */
    private void open(final int type, final int kind, final String text) throws Exception {
        reader = new Thread() {
            public void run() {
                result = TextReader.open(type, kind, text.toCharArray(), "TITLE".toCharArray(), AppState.menuFont, screen, 1);
            }
        };
        reader.start();
        waitForReader();
    }

    private void waitForReader() throws InterruptedException {
        // activeReader becomes non-null once the screen is shown. The extra 30 ms lets the screen
        // start reading keys before the first press.
        while (screen.activeReader == null) {
            Thread.sleep(5);
        }
        Thread.sleep(30);
    }

    private void press(int keyCode) throws InterruptedException {
        // Each press is followed by its release and a 30 ms pause, so the next key is not sent
        // before this one is handled.
        screen.keyPressed(keyCode);
        screen.keyReleased(keyCode);
        Thread.sleep(30);
    }

    private void type(String letters) throws InterruptedException {
        for (int i = 0; i < letters.length(); i++) {
            // Characters are sent as their own key codes, so 'a' is code 97.
            press(letters.charAt(i));
        }
    }

    private boolean closed() throws InterruptedException {
        reader.join(1000);
        return !reader.isAlive();
    }

    @Test
    public void theQuestionAnswersOneForYesAndTwoForNo() throws Exception {
        open(1, 1, "Quit?");
        // FIRE must answer 1, and key code -7 must answer 2.
        press(screen.getKeyCode(Canvas.FIRE));
        assertTrue(closed());
        assertEquals(1, result);
        open(1, 1, "Quit?");
        press(-7);
        assertTrue(closed());
        assertEquals(2, result);
    }

    @Test
    public void thePromptKeepsLettersClearsAndWantsThree() throws Exception {
        AppState.keys.input.setLength(0);
        open(3, 2, "Name?");
        type("ab");
        // Letters are stored in upper case. FIRE with only two letters leaves the prompt open, and
        // -8 removes the last letter. From one letter, two presses of -7 close the prompt with the
        // input empty.
        assertEquals("AB", AppState.keys.input.toString());
        press(screen.getKeyCode(Canvas.FIRE));
        assertTrue("two letters are refused", reader.isAlive());
        press(-8);
        assertEquals("A", AppState.keys.input.toString());
        press(-7);
        press(-7);
        assertTrue("back on an empty prompt closes it", closed());
        assertEquals("", AppState.keys.input.toString());
    }

    @Test
    public void aLongTextScrollsWithEightAndStopsAtItsEnd() throws Exception {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 14; i++) {
            text.append("line ").append(i).append('\n');
        }
        open(0, 3, text.toString());
        TextReader shown = screen.activeReader;
        assertTrue(shown.scrollable);
        press('8');
        int first = shown.scrollOffset;
        assertTrue(first > 0);
        for (int i = 0; i < 80; i++) {
            press('8');
        }
        // The offset stops at the rows beyond one page times the row pitch. For example, 15 layout
        // rows, a 10-row page and rows of 12 + 2 pixels give 70.
        int end = (shown.layout.length - shown.pageRows) * (shown.font.lineHeight + shown.font.lineGap);
        assertEquals(end, shown.scrollOffset);
        press(screen.getKeyCode(Canvas.FIRE));
        assertTrue(closed());
    }

    @Test
    public void aNewHighScoreTakesItsPlaceInTheTable() throws Exception {
        String[] before = (String[]) AppState.items.clone();
        // Entries are a name, a space and a score. One point more than entry 2 makes the new score
        // land in slot 2.
        Player.score = Integer.parseInt(before[2].substring(before[2].indexOf(' ') + 1)) + 1;
        reader = new Thread() {
            public void run() {
                screen.endGame();
            }
        };
        reader.start();
        waitForReader();
        type("zed");
        press(screen.getKeyCode(Canvas.FIRE));
        // After the name is entered, a screen of type 4 shows the table.
        while (screen.activeReader == null || screen.activeReader.screenType != 4) {
            Thread.sleep(5);
        }
        assertEquals("ZED " + Player.score, AppState.items[2]);
        assertSame(AppState.items[2], Selection.selected);
        // assertSame checks that the old entries moved down one place as the same objects.
        assertSame(before[2], AppState.items[3]);
        assertSame(before[3], AppState.items[4]);
        Thread.sleep(30);
        press(screen.getKeyCode(Canvas.FIRE));
        assertTrue(closed());
        // Closing the table must leave no active reader.
        assertNull(screen.activeReader);
    }
}
