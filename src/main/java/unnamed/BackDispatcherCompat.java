/* Registers a back callback with the API 33 back dispatcher. */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatcherCompat {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
