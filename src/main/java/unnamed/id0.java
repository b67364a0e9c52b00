/* Stand-in for a library fragment: throw helper called by dk. */
package unnamed;

public final class id0 {
    public static void a() {
        throw new IllegalStateException();
    }
}
