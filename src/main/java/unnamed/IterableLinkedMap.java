/*
 * Insertion-ordered key-value list built from doubly linked ListNodes, with head and tail marking
 * the ends and mSize counting entries. Every iterator handed out is recorded in a WeakHashMap.
 * This lets removeEntry notify live iterators before unlinking a node, while iterators no longer
 * referenced drop out of the map. equals, hashCode and toString all walk the list through such
 * iterators.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableLinkedMap implements Iterable {
    public ListNode head;
    public ListNode tail;
    public final WeakHashMap iterators = new WeakHashMap();
    public int mSize = 0;

    /**
     * Linear search from head using each node key's equals; it returns null when the key is absent
     * or the list is empty.
     */
    public ListNode findEntry(Object obj) {
        ListNode node = this.head;
        while (node != null && !node.key.equals(obj)) {
            node = node.next;
        }
        return node;
    }

    public Object removeEntry(Object obj) {
        ListNode entry = findEntry(obj);
        if (entry == null) {
            return null;
        }
        this.mSize--;
        // Iterators are notified while the node still has its prev and next links, so they can
        // step past it.
        WeakHashMap listeners = this.iterators;
        if (!listeners.isEmpty()) {
            Iterator listenerIterator = listeners.keySet().iterator();
            while (listenerIterator.hasNext()) {
                ((RemovalListener) listenerIterator.next()).onRemoval(entry);
            }
        }
        ListNode prev = entry.prev;
        ListNode next = entry.next;
        // A node with no prev was the head and one with no next was the tail, so those ends move;
        // removing the only node leaves both null.
        if (prev != null) {
            prev.next = next;
        } else {
            this.head = next;
        }
        ListNode following = entry.next;
        if (following != null) {
            following.prev = prev;
        } else {
            this.tail = prev;
        }
        // Clearing the links stops the removed node from pointing back into the list.
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableLinkedMap)) {
            return false;
        }
        IterableLinkedMap other = (IterableLinkedMap) obj;
        // Unequal sizes fail at once; otherwise entries are compared pairwise in order, so the
        // same pairs in a different order are not equal.
        if (this.mSize != other.mSize) {
            return false;
        }
        Iterator ownIterator = iterator();
        Iterator otherIterator = other.iterator();
        while (true) {
            EntryIterator entryIterator = (EntryIterator) ownIterator;
            if (!entryIterator.hasNext()) {
                return !entryIterator.hasNext() && !otherIterator.hasNext();
            }
            if (!otherIterator.hasNext()) {
                return false;
            }
            Map.Entry entry = (Map.Entry) entryIterator.next();
            Object next = otherIterator.next();
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        Iterator entries = iterator();
        int hash = 0;
        while (true) {
            EntryIterator entryIterator = (EntryIterator) entries;
            if (!entryIterator.hasNext()) {
                return hash;
            }
            // Summing entry hashes makes the result independent of order, so lists that are equal
            // always hash alike.
            hash += ((Map.Entry) entryIterator.next()).hashCode();
        }
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        EntryIterator entryIterator = new EntryIterator(this.head, this.tail, 0);
        // Registering the iterator here is what lets removeEntry reach it later.
        this.iterators.put(entryIterator, Boolean.FALSE);
        return entryIterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator entries = iterator();
        while (true) {
            EntryIterator entryIterator = (EntryIterator) entries;
            if (entryIterator.hasNext()) {
                // A separator is added only when another entry follows, so an empty list prints
                // "[]" and one entry prints with no comma.
                sb.append(((Map.Entry) entryIterator.next()).toString());
                if (entryIterator.hasNext()) {
                    sb.append(", ");
                }
            } else {
                sb.append("]");
                return sb.toString();
            }
        }
    }
}
