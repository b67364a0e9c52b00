/* A mutable holder of one value that lambdas share (Kotlin Ref.ObjectRef). */
package unnamed;

public final class ChoiceState {
    public Object value;
}
