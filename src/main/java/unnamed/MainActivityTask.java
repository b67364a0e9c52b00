/* MainActivity's posted tasks: 0 puts a dropped reader back after resume, 1 the RESTART_READER hint, 2 refreshes the page. */
package unnamed;

import app.brisaro.MainActivity;
import app.brisaro.OfferReaderService;

public final class MainActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // Posted 2.5 s after a resume while WRITE_SECURE_SETTINGS is held: a reader that is
                // switched on in the settings but not connected is put back without the user.
                activity.visible = true;
                if (KmStore.isAccessibilityEnabled(activity) && OfferReaderService.instance == null) {
                    AccessibilityHelper.INSTANCE.enableReader(activity, new AccessibilityCallback(activity, 2));
                }
                return;
            case 1:
                activity.showManualModeHint();
                return;
            default:
                activity.webView.evaluateJavascript("window.kmNativeRefresh&&kmNativeRefresh()", null);
                return;
        }
    }
}
