/* Static helpers over arrays with the Kotlin stdlib meaning. */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Each helper gives a new list except asList, whose list is a fixed-size view over the caller's
 * array.
 */
public final class ArrayUtils {
    public static final List asList(Object[] items) {
        return Arrays.asList(items);
    }

    public static final List listOfNotNull(Object... items) {
        return filterNotNull(items);
    }

    public static final ArrayList filterNotNull(Object[] items) {
        ArrayList out = new ArrayList();
        for (Object item : items) {
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    public static final List sortedWith(Object[] items, Comparator comparator) {
        // Sorting a clone keeps the caller's array in its order; the result is fixed-size.
        Object[] copy = items.clone();
        Arrays.sort(copy, comparator);
        return Arrays.asList(copy);
    }

    public static final void throwCountOverflow() {
        // Always throws, so callers never get a return from this.
        throw new ArithmeticException("Count overflow has happened.");
    }
}
