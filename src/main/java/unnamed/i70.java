/* One match of a regular expression (Kotlin MatchResult); a holds the matcher left at this match. */
package unnamed;

import java.util.regex.Matcher;
import kotlin.ranges.IntRange;

public final class i70 {
    public final Matcher a;

    public i70(Matcher a) {
        this.a = a;
    }

    // The text of every group, "" for a group that took no part.
    public final h70 a() {
        return new h70(this.a);
    }

    // The matched span, start..end inclusive.
    public final IntRange b() {
        return new IntRange(this.a.start(), this.a.end() - 1);
    }
}
