/*
 * One-argument functions of OfferTextParser: 2 maps a price match to (match, value, raw number),
 * 3 keeps a price above zero, 4 maps a distance match to km, 10 gives a sequence's iterator, 11 is
 * the identity.
 */
package unnamed;

import java.util.List;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;

public final class MatchFunction implements Function1 {
    public final int kind;

    public MatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 2: {
                String raw = ((MatchResult) arg).getGroupValues().get(2);
                return new Triple(arg, Double.valueOf(OfferTextParser.parseNumber(raw)), raw);
            }
            case 3:
                return ((Double) ((Triple) arg).getSecond()).doubleValue() > 0.0;
            case 4: {
                List groups = ((MatchResult) arg).getGroupValues();
                return Double.valueOf(OfferTextParser.parseDistanceKm((String) groups.get(1), (String) groups.get(2)));
            }
            case 10:
                return ((Sequence) arg).iterator();
            default:
                return arg;
        }
    }
}
