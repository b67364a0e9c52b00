/* The stored rules and alerts: per-app/category floors and the alert switches the reader warns about. */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class RuleSet {
    public final List rules;
    public final Double ratingMin;
    public final boolean cash;
    public final Double pickupKm;
    public final boolean stops;

    public RuleSet() {
        this(Collections.EMPTY_LIST, null, false, null, false);
    }

    public RuleSet(List rules, Double ratingMin, boolean cash, Double pickupKm, boolean stops) {
        this.rules = rules;
        this.ratingMin = ratingMin;
        this.cash = cash;
        this.pickupKm = pickupKm;
        this.stops = stops;
    }

    // The best-fitting rule for the offer's app and category (the first one on a tie), or null.
    public final Rule ruleFor(String app, String category) {
        Rule best = null;
        int bestFit = -1;
        for (Object item : rules) {
            Rule rule = (Rule) item;
            int fit = rule.fit(app, category);
            if (fit > bestFit) {
                best = rule;
                bestFit = fit;
            }
        }
        return best;
    }

    // Short spoken/shown warnings for the alerts that are on and that the offer trips.
    public final IntentList warningsFor(Offer offer) {
        IntentList warnings = new IntentList(4);
        Double rating = offer.rating;
        if (ratingMin != null && rating != null && rating < ratingMin) {
            warnings.add("passageiro nota " + ViewFactory.formatDecimal(rating));
        }
        if (cash && "Dinheiro".equals(offer.payment)) {
            warnings.add("pagamento em dinheiro");
        }
        if (pickupKm != null && offer.pickupKm > pickupKm) {
            warnings.add("busca a " + ViewFactory.formatKm(offer.pickupKm) + " km");
        }
        if (stops && offer.stops > 0) {
            warnings.add(offer.stops == 1 ? "1 parada" : offer.stops + " paradas");
        }
        return warnings;
    }
}
