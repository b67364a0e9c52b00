/*
 * Location work in two forms. The provider form, posted to the main looper by
 * LocationProvider.requestLocation, asks each provider for one fix and hands every answer to
 * LocationProvider.onLocationResult (through getCurrentLocation from API 30, else a single update
 * whose listener is kept in the list so it can be removed later). The page form answers the page's
 * locate(action): kind 0 runs on a worker thread and gets a fresh or last-known fix, kind 1 reports
 * a refused permission, kind 2 runs a finished kmLocation call on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;

import app.brisaro.MainActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class LocationTask implements Runnable, LocationListener, Consumer<Location> {
    public final int kind;
    public final MainActivity activity;
    public final String action;
    public final IntentList providers;
    public final LocationManager locationManager;
    public final CancellationSignal cancellationSignal;
    public final Context context;
    public final List listeners;
    public final AtomicInteger remaining;
    public final CountDownLatch latch;
    public final ChoiceState choiceState;

    public LocationTask(MainActivity activity, String action, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.action = action;
        this.providers = null;
        this.locationManager = null;
        this.cancellationSignal = null;
        this.context = activity;
        this.listeners = null;
        this.remaining = null;
        this.latch = null;
        this.choiceState = null;
    }

    public LocationTask(IntentList providers, LocationManager locationManager, CancellationSignal cancellationSignal,
            Context context, List listeners, AtomicInteger remaining, CountDownLatch latch, ChoiceState choiceState) {
        this.kind = 3;
        this.activity = null;
        this.action = null;
        this.providers = providers;
        this.locationManager = locationManager;
        this.cancellationSignal = cancellationSignal;
        this.context = context;
        this.listeners = listeners;
        this.remaining = remaining;
        this.latch = latch;
        this.choiceState = choiceState;
    }

    // The page's kmLocation(action, fix, error) call, guarded like the other page calls.
    public static String locationScript(String action, LocationFix fix, String error) {
        String fixJson = fix == null ? "null"
                : "{\"lat\":" + fix.lat + ",\"lon\":" + fix.lon + ",\"acc\":" + fix.accuracy + "}";
        return "window.kmLocation&&kmLocation(" + JSONObject.quote(action) + "," + fixJson + "," + JSONObject.quote(error) + ")";
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LocationFix fix = LocationProvider.locationLock.requestLocation(activity, 10000L);
                if (fix == null) {
                    fix = LocationProvider.getLastKnownLocation(activity, 600000L);
                }
                String script = fix != null ? locationScript(action, fix, "") : locationScript(action, null, "unavailable");
                activity.runOnUiThread(new LocationTask(activity, script, 2));
                return;
            }
            case 1:
                activity.webView.evaluateJavascript(locationScript(action, null, "denied"), null);
                return;
            case 2:
                activity.webView.evaluateJavascript(action, null);
                return;
            default:
                // The same object answers for every provider; each answer counts once in
                // onLocationResult.
                if (Build.VERSION.SDK_INT < 30) {
                    listeners.add(this);
                }
                for (Object provider : providers) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        locationManager.getCurrentLocation((String) provider, cancellationSignal, context.getMainExecutor(), this);
                    } else {
                        locationManager.requestSingleUpdate((String) provider, this, Looper.getMainLooper());
                    }
                }
        }
    }

    // getCurrentLocation's answer; null when the provider found no fix.
    @Override
    public final void accept(Location location) {
        LocationProvider.onLocationResult(remaining, latch, choiceState, location);
    }

    @Override
    public final void onLocationChanged(Location location) {
        LocationProvider.onLocationResult(remaining, latch, choiceState, location);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
