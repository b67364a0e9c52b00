/* Answers the page's file inputs with the system chooser (request 42, answered in MainActivity.onActivityResult). */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.brisaro.MainActivity;

public final class MainWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // The callback is stored before the chooser starts so that the result for request 42 can
        // reach it; it stays set while the chooser is open.
        activity.fileChooserCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), 42);
        } catch (Throwable e) {
            // If no activity can take the chooser's intent, the stored callback is dropped and
            // false tells the WebView that this client is not handling the file input.
            activity.fileChooserCallback = null;
            return false;
        }
        return true;
    }
}
