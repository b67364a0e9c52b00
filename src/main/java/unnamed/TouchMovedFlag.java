/* Whether the current touch on the card has moved past the touch slop. */
package unnamed;

public final class TouchMovedFlag {
    public boolean element;
}
