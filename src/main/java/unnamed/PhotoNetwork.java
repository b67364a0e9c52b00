/*
 * Network side of the street-photo search: the pool the photo sources run on, the byte download,
 * and the distance from the destination to a photo. The Mapillary and Wikipedia sources have no
 * address or key here, so their lookups find nothing.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PhotoNetwork {
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static byte[] fetchBytes(String url) throws IOException {
        return GeoUtils.fetchUrlBytes(url);
    }

    // Mapillary photo within radiusDeg of the point.
    public static PhotoCandidate searchNearby(GeoPoint point, double radiusDeg) {
        return null;
    }

    // Wikipedia photo of a place near the point.
    public static PhotoCandidate fetchNearby(GeoPoint point) {
        return null;
    }

    // Distance in whole metres from the point to (lat, lng).
    public static int computeDistance(GeoPoint point, double lat, double lng) {
        return (int) Math.round(PlaceSearch.haversineKm(point.lat, point.lon, lat, lng) * 1000.0d);
    }
}
