/*
 * Contract for a dismissable component that exposes its ListView.
 */
package unnamed;

import android.widget.ListView;

public interface ShowableListPopup {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
