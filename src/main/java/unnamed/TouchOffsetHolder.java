/* The card window's y when a drag started. */
package unnamed;

public final class TouchOffsetHolder {
    public int element;
}
