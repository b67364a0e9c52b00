/*
 * Contract for a dismissable component that exposes its ListView.
 */
package unnamed;

import android.widget.ListView;

public interface dm0 {
    void dismiss();

    ListView g();

    boolean k();

    void a();
}
