/* Library fragment's stand-in: a menu popup anchored to a view. */
package unnamed;

import android.view.View;

public abstract class MenuPopupBase {
    public View anchorView;

    public abstract boolean isShowing();

    public abstract void dismiss();
}
