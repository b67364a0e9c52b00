/*
 * Wraps another retry policy and vetoes any retry whose delay would push the elapsed time past a
 * fixed timeout; a timeout of zero disables the limit.
 */
package unnamed;

public final class TimeoutPolicy implements RetryPolicy {
    public final RetryPolicy delegate;
    public final long timeoutMillis;

    public TimeoutPolicy(long timeoutMillis, RetryPolicy retryPolicy) {
        ComponentUtils.checkArgument("Timeout must be non-negative.", timeoutMillis >= 0L);
        this.timeoutMillis = timeoutMillis;
        this.delegate = retryPolicy;
    }

    @Override
    public final RetryDecision decide(ExecutionStatus status) {
        RetryDecision decision = this.delegate.decide(status);
        long j = this.timeoutMillis;
        if (j > 0) {
            long elapsed = status.executedTimeMillis;
            // With a 10000 ms timeout and a 3000 ms delay, retrying stops once 7000 ms have
            // elapsed.
            if (elapsed >= j - decision.retryDelayMillis) {
                return RetryDecision.NOT_RETRY;
            }
        }
        return decision;
    }

    @Override
    public final long getTimeoutInMillis() {
        return this.timeoutMillis;
    }
}
