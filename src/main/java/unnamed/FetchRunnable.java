/*
 * Loads one destination image on a background thread (invoke), then on the card's handler
 * (run) caches a good result and hands it to every ImageCallback waiting for the key.
 */
package unnamed;

import java.util.List;
import kotlin.Unit;

public final class FetchRunnable implements Action, Runnable {
    public final OfferCardOverlay overlay;
    public final String destName;
    public final Offer offer;
    public final int mode;
    public final int width;
    public final int height;
    public final String key;
    public PhotoResult result;

    public FetchRunnable(OfferCardOverlay overlay, String destName, Offer offer, int mode, int width, int height, String key) {
        this.overlay = overlay;
        this.destName = destName;
        this.offer = offer;
        this.mode = mode;
        this.width = width;
        this.height = height;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        // The offer carries no city, so the destination is looked up by its name alone.
        this.result = this.overlay.loadPhoto(this.destName, null, this.mode, this.width, this.height);
        this.overlay.handler.post(this);
        return Unit.INSTANCE;
    }

    @Override
    public final void run() {
        // Failures are not cached, so the next request for the key tries the network again.
        if (!this.result.failed) {
            this.overlay.photoCache.put(this.key, this.result);
        }
        List waiters = (List) this.overlay.pendingLoads.remove(this.key);
        if (waiters != null) {
            for (Object waiter : waiters) {
                ((ImageCallback) waiter).invoke(this.result);
            }
        }
    }
}
