/* Stand-in for a library fragment: encoder, only what LocationProvider uses. */
package unnamed;

public final class LogEventEncoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
}
