/*
 * Iterator serving two lazy views, selected by mode. Mode 0 walks a FilteredIterable's source and
 * yields only the elements that pass its predicate. Mode 1 walks a FlatMapSequence, turns each
 * source element into an inner iterator and yields the inner elements in order. hasNext computes
 * and caches the next position in state and current, and next consumes it, so repeated hasNext
 * calls do not advance the source.
 */
package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class FilteringIterator implements Iterator {
   /**
    * In mode 0, -1 means not yet computed, 1 means current holds the next match and 0 means
    * exhausted. In mode 1, 0 means the inner iterator must be rechecked, 1 means it has an element
    * ready and 2 means exhausted.
    */
   public int state;
   /**
    * In mode 0 this holds the pending matched element; in mode 1 it holds the active inner
    * iterator.
    */
   public Object current;
   public final Sequence source;
   public final Iterator sourceIterator;
   public final int mode;

   public boolean advanceToNextInner() {
      Iterator it = (Iterator)this.current;
      if (it == null || !it.hasNext()) {
         Iterator iterator;
         do {
            Iterator elements = this.sourceIterator;
            if (!elements.hasNext()) {
               this.state = 2;
               this.current = null;
               return false;
            }

            Object element = elements.next();
            FlatMapSequence sequence = (FlatMapSequence)this.source;
            // The loop skips empty inner iterators, so source elements mapping to [], [] and [a]
            // yield only a.
            iterator = (Iterator)sequence.iteratorOf.invoke(sequence.transformer.invoke(element));
         } while(!iterator.hasNext());

         this.current = iterator;
         this.state = 1;
         return true;
      } else {
         this.state = 1;
         return true;
      }
   }

   public void advanceToMatch() {
      FilteredIterable filter = (FilteredIterable)this.source;

      Object element;
      do {
         Iterator it = this.sourceIterator;
         if (!it.hasNext()) {
            this.state = 0;
            return;
         }

         element = it.next();
      } while(((Boolean)filter.filter.invoke(element)) != (filter.mode != 2));

      this.current = element;
      this.state = 1;
   }

   @Override
   public final boolean hasNext() {
      switch (this.mode) {
         case 0:
            if (this.state == -1) {
               this.advanceToMatch();
            }

            return this.state == 1;
         default:
            int currentState = this.state;
            if (currentState != 1) {
               if (currentState == 2) {
                  return false;
               } else {
                  return this.advanceToNextInner();
               }
            } else {
               return true;
            }
      }
   }

   @Override
   public final Object next() {
      Object result = null;
      switch (this.mode) {
         case 0:
            if (this.state == -1) {
               this.advanceToMatch();
            }

            if (this.state != 0) {
               result = this.current;
               // Clearing current and resetting to -1 makes the next hasNext or next call fetch a
               // fresh match.
               this.current = null;
               this.state = -1;
            } else {
               Diagnostics.noSuchElement();
            }
            break;
         default: {
            int currentState = this.state;
            if (currentState == 2) {
               Diagnostics.noSuchElement();
            } else {
               if (currentState == 0 && !this.advanceToNextInner()) {
                  Diagnostics.noSuchElement();
                  return null;
               }

               // Dropping back to 0 makes the following call recheck the same inner iterator
               // before it moves on to the next source element.
               this.state = 0;
               Iterator it = (Iterator)this.current;
               result = it.next();
            }
         }
      }

      return result;
   }

   @Override
   public final void remove() {
      switch (this.mode) {
         case 0:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         default:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
   }

   public FilteringIterator(FilteredIterable source) {
      this.mode = 0;
      this.source = source;
      this.sourceIterator = source.source.iterator();
      this.state = -1;
   }

   public FilteringIterator(FlatMapSequence source) {
      this.mode = 1;
      this.source = source;
      // state keeps its default 0 here, so the first hasNext or next call searches for a non-empty
      // inner iterator.
      this.sourceIterator = source.sequence.iterator();
   }
}
