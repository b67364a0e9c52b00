/* Stand-in for a library fragment: throw helper called by ContextFoldLambda. */
package unnamed;

public final class ThrowHelper {
    public static void throwIllegalState() {
        throw new IllegalStateException();
    }
}
