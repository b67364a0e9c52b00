/* A mutable int shared by listeners (Kotlin Ref.IntRef). */
package unnamed;

public final class SuggestionCache {
    public int value;
}
