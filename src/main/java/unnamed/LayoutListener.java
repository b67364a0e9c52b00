/*
 * Keeps a popup's windows placed after each global layout pass. Kind 0 handles a cascading popup
 * with a list of shown menus; any other kind handles a single popup. In both cases nothing happens
 * when the popup is hidden or modal. A missing or hidden anchor view dismisses the popup;
 * otherwise each window's show() is called again to reposition it.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final MenuPopupBase owner;

    public LayoutListener(MenuPopupBase popup, int i) {
        this.kind = i;
        this.owner = popup;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                CascadingPopup cascadingPopup = (CascadingPopup) this.owner;
                ArrayList arrayList = cascadingPopup.shownMenus;
                // Only the first shown menu's modal flag is checked; if it is modal, none of the
                // entries is refreshed.
                if (!cascadingPopup.isShowing() || arrayList.size() <= 0 || ((ShownMenuEntry) arrayList.get(0)).window.modal) {
                    return;
                }
                View view = cascadingPopup.anchorView;
                if (view == null || !view.isShown()) {
                    cascadingPopup.dismiss();
                    return;
                }
                int size = arrayList.size();
                int i = 0;
                // Re-shows every shown menu in list order. The index advances before the call, and
                // size is read once before the loop.
                while (i < size) {
                    Object entry = arrayList.get(i);
                    i++;
                    ((ShownMenuEntry) entry).window.show();
                }
                return;
            default:
                SimplePopup simplePopup = (SimplePopup) this.owner;
                PopupListWindow listWindow = simplePopup.popup;
                if (!simplePopup.isShowing() || listWindow.modal) {
                    return;
                }
                View view2 = simplePopup.anchorView;
                if (view2 == null || !view2.isShown()) {
                    simplePopup.dismiss();
                    return;
                } else {
                    listWindow.show();
                    return;
                }
        }
    }
}
