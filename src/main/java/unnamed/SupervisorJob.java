/*
 * Job subclass whose childCancelled always returns false, ignoring the given cause.
 */
package unnamed;

public final class SupervisorJob extends Job {
    @Override
    public final boolean childCancelled(Throwable cause) {
        return false;
    }
}
