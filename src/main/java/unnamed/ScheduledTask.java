/* Stand-in for a library fragment: delayed task of an event loop. */
package unnamed;

public abstract class ScheduledTask implements Runnable {
    public ScheduledTask(long nanoTime) {
    }
}
