/* A mutable float shared by listeners (Kotlin Ref.FloatRef). */
package unnamed;

public final class TouchOrigin {
    public float value;
}
