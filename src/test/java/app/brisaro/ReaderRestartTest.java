/*
 * Covers the ways the app restarts its accessibility reader and the scheduled job that watches for
 * a reader switched on but not connected. enableReader returns the route it took: with a connected
 * service it returns "ui" and has the service read the screen again. With the secure-settings
 * permission it returns "auto" and toggles the reader's entry in the enabled-services setting. A
 * restart intent sent to MainActivity opens the system's settings for the reader. tearDown
 * destroys any reader a test connected and clears the default uncaught-exception handler, so
 * neither carries into the next test.
 */
package app.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AccessibilityHelper;
import unnamed.KmStore;

@RunWith(RobolectricTestRunner.class)
public class ReaderRestartTest {
    static final String KEY = "enabled_accessibility_services";
    /**
     * The flattened component name as it appears in the colon-separated enabled-services setting.
     */
    static final String READER = "app.brisaro/app.brisaro.OfferReaderService";

    final Application app = RuntimeEnvironment.getApplication();
    final ContentResolver resolver = app.getContentResolver();
    ServiceController<OfferReaderService> reader;

    @After
    public void tearDown() {
        if (reader != null) {
            reader.destroy();
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void uiRouteHasTheLiveServiceReadTheScreenAgain() {
        reader = OfferReaderTest.connect();
        OfferReaderService service = reader.get();
        shadowOf(service).setRootInActiveWindow(OfferReaderTest.screen(OfferReaderTest.UBER, OfferReaderTest.OFFER));
        // The re-read is posted, so the offer stays null until the main looper runs.
        assertEquals("ui", AccessibilityHelper.INSTANCE.enableReader(app, null));
        assertNull(service.offer);
        shadowOf(Looper.getMainLooper()).idle();
        // The offer read from the stubbed screen is priced 18.5.
        assertEquals(18.5, service.offer.price, 0.001);
    }

    @Test
    public void autoRouteTakesTheReaderOutOfTheSettingAndPutsItBack() {
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        // The reader follows another service in the list; only its own entry is removed, and the
        // other is kept.
        Settings.Secure.putString(resolver, KEY, "com.other/.Helper:" + READER);
        assertEquals("auto", AccessibilityHelper.INSTANCE.enableReader(app, null));
        assertEquals("com.other/.Helper", Settings.Secure.getString(resolver, KEY));
        assertFalse(KmStore.isAccessibilityEnabled(app));
        // Within 800 ms of looper time the reader is appended back and the global accessibility
        // switch is set to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("com.other/.Helper:" + READER, Settings.Secure.getString(resolver, KEY));
        assertTrue(KmStore.isAccessibilityEnabled(app));
        assertEquals(1, Settings.Secure.getInt(resolver, "accessibility_enabled", 0));
    }

    @Test
    public void manualRouteOpensReaderSettingsWithHintFromMainActivity() {
        ActivityController<MainActivity> main = OfferReaderTest.signedInMain();
        // The restart action reaches an already running, signed-in MainActivity through newIntent.
        main.newIntent(new Intent("app.brisaro.RESTART_READER"));
        Intent settings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("android.settings.ACCESSIBILITY_DETAILS_SETTINGS", settings.getAction());
        assertEquals(READER, settings.getStringExtra("android.intent.extra.COMPONENT_NAME"));
        assertEquals("Desligue e ligue o Quem Vai \u00c9 Eu \u2014 leitor de ofertas", ShadowToast.getTextOfLatestToast());
        main.destroy();
    }

    @Test
    public void watchdogNotifiesWhileTheReaderIsOnButNotConnected() {
        AccessibilityHelper.scheduleWatchJob(app);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(4107);
        assertEquals(ReaderWatchJob.class.getName(), job.getService().getClassName());
        // Job 4107 repeats every 900000 ms, which is 15 minutes, and is persisted across reboots.
        assertEquals(900000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        Settings.Secure.putString(resolver, KEY, READER);
        ReaderWatchJob watch = Robolectric.buildService(ReaderWatchJob.class).create().get();
        // true means the job keeps working after onStartJob returns; it reports itself finished
        // within 6 s of looper time.
        assertTrue(watch.onStartJob(null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shadowOf(watch).getIsJobFinished());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notice reuses id 4107, and tapping it opens MainActivity with the restart action the
        // manual route handles.
        Notification shown = shadowOf(manager).getNotification(4107);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(shadowOf(shown.contentIntent).isActivity());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("app.brisaro.RESTART_READER", tap.getAction());
        // The reader connects: the notice goes away and the next run stays quiet.
        reader = OfferReaderTest.connect();
        // Connecting the reader cancels the notice by itself, before the watchdog runs again.
        assertNull(shadowOf(manager).getNotification(4107));
        watch.onStartJob(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(manager).getNotification(4107));
        assertNotNull(OfferReaderService.instance);
    }
}
