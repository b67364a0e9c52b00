/* Stand-in for a library fragment: entry wrapped by ObjectWrapper. */
package unnamed;

public final class WrappedEntry {
    public Object value;
    public String label;
    public long timestamp;
}
