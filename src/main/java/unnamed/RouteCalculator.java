/* Route to a picked place for the quote form: kind 0 (background thread) gets the current location and the route estimate, kind 1 (UI thread) puts km and minutes into the cards, the status line and reruns the refresher. */
package unnamed;

import android.view.View;
import android.widget.TextView;

import kotlin.Pair;

public final class RouteCalculator implements Runnable {
    public final int kind;
    public final RideOverlay overlay;
    public final Place place;
    public final TextView status;
    public final InputField kmField;
    public final InputField minField;
    // Set once the cards hold this route's km and minutes.
    public final SelectionState routed;
    public final Action refresher;
    // Kind 1: Pair(km, minutes), or null with error set.
    public final Pair route;
    public final String error;

    public RouteCalculator(RideOverlay overlay, Place place, TextView status, InputField kmField, InputField minField, SelectionState routed, Action refresher, int kind) {
        this(overlay, place, status, kmField, minField, routed, refresher, null, null, kind);
    }

    public RouteCalculator(RideOverlay overlay, Place place, TextView status, InputField kmField, InputField minField, SelectionState routed, Action refresher, Pair route, String error, int kind) {
        this.kind = kind;
        this.overlay = overlay;
        this.place = place;
        this.status = status;
        this.kmField = kmField;
        this.minField = minField;
        this.routed = routed;
        this.refresher = refresher;
        this.route = route;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Pair estimate = null;
                String message = null;
                GeoPoint from = PlaceSearch.currentLocation(overlay.service);
                if (from == null) {
                    message = "Sem localização atual: digite os km e minutos.";
                } else {
                    try {
                        estimate = PlaceSearch.fetchRouteEstimate(from.lat, from.lon, place.lat, place.lon);
                        if (estimate == null) {
                            message = "Rota não encontrada: digite os km e minutos.";
                        }
                    } catch (Throwable t) {
                        message = "Sem conexão para a rota: digite os km e minutos.";
                    }
                }
                overlay.handler.post(new RouteCalculator(overlay, place, status, kmField, minField, routed, refresher, estimate, message, 1));
                return;
            }
            default: {
                status.setVisibility(View.VISIBLE);
                if (route == null) {
                    status.setTextColor(-45745);
                    status.setText(error);
                    return;
                }
                double km = ((Number) route.getFirst()).doubleValue();
                double minutes = ((Number) route.getSecond()).doubleValue();
                kmField.setValue(km);
                minField.setValue(minutes);
                routed.value = true;
                status.setTextColor(-6051398);
                status.setText("Rota: " + ViewFactory.formatKm(km) + " km · " + (long) minutes + " min");
                refresher.invoke();
                return;
            }
        }
    }
}
