/* One parsed ride offer: app, fare, pickup and trip legs, minutes, passenger rating, addresses, payment, product and stops. */
package unnamed;

import java.util.Locale;

public final class Offer {
    public final String app;
    public final double price;
    public final double pickupKm;
    public final double tripKm;
    public final double minutes;
    public final Double rating;
    public final String pickupAddress;
    public final String destination;
    public final String payment;
    public final String category;
    public final int stops;

    public Offer(String app, double price, double pickupKm, double tripKm, double minutes, Double rating,
            String pickupAddress, String destination, String payment, String category, int stops) {
        this.app = app;
        this.price = price;
        this.pickupKm = pickupKm;
        this.tripKm = tripKm;
        this.minutes = minutes;
        this.rating = rating;
        this.pickupAddress = pickupAddress;
        this.destination = destination;
        this.payment = payment;
        this.category = category;
        this.stops = stops;
    }

    public final double totalKm() {
        return this.pickupKm + this.tripKm;
    }

    // Same app, fare and distance read again from the screen give the same signature, so the card,
    // the history and the voice treat repeated readings as one offer.
    public final String signature() {
        return this.app + "|" + String.format(Locale.ROOT, "%.2f|%.1f", this.price, this.totalKm());
    }
}
