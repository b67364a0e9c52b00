/*
 * Orderings: 3 tile files oldest first, 4 log files newest first, 5 OfferRecords newest first,
 * 8 PhotoCandidates nearest first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * The kind fixes which ordering compare applies and what the compared items are cast to.
 */
public final class LimitCollector implements Comparator {
    public final int kind;

    public LimitCollector(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 3:
                // Ascending by lastModified, so older files sort first; swapping the arguments in
                // the next case reverses this.
                return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
            case 4:
                return Long.compare(((File) b).lastModified(), ((File) a).lastModified());
            case 5:
                return Long.compare(((OfferRecord) b).timestamp, ((OfferRecord) a).timestamp);
            // Every kind other than 3, 4 and 5 casts to PhotoCandidate; distances 40 and 15 put
            // the 15 first.
            default:
                return Integer.compare(((PhotoCandidate) a).distance, ((PhotoCandidate) b).distance);
        }
    }
}
