/* Result of OfferCardOverlay.loadPhoto: an image with its caption, or no image and a message for the driver. */
package unnamed;

import android.graphics.Bitmap;

public final class PhotoResult {
    public final Bitmap image;
    public final String caption;
    public final String message;
    public final boolean failed;

    public PhotoResult(Bitmap image, String caption, String message, boolean failed) {
        this.image = image;
        this.caption = caption;
        this.message = message;
        this.failed = failed;
    }
}
