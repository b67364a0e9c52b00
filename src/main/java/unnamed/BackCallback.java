/* Back on API 33+: routed to MainActivity.onBackPressed, which asks the page first. */
package unnamed;

import android.window.OnBackInvokedCallback;

import app.brisaro.MainActivity;

public final class BackCallback implements OnBackInvokedCallback {
    public final int kind;
    public final MainActivity activity;

    public BackCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        activity.onBackPressed();
    }
}
