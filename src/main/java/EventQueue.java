/*
 * A first-in, first-out queue of {type, value} int pairs. Both methods lock the queue, so any
 * thread may schedule while the canvas's run loop polls next.
 */
import java.util.Vector;

/**
 * Events that the game runs on its next turn, in the order they were scheduled.
 */
public final class EventQueue {
    private final Vector events = new Vector();

    public synchronized void schedule(byte type, int value) {
        events.addElement(new int[] {type, value});
    }

    /** The oldest event as {type, value}, taken off the queue, or null when there is none. */
    synchronized int[] next() {
        if (events.isEmpty()) {
            return null;
        }
        int[] event = (int[]) events.firstElement();
        events.removeElementAt(0);
        return event;
    }
}
