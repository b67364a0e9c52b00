/* Stand-in for a library fragment: encoder, only what LocationProvider uses. */
package unnamed;

public final class ProcessInfoEncoder {
    public static final ProcessInfoEncoder INSTANCE = new ProcessInfoEncoder();
}
