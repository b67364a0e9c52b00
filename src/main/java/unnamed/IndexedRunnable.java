/* Stand-in for a library fragment: task that sends a state to an observer entry, only its constructor. */
package unnamed;

public final class IndexedRunnable implements Runnable {
    public IndexedRunnable(int kind, Object first, Object second) {
    }

    @Override
    public final void run() {
    }
}
