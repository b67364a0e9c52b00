/* Lazy map over a sequence: each element of the source is passed through the transformer. */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class TransformingSequence implements Sequence {
    public final Sequence sequence;
    public final Function1 transformer;

    public TransformingSequence(Sequence sequence, Function1 transformer) {
        this.sequence = sequence;
        this.transformer = transformer;
    }

    @Override
    public final Iterator iterator() {
        // Each call starts a fresh source iterator, so the sequence can be walked again as often
        // as its source allows.
        final Iterator source = this.sequence.iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public Object next() {
                // The transformer runs lazily, once per element, only when next is called; hasNext
                // never calls it, and results are not cached.
                return transformer.invoke(source.next());
            }
        };
    }
}
