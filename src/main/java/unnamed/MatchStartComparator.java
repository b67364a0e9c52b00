/* Orders regex matches (MatchResult) by their start offset, earliest first; kind 6 is the only one used. */
package unnamed;

import java.util.Comparator;
import kotlin.text.MatchResult;

public final class MatchStartComparator implements Comparator {
    public final int kind;

    public MatchStartComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        return Integer.compare(((MatchResult) a).getRange().getFirst(), ((MatchResult) b).getRange().getFirst());
    }
}
