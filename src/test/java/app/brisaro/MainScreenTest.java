/*
 * Robolectric tests of MainActivity and its JavaScript bridge: status and settings round trips,
 * store sync, command and ride queues, offer history, permissions, location, prints, file saving,
 * launch extras and the back key. OutsideServices is started once for the whole class. Each test
 * opens the screen through launch, which waits for the background plan fetch (counted from
 * BrisaRoDiag log lines) so that the screen is settled before the test acts. Every controller is
 * recorded in opened and torn down after each test. Scripts the activity sends to the page are
 * read with lastScript, after the main looper has been drained.
 */
package app.brisaro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AuthHelper;
import unnamed.KmStore;
import unnamed.Offer;
import unnamed.OfferScore;
import unnamed.Verdict;
import unnamed.WebBridge;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity activity;
    WebBridge bridge;

    @BeforeClass
    public static void services() throws Exception {
        OutsideServices.start();
    }

    @Before
    public void open() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    void open(Intent intent) throws Exception {
        // Listeners left by screens from earlier tests would otherwise receive this test's store
        // changes.
        KmStore.listeners.clear();
        AuthHelper.getAuth(RuntimeEnvironment.getApplication()).signIn("ana@example.com");
        activity = launch(intent);
        bridge = bridge(activity);
    }

    /**
     * Static because launch is static; every built controller goes here so that closeAll can take
     * it down.
     */
    static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    static MainActivity launch(Intent intent) throws Exception {
        // Counted before building, so that the wait can tell when a new fetch has finished.
        int fetches = planFetches();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(screen);
        awaitPlanFetch(fetches);
        return screen.get();
    }

    // Leaves no started screen behind (MainActivity.isStarted, store listeners) for the tests that follow.
    @After
    public void close() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<MainActivity> screen : opened) {
            // The lifecycle is walked backward from resumed, ending in destroy.
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    static WebBridge bridge(MainActivity a) {
        return (WebBridge) shadowOf(a.webView).getJavascriptInterface("BrisaRoNative");
    }

    // How many premium-expiry fetches have ended: each logs the refusal of the replacement, then posts checkLogin.
    static int planFetches() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BrisaRoDiag")) {
            // A fetch counts as finished for each log message that starts with "plano:".
            n += item.msg.startsWith("plano:") ? 1 : 0;
        }
        return n;
    }

    // Waits for the next fetch (the session check of onResume or refreshPlan runs it on a worker thread) and its checkLogin.
    static void awaitPlanFetch(int fetches) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, so about 10 s, draining the main looper between polls.
        // If the count never grows, it moves on without failing.
        for (int i = 0; i < 1000 && planFetches() == fetches; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Any thread whose stack mentions TaskRunnable is joined for up to 10 s, so the worker
        // ends before the final idle runs what it posted.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(t.getValue()).contains("TaskRunnable")) {
                t.getKey().join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    ShadowWebView web() {
        return shadowOf(activity.webView);
    }

    String lastScript() {
        // Idling first makes the scripts the activity posted actually get evaluated before the
        // last one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return web().getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoadsAndSettingsRoundTripThroughStatus() throws Exception {
        assertEquals("file:///android_asset/www/index.html", web().getLastLoadedUrl());
        JSONObject s = new JSONObject(bridge.status());
        assertTrue(s.getBoolean("hub"));
        assertFalse(s.getBoolean("voice"));
        // Defaults are a card scale of 100 and a notifyMode of "off".
        assertEquals(100, s.getInt("cardScale"));
        assertEquals("off", s.getJSONObject("prefs").getString("notifyMode"));
        bridge.setOption("voice", true);
        bridge.setOption("hub", false);
        // An unknown option is ignored, and status gains no key for it.
        bridge.setOption("nonsense", true);
        bridge.setCardScale(120);
        // 120 is kept and 200 is not, so the scale stays at 120.
        bridge.setCardScale(200);
        bridge.setPref("cardHold", "7");
        // A non-numeric rate leaves voiceRate at 100.
        bridge.setPref("voiceRate", "fast");
        bridge.setPref("cardPos", "top");
        // A 300-character value is stored cut to 200 characters.
        bridge.setPref("cardStats", new String(new char[300]).replace('\0', 'x'));
        s = new JSONObject(bridge.status());
        assertTrue(s.getBoolean("voice"));
        assertFalse(s.getBoolean("hub"));
        assertFalse(s.has("nonsense"));
        assertEquals(120, s.getInt("cardScale"));
        JSONObject p = s.getJSONObject("prefs");
        assertEquals(7, p.getInt("cardHold"));
        assertEquals(100, p.getInt("voiceRate"));
        assertEquals("top", p.getString("cardPos"));
        assertEquals(200, p.getString("cardStats").length());
    }

    @Test
    public void syncSettingsReachesTheStoreReadersAndThePage() throws Exception {
        // A known script is evaluated first, so the later assertion passes only if the sync itself
        // pushed the refresh call.
        activity.webView.evaluateJavascript("0", null);
        bridge.syncSettings("{\"costKm\":1.2,\"floorKm\":2,\"floorHour\":40,\"activeShiftStart\":1234,"
                + "\"mult\":{\"min\":2,\"mid\":3,\"ideal\":4},\"today\":{\"n\":2},\"radar\":{\"best\":\"7h\"},\"messages\":[\"Oi\"],"
                + "\"rules\":{\"rules\":[{\"app\":\"uber\",\"km\":2}],\"alerts\":{\"cash\":true}}}");
        assertEquals(1.2, KmStore.getCostPerKm(activity), 1e-6);
        assertEquals(2, KmStore.getFloorKm(activity), 1e-6);
        assertEquals(40, KmStore.getFloorHour(activity), 1e-6);
        assertEquals(1234, KmStore.getShiftStart(activity));
        // For 10, the rates equal 10 times each multiplier (2, 3 and 4, giving 20, 30 and 40) and
        // 10 times the cost of 1.2 (giving 12).
        assertArrayEquals(new double[]{20, 30, 40, 12}, KmStore.computeRates(activity, 10, 0), 1e-6);
        assertEquals("{\"n\":2}", KmStore.getStringPref(activity, "today", ""));
        assertEquals("{\"best\":\"7h\"}", KmStore.getStringPref(activity, "radar", ""));
        assertEquals("[\"Oi\"]", KmStore.getStringPref(activity, "messages", ""));
        assertEquals(1, KmStore.loadRules(activity).rules.size());
        assertTrue(KmStore.loadRules(activity).cash);
        // The store's change reaches the page through MainActivityAction 0.
        assertEquals("window.kmNativeRefresh&&kmNativeRefresh()", lastScript());
        // Unparseable input changes nothing that was stored.
        bridge.syncSettings("not json");
        assertEquals(1.2, KmStore.getCostPerKm(activity), 1e-6);
    }

    @Test
    public void queuesDrainAndReset() throws Exception {
        KmStore.addCommand(activity, "start", 5);
        // The ride value 12.346 comes back as 12.35.
        KmStore.addPending(activity, 12.346, "uber", 8, 20, null, "Centro", 0);
        KmStore.addPendingExpense(activity, 30, "fuel");
        assertEquals("start", new JSONArray(bridge.takeCommands()).optJSONObject(0).optString("type"));
        assertEquals(12.35, new JSONArray(bridge.takePendingRides()).optJSONObject(0).optDouble("value"), 1e-9);
        assertEquals("fuel", new JSONArray(bridge.takePendingExpenses()).optJSONObject(0).optString("cat"));
        // Each take empties its queue, so a second call returns "[]".
        assertEquals("[]", bridge.takeCommands());
        assertEquals("[]", bridge.takePendingRides());
        assertEquals("[]", bridge.takePendingExpenses());
    }

    @Test
    public void historyAndMarkOfferAdded() throws Exception {
        // The service is built but not created, and serves only as the Context for saveOffer.
        OfferReaderService service = Robolectric.buildService(OfferReaderService.class).get();
        Offer offer = new Offer("uber", 20, 1, 9, 15, 4.9, null, "Centro", null, "UberX", 0);
        KmStore.saveOffer(service, offer.signature(), offer, new OfferScore(2, 80.0, null, 11, 1.1, Verdict.GOOD), "text");
        JSONObject entry = new JSONArray(bridge.offerHistory()).getJSONObject(0);
        assertEquals(offer.signature(), entry.getString("sig"));
        assertFalse(entry.getBoolean("accepted"));
        // An unknown signature leaves the entry unaccepted.
        bridge.markOfferAdded("other");
        assertFalse(new JSONArray(bridge.offerHistory()).getJSONObject(0).getBoolean("accepted"));
        bridge.markOfferAdded(offer.signature());
        assertTrue(new JSONArray(bridge.offerHistory()).getJSONObject(0).getBoolean("accepted"));
    }

    @Test
    public void permStatus() throws Exception {
        JSONObject p = new JSONObject(bridge.permStatus());
        // Nothing is granted at first, so every flag is false.
        assertFalse(p.getBoolean("location") || p.getBoolean("camera") || p.getBoolean("mic") || p.getBoolean("notif") || p.getBoolean("reader"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        p = new JSONObject(bridge.permStatus());
        // Coarse location alone does not make location true, and mic stays false without
        // RECORD_AUDIO.
        assertFalse(p.getBoolean("location"));
        assertTrue(p.getBoolean("camera") && p.getBoolean("notif"));
        assertFalse(p.getBoolean("mic"));
    }

    @Test
    public void locateWithLocationGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location("gps");
        fix.setLatitude(-23.5);
        fix.setLongitude(-46.6);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The provider is enabled and given a last-known location, so locate has something to
        // report.
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled("gps", true);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
        bridge.locate("onde");
        String script = null;
        // The answer comes back asynchronously, so the test polls up to 500 times at 10 ms until a
        // kmLocation script appears.
        for (int i = 0; i < 500 && (script == null || !script.contains("kmLocation")); i++) {
            Thread.sleep(10);
            script = lastScript();
        }
        // Accuracy is serialised as 12.0, and the empty third argument means no error.
        assertEquals("window.kmLocation&&kmLocation(\"onde\",{\"lat\":-23.5,\"lon\":-46.6,\"acc\":12.0},\"\")", script);
    }

    @Test
    public void locateWithLocationDenied() {
        bridge.locate("onde");
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Request code 8 with both results set to -1 (PERMISSION_DENIED) makes the page get null
        // and "denied".
        activity.onRequestPermissionsResult(8, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1, -1});
        assertEquals("window.kmLocation&&kmLocation(\"onde\",null,\"denied\")", lastScript());
    }

    @Test
    public void prints() throws Exception {
        File dir = new File(activity.getFilesDir(), "prints");
        dir.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(dir, "uber_1.jpg"))) {
            o.write(new byte[]{1, 2, 3});
        }
        // Names are listed without the .jpg extension.
        assertEquals("[\"uber_1\"]", bridge.printNames());
        // "uber/1" resolves to uber_1.jpg and comes back as a JPEG data URL with unwrapped base64;
        // an unknown name gives "".
        assertEquals("data:image/jpeg;base64," + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP), bridge.printUrl("uber/1"));
        assertEquals("", bridge.printUrl("missing"));
        bridge.clearPrints();
        assertEquals("[]", bridge.printNames());
    }

    @Test
    public void saveFileGoesToDownloads() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The shadow resolver hands this stream to writes at the first downloads entry, so the
        // bytes can be read back.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/downloads/1"), out);
        // The bridge returns a display path, and the non-ASCII character survives as UTF-8.
        assertEquals("Downloads/dados.json", bridge.saveFile("dados.json", "{\"ç\":1}"));
        assertEquals("{\"ç\":1}", new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void parkedLaunchIntentOpensItsPageOnReady() throws Exception {
        // The page is not told about the extras before it reports ready.
        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", "costs").putExtra("action", "camera"));
        assertFalse(lastScript().contains("kmOpenPage"));
        bridge.ready();
        assertEquals("window.kmOpenPage&&kmOpenPage(\"costs\",\"camera\")", lastScript());
        // Once delivered, the parked intent is cleared so that it is not replayed.
        assertNull(activity.pendingIntent);
    }

    @Test
    public void backAsksThePageFirst() {
        activity.onBackPressed();
        // Back first asks the page, which answers '1' if it handled the back itself.
        assertEquals("(window.kmBack&&window.kmBack())?'1':'0'", lastScript());
        // The callback receives a JSON-quoted string; "1" keeps the activity open, and "0" lets it
        // finish.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("\"1\"");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("\"0\"");
        assertTrue(activity.isFinishing());
    }
}
