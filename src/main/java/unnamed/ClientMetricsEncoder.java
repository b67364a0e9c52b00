/* Stand-in for a library fragment: encoder, only what LocationProvider uses. */
package unnamed;

public final class ClientMetricsEncoder {
    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
}
