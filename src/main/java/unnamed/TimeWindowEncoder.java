/* Stand-in for a library fragment: encoder, only what LocationProvider uses. */
package unnamed;

public final class TimeWindowEncoder {
    public static final TimeWindowEncoder INSTANCE = new TimeWindowEncoder();
}
