/* Stand-in for a library fragment: forward iterator over ListNodes from start to end. */
package unnamed;

import java.util.Iterator;

/**
 * Yields nodes from start through end inclusive by following next; the kind argument is ignored,
 * and onRemoval keeps the walk valid when its pending node is taken out.
 */
public final class EntryIterator implements Iterator, RemovalListener {
    public ListNode nextNode;
    public final ListNode last;

    public EntryIterator(ListNode start, ListNode end, int kind) {
        nextNode = start;
        last = end;
    }

    @Override
    public final boolean hasNext() {
        return nextNode != null;
    }

    @Override
    public final Object next() {
        ListNode node = nextNode;
        // Stopping at last rather than at a null next ends the walk at end even when more nodes
        // follow; for A then B with end B, next returns A, then B, then hasNext is false.
        nextNode = node == last ? null : node.next;
        return node;
    }

    @Override
    public final void onRemoval(ListNode node) {
        // Only the pending node matters, since no other position is held.
        if (node == nextNode) {
            nextNode = node == last ? null : node.next;
        }
    }
}
