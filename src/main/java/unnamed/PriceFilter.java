/*
 * Price filter of OfferTextParser (kind 0), used to drop matches: true for a price that starts
 * after every division point, i.e. below the whole route, like the price on an accept button.
 */
package unnamed;

import java.util.List;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class PriceFilter implements Function1 {
    public final int kind;
    public final List divisionPoints;

    public PriceFilter(int kind, List divisionPoints) {
        this.kind = kind;
        this.divisionPoints = divisionPoints;
    }

    @Override
    public final Object invoke(Object arg) {
        int start = ((MatchResult) ((Triple) arg).getFirst()).getRange().getFirst();
        for (Object point : this.divisionPoints) {
            if (start < ((Integer) point).intValue()) {
                return false;
            }
        }
        return true;
    }
}
