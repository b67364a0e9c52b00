/* Stand-in for a library fragment: retry decision, only what TimeoutPolicy reads. */
package unnamed;

public final class RetryDecision {
    public static final RetryDecision NOT_RETRY = new RetryDecision();
    public long retryDelayMillis;
}
