/*
 * Robolectric tests that drive the accessibility reader as Android would. Each test gets a newly
 * connected service from setUp. show() gives the service one window whose children hold the given
 * texts, fires a window-state event and runs the main looper. The tests then check the card, the
 * history in KmStore, the static OfferDiagnostics maps, speech, tones and notifications.
 * MainActivity is built as signed in, and WebBridge on top of it changes options and reads status,
 * so static diagnostics and the crash handler are reset between tests.
 */
package app.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import androidx.core.content.FileProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import unnamed.KmStore;
import unnamed.OfferDiagnostics;
import unnamed.OfferRecord;
import unnamed.WebBridge;

@RunWith(RobolectricTestRunner.class)
public class OfferReaderTest {
    /**
     * Diagnostics records for this package are keyed "com.ubercab.driver|texto", the text source.
     */
    static final String UBER = "com.ubercab.driver";
    // A made-up offer: pickup 5 min (1,8 km), trip 22 min (9,4 km), R$ 18,50 in cash, no addresses.
    static final String[] OFFER = {"UberX", "R$ 18,50", "4,93 \u2605", "5 min (1,8 km)", "22 min (9,4 km)", "Dinheiro", "Aceitar"};

    /**
     * Both fields are replaced in setUp before every test and destroyed in tearDown.
     */
    ServiceController<OfferReaderService> controller;
    OfferReaderService service;

    // The reader as Android starts it: created, then connected; diagnostics and crash handler start afresh.
    static ServiceController<OfferReaderService> connect() {
        // The diagnostics maps are static and outlive a test, so they are emptied here while
        // holding the lock object the class exposes.
        synchronized (OfferDiagnostics.lock) {
            OfferDiagnostics.offers.clear();
            OfferDiagnostics.events.clear();
        }
        OfferDiagnostics.warning = null;
        // Cleared so that any default handler a test finds afterwards was set during this
        // service's start, not by an earlier test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        ServiceController<OfferReaderService> controller = Robolectric.buildService(OfferReaderService.class).create();
        // buildService(...).create() runs only onCreate; the connection callback that Android
        // sends after binding has to be called by hand.
        controller.get().onServiceConnected();
        return controller;
    }

