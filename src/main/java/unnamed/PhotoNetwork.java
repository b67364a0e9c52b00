/*
 * Network side of the street-photo search: the pool the photo sources run on, the byte download,
 * the Mapillary and Wikipedia lookups, and the distance from the destination to a photo. The
 * Mapillary client token comes from the mapillary_token string resource, set by loadPhoto; a
 * refused call (as an empty token gets) is thrown by fetchBytes.
 */
package unnamed;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PhotoNetwork {
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);
    public static volatile String mapillaryToken = "";

    public static byte[] fetchBytes(String url) throws IOException {
        return GeoUtils.fetchUrlBytes(url);
    }

    // Nearest Mapillary photo in the box of radiusDeg around the point, with its year as place.
    public static PhotoCandidate searchNearby(GeoPoint point, double radiusDeg) throws Exception {
        String url = "https://graph.mapillary.com/images?access_token=" + URLEncoder.encode(mapillaryToken, "UTF-8")
                + "&fields=id,thumb_1024_url,computed_geometry,captured_at&limit=50&bbox=" + (point.lon - radiusDeg) + ","
                + (point.lat - radiusDeg) + "," + (point.lon + radiusDeg) + "," + (point.lat + radiusDeg);
        JSONArray data = new JSONObject(new String(fetchBytes(url), StandardCharsets.UTF_8)).getJSONArray("data");
        PhotoCandidate best = null;
        for (int i = 0; i < data.length(); i++) {
            JSONObject image = data.getJSONObject(i);
            JSONObject geometry = image.optJSONObject("computed_geometry");
            String thumb = image.optString("thumb_1024_url");
            if (geometry == null || !thumb.startsWith("http")) {
                continue;
            }
            JSONArray coordinates = geometry.getJSONArray("coordinates");
            int distance = computeDistance(point, coordinates.getDouble(1), coordinates.getDouble(0));
            // captured_at is epoch milliseconds; a missing one gives no year.
            String year = image.has("captured_at")
                    ? Integer.toString(Instant.ofEpochMilli(image.getLong("captured_at")).atZone(ZoneOffset.UTC).getYear()) : null;
            if (best == null || distance < best.distance) {
                best = new PhotoCandidate(thumb, "Mapillary", year, distance, true);
            }
        }
        return best;
    }

    // Picture of the nearest Portuguese Wikipedia article within 1 km that has one, titled as place.
    public static PhotoCandidate fetchNearby(GeoPoint point) throws Exception {
        String url = "https://pt.wikipedia.org/w/api.php?action=query&format=json&generator=geosearch&ggscoord=" + point.lat
                + "%7C" + point.lon + "&ggsradius=1000&ggslimit=20&prop=pageimages%7Ccoordinates&piprop=thumbnail&pithumbsize=640";
        JSONObject query = new JSONObject(new String(fetchBytes(url), StandardCharsets.UTF_8)).optJSONObject("query");
        // Nothing near gives no query at all.
        JSONObject pages = query != null ? query.getJSONObject("pages") : new JSONObject();
        PhotoCandidate best = null;
        for (Iterator<String> ids = pages.keys(); ids.hasNext(); ) {
            JSONObject page = pages.getJSONObject(ids.next());
            JSONObject thumbnail = page.optJSONObject("thumbnail");
            JSONArray coordinates = page.optJSONArray("coordinates");
            if (thumbnail == null || coordinates == null) {
                continue;
            }
            JSONObject at = coordinates.getJSONObject(0);
            int distance = computeDistance(point, at.getDouble("lat"), at.getDouble("lon"));
            if (best == null || distance < best.distance) {
                best = new PhotoCandidate(thumbnail.getString("source"), "Wikip\u00e9dia", page.optString("title"), distance, false);
            }
        }
        return best;
    }

    // Distance in whole metres from the point to (lat, lng).
    public static int computeDistance(GeoPoint point, double lat, double lng) {
        return (int) Math.round(PlaceSearch.haversineKm(point.lat, point.lon, lat, lng) * 1000.0d);
    }
}
