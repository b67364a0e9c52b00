/* Library fragment's stand-in: logs a caught error. */
package unnamed;

import android.util.Log;

public final class ErrorLogger {
    public static void logError(Throwable error) {
        Log.e("ErrorLogger", String.valueOf(error), error);
    }
}
