/* Library fragment's stand-in: argument checks, as the served Preconditions makes them. */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class Checks {
    public static <T> T checkNotNull(T value) {
        return Preconditions.checkNotNull(value);
    }

    public static String checkNotEmpty(String value) {
        return Preconditions.checkNotEmpty(value);
    }

    public static String checkNotEmpty(String value, Object message) {
        return Preconditions.checkNotEmpty(value, message);
    }
}
