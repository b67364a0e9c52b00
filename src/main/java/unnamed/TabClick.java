/* Tap on an image tab of the card: stores the mode as imgMode and loads the image in that mode. */
package unnamed;

import android.view.View;

public final class TabClick implements View.OnClickListener {
    public final OfferCardOverlay overlay;
    public final int mode;

    public TabClick(OfferCardOverlay overlay, int mode) {
        this.overlay = overlay;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        this.overlay.imageMode = this.mode;
        KmStore.setIntPref(this.overlay.service, this.mode, "imgMode");
        this.overlay.clearImage();
        this.overlay.showImageLoading();
    }
}
