/* Chooses a price tier on the quote form. */
package unnamed;

import android.view.View;

public final class SegmentClickListener implements View.OnClickListener {
    public final RideOverlay overlay;
    public final int tier;
    public final QuoteRefresher refresher;

    public SegmentClickListener(RideOverlay overlay, int tier, QuoteRefresher refresher) {
        this.overlay = overlay;
        this.tier = tier;
        this.refresher = refresher;
    }

    @Override
    public final void onClick(View view) {
        overlay.selectedTier = tier;
        refresher.invoke();
    }
}
