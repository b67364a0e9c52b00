/* Closes the quick-messages dialog: removes its window. */
package unnamed;

import android.widget.LinearLayout;

import kotlin.Unit;

public final class DialogHandler implements Action {
    public final int kind;
    public final OverlayPanel panel;
    public final LinearLayout box;

    public DialogHandler(int kind, OverlayPanel panel, LinearLayout box) {
        this.kind = kind;
        this.panel = panel;
        this.box = box;
    }

    @Override
    public final Object invoke() {
        try {
            panel.windowManager.removeView(box);
        } catch (Throwable ignored) {
            // Already removed, e.g. by a second tap.
        }
        return Unit.INSTANCE;
    }
}
