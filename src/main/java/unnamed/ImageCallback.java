/*
 * Receives, on the UI thread, the image loaded for one key (offer signature, "|", mode) and shows
 * it on the card while the card still shows that key; otherwise it shows the failure message.
 */
package unnamed;

import android.view.View;

public final class ImageCallback {
    public final OfferCardOverlay overlay;
    public final String key;
    public final int mode;

    public ImageCallback(OfferCardOverlay overlay, String key, int mode) {
        this.overlay = overlay;
        this.key = key;
        this.mode = mode;
    }

    public final void invoke(PhotoResult result) {
        OfferCardOverlay card = this.overlay;
        // A result for an offer or mode the card no longer shows is dropped.
        if (!this.key.equals(card.cardKey)) {
            return;
        }
        if (result.image != null) {
            card.img.setImageBitmap(result.image);
            card.credit.setText(result.caption);
            card.imgWait.setVisibility(View.GONE);
        } else {
            card.imgSpin.setVisibility(View.GONE);
            card.imgStatus.setText(result.message);
        }
    }
}
