/* Keeps the bundled page inside the WebView and hands every other link to the system. */
package unnamed;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.brisaro.MainActivity;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only file: URLs, which is how the bundled page loads, stay in the WebView; returning
        // false lets it load them itself.
        if ("file".equals(request.getUrl().getScheme())) {
            return false;
        }
        try {
            // Any other scheme goes to whatever app handles ACTION_VIEW; if none does, the failure
            // is swallowed and true still keeps the WebView from navigating.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        } catch (Throwable ignored) {
        }
        return true;
    }
}
