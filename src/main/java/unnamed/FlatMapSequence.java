/* Lazy flattening sequence: each element of sequence goes through transformer, iteratorOf turns the result into an iterator, and the items of those iterators follow one another. */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class FlatMapSequence implements Sequence {
    public final Sequence sequence;
    public final Function1 transformer;
    public final Function1 iteratorOf;

    public FlatMapSequence(Sequence sequence, Function1 transformer, Function1 iteratorOf) {
        this.sequence = sequence;
        this.transformer = transformer;
        this.iteratorOf = iteratorOf;
    }

    @Override
    public final Iterator iterator() {
        return new FilteringIterator(this);
    }
}
