/*
 * Hosts the app's single WebView screen: it loads a bundled page, exposes a native bridge to its
 * script, and routes Android lifecycle, permission, back and intent events into that page. Launch
 * and later intents are parked in pendingIntent and replayed as page-open tasks. Location requests
 * pass through runWithLocation and its permission callback. KmStore listeners are added and
 * removed in matching lifecycle pairs. The static isStarted flag, plus posts to
 * OfferReaderService, tell the reader service whether this screen is in the foreground, and a
 * signed-in user is required or the screen hands off to LoginActivity.
 */
package app.brisaro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import unnamed.AccessibilityCallback;
import unnamed.AccessibilityHelper;
import unnamed.AuthApp;
import unnamed.AuthUser;
import unnamed.AuthUserImpl;
import unnamed.BackCallback;
import unnamed.BackDispatcherCompat;
import unnamed.BackResultCallback;
import unnamed.ComponentUtils;
import unnamed.DispatchCallback;
import unnamed.InsetsListener;
import unnamed.KmStore;
import unnamed.LocationTask;
import unnamed.MainActivityAction;
import unnamed.MainActivityTask;
import unnamed.MainWebChromeClient;
import unnamed.MainWebViewClient;
import unnamed.PageOpenTask;
import unnamed.AuthHelper;
import unnamed.ServiceTask;
import unnamed.TokenListener;
import unnamed.WebBridge;

public final class MainActivity extends Activity {
    public WebView webView;

    /**
     * Action waiting on the result of location permission request 8; onRequestPermissionsResult
     * clears it once that result arrives.
     */
    public String pendingAction;

    /**
     * Static and volatile so reads from other threads see the latest value; it is true only
     * between onStart and onStop.
     */
    public static volatile boolean isStarted = false;

    /**
     * Intent not yet turned into a page open; handlePendingIntent consumes it and sets it back to
     * null.
     */
    public Intent pendingIntent;

    /**
     * Cleared in onPause; onResume schedules its delayed task only while this is false.
     */
    public boolean visible;

    /**
     * Set while a file chooser is open and answered in onActivityResult under request code 42.
     */
    public ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Registered with KmStore for the whole span from onCreate to onDestroy.
     */
    public final MainActivityAction primaryListener = new MainActivityAction(this, 0);

    /**
     * Registered only between onResume and onPause, so it hears store changes only while the
     * screen is in front.
     */
    public final MainActivityAction resumeListener = new MainActivityAction(this, 1);

