/* A mutable long shared by listeners (Kotlin Ref.LongRef). */
package unnamed;

public final class DragState {
    public long value;
}
