/* Library fragment's stand-in: a popup list window. */
package unnamed;

public abstract class PopupListWindow {
    public boolean modal;

    public abstract void show();
}