    /**
     * A flat tree: one root and one text child per string, all tagged with the package; no strings
     * gives a root with no children.
     */
    static AccessibilityNodeInfo screen(String pkg, String... texts) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName(pkg);
        for (String text : texts) {
            AccessibilityNodeInfo child = AccessibilityNodeInfo.obtain();
            child.setPackageName(pkg);
            child.setText(text);
            shadowOf(root).addChild(child);
        }
        return root;
    }

    // The app's window shows the texts and Android tells the reader its window changed.
    static void show(OfferReaderService service, String pkg, String... texts) {
        AccessibilityWindowInfo window = AccessibilityWindowInfo.obtain();
        shadowOf(window).setRoot(screen(pkg, texts));
        shadowOf(service).setWindows(Collections.singletonList(window));
        // The event names only the package, so the reader must take the texts from the windows set
        // just above.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
        // Work the service posts to the main thread runs here, before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> signedInMain() {
        // commit() writes synchronously, so the uid is stored before the activity's onCreate reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("auth_standin", 0).edit().putString("uid", "u1").commit();
        return Robolectric.buildActivity(MainActivity.class).create();
    }

    @Before
    public void setUp() {
        controller = connect();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Cleared again so the service's handler does not reach later test classes in the same
        // JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void offerOnWatchedAppShowsCardSavesHistoryRecordsAndSpeaks() throws Exception {
        assertEquals(service, OfferReaderService.instance);
        KmStore.setOptionEnabled(service, "voice", true);
        // The rules JSON turns on the cash alert; the offer is paid in "Dinheiro", so the alert
        // line must name it.
        service.getSharedPreferences("brisaro", 0).edit().putString("rules", "{\"alerts\":{\"cash\":true}}").commit();
        show(service, UBER, OFFER);
        // The same screen twice: history must still hold a single entry.
        show(service, UBER, OFFER);
        assertNotNull(service.card.cardView);
        assertEquals(18.5, service.card.offer.price, 0.001);
        assertEquals("\u26a0 pagamento em dinheiro", service.card.alertLine.getText().toString());
        JSONArray history = new JSONArray(KmStore.getHistory(service));
        assertEquals(1, history.length());
        JSONObject entry = history.getJSONObject(0);
        assertEquals("uber", entry.getString("app"));
        assertEquals(1.8, entry.getDouble("pk"), 0.001);
        assertEquals(9.4, entry.getDouble("tripKm"), 0.001);
        assertEquals("GOOD", entry.getString("verdict"));
        assertEquals("texto", entry.getString("src"));
        OfferRecord record = (OfferRecord) OfferDiagnostics.offers.get(UBER + "|texto");
        // 1.8 + 9.4 = 11.2 km and 5 + 22 = 27 min, the pickup and trip legs added.
        assertTrue(record.summary, record.summary.startsWith("OFERTA: R$ 18.50 \u00b7 11.2 km \u00b7 27 min"));
        assertEquals(UBER, OfferDiagnostics.foregroundApp);
        // Speech only comes once the looper's clock moves on; half a second is enough here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String spoken = shadowOf(service.tts).getLastSpokenText();
        assertTrue(spoken, spoken.startsWith("Corrida boa") && spoken.endsWith("Aten\u00e7\u00e3o: pagamento em dinheiro"));
    }

    @Test
    public void newOfferSoundsAndNotifiesOnce() {
        ActivityController<MainActivity> main = signedInMain();
        WebBridge bridge = new WebBridge(main.get());
        bridge.setOption("sound", true);
        bridge.setPref("notifyMode", "on");
        shadowOf(Looper.getMainLooper()).idle();
        // Setting notifyMode to "on" makes the activity ask for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        ShadowNotificationManager notifications = shadowOf(service.getSystemService(NotificationManager.class));
        // Without the notification permission only the sound is heard.
        show(service, "com.app99.driver", OFFER);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(0, notifications.size());
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        show(service, UBER, OFFER);
        show(service, UBER, OFFER);
        // Two tones after three screens: the repeated Uber offer plays no tone and posts no second
        // notification.
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(1, notifications.size());
        Notification posted = notifications.getNotification(4108);
        assertEquals("Vale a pena", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // 18.50 / 11.2 km = 1.6518, shown with a comma as R$ 1,65/km.
        assertEquals("R$ 18,50 \u00b7 R$ 1,65/km", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        main.destroy();
    }

    @Test
    public void screenWithoutOfferOtherAppOrPausedShowsNothing() {
        // With OCR off, an unrecognized screen ends at the text result and no screenshot is tried.
        KmStore.setOptionEnabled(service, "ocr", false);
        show(service, UBER, "Voc\u00ea est\u00e1 online", "Procurando viagens");
        // An unwatched package gets an event entry but no offer record.
        show(service, "com.example.notes", OFFER);
        KmStore.setOptionEnabled(service, "paused", true);
        show(service, UBER, OFFER);
        assertNull(service.card.cardView);
        assertNull(service.offer);
        assertEquals("[]", KmStore.getHistory(service));
        // The record still holds the first screen's result, so the paused screen left it
        // unchanged.
        assertEquals("nenhuma oferta reconhecida", ((OfferRecord) OfferDiagnostics.offers.get(UBER + "|texto")).summary);
        assertFalse(OfferDiagnostics.offers.containsKey("com.example.notes|texto"));
        assertTrue(OfferDiagnostics.events.containsKey("com.example.notes"));
    }

    // Under Robolectric the screenshot cannot become a bitmap and the recognizer cannot load: OCR of a screen whose
    // texts hold nothing ends in its failure path.
    @Test
    public void ocrOnScreenWithoutOfferEndsInFailurePath() {
        show(service, UBER, OFFER);
        assertNotNull(service.offer);
        // An active trip holds no offer: no screenshot is asked for.
        show(service, UBER, "A caminho do passageiro", "Cheguei");
        // A null warning shows no OCR attempt was made for the trip screen.
        assertNull(OfferDiagnostics.warning);
        assertNull(service.offer);
        // An empty window is what leads to OCR here; its failure sets the warning and clears
        // ocrPackage.
        show(service, UBER);
        assertTrue(OfferDiagnostics.warning, OfferDiagnostics.warning.startsWith("OCR falhou: "));
        assertNull(service.offer);
        assertNull(service.ocrPackage);
    }

    @Test
    public void bridgeReportsReaderAndAddsPackages() throws Exception {
        ActivityController<MainActivity> main = signedInMain().start();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the activity dismisses the service's panel; stopping it at the end brings it
        // back.
        assertTrue(service.panel.dismissed);
        WebBridge bridge = new WebBridge(main.get());
        show(service, "com.example.rides", OFFER);
        // The system UI package shows up in no candidate list, unlike the unwatched app with an
        // offer.
        show(service, "com.android.systemui");
        JSONObject status = new JSONObject(bridge.status());
        assertTrue(status.getBoolean("connected"));
        assertEquals("[\"com.example.rides\"]", status.getJSONArray("candidates").toString());
        assertTrue(bridge.diagnostics(), bridge.diagnostics().contains("Servi\u00e7o conectado: sim"));
        bridge.addPackage("com.example.rides");
        show(service, "com.example.rides", OFFER);
        // A package added by hand is parsed, and its offers are labelled "outro".
        assertEquals("outro", service.card.offer.app);
        assertEquals(0, new JSONObject(bridge.status()).getJSONArray("candidates").length());
        // The sample card has addresses: its pictures come from the local replacement of the web services.
        OutsideServices.start();
        // Sample 2 is expected to price at 9.80 and to list one stop at the end of its alert line.
        assertTrue(bridge.showSampleCard(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9.8, service.card.offer.price, 0.001);
        assertTrue(service.card.alertLine.getText().toString().endsWith("1 parada"));
        main.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.panel.dismissed);
        main.destroy();
    }

    @Test
    public void crashesAndLogsGoToTheLogFolderThatShareLogsExports() throws Exception {
        // The handler installed when the service started writes the crash into the log folder.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Waiting on an empty task on the log executor lets the queued crash entry be written
        // before the folder is read.
        OfferDiagnostics.logExecutor.submit(() -> { }).get();
        File logs = new File(service.getFilesDir(), "logs");
        assertEquals(logs, OfferDiagnostics.logFile);
        // Three older logs with modification times of 1, 2 and 3 seconds; the export must skip the
        // oldest one, "linha 0".
        String[] old = {"brisaro-2020-01-01.log", "brisaro-2020-01-02.log", "brisaro-2020-01-03.log"};
        for (int i = 0; i < old.length; i++) {
            File f = new File(logs, old[i]);
            Files.write(f.toPath(), ("linha " + i + "\n").getBytes());
            f.setLastModified(1000L * (i + 1));
        }
        ActivityController<MainActivity> main = signedInMain();
        // FileProvider keeps the files folder of the first test that used it; each test has its own.
        ((java.util.Map) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        assertTrue(new WebBridge(main.get()).shareLogs());
        shadowOf(Looper.getMainLooper()).idle();
        // shareLogs writes one combined file into the activity's export folder before sharing it.
        String export = new String(Files.readAllBytes(new File(main.get().getFilesDir(), "export/brisaro-registros.txt").toPath()));
        assertTrue(export, export.contains("QUEDA DO APP: ") && export.contains("leitor conectado"));
        assertTrue(export.contains("linha 1") && export.contains("linha 2") && !export.contains("linha 0"));
        // The export is offered through a chooser that wraps an intent carrying the file as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        main.destroy();
    }
}
