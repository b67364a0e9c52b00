/* Tap on the card body: keeps the card up by starting the auto-hide countdown again. */
package unnamed;

import android.view.View;

public final class LightClick implements View.OnClickListener {
    public final OfferCardOverlay overlay;
    public final int kind;

    public LightClick(OfferCardOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.overlay.scheduleAutoHide();
    }
}
