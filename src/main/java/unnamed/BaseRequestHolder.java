/* Library fragment's stand-in: a base that keeps two references. */
package unnamed;

public abstract class BaseRequestHolder {
    public final Object first;
    public final Object second;

    public BaseRequestHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
