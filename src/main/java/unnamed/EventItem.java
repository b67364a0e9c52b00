/* Library fragment's stand-in: a menu (its items, their change notice and collapsing an item's action view); also a key type of the event store. */
package unnamed;

import java.util.ArrayList;

public abstract class EventItem {
    public final ArrayList items = new ArrayList();

    public abstract boolean collapseItemActionView(MenuEntry item);

    public abstract void onItemsChanged(boolean structureChanged);

    public MenuEntry getItem(int index) {
        return (MenuEntry) items.get(index);
    }
}
