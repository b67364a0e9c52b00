/*
 * Lazy view over another sequence: each iterator call creates a fresh FilteringIterator, so
 * nothing is computed in advance.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements ItemSequence {
    public final ItemSequence source;
    public final PropertyAccessor filter;

    public FilteredIterable(ItemSequence sequence, PropertyAccessor propertyAccessor) {
        source = sequence;
        filter = propertyAccessor;
    }

    @Override
    public final Iterator iterator() {
        return new FilteringIterator(this);
    }
}
