/* One diagnostic snapshot of a screen the reader looked at: package, source, time, lines and summary. */
package unnamed;

import java.util.List;

public final class OfferRecord {
    public final String packageName;
    public final String source;
    public final long timestamp;
    public final List lines;
    public final String summary;

    public OfferRecord(String packageName, String source, long timestamp, List lines, String summary) {
        this.packageName = packageName;
        this.source = source;
        this.timestamp = timestamp;
        this.lines = lines;
        this.summary = summary;
    }
}
