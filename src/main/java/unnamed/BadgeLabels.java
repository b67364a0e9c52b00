/* Labels printed under the card's stat values, keyed by the stat keys of the cardStats setting. */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BadgeLabels {
    public static final Map labels = new LinkedHashMap();

    static {
        labels.put("price", "VALOR");
        labels.put("perKm", "R$/KM");
        labels.put("perHour", "R$/HORA");
        labels.put("profitPct", "LUCRO %");
        labels.put("profit", "LUCRO");
        labels.put("profitHour", "LUCRO/HORA");
        labels.put("perMin", "R$/MIN");
        labels.put("km", "KM TOTAL");
        labels.put("min", "MINUTOS");
    }
}
