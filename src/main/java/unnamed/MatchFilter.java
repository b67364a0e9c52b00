/*
 * Match filters of OfferTextParser: 3 keeps a price that has no leading "+" and is not on an
 * earnings line of the text, 4 keeps a distance outside the given pair, 5 keeps a bare hour count
 * outside every given duration match.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;

public final class MatchFilter implements Function1 {
    public final Object arg;
    public final int kind;

    public MatchFilter(Object arg, int kind) {
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        MatchResult match = (MatchResult) item;
        IntRange range = match.getRange();
        switch (this.kind) {
            case 3:
                // "+R$ 2,00" is an extra on top of the fare, and a price on a line about earnings,
                // fees, tips or bonuses is not the fare either.
                return match.getGroupValues().get(1).length() == 0
                        && !OfferTextParser.earningsPattern.containsMatchIn(OfferTextParser.extractLine((String) this.arg, range));
            case 4: {
                IntRange pair = ((MatchResult) this.arg).getRange();
                return range.getLast() < pair.getFirst() || range.getFirst() > pair.getLast();
            }
            default:
                for (Object duration : (List) this.arg) {
                    IntRange span = ((MatchResult) duration).getRange();
                    if (range.getFirst() <= span.getLast() && span.getFirst() <= range.getLast()) {
                        return false;
                    }
                }
                return true;
        }
    }
}
