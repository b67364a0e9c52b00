/*
 * Looks up one street-level photo near a point and returns it as a PhotoCandidate, or null when
 * none qualifies. The integer mode fixed at construction chooses the source. Mode 0 repeats
 * PhotoNetwork.searchNearby with growing radii. Mode 1 asks the KartaView API for the single
 * nearest photo. Any other value scans Panoramax results in a box around the point and keeps the
 * closest usable one. The network modes fetch raw bytes through PhotoNetwork.fetchBytes, parse
 * them with org.json and measure distance with PhotoNetwork.computeDistance, and any failure
 * leaves invoke unwrapped.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PhotoSearchTask implements Action {
    /**
     * Only 0 and 1 have their own branch in invoke; every other value takes the Panoramax path.
     */
    public final int mode;
    public final GeoPoint point;

    public PhotoSearchTask(GeoPoint geoPoint, int i) {
        this.mode = i;
        this.point = geoPoint;
    }

    @Override
    public final Object invoke() {
        try {
            GeoPoint geoPoint = this.point;
            switch (this.mode) {
                case 0: {
                    // Widen the search radius step by step until a photo is found
                    PhotoCandidate candidate = PhotoNetwork.searchNearby(geoPoint, 0.0012);
                    // Each wider search runs only when the previous one returned null, so at most
                    // three calls are made and the first hit wins.
                    if (candidate == null) {
                        candidate = PhotoNetwork.searchNearby(geoPoint, 0.003);
                        if (candidate == null) {
                            candidate = PhotoNetwork.searchNearby(geoPoint, 0.0072);
                        }
                    }
                    return candidate;
                }
                case 1: {
                    ExecutorService executor = PhotoNetwork.executor;
                    // The query asks for one item within radius 800, sorted by ascending distance,
                    // so data holds at most the nearest photo.
                    String str = "https://api.kartaview.org/2.0/photo/?lat=" + geoPoint.lat + "&lng=" + geoPoint.lon + "&radius=800&itemsPerPage=1&orderBy=distance&orderDirection=asc";
                    byte[] response = PhotoNetwork.fetchBytes(str);
                    // getJSONObject and getJSONArray throw when result or data is missing, and
                    // that exception leaves invoke through the catch below.
                    JSONArray jSONArray = new JSONObject(new String(response, StandardCharsets.UTF_8)).getJSONObject("result")
                            .getJSONArray("data");
                    if (jSONArray.length() == 0) {
                        return null;
                    }
                    JSONObject photo = jSONArray.getJSONObject(0);
                    // Keys are tried in this order, so imageLthUrl wins over fileurlLTh, which
                    // wins over the two processed-image fields.
                    Iterable keys = ArrayUtils.asList(new String[]{"imageLthUrl", "fileurlLTh", "imageProcUrl", "fileurlProc"});
                    ArrayList<String> urls = new ArrayList<>(CollectionUtils.sizeOrDefault(keys));
                    for (String key : (Iterable<String>) keys) {
                        // optString yields an empty string for an absent key, which then fails the
                        // http prefix test instead of raising an error.
                        urls.add(photo.optString(key));
                    }
                    // First of the candidate fields that holds an absolute URL
                    String imageUrl = null;
                    for (String url : urls) {
                        if (url.startsWith("http")) {
                            imageUrl = url;
                            break;
                        }
                    }
                    if (imageUrl == null) {
                        return null;
                    }
                    Double lat = NumberParser.toDoubleOrNull(photo.optString("lat"));
                    Double lng = NumberParser.toDoubleOrNull(photo.optString("lng"));
                    int distance;
                    // Distance is recomputed from the photo's own coordinates when both parse, and
                    // only then is the server's distance field ignored.
                    if (lat != null && lng != null) {
                        distance = PhotoNetwork.computeDistance(geoPoint, lat, lng);
                    } else {
                        Double reported = NumberParser.toDoubleOrNull(photo.optString("distance"));
                        // In the fallback the reported value is scaled by 1000 and truncated, so
                        // "0.2507" gives 250, while a missing or unparsable value gives 0.
                        distance = (int) ((reported != null ? reported.doubleValue() : 0.0d) * 1000.0d);
                    }
                    // A shotDate such as "2019-06-01" yields "2019"; when the taken prefix is not
                    // exactly four characters long, no year is reported.
                    String year = StringUtils.take(4, photo.optString("shotDate"));
                    if (year.length() != 4) {
                        year = null;
                    }
                    return new PhotoCandidate(imageUrl, "KartaView", year, distance, true);
                }
                default: {
                    ExecutorService executor = PhotoNetwork.executor;
                    double d = geoPoint.lon;
                    double d2 = geoPoint.lat;
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://api.panoramax.xyz/api/search?bbox=");
                    // The bbox is min lng, min lat, max lng, max lat, each 0.0075 from the point,
                    // so lng 10 and lat 50 give 9.9925,49.9925,10.0075,50.0075.
                    sb.append(d - 0.0075);
                    sb.append(",");
                    sb.append(d2 - 0.0075);
                    sb.append(",");
                    sb.append(d + 0.0075);
                    sb.append(",");
                    sb.append(d2 + 0.0075);
                    sb.append("&limit=50");
                    byte[] response = PhotoNetwork.fetchBytes(sb.toString());
                    // optJSONArray gives null when features is absent; the loop is then skipped
                    // and null is returned.
                    JSONArray features = new JSONObject(new String(response, StandardCharsets.UTF_8)).optJSONArray("features");
                    PhotoCandidate photoCandidate = null;
                    if (features != null) {
                        int length = features.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject feature = features.getJSONObject(i);
                            JSONObject geometry = feature.optJSONObject("geometry");
                            if (geometry != null) {
                                JSONArray coordinates = geometry.optJSONArray("coordinates");
                                if (coordinates != null) {
                                    // GeoJSON coordinates list longitude first, so index 1 is
                                    // passed as latitude and index 0 as longitude.
                                    int distance = PhotoNetwork.computeDistance(geoPoint, coordinates.getDouble(1), coordinates.getDouble(0));
                                    JSONObject assets = feature.optJSONObject("assets");
                                    if (assets != null) {
                                        // Pick the first asset size that offers an absolute URL
                                        String href = null;
                                        // Asset sizes are preferred in the order sd, thumb, hd,
                                        // and a size missing from assets is skipped rather than
                                        // failing.
                                        Iterator it = ArrayUtils.asList(new String[]{"sd", "thumb", "hd"}).iterator();
                                        while (it.hasNext()) {
                                            JSONObject asset = assets.optJSONObject((String) it.next());
                                            String assetHref = asset != null ? asset.optString("href") : null;
                                            if (assetHref != null && assetHref.startsWith("http")) {
                                                href = assetHref;
                                                break;
                                            }
                                        }
                                        if (href != null) {
                                            JSONObject properties = feature.optJSONObject("properties");
                                            // optString returns an empty string when datetime is
                                            // absent, so dateTime is null only when properties is
                                            // missing; an empty string gives no year.
                                            String dateTime = properties != null ? properties.optString("datetime") : null;
                                            String year = null;
                                            if (dateTime != null) {
                                                year = StringUtils.take(4, dateTime);
                                                if (year.length() != 4) {
                                                    year = null;
                                                }
                                            }
                                            // Strict less-than keeps the earlier feature when
                                            // distances are equal. Features without coordinates,
                                            // assets or an http href never become candidates.
                                            if (photoCandidate == null || distance < photoCandidate.distance) {
                                                photoCandidate = new PhotoCandidate(href, "Panoramax", year, distance, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return photoCandidate;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, so callers see JSON or I/O errors as they were
            // raised rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the network call unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so any throwable, checked ones
        // included, passes through with no throws clause at the call site. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
