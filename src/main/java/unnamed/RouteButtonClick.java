/*
 * Opens a stop of the card outside the app: kind 0 in a maps app through a geo: URI, kind 1 as a
 * street view when the stop was already geocoded, else as a maps search URL. No web request.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import kotlin.Unit;

public final class RouteButtonClick implements Action {
    public final Action place;
    public final OfferCardOverlay overlay;
    public final int kind;

    public RouteButtonClick(Action place, OfferCardOverlay overlay, int kind) {
        this.place = place;
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        String address = (String) this.place.invoke();
        if (address == null) {
            return Unit.INSTANCE;
        }
        String uri;
        if (this.kind == 0) {
            uri = "geo:0,0?q=" + Uri.encode(address);
        } else {
            // Only the cache is read: the geocoder holds the cache lock while it is on the network.
            GeoPoint point = (GeoPoint) GeoUtils.destinationCache.get(address + "|null");
            uri = point != null
                    ? String.format(Locale.ROOT, "https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=%.6f,%.6f", point.lat, point.lon)
                    : "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(address);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.overlay.service.startActivity(intent);
        } catch (Throwable t) {
            OfferDiagnostics.log("rota: nenhum app abriu " + uri + ": " + t.getMessage());
        }
        return Unit.INSTANCE;
    }
}
