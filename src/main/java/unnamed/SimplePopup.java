/* Library fragment's stand-in: a popup of one menu. */
package unnamed;

public abstract class SimplePopup extends MenuPopupBase {
    public PopupListWindow popup;
}
