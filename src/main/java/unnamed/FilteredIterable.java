/*
 * Lazy view over another sequence: each iterator call creates a fresh FilteringIterator, so
 * nothing is computed in advance.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class FilteredIterable implements Sequence {
    public final Sequence source;
    public final Function1 filter;
    // 1 keeps the elements filter accepts, 2 drops them.
    public final int mode;

    public FilteredIterable(Sequence sequence, Function1 filter) {
        source = sequence;
        this.filter = filter;
        mode = 1;
    }

    public FilteredIterable(Sequence sequence, Function1 filter, int mode) {
        source = sequence;
        this.filter = filter;
        this.mode = mode;
    }

    @Override
    public final Iterator iterator() {
        return new FilteringIterator(this);
    }
}
