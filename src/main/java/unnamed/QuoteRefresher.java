/* Recomputes the quote form: the three price tiers from the km and minutes cards plus toll, the chosen tier's highlight and the summary line. */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;

public final class QuoteRefresher implements Action {
    public final RideOverlay overlay;
    public final InputField kmField;
    public final InputField minField;
    public final TextView[] tierValues;
    public final LinearLayout[] tierCards;
    public final int[] tierColors;
    public final String[] tierNames;
    public final TextView summary;
    public final InputField tollField;

    public QuoteRefresher(RideOverlay overlay, InputField kmField, InputField minField, TextView[] tierValues, LinearLayout[] tierCards, int[] tierColors, String[] tierNames, TextView summary, InputField tollField) {
        this.overlay = overlay;
        this.kmField = kmField;
        this.minField = minField;
        this.tierValues = tierValues;
        this.tierCards = tierCards;
        this.tierColors = tierColors;
        this.tierNames = tierNames;
        this.summary = summary;
        this.tollField = tollField;
    }

    @Override
    public final Object invoke() {
        // {min, mid, ideal, running cost}, or null while km is 0; the toll is added to each tier.
        double[] rates = KmStore.computeRates(overlay.service, kmField.value(), minField.value());
        double toll = tollField.value();
        int chosen = overlay.selectedTier;
        for (int t = 0; t < 3; t++) {
            tierValues[t].setText(rates != null ? ViewFactory.formatMoney(rates[t] + toll) : "—");
            boolean on = t == chosen;
            tierCards[t].setBackground(ViewFactory.roundedBackground(overlay.service, on ? -14670801 : -15196902, 14, on ? tierColors[t] : -14275544, on ? 2 : 1));
            tierCards[t].setContentDescription(tierNames[t] + " " + tierValues[t].getText());
        }
        if (rates == null) {
            summary.setText("Escolha o destino ou digite os km da viagem.");
        } else {
            // The profit leaves out the running cost and the toll, which the passenger pays back.
            String tollText = toll > 0.0d ? " + pedágio " + ViewFactory.formatMoney(toll) : "";
            summary.setText("Custo do carro " + ViewFactory.formatMoney(rates[3]) + tollText + " · lucro no " + tierNames[chosen].toLowerCase(ViewFactory.LOCALE) + " " + ViewFactory.formatMoney(rates[chosen] - rates[3]));
        }
        return Unit.INSTANCE;
    }
}
