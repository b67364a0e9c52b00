/* Opens a page of the bundled screen, with its action, through the page's kmOpenPage. */
package unnamed;

import app.brisaro.MainActivity;

import org.json.JSONObject;

public final class PageOpenTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String page;
    public final String action;

    public PageOpenTask(MainActivity activity, String page, String action, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.page = page;
        this.action = action;
    }

    @Override
    public final void run() {
        activity.webView.evaluateJavascript("window.kmOpenPage&&kmOpenPage(" + JSONObject.quote(page) + "," + JSONObject.quote(action) + ")", null);
    }
}
