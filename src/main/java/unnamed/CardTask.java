/* Timers of the offer card: kind 0 hides the card (auto-hide), kind 1 collapses an expanded card. */
package unnamed;

import android.view.View;

public final class CardTask implements Runnable {
    public final OfferCardOverlay overlay;
    public final int kind;

    public CardTask(OfferCardOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Hidden, not removed: the next setupCard shows the same card again.
                if (this.overlay.cardView != null) {
                    this.overlay.cardView.setVisibility(View.GONE);
                }
                return;
            default:
                if (this.overlay.expanded) {
                    this.overlay.toggleDetails();
                }
        }
    }
}
