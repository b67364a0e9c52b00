/*
 * Robolectric tests that drive the dash-camera feature through the page's JavaScript bridge and
 * the floating panel, then inspect the CameraService that results. setUp registers two shadow
 * cameras, each with a 720p camcorder profile, so the service has a lens to open and a profile to
 * configure its recorder from. Robolectric never runs a started service by itself, so every start
 * or stop goes through deliver, which pops the queued intent and replays it on a service
 * controller. tearDown resets CameraService's static recording fields and MainActivity.isStarted,
 * which would otherwise carry over into the next test in the same JVM.
 */
package app.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import unnamed.AuthHelper;
import unnamed.KmStore;
import unnamed.WebBridge;

@RunWith(RobolectricTestRunner.class)
public class DashCamTest {
    /**
     * The Robolectric application, used for permission grants, the started-service queue and the
     * preferences that KmStore writes.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A signed-in account is set up before every test, so the screens and bridge calls below
        // run with a session.
        AuthHelper.getAuth(app).signIn("a@b.c");
        // A phone with a back camera 0 and a front camera 1, each with a 720p profile.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Id 0 is the back lens and id 1 the front one; the tests later tell which lens was
            // chosen from ShadowCamera.getLastOpenedCameraId.
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            // The profile gives 1280x720 at 30 fps, H.264 at 4000000 bps, with AAC audio; the
            // video width of 1280 asserted later comes from here.
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                    0, CamcorderProfile.QUALITY_720P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                    4000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        }
    }

    @After
    public void tearDown() {
        // Static fields outlive the test, so these resets keep the next test's status at since 0
        // with an empty error.
        CameraService.recordingStartMillis = 0;
        CameraService.lastError = null;
        // The screens the bridge tests leave started would keep the panel's bubble away.
        MainActivity.isStarted = false;
    }

    WebBridge bridge() {
        // setup() runs the activity through create, start and resume; the bridge is then looked up
        // under the name the activity registered it with on its WebView.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (WebBridge) shadowOf(activity.webView).getJavascriptInterface("BrisaRoNative");
    }

    // Hands the intent the app sent with startService/startForegroundService to the service, as Android does.
    ServiceController<CameraService> deliver(ServiceController<CameraService> controller) {
        // getNextStartedService removes the intent from the queue, so each call consumes one
        // start; calling it with nothing queued returns null and the next line fails.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(CameraService.class.getName(), sent.getComponent().getClassName());
        // Without a controller, the first start builds a new service and calls onStartCommand with
        // startId 1.
        if (controller == null) {
            return Robolectric.buildService(CameraService.class, sent).create().startCommand(0, 1);
        }
        // A later intent, such as a stop, goes to the same running instance with startId 2, as
        // Android would deliver it to a live service.
        return controller.withIntent(sent).startCommand(0, 2);
    }

    @Test
    public void bridgeStartsAndStopsRecording() throws Exception {
        WebBridge bridge = bridge();
        MainActivity activity = bridge.activity;
        // Before consent the bridge refuses with "consent", and the status reports consent as
        // false.
        assertEquals("consent", bridge.camStart());
        assertFalse(new JSONObject(bridge.camStatus()).getBoolean("consent"));

        bridge.camConsent();
        // With consent but no CAMERA permission, the bridge answers "perm", asks for the
        // permission, and starts no service.
        assertEquals("perm", bridge.camStart());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("ok", bridge.camStart());
        ServiceController<CameraService> controller = deliver(null);
        CameraService service = controller.get();
        // Once started, the status reports recording true, a positive since, and an empty error
        // string.
        JSONObject status = new JSONObject(bridge.camStatus());
        assertTrue(status.getBoolean("recording"));
        assertTrue(status.getLong("since") > 0);
        assertEquals("", status.getString("error"));
        assertTrue(status.getBoolean("cam") && status.getBoolean("consent"));
        // Foreground with its notification and no type (the manifest declares none); the front lens is
        // the page's default; the file goes to files/videos.
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        assertEquals(0, service.getForegroundServiceType());
        // Camera 1 is the front lens registered in setUp.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        ShadowMediaRecorder recorder = shadowOf(service.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(new File(app.getFilesDir(), "videos"), new File(recorder.getOutputPath()).getParentFile());
        assertTrue(recorder.getOutputPath().endsWith(".mp4"));
        // With sound off, the recorder still uses the default audio source; the next test shows
        // CAMCORDER when camAudio is on.
        assertEquals(MediaRecorder.AudioSource.DEFAULT, recorder.getAudioSource());
        // camAnnounce is on by default: the voice says the start once ready, and the stop.
        shadowOf(service.voice).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Grava\u00e7\u00e3o iniciada", shadowOf(service.voice).getLastSpokenText());

        // The camera is kept before stopping because the service may clear its own field, as the
        // error case below shows with a null camera.
        Camera camera = service.camera;
        bridge.camStop();
        deliver(controller);
        assertEquals("Grava\u00e7\u00e3o encerrada", shadowOf(service.voice).getLastSpokenText());
        status = new JSONObject(bridge.camStatus());
        assertFalse(status.getBoolean("recording"));
        // since drops back to 0 once recording ends.
        assertEquals(0, status.getLong("since"));
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void soundAndLensFollowTheSettings() throws Exception {
        // The preferences are written before the activity is built, so the bridge reads them from
        // the start.
        KmStore.setStringPref(app, "camConsent", "1");
        KmStore.setStringPref(app, "camLens", "back");
        KmStore.setOptionEnabled(app, "camAudio", true);
        KmStore.setOptionEnabled(app, "camAnnounce", false);
        WebBridge bridge = bridge();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Sound asked for but RECORD_AUDIO missing: the bridge asks for it first.
        assertEquals("perm", bridge.camStart());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(bridge.activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("ok", bridge.camStart());
        CameraService service = deliver(null).get();
        // camLens "back" picks camera 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        ShadowMediaRecorder recorder = shadowOf(service.recorder);
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertEquals(1280, recorder.getVideoWidth());
        // With camAnnounce off, no TextToSpeech is created at all.
        assertEquals(null, service.voice);

        // The recorder breaks off (e.g. storage full): the status tells why and the service ends.
        recorder.getErrorListener().onError(service.recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        JSONObject status = new JSONObject(bridge.camStatus());
        assertFalse(status.getBoolean("recording"));
        assertEquals("recorder error 1/0", status.getString("error"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // After the error the camera is released and its field set to null.
        assertEquals(null, service.camera);
    }

    @Test
    public void videosAreListedNewestFirstAndCanBeDeletedOpenedAndShared() throws Exception {
        File dir = new File(app.getFilesDir(), "videos");
        dir.mkdirs();
        // Rounded down to whole seconds so the ts read back matches the value set exactly.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // Sizes are 10, 11 and 12 bytes, with times now-60000, now-59000 and now-58000. notes.txt
        // is the newest but is not an .mp4, so it is left out and names[1] comes first.
        String[] names = {"20260101-080000.mp4", "20260102-080000.mp4", "notes.txt"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[10 + i]);
            }
            f.setLastModified(now - 60000 + i * 1000);
        }
        WebBridge bridge = bridge();
        JSONArray videos = new JSONObject(bridge.camStatus()).getJSONArray("videos");
        assertEquals(2, videos.length());
        assertEquals(names[1], videos.getJSONObject(0).getString("name"));
        // 11 bytes is 10 + i with i = 1.
        assertEquals(11, videos.getJSONObject(0).getLong("size"));
        assertEquals(now - 59000, videos.getJSONObject(0).getLong("ts"));
        assertEquals(names[0], videos.getJSONObject(1).getString("name"));

        bridge.camOpen(names[1]);
        // camOpen posts its work to the main looper; idle runs it so the VIEW intent is started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(bridge.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The video is handed out as a content URI under app.brisaro.files, not as a file path,
        // along with a read grant.
        assertEquals(Uri.parse("content://app.brisaro.files/videos/" + names[1]), view.getData());
        assertEquals("video/mp4", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        bridge.camShare(names[0]);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(bridge.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://app.brisaro.files/videos/" + names[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // camDelete returns false for a name that is not a listed video and true after removing an
        // .mp4.
        assertFalse(bridge.camDelete("notes.txt"));
        assertTrue(bridge.camDelete(names[0]));
        assertFalse(new File(dir, names[0]).exists());
        videos = new JSONObject(bridge.camStatus()).getJSONArray("videos");
        assertEquals(1, videos.length());
        assertEquals(names[1], videos.getJSONObject(0).getString("name"));
    }

    @Test
    public void panelTileStartsStopsOrSendsToTheApp() {
        // Creating and connecting the reader service builds the panel whose camera tile is clicked
        // below.
        OfferReaderService reader = Robolectric.buildService(OfferReaderService.class).create().get();
        reader.onServiceConnected();
        reader.panel.showPanel();
        // No consent: the panel hides and the app opens on the camera page.
        reader.panel.tCam.root.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The extras name the costs page and the camera action, which the page opens once it
        // reports ready.
        assertEquals("costs", open.getStringExtra("page"));
        assertEquals("camera", open.getStringExtra("action"));
        assertEquals(null, shadowOf(app).getNextStartedService());

        KmStore.setStringPref(app, "camConsent", "1");
        // Once consent and CAMERA are granted, the second tap starts the service directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        reader.panel.showPanel();
        reader.panel.tCam.root.performClick();
        ServiceController<CameraService> controller = deliver(null);
        assertTrue(CameraService.recordingStartMillis > 0);
        // Idling lets the panel pick up the new recording state before it is shown again.
        shadowOf(Looper.getMainLooper()).idle();

        reader.panel.showPanel();
        // When the panel is reopened during recording, the tile's label switches to the stop text.
        assertEquals("Parar", reader.panel.tCam.label.getText().toString());
        reader.panel.tCam.root.performClick();
        deliver(controller);
        // The stop tap goes through the same controller and clears the static start time.
        assertEquals(0, CameraService.recordingStartMillis);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
