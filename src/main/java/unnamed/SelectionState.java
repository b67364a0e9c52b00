/* A mutable boolean shared by listeners (Kotlin Ref.BooleanRef). */
package unnamed;

public final class SelectionState {
    public boolean value;
}
