/* Raw screen Y where a drag of the card started. */
package unnamed;

public final class TouchStartHolder {
    public float element;
}
