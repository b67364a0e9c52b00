/* Type of OfferCardOverlay.cardState, a field nothing reads or writes. */
package unnamed;

public final class CardState {
}
