/* Lazy flattening sequence: each element of sequence goes through transformer, iteratorOf turns the result into an iterator, and the items of those iterators follow one another. */
package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class FlatMapSequence implements Sequence {
    public final Sequence sequence;
    public final PropertyAccessor transformer;
    public final PropertyAccessor iteratorOf;

    public FlatMapSequence(Sequence sequence, PropertyAccessor transformer, PropertyAccessor iteratorOf) {
        this.sequence = sequence;
        this.transformer = transformer;
        this.iteratorOf = iteratorOf;
    }

    @Override
    public final Iterator iterator() {
        return new FilteringIterator(this);
    }
}
