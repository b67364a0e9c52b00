/* Stand-in for a library fragment: execution state, only what TimeoutPolicy reads. */
package unnamed;

public final class ExecutionStatus {
    public long executedTimeMillis;
}
