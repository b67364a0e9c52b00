/* Static helpers over iterables and lists with the Kotlin stdlib meaning; each returns a new list. */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Each helper builds and returns a fresh list or string and leaves its input untouched.
 */
public final class Iterables {
    public static final List take(int n, Iterable items) {
        // The capacity is capped by n, so asking for a large n from a short iterable does not
        // reserve n slots; a negative n makes the ArrayList constructor throw
        // IllegalArgumentException.
        ArrayList out = new ArrayList(Math.min(n, CollectionUtils.sizeOrDefault(items)));
        Iterator it = items.iterator();
        // The loop stops at whichever comes first, n items or the end; e.g. take(2, [a, b, c])
        // gives [a, b], and take(5, [a]) gives [a].
        while (out.size() < n && it.hasNext()) {
            out.add(it.next());
        }
        return out;
    }

    // Null prefix, postfix or transform stand for "", "" and the item's own text; the mask is not used.
    public static final String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            sb.append(prefix);
        }
        int count = 0;
        for (Object item : items) {
            // The separator goes before every item but the first, so [a, b, c] with ", " gives "a,
            // b, c", and an empty iterable gives only the prefix and postfix.
            if (++count > 1) {
                sb.append(separator);
            }
            // append(Object) goes through String.valueOf, so a null item or a null transform
            // result is written as "null".
            sb.append(transform != null ? transform.invoke(item) : item);
        }
        if (postfix != null) {
            sb.append(postfix);
        }
        return sb.toString();
    }

    public static final List sortedWith(Comparator comparator, Iterable items) {
        // Sorting a copy leaves the caller's iterable in its own order; List.sort keeps equal
        // items in their input order.
        List out = toList(items);
        out.sort(comparator);
        return out;
    }

    public static final List reversed(Iterable items) {
        List out = toList(items);
        Collections.reverse(out);
        return out;
    }

    public static final List distinct(Iterable items) {
        LinkedHashSet seen = new LinkedHashSet();
        // The LinkedHashSet keeps the first occurrence of each equal item and the order in which
        // items first appear; e.g. [b, a, b] gives [b, a].
        CollectionUtils.addAll(items, seen);
        return new ArrayList(seen);
    }

    public static final Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static final Object first(List list) {
        // Unlike firstOrNull, an empty list is an error here, not a null result.
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    // All items but the first.
    public static final List dropFirst(Iterable items) {
        List out = toList(items);
        // An empty input gives an empty list rather than an exception.
        if (!out.isEmpty()) {
            out.remove(0);
        }
        return out;
    }

    public static final ArrayList plus(Collection head, Iterable tail) {
        // The head is copied first and the tail appended after it, so plus([a], [b, c]) gives [a,
        // b, c] and neither argument changes.
        ArrayList out = new ArrayList(head);
        CollectionUtils.addAll(tail, out);
        return out;
    }

    public static final List toList(Iterable items) {
        ArrayList out = new ArrayList(CollectionUtils.sizeOrDefault(items));
        CollectionUtils.addAll(items, out);
        return out;
    }

    /**
     * The sequence is read in a single pass, in its own order.
     */
    public static final List toList(Sequence sequence) {
        ArrayList out = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            out.add(it.next());
        }
        return out;
    }
}
