/* Takes the page's answer to Back (JSON text, "\"1\"" when handled) and closes the screen when the page did not. */
package unnamed;

import android.webkit.ValueCallback;

import app.brisaro.MainActivity;

public final class BackResultCallback implements ValueCallback<String> {
    public final MainActivity activity;

    public BackResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        if (!"\"1\"".equals(value)) {
            activity.finish();
        }
    }
}
