/*
 * Runnable of several jobs chosen by kind: 14 is the reader watchdog (reader on in settings but not
 * connected → notification 4107 that reopens the main screen to restart it, then the job ends);
 * 10 drops the location listeners a fix request left behind; 22 and 23 ask permissions and start an
 * intent for the web bridge; 0 and 8 are library fragments.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;

import app.brisaro.MainActivity;
import app.brisaro.OfferReaderService;
import app.brisaro.R;
import app.brisaro.ReaderWatchJob;

import java.util.List;

public final class ProviderRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ProviderRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ListenerStateDispatcher) first).listeners.remove(second);
                return;
            case 10:
                LocationManager locationManager = (LocationManager) second;
                for (Object item : (List) first) {
                    if (item instanceof LocationListener) {
                        locationManager.removeUpdates((LocationListener) item);
                    }
                }
                return;
            case 14:
                ReaderWatchJob job = (ReaderWatchJob) first;
                if (KmStore.isAccessibilityEnabled(job) && OfferReaderService.instance == null) {
                    try {
                        NotificationManager manager = job.getSystemService(NotificationManager.class);
                        manager.createNotificationChannel(new NotificationChannel("leitor", "Leitor de ofertas", NotificationManager.IMPORTANCE_DEFAULT));
                        Intent intent = new Intent(job, MainActivity.class).setAction("app.brisaro.RESTART_READER")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent tap = PendingIntent.getActivity(job, 4107, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        manager.notify(4107, new Notification.Builder(job, "leitor")
                                .setSmallIcon(R.drawable.pato_icone)
                                .setContentTitle("Leitor de ofertas parado")
                                .setContentText("Toque para religar o leitor de ofertas.")
                                .setContentIntent(tap)
                                .setAutoCancel(true)
                                .build());
                        OfferDiagnostics.log("vigia: leitor ativado mas desconectado, aviso mostrado");
                    } catch (Throwable e) {
                        OfferDiagnostics.log("vigia: aviso falhou: " + e.getMessage());
                    }
                }
                job.jobFinished((JobParameters) second, false);
                return;
            case 22:
                List permissions = (List) second;
                ((WebBridge) first).activity.requestPermissions((String[]) permissions.toArray(new String[0]), 9);
                return;
            case 23:
                try {
                    ((WebBridge) first).activity.startActivity((Intent) second);
                } catch (Throwable ignored) {
                }
                return;
            default:
                return;
        }
    }
}
