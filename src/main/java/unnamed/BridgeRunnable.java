/* WebBridge jobs that must run on the UI thread: 0 refreshPlan, 1 restartReader, 2 logout, 3 testVoice, 4 notification permission, 5 ready. */
package unnamed;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import app.brisaro.LoginActivity;
import app.brisaro.MainActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;

public final class BridgeRunnable implements Runnable, TextToSpeech.OnInitListener {
    public final int kind;
    public final WebBridge bridge;

    public BridgeRunnable(WebBridge bridge, int kind) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        MainActivity activity = bridge.activity;
        switch (this.kind) {
            case 0:
                // The session check fetches the premium expiry again and then refreshes the page.
                activity.checkAuthSession();
                return;
            case 1:
                activity.showManualModeHint();
                return;
            case 2:
                FirebaseAuth auth = AuthHelper.getAuth(activity);
                if (auth != null) {
                    auth.signOut();
                }
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return;
            case 3:
                // The engine is made once; the first test speaks when it is ready.
                if (bridge.tts == null) {
                    bridge.tts = new TextToSpeech(activity, this);
                    return;
                }
                speak();
                return;
            case 4:
                if (activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 9);
                }
                return;
            default:
                activity.handlePendingIntent();
                return;
        }
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            speak();
        }
    }

    // Speaks a sample offer at the rate and pitch the driver set (percent, 100 = normal).
    public final void speak() {
        TextToSpeech tts = bridge.tts;
        MainActivity activity = bridge.activity;
        tts.setLanguage(new Locale("pt", "BR"));
        tts.setSpeechRate(KmStore.getIntPref(activity, 100, "voiceRate") / 100.0f);
        tts.setPitch(KmStore.getIntPref(activity, 100, "voicePitch") / 100.0f);
        tts.speak("Corrida boa. 2,10 reais por quilômetro. 38 reais por hora", TextToSpeech.QUEUE_FLUSH, null, "brisaro-teste");
    }
}
