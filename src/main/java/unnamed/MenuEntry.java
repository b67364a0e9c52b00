/* Library fragment's stand-in: a menu item with an action view. */
package unnamed;

import android.view.View;

public final class MenuEntry {
    public View actionView;
    public boolean actionViewExpanded;
    public EventItem menuView;
}
