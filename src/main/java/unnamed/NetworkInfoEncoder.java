/* Stand-in for a library fragment: encoder, only what LocationProvider uses. */
package unnamed;

public final class NetworkInfoEncoder {
    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
}
