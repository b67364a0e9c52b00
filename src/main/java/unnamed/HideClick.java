/* Closes the open form of the panel's RideOverlay and brings the bubble up to date. */
package unnamed;

import kotlin.Unit;

public final class HideClick implements Action {
    public final int kind;
    public final OverlayPanel panel;

    public HideClick(OverlayPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final Object invoke() {
        panel.dragHelper.dismiss();
        panel.updateBubble();
        return Unit.INSTANCE;
    }
}
