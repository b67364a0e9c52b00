/*
 * x20 subclass whose k always returns false, ignoring the given cause.
 */
package unnamed;

public final class do0 extends x20 {
    @Override
    public final boolean k(Throwable cause) {
        return false;
    }
}
