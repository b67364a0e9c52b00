/* Stand-in for a library fragment: retry policy. */
package unnamed;

public interface RetryPolicy {
    RetryDecision decide(ExecutionStatus status);

    long getTimeoutInMillis();
}
