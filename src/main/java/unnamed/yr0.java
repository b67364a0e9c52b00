/* Static helper: a coroutine state as it is resumed. */
package unnamed;

public final class yr0 {
    // This tree boxes no incomplete states, so a state is resumed as it is.
    public static final Object x(Object state) {
        return state;
    }
}
