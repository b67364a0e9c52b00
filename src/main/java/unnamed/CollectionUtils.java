/* Static collection helpers with the Kotlin stdlib meaning. */
package unnamed;

import java.util.Collection;

public final class CollectionUtils {
    // The size of a collection, or 10 as a capacity guess for any other iterable.
    public static final int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    // Adds every item of source into dest.
    public static final void addAll(Iterable source, Collection dest) {
        if (source instanceof Collection) {
            dest.addAll((Collection) source);
        } else {
            for (Object item : source) {
                dest.add(item);
            }
        }
    }
}
