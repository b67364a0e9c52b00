/* Map helpers: an ordered map from pairs and the capacity a hash map needs for a number of entries. */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Pair;

public final class LimitsKt {
    public static Map mapOf(Pair[] pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (Pair pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
