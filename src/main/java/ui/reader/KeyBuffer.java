package ui.reader;

import java.util.Vector;

/**
 * Queue of (char, state) key events from the canvas; state 0 is pressed, 1 released.
 */
public final class KeyBuffer {
    /**
     * Volatile so the game thread sees pushes made from the canvas key callbacks without taking
     * the lock.
     */
    public volatile boolean hasPending = false;
    public int state;
    public StringBuffer input = new StringBuffer();
    private final Vector queue = new Vector();
    public synchronized void push(char key, int keyState) {
        queue.addElement(new int[] {key, keyState});
        hasPending = true;
    }
    /**
     * The queue must not be empty; callers check hasPending first.
     */
    public synchronized char nextKey() {
        int[] event = (int[]) queue.elementAt(0);
        queue.removeElementAt(0);
        hasPending = !queue.isEmpty();
        state = event[1];
        return (char) event[0];
    }
    /**
     * Empties the queue only; input survives.
     */
    public synchronized void clear() {
        queue.removeAllElements();
        hasPending = false;
    }
}
