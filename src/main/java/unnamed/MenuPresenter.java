/* Library fragment's stand-in: presents a menu's items. */
package unnamed;

import android.content.Context;

/**
 * Each method takes the menu or item it acts on as an argument, and the interface itself holds no
 * state.
 */
public interface MenuPresenter {
    void attachMenu(Context context, EventItem menu);

    boolean collapseItem(MenuEntry item);

    boolean flagActionItems();

    boolean expandItem(MenuEntry item);

    void refresh();

    boolean openSubMenu(SubMenuEntry subMenu);

    void onCloseMenu(EventItem menu, boolean closingAll);
}
