/* A triple of three values (Kotlin Triple). */
package unnamed;

public final class ModeEntry {
    public final Object first;
    public final Object second;
    public final Object third;

    public ModeEntry(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
