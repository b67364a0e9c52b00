/*
 * Actions of the card's buttons: 0 closes the card and remembers the offer so it is not shown
 * again, 1 and 2 give the pickup and destination address to RouteButtonClick, 3 expands or
 * collapses the details.
 */
package unnamed;

import kotlin.Unit;

public final class RouteClick implements Action {
    public final OfferCardOverlay overlay;
    public final int kind;

    public RouteClick(OfferCardOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Offer offer = this.overlay.offer;
        switch (this.kind) {
            case 0:
                if (offer != null) {
                    this.overlay.offerId = offer.signature();
                }
                this.overlay.removeCard();
                return Unit.INSTANCE;
            case 1:
                return offer != null ? offer.pickupAddress : null;
            case 2:
                return offer != null ? offer.destination : null;
            default:
                this.overlay.toggleDetails();
                // The hide delay depends on the expanded state, so it starts again.
                this.overlay.scheduleAutoHide();
                return Unit.INSTANCE;
        }
    }
}
