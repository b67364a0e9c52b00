/*
 * Runnable of several jobs chosen by kind: 14 is the reader watchdog (reader on in settings but not
 * connected → notification 4107 that reopens the main screen to restart it, then the job ends);
 * 10 drops the location listeners a fix request left behind; 22 and 23 ask permissions and start an
 * intent for the web bridge; 0 and 8 are library fragments.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;

import app.brisaro.OfferReaderService;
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
                        AccessibilityHelper.postNotification(job, "leitor", "Leitor de ofertas", 4107, "app.brisaro.RESTART_READER",
                                "Leitor de ofertas parado", "Toque para religar o leitor de ofertas.");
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
