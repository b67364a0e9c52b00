/*
 * Dash-cam: a foreground service that records the camera chosen by pref camLens (front or back)
 * with MediaRecorder into files/videos/<yyyyMMdd-HHmmss>.mp4, with sound only when option camAudio
 * is on and RECORD_AUDIO is held. Action app.brisaro.CAMERA_STOP finishes the file and stops it.
 * With option camAnnounce on, a voice says that recording started and that it stopped.
 */
package app.brisaro;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.KmStore;

public final class CameraService extends Service implements MediaRecorder.OnErrorListener, TextToSpeech.OnInitListener {
    public static final String ACTION_STOP = "app.brisaro.CAMERA_STOP";
    // Start time (System.currentTimeMillis) of the running recording; 0 while idle.
    public static volatile long recordingStartMillis = 0;
    // Why the last start failed or the last recording broke off; null when nothing went wrong.
    public static volatile String lastError;

    public Camera camera;
    public SurfaceTexture texture;
    public MediaRecorder recorder;
    public File output;
    // The announcing voice, made at the first announcement, which it says once the engine is ready.
    public TextToSpeech voice;
    public String firstAnnouncement;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            finish();
        } else if (recorder == null) {
            try {
                startRecording();
            } catch (Exception e) {
                lastError = e.toString();
                finish();
            }
        }
        return START_NOT_STICKY;
    }

    public final void startRecording() throws IOException {
        boolean audio = KmStore.isOptionEnabled(this, "camAudio")
                && checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("camera", "C\u00e2mera", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, "camera").setSmallIcon(R.drawable.pato_icone)
                .setContentTitle("Gravando v\u00eddeo").setOngoing(true).build();
        // Untyped: the manifest (target SDK 29) declares no foregroundServiceType, and a typed call
        // throws on API 30+ when the manifest declares none.
        startForeground(1, notification);
        lastError = null;
        // The first camera facing the chosen way; camera 0 when none does.
        boolean front = KmStore.getStringPref(this, "camLens", "front").equals("front");
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = 0;
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                cameraId = i;
            }
        }
        Camera.getCameraInfo(cameraId, info);
        camera = Camera.open(cameraId);
        // No preview is shown; the camera streams into a texture nobody reads.
        texture = new SurfaceTexture(false);
        camera.setPreviewTexture(texture);
        camera.startPreview();
        camera.unlock();
        File dir = new File(getFilesDir(), "videos");
        dir.mkdirs();
        output = new File(dir, new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".mp4");
        CamcorderProfile profile = CamcorderProfile.get(cameraId,
                CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P) ? CamcorderProfile.QUALITY_720P : CamcorderProfile.QUALITY_HIGH);
        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        if (audio) {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(profile);
        } else {
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(profile.fileFormat);
            recorder.setVideoFrameRate(profile.videoFrameRate);
            recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
            recorder.setVideoEncodingBitRate(profile.videoBitRate);
            recorder.setVideoEncoder(profile.videoCodec);
        }
        // Upright when the phone stands in portrait, as in a dashboard holder.
        recorder.setOrientationHint(info.orientation);
        recorder.setOutputFile(output.getPath());
        recorder.setOnErrorListener(this);
        recorder.prepare();
        recorder.start();
        recordingStartMillis = System.currentTimeMillis();
        KmStore.notifyListeners();
        announce("Grava\u00e7\u00e3o iniciada");
    }

    public final void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Nothing usable was written (stopped at once, or never started).
                output.delete();
            }
            recorder.release();
            recorder = null;
            announce("Grava\u00e7\u00e3o encerrada");
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
        recordingStartMillis = 0;
        KmStore.notifyListeners();
    }

    public final void finish() {
        stopRecording();
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
        lastError = "recorder error " + what + "/" + extra;
        finish();
    }

    public final void announce(String text) {
        if (!KmStore.isOptionEnabled(this, "camAnnounce")) {
            return;
        }
        if (voice == null) {
            firstAnnouncement = text;
            // The app's context: the voice outlives the service long enough to say that recording stopped.
            voice = new TextToSpeech(getApplicationContext(), this);
        } else {
            voice.speak(text, TextToSpeech.QUEUE_ADD, null, "brisaro-camera");
        }
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            voice.setLanguage(new Locale("pt", "BR"));
            voice.speak(firstAnnouncement, TextToSpeech.QUEUE_ADD, null, "brisaro-camera");
        }
    }

    @Override
    public final void onDestroy() {
        stopRecording();
        if (voice != null) {
            new Handler(Looper.getMainLooper()).postDelayed(voice::shutdown, 5000L);
        }
        super.onDestroy();
    }
}