    // Runs the location task once a location permission is available, asking for it otherwise.
    public final void runWithLocation(String action) {
        SharedPreferences prefs = getSharedPreferences("brisaro", MODE_PRIVATE);
        boolean hasFine = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarse = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean askedFine = prefs.getBoolean("askedFine", false);
        // Precedence makes this hasFine || (hasCoarse && askedFine). With only coarse granted and
        // askedFine false, the code asks once more so fine can be granted; after that first ask,
        // coarse alone is enough. Example: coarse only, first call prompts; next call runs the
        // lookup.
        if (hasFine || hasCoarse && askedFine) {
            // The lookup runs on a new background thread, off the UI thread.
            new Thread(new LocationTask(this, action, 0)).start();
            return;
        }
        // The flag is saved before the dialog opens, so a coarse-only answer is not prompted for
        // again.
        prefs.edit().putBoolean("askedFine", true).apply();
        pendingAction = action;
        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 8);
    }

    public final void handlePendingIntent() {
        String pageId;
        Intent intent = pendingIntent;
        // Does nothing unless an intent with a page extra is waiting; an intent without one stays
        // in pendingIntent.
        if (intent == null || (pageId = intent.getStringExtra("page")) == null) {
            return;
        }
        // A missing action extra becomes the empty string.
        String date = intent.getStringExtra("action");
        if (date == null) {
            date = "";
        }
        String action = date;
        // Cleared before posting so the same intent opens its page only once; the open itself runs
        // on the WebView's UI thread.
        pendingIntent = null;
        webView.post(new PageOpenTask(this, pageId, action, 0));
    }

    public final void refreshWebView() {
        WebView view = webView;
        // Does nothing before onCreate has built the WebView.
        if (view != null) {
            view.post(new MainActivityTask(this, 2));
        }
    }

    public final void checkAuthSession() {
        MainActivityAction checkLogin = new MainActivityAction(this, 2);
        FirebaseAuth auth = AuthHelper.getAuth(this);
        // With no signed-in user, checkLogin runs at once on the calling thread.
        AuthUser user = auth != null ? auth.getCurrentUser() : null;
        if (user == null) {
            checkLogin.invoke();
            return;
        }
        // Otherwise the user's own app instance runs a task. Success goes to TokenListener, which
        // also holds checkLogin; failure invokes checkLogin directly.
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(AuthApp.forName(((AuthUserImpl) user).appName));
        Task task = firebaseAuth.getAccessToken(user, false);
        TokenListener onSuccessListener = new TokenListener(checkLogin, this, user, 1);
        task.addOnSuccessListener(new DispatchCallback(onSuccessListener, 15)).addOnFailureListener(new DispatchCallback(checkLogin, 16));
    }

    public final void showManualModeHint() {
        // restartReader returns a mode string, and only the "manual" result shows a toast asking
        // the user to switch the reader off and on.
        if (AccessibilityHelper.INSTANCE.enableReader(this, new AccessibilityCallback(this, 2)).equals("manual")) {
            Toast.makeText(this, "Desligue e ligue o Quem Vai É Eu — leitor de ofertas", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 42 is the file chooser. The result is parsed into URIs, and the callback is
        // cleared on every path so it is answered only once.
        if (requestCode == 42) {
            ValueCallback<Uri[]> callback = fileChooserCallback;
            if (callback != null) {
                callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
            fileChooserCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // The page handles back first: the script yields '1' when window.kmBack exists and returns
        // true, otherwise '0', and BackResultCallback acts on that string.
        webView.evaluateJavascript("(window.kmBack&&window.kmBack())?'1':'0'", new BackResultCallback(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth auth = AuthHelper.getAuth(this);
        // Without a signed-in user the screen opens LoginActivity and finishes before webView is
        // set, which is why onDestroy checks it for null.
        if ((auth != null ? auth.getCurrentUser() : null) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        WebView wv = new WebView(this);
        wv.setBackgroundColor(-16052980);
        // JavaScript and DOM storage are enabled for the bundled page, and the bridge object is
        // reachable from script as BrisaRoNative.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setMediaPlaybackRequiresUserGesture(true);
        wv.addJavascriptInterface(new WebBridge(this), "BrisaRoNative");
        wv.setWebViewClient(new MainWebViewClient(this));
        wv.setWebChromeClient(new MainWebChromeClient(this));
        webView = wv;
        root.addView(wv);
        setContentView(root);
        // On API 33 and up, back events go through the back-invoked dispatcher instead of
        // onBackPressed.
        if (Build.VERSION.SDK_INT >= 33) {
            BackDispatcherCompat.registerBackCallback(getOnBackInvokedDispatcher(), new BackCallback(this, 0));
        }
        if (Build.VERSION.SDK_INT >= 30) {
            root.setOnApplyWindowInsetsListener(new InsetsListener());
        }
        // A recreated activity restores the WebView's saved history instead of reloading the start
        // page.
        if (savedInstanceState != null) {
            wv.restoreState(savedInstanceState);
        } else {
            wv.loadUrl("file:///android_asset/www/index.html");
        }
        // Paired with the removal in onDestroy; the listener holds this activity, so an add
        // without a remove keeps it referenced by KmStore.
        KmStore.listeners.add(primaryListener);
        Intent intent = getIntent();
        // A RESTART_READER launch runs a task after 600 ms and is not kept as pendingIntent; any
        // other launch intent is parked for handlePendingIntent.
        if (ComponentUtils.areEqual(intent != null ? intent.getAction() : null, "app.brisaro.RESTART_READER")) {
            wv.postDelayed(new MainActivityTask(this, 1), 600L);
        } else {
            pendingIntent = getIntent();
        }
    }

    @Override
    public final void onDestroy() {
        // Removed before the WebView is destroyed, so store callbacks stop reaching this activity.
        KmStore.listeners.remove(primaryListener);
        WebView wv = webView;
        if (wv != null) {
            wv.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // RESTART_READER on a running screen only shows the manual-mode hint; other intents
        // replace pendingIntent and are handled at once.
        if (ComponentUtils.areEqual(intent.getAction(), "app.brisaro.RESTART_READER")) {
            showManualModeHint();
            return;
        }
        pendingIntent = intent;
        handlePendingIntent();
    }

    @Override
    public final void onPause() {
        visible = false;
        // Undoes the add made in onResume.
        KmStore.listeners.remove(resumeListener);
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 9 only refreshes the WebView; code 8 finishes the location request begun in
        // runWithLocation.
        if (requestCode == 9) {
            refreshWebView();
            return;
        }
        if (requestCode == 8) {
            String action = pendingAction;
            // A null action means no request from runWithLocation is outstanding.
            if (action == null) {
                return;
            }
            pendingAction = null;
            // checkSelfPermission returns 0 when a permission is granted. If both were refused,
            // LocationTask variant 1 is posted to the UI thread. Otherwise runWithLocation runs
            // again and, since askedFine is already saved, it starts the lookup without a second
            // prompt.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0 && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                webView.post(new LocationTask(this, action, 1));
            } else {
                runWithLocation(action);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume reschedules the reader watch job, refreshes the page and rechecks the
        // session.
        AccessibilityHelper.scheduleWatchJob(this);
        refreshWebView();
        checkAuthSession();
        // The task runs 2.5 s after resume, and only when visible is false and the secure-settings
        // permission is held.
        if (!visible && AccessibilityHelper.hasSecureSettingsPermission(this)) {
            webView.postDelayed(new MainActivityTask(this, 0), 2500L);
        }
        // Calls the page's kmNativeRefresh only if the page defines it.
        webView.evaluateJavascript("window.kmNativeRefresh&&kmNativeRefresh()", null);
        KmStore.listeners.add(resumeListener);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves WebView history for the restoreState call in onCreate.
        webView.saveState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        isStarted = true;
        OfferReaderService it = OfferReaderService.instance;
        // The service is told on its own handler rather than from this thread; nothing is sent
        // when OfferReaderService.instance is null.
        if (it != null) {
            it.handler.post(new ServiceTask(it, true, 4));
        }
    }

    @Override
    public final void onStop() {
        // Cleared before super.onStop, mirroring the set in onStart.
        isStarted = false;
        OfferReaderService it = OfferReaderService.instance;
        if (it != null) {
            it.handler.post(new ServiceTask(it, false, 4));
        }
        super.onStop();
    }
}
