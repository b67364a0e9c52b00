/* Library fragment's stand-in: null-safe equality and hashing, as the served Objects makes them. */
package unnamed;

import com.google.android.gms.common.internal.Objects;

public class ObjectHelper {
    public static boolean equal(Object a, Object b) {
        return Objects.equal(a, b);
    }

    public static int hashCode(Object... values) {
        return Objects.hashCode(values);
    }
}
