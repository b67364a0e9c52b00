/*
 * The offer reader: an accessibility service that reads ride offers off the watched driver apps'
 * screens (their texts, or a screenshot read by OCR when the texts hold none), rates them against
 * the driver's costs, rules and alerts, and shows the verdict on the card, by voice and in the
 * history. It also hosts the floating bubble and panel, installs the crash reporter and feeds the
 * diagnostics.
 */
package app.brisaro;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import unnamed.AccessibilityHelper;
import unnamed.CrashReporter;
import unnamed.IntentList;
import unnamed.KmStore;
import unnamed.Offer;
import unnamed.OfferCardOverlay;
import unnamed.OfferDiagnostics;
import unnamed.OfferScore;
import unnamed.OfferTextParser;
import unnamed.OverlayPanel;
import unnamed.Rule;
import unnamed.RuleSet;
import unnamed.ScreenCapture;
import unnamed.ServiceCommand;
import unnamed.StringUtils;
import unnamed.TaskRunnable;
import unnamed.ViewFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OfferReaderService extends AccessibilityService {
    /**
     * The connected service, null while the reader is not connected.
     */
    public static volatile OfferReaderService instance;
    /**
     * The watched ride apps: package name → the app key the parser, card and panel use.
     */
    public static final LinkedHashMap appLabels = new LinkedHashMap();

    public final Handler handler = new Handler(Looper.getMainLooper());
    // Writes offer prints off the main thread.
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final ServiceCommand storeListener = new ServiceCommand(1, this);
    public TextToSpeech tts;
    // The spoken verdict waiting to run; TaskRunnable clears it when it speaks.
    public TaskRunnable voiceRunnable;
    // The short sound of a new offer (option sound), made at its first use.
    public ToneGenerator beep;
    public OfferCardOverlay card;
    public OverlayPanel panel;
    /**
     * The live offer and its score, handed to the panel by ServiceCommand 0; null when the watched
     * app's screen holds no offer.
     */
    public Offer offer;
    public OfferScore score;
    // Signature of the last offer shown, so history, voice and print happen once per offer.
    public String lastKey = "";
    // Package whose screenshot OCR is reading, null when none is pending; ocrAt is when it started.
    public String ocrPackage;
    public long ocrAt = -10000L;

    static {
        appLabels.put("com.ubercab.driver", "uber");
        appLabels.put("com.app99.driver", "99");
        appLabels.put("sinet.startup.inDriver", "indrive");
    }

    @Override
    protected final void onServiceConnected() {
        super.onServiceConnected();
        OfferDiagnostics.serviceConnectedAt = System.currentTimeMillis();
        OfferDiagnostics.logFile = new File(getFilesDir(), "logs");
        OfferDiagnostics.lastCrash = getSharedPreferences("brisaro_diag", 0).getString("crash", null);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(getApplicationContext(), previous));
        }
        AccessibilityHelper.cancelNotification(this);
        card = new OfferCardOverlay(this);
        panel = new OverlayPanel(this, new ServiceCommand(0, this));
        // The bubble stays away while the app's own main screen is in front (kept up by ServiceTask).
        panel.dismissed = MainActivity.isStarted;
        KmStore.listeners.add(storeListener);
        instance = this;
        if (KmStore.isOptionEnabled(this, "voice")) {
            startVoice();
        }
        panel.updateBubble();
        OfferDiagnostics.log("leitor conectado");
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        CharSequence name = event.getPackageName();
        if (name == null) {
            return;
        }
        String pkg = name.toString();
        if (pkg.equals(getPackageName())) {
            return;
        }
        // Every app's events are noted, newest last, so the diagnostics can list unknown ride apps.
        synchronized (OfferDiagnostics.lock) {
            OfferDiagnostics.events.remove(pkg);
            OfferDiagnostics.events.put(pkg, System.currentTimeMillis());
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            OfferDiagnostics.foregroundApp = pkg;
        }
        if (isWatched(pkg) && !KmStore.isOptionEnabled(this, "paused")) {
            readScreen(pkg);
        }
    }

    @Override
    public final void onInterrupt() {
        TextToSpeech speech = tts;
        if (speech != null) {
            speech.stop();
        }
    }

    @Override
    public final void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        OfferDiagnostics.serviceConnectedAt = 0L;
        KmStore.listeners.remove(storeListener);
        handler.removeCallbacksAndMessages(null);
        if (card != null) {
            card.removeCard();
        }
        if (panel != null) {
            panel.dismissed = true;
            panel.updateBubble();
        }
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        if (beep != null) {
            beep.release();
        }
        worker.shutdown();
        OfferDiagnostics.log("leitor desconectado");
        super.onDestroy();
    }

    public final boolean isWatched(String pkg) {
        return appLabels.containsKey(pkg) || KmStore.getExtraPackages(this).contains(pkg);
    }

    // Apps the driver added by hand have no key of their own.
    public final String appKeyOf(String pkg) {
        Object key = appLabels.get(pkg);
        return key != null ? (String) key : "outro";
    }

    /**
     * Reads the watched app's texts and shows the offer they hold; with none, OCR reads a
     * screenshot instead when it is on, unless the texts show an active trip or the idle/search
     * screen; otherwise the live offer is dropped.
     */
    public final void readScreen(String pkg) {
        ArrayList texts = collectTexts(pkg);
        Offer found = OfferTextParser.parseOffer(appKeyOf(pkg), texts);
        OfferDiagnostics.recordOffer(pkg, "texto", texts, found);
        if (found != null) {
            showOffer(found, "texto");
        } else if (Build.VERSION.SDK_INT >= 30 && KmStore.isOptionEnabled(this, "ocr") && !showsNoOffer(texts)) {
            readByImage(pkg);
        } else {
            clearPendingOffer();
        }
    }

    // An active trip or the idle/search screen: the texts tell that the screen holds no offer.
    public static boolean showsNoOffer(ArrayList texts) {
        String screen = String.join("\n", texts);
        return OfferTextParser.inTripPattern.containsMatchIn(screen) || OfferTextParser.waitingPattern.containsMatchIn(screen);
    }

    /**
     * Screen rectangles of this service's own windows (bubble, panel, form, card).
     */
    public final ArrayList ownRects() {
        ArrayList rects = new ArrayList(panel.collectExclusionRects());
        Rect cardRect = card.getScreenBounds();
        if (cardRect != null) {
            rects.add(cardRect);
        }
        return rects;
    }

    /**
     * The texts of the app's windows in tree order. Only windows of that app are read, so this
     * service's own windows (bubble, panel, card) are left out; on a screenshot they are masked by
     * ownRects instead.
     */
    public final ArrayList collectTexts(String pkg) {
        ArrayList texts = new ArrayList();
        for (AccessibilityWindowInfo window : getWindows()) {
            AccessibilityNodeInfo root = window.getRoot();
            if (root != null && pkg.equals(String.valueOf(root.getPackageName()))) {
                collectNode(root, texts, 0);
            }
        }
        if (texts.isEmpty()) {
            AccessibilityNodeInfo root = getRootInActiveWindow();
            if (root != null && pkg.equals(String.valueOf(root.getPackageName()))) {
                collectNode(root, texts, 0);
            }
        }
        return texts;
    }

    // A node's text, or its description when it has no text; children follow their parent.
    public static void collectNode(AccessibilityNodeInfo node, ArrayList texts, int depth) {
        CharSequence text = node.getText();
        if (text == null || StringUtils.isBlank(text)) {
            text = node.getContentDescription();
        }
        if (text != null && !StringUtils.isBlank(text)) {
            texts.add(text.toString());
        }
        if (depth >= 60) {
            return;
        }
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                collectNode(child, texts, depth + 1);
            }
        }
    }

    /**
     * Asks for a screenshot for OCR, at most one at a time and one every 2.5 s (a request that got
     * no answer is given up after 10 s). The answer comes back through ScreenCapture.
     */
    public final void readByImage(String pkg) {
        long now = SystemClock.uptimeMillis();
        if (ocrPackage != null && now - ocrAt < 10000L || now - ocrAt < 2500L) {
            return;
        }
        ocrPackage = pkg;
        ocrAt = now;
        takeScreenshot(Display.DEFAULT_DISPLAY, getMainExecutor(), new ScreenCapture(this, pkg, ownRects(), 0));
    }

    /**
     * The lines OCR read off the screenshot of pkg; parsed like the screen's texts, with source
     * "imagem".
     */
    public final void readOcrLines(String pkg, ArrayList lines) {
        ocrPackage = null;
        if (KmStore.isOptionEnabled(this, "paused")) {
            return;
        }
        Offer found = OfferTextParser.parseOffer(appKeyOf(pkg), lines);
        OfferDiagnostics.recordOffer(pkg, "imagem", lines, found);
        if (found != null) {
            showOffer(found, "imagem");
        } else {
            clearPendingOffer();
        }
    }

    /**
     * Rates the offer with the best-fitting rule (or the stored floors) and shows it on the card;
     * a new offer is also saved to the history when autoRegister is on, spoken when voice is on,
     * sounded when sound is on, notified when notifyMode is not "off" and printed when savePrints
     * is on.
     */
    public final void showOffer(Offer found, String source) {
        RuleSet rules = KmStore.loadRules(this);
        Rule rule = rules.ruleFor(found.app, found.category);
        Double floorKm = rule != null ? rule.km : null;
        Double floorHour = rule != null ? rule.hour : null;
        OfferScore rated = OfferTextParser.rateOffer(found, KmStore.getCostPerKm(this),
                floorKm != null ? floorKm : KmStore.getFloorKm(this),
                floorHour != null ? floorHour : KmStore.getFloorHour(this),
                rule != null ? rule.rating : null);
        IntentList warnings = rules.warningsFor(found);
        String key = found.signature();
        boolean isNew = !key.equals(lastKey);
        boolean registered = KmStore.isOptionEnabled(this, "autoRegister");
        lastKey = key;
        offer = found;
        score = rated;
        card.setupCard(found, rated, source, registered, warnings);
        card.scheduleAutoHide();
        if (!isNew) {
            return;
        }
        if (registered) {
            KmStore.saveOffer(this, key, found, rated, source);
        }
        if (KmStore.isOptionEnabled(this, "voice")) {
            startVoice();
            if (voiceRunnable != null) {
                handler.removeCallbacks(voiceRunnable);
            }
            voiceRunnable = new TaskRunnable(this, found, rated, warnings, 3);
            handler.postDelayed(voiceRunnable, 400L);
        }
        if (KmStore.isOptionEnabled(this, "sound")) {
            if (beep == null) {
                beep = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            }
            beep.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        }
        if (!KmStore.getStringPref(this, "notifyMode", "off").equals("off")
                && (Build.VERSION.SDK_INT < 33 || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0)) {
            notifyOffer(found, rated);
        }
        if (Build.VERSION.SDK_INT >= 30 && KmStore.isOptionEnabled(this, "savePrints")) {
            takeScreenshot(Display.DEFAULT_DISPLAY, worker, new ScreenCapture(this, key, null, 1));
        }
    }

    // Posts the offer as notification 4108, which the next offer replaces; a tap opens the app.
    public final void notifyOffer(Offer found, OfferScore rated) {
        String[] verdicts = {"Vale a pena", "No limite", "N\u00e3o compensa"};
        AccessibilityHelper.postNotification(this, "ofertas", "Ofertas", 4108, null, verdicts[rated.verdict.ordinal()],
                ViewFactory.formatMoney(found.price) + " \u00b7 " + ViewFactory.formatMoney(rated.perKm) + "/km");
    }

    // Drops the pending OCR request and the live offer.
    public final void clearPendingOffer() {
        ocrPackage = null;
        offer = null;
        score = null;
    }

    public final void startVoice() {
        if (tts == null) {
            tts = new TextToSpeech(this, new ServiceCommand(3, this));
        }
    }

    /**
     * The reader was asked to restart while connected: refresh the bubble and read the app in
     * front again.
     */
    public final void refresh() {
        OfferDiagnostics.log("leitor religado (j\u00e1 conectado)");
        panel.updateBubble();
        AccessibilityNodeInfo root = getRootInActiveWindow();
        CharSequence name = root != null ? root.getPackageName() : null;
        if (name != null && isWatched(name.toString()) && !KmStore.isOptionEnabled(this, "paused")) {
            readScreen(name.toString());
        }
    }
}
