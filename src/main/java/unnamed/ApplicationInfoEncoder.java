/* Stand-in for a library fragment: encoder, only what LocationProvider uses. */
package unnamed;

public final class ApplicationInfoEncoder {
    public static final ApplicationInfoEncoder INSTANCE = new ApplicationInfoEncoder();
}
