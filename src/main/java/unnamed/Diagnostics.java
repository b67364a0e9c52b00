/* Static helpers that throw a standard exception or log a warning for library code. */
package unnamed;

import android.util.Log;
import java.util.NoSuchElementException;

public final class Diagnostics {
    public static final void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static final void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static final void warn(String message) {
        Log.w("brisaro", message);
    }

    public static final void log(String message) {
        Log.w("brisaro", message);
    }
}
