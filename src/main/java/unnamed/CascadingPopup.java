/* Library fragment's stand-in: a popup of cascading submenus. */
package unnamed;

import java.util.ArrayList;

public abstract class CascadingPopup extends MenuPopupBase {
    public final ArrayList shownMenus = new ArrayList();
}
