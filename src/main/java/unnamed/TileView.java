/* The views of one quick-panel tile: its root, glyph and label. */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class TileView {
    public final LinearLayout root;
    public final TextView icon;
    public final TextView label;

    // mask and marker are left over from a defaults-mask call and are not used.
    public TileView(LinearLayout root, TextView icon, TextView label, int mask, boolean marker) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }
}
