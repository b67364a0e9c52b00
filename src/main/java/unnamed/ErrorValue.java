/* Stand-in for a library fragment: error wrapper read by LatestValueDispatcher. */
package unnamed;

public final class ErrorValue {
    public Throwable error;
}
