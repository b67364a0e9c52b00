/* A pair of two values (Kotlin Pair). */
package unnamed;

public final class ColoredText {
    public final Object first;
    public final Object second;

    public ColoredText(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
