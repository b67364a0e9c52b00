/* Library fragment's stand-in: one shown menu of a cascading popup. */
package unnamed;

public final class ShownMenuEntry {
    public PopupListWindow window;
}
