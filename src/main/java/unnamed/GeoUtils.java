/*
 * Resolves free-text place names to coordinates and draws a small map around a point.
 * findDestination is the lookup entry point: it caches results per name and city and picks a
 * reference point from the device's last fix, a saved anchor or the geocoded city. It then tries
 * each query through geocodeQuery, which falls back from the platform Geocoder to the Photon and
 * Nominatim web services via fetchUrlBytes. A successful lookup saves its reference as an anchor
 * in shared preferences for later calls. renderMap fetches map tiles in parallel on a shared pool
 * and composites them under a center pin. Errors are captured as Failure values and turned into
 * null, so lookups return null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import app.brisaro.OfferReaderService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import kotlin.Triple;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GeoUtils {
    public static volatile File cacheDir;
    /**
     * Passed to the platform Geocoder so names are matched in Brazilian Portuguese.
     */
    public static final Locale locale = new Locale("pt", "BR");
    /**
     * Keyed by name|city and guarded by synchronizing on itself; null results are stored too, so a
     * failed lookup is answered from the cache instead of being repeated.
     */
    public static final HashMap destinationCache = new HashMap();
    /**
     * A sentinel compared by identity: passing this exact instance as bias means a country-wide
     * search rather than a 0.4 degree box around it.
     */
    public static final GeoPoint brazilCenter = new GeoPoint(-14.0, -52.0);
    /**
     * Shared by all renderMap calls, so at most four tile downloads run at once.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Returns the newest cached fix across all enabled providers. It returns null without
     * coarse-location permission, when no provider has a fix, or on any throwable; it only reads
     * cached fixes and does not request a new one.
     */
    public static GeoPoint getLastKnownPosition(Context context) {
        Object result;
        try {
            if (context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return null;
            }
            LocationManager lm = context.getSystemService(LocationManager.class);
            List<String> providers = lm.getProviders(true);
            ArrayList destination = new ArrayList();
            for (String provider : providers) {
                Location lastKnown = lm.getLastKnownLocation(provider);
                if (lastKnown != null) {
                    destination.add(lastKnown);
                }
            }

            // Pick the most recent fix among all providers
            Iterator iterator = destination.iterator();
            Object newest;
            if (!iterator.hasNext()) {
                newest = null;
            } else {
                newest = iterator.next();
                // Ties keep the earlier provider's fix, because only a strictly newer time
                // replaces it.
                if (iterator.hasNext()) {
                    long maxTime = ((Location) newest).getTime();
                    do {
                        Object candidate = iterator.next();
                        long time = ((Location) candidate).getTime();
                        if (maxTime < time) {
                            newest = candidate;
                            maxTime = time;
                        }
                    } while (iterator.hasNext());
                }
            }

            Location location = (Location) newest;
            if (location != null) {
                result = new GeoPoint(location.getLatitude(), location.getLongitude());
            } else {
                result = null;
            }
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (GeoPoint) (result instanceof Failure ? null : result);
    }

    /**
     * Tries three sources in order and stops at the first hit: the platform Geocoder, Photon, then
     * Nominatim limited to Brazil. bias picks the search area: brazilCenter means the country box,
     * any other point a box of plus or minus 0.4 degrees, and null means no limit. Any result must
     * then lie within 0.6 degrees of a local bias on both axes; for example, bias latitude -23.5
     * accepts -23.0 but rejects -22.8.
     */
    public static GeoPoint geocodeQuery(OfferReaderService service, String query, GeoPoint bias) {
        GeoPoint found;
        // The labelled block lets a missing Geocoder skip straight to the web fallbacks with found
        // set to null.
        nativeLookup: {
            Object result;
            try {
                if (!Geocoder.isPresent()) {
                    found = null;
                    break nativeLookup;
                }
                Geocoder geocoder = new Geocoder(service, locale);
                List<Address> addresses;
                if (bias == brazilCenter) {
                    // Bounding box around Brazil
                    addresses = geocoder.getFromLocationName(query, 1, -34.0, -74.0, 5.5, -34.0);
                } else if (bias != null) {
                    double lat = bias.lat;
                    double lon = bias.lon;
                    // For bias (-23.5, -46.6) the box runs from (-23.9, -47.0) to (-23.1, -46.2).
                    addresses = geocoder.getFromLocationName(query, 1, lat - 0.4, lon - 0.4, lat + 0.4, lon + 0.4);
                } else {
                    addresses = geocoder.getFromLocationName(query, 1);
                }
                if (addresses != null) {
                    Address address = (Address) Iterables.firstOrNull(addresses);
                    if (address != null) {
                        result = new GeoPoint(address.getLatitude(), address.getLongitude());
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
            } catch (Throwable e) {
                result = new Failure(e);
            }
            found = (GeoPoint) (result instanceof Failure ? null : result);
        }

        if (found == null) {
            Object result;
            try {
                String url = "https://photon.komoot.io/api/?limit=1&q=" + URLEncoder.encode(query, "UTF-8");
                // Photon gets any bias, including brazilCenter, only as lat and lon parameters;
                // the final distance check does the actual filtering.
                byte[] body = fetchUrlBytes(bias != null ? url + "&lat=" + bias.lat + "&lon=" + bias.lon : url);
                JSONArray feats = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("features");
                if (feats.length() == 0) {
                    result = null;
                } else {
                    // GeoJSON coordinates are [longitude, latitude]
                    JSONArray c = feats.getJSONObject(0).getJSONObject("geometry").getJSONArray("coordinates");
                    // Coordinates are swapped back into GeoPoint's latitude-first order.
                    result = new GeoPoint(c.getDouble(1), c.getDouble(0));
                }
            } catch (Throwable e) {
                result = new Failure(e);
            }
            found = (GeoPoint) (result instanceof Failure ? null : result);

            if (found == null) {
                Object fallback;
                try {
                    String url = "https://nominatim.openstreetmap.org/search?format=json&limit=1&countrycodes=br&q="
                            + URLEncoder.encode(query, "UTF-8");
                    // The viewbox is built as lon-0.4, lat+0.4, lon+0.4, lat-0.4, and bounded=1
                    // limits results to it; a country-wide search relies on countrycodes alone.
                    if (bias != null && bias != brazilCenter) {
                        double lon = bias.lon;
                        double lat = bias.lat;
                        url = url + "&bounded=1&viewbox=" + (lon - 0.4) + "," + (lat + 0.4) + "," + (lon + 0.4) + ","
                                + (lat - 0.4);
                    }
                    JSONArray arr = new JSONArray(new String(fetchUrlBytes(url), StandardCharsets.UTF_8));
                    if (arr.length() == 0) {
                        fallback = null;
                    } else {
                        JSONObject first = arr.getJSONObject(0);
                        // Nominatim returns lat and lon as strings; a value that does not parse
                        // throws and ends in the Failure path.
                        fallback = new GeoPoint(Double.parseDouble(first.getString("lat")), Double.parseDouble(first.getString("lon")));
                    }
                } catch (Throwable e) {
                    fallback = new Failure(e);
                }
                found = (GeoPoint) (fallback instanceof Failure ? null : fallback);
            }
        }

        // Reject results too far away from the reference point
        return found != null
                && (bias == null || bias == brazilCenter
                        || Math.abs(found.lat - bias.lat) < 0.6 && Math.abs(found.lon - bias.lon) < 0.6)
                ? found
                : null;
    }

    /**
     * Performs a GET with a 6 s connect timeout and an 8 s read timeout and returns the whole
     * body. Any status other than 200 throws, and the finally block disconnects on success and
     * failure alike. The cast means only HTTP or HTTPS URLs can be fetched.
     */
    public static byte[] fetchUrlBytes(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        HttpURLConnection c = (HttpURLConnection) connection;
        c.setConnectTimeout(6000);
        c.setReadTimeout(8000);
        // Sends an identifying User-Agent and asks for Portuguese-language responses.
        c.setRequestProperty("User-Agent", "BrisaRo/1.1 (Android; leitor de ofertas para motoristas)");
        c.setRequestProperty("Accept-Language", "pt-BR");

        try {
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + c.getResponseCode());
            }

            InputStream inputStream = c.getInputStream();
            byte[] body;
            try {
                // If the read fails, the stream is passed to closeFinally together with the error,
                // which is then rethrown; on success the stream is closed normally.
                body = StreamUtils.readBytes(inputStream);
            } catch (Throwable e) {
                StreamUtils.closeFinally(inputStream, e);
                throw e;
            }
            inputStream.close();
            return body;
        } finally {
            c.disconnect();
        }
    }

    /**
     * Returns the cached or freshly geocoded point for name in city, or null. The whole lookup,
     * network calls included, runs while holding the cache lock. Concurrent calls are therefore
     * serialized, and a second call for the same key waits and then hits the cache.
     */
    public static GeoPoint findDestination(OfferReaderService service, String name, String city) {
        HashMap cache = destinationCache;
        synchronized (cache) {
            String key = name + "|" + city;
            if (cache.containsKey(key)) {
                return (GeoPoint) cache.get(key);
            }

            // Reference priority: a current last-known fix wins, then the saved anchor, then the
            // city geocoded country-wide; if none of these works, the reference stays null and
            // searches are unbounded.
            GeoPoint reference = loadGeoAnchor(service);
            GeoPoint lastKnown = getLastKnownPosition(service);
            if (lastKnown == null) {
                if (reference == null) {
                    reference = city != null ? geocodeQuery(service, city, brazilCenter) : null;
                }
            } else {
                reference = lastKnown;
            }

            OfferDiagnostics.log("destino: procurando \"" + name + "\" perto de " + reference);
            // The second query is the name with commas removed and then trimmed, so "Rua A, 10"
            // also yields "Rua A 10".
            Iterable queries = ArrayUtils.asList(new String[]{name, StringUtils.trim(StringUtils.replace(name, ",", "")).toString()});
            ArrayList candidates = new ArrayList();
            for (Object query : queries) {
                // Queries shorter than 6 characters are dropped, and distinct removes the
                // duplicate when the name had no commas; if no query survives, found stays null
                // and that null is cached.
                if (((String) query).length() >= 6) {
                    candidates.add(query);
                }
            }

            GeoPoint found = null;
            Iterator iterator = Iterables.distinct(candidates).iterator();
            while (iterator.hasNext()) {
                GeoPoint point = geocodeQuery(service, (String) iterator.next(), reference);
                if (point != null) {
                    found = point;
                    break;
                }
            }

            OfferDiagnostics.log("destino: " + (found != null ? found : "não encontrado"));
            // Only a real local reference that led to a hit is saved, so neither the country
            // sentinel nor a null reference overwrites the anchor.
            if (found != null && reference != null && reference != brazilCenter) {
                saveGeoAnchor(service, reference);
            }

            destinationCache.put(key, found);
            return found;
        }
    }

    /**
     * Draws a width by height Web Mercator view at zoom, centered on center, from 256-pixel tiles
     * of either satellite imagery or street map, and marks the center with a pin. Returns null
     * when no tile could be fetched and decoded.
     */
    public static Bitmap renderMap(GeoPoint center, boolean satellite, int width, int height, int zoom) {
        // The world is 2^zoom tiles per side; at zoom 15 that is 32768 tiles, or 8388608 pixels.
        int tileCount = 1 << zoom;
        // Project the center to Web Mercator world pixels and find the top-left corner of the view
        double x = (center.lon + 180.0) / 360.0;
        double scale = tileCount;
        double latRad = center.lat * 3.141592653589793 / 180.0;
        double tan = Math.tan(latRad);
        double worldY = (1.0 - Math.log(1.0 / Math.cos(latRad) + tan) / 3.141592653589793) / 2.0 * scale * 256.0;
        double viewWidth = width;
        // originX and originY are the world-pixel coordinates of the bitmap's top-left corner; a
        // 512 px wide view centered at world x 1000 starts at 744.
        double originX = x * scale * 256.0 - viewWidth / 2.0;
        double viewHeight = height;
        double originY = worldY - viewHeight / 2.0;

        // Allocate offscreen bitmap
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Dark background — tiles that fail will show this, not transparent
        canvas.drawColor(Color.rgb(30, 34, 32));

        // Determine tile range and create Futures for parallel fetch
        ArrayList tasks = new ArrayList();
        // The tile range covering the view is inclusive; floor keeps negative origins correct, so
        // originX -100 gives column -1.
        int col0 = (int) Math.floor(originX / 256.0);
        int col1 = (int) Math.floor((viewWidth + originX) / 256.0);
        if (col0 <= col1) {
            while (true) {
                int row0 = (int) Math.floor(originY / 256.0);
                int row1 = (int) Math.floor((originY + viewHeight) / 256.0);
                if (row0 <= row1) {
                    while (true) {
                        // Rows outside 0 to tileCount-1 lie beyond the Mercator limits and are
                        // skipped, leaving background there, whereas columns wrap.
                        if (row0 >= 0 && row0 < tileCount) {
                            // Wrap columns around the antimeridian
                            int tx = (col0 % tileCount + tileCount) % tileCount;
                            String url;
                            if (satellite) {
                                // The imagery URL orders zoom/row/column, while the street tile
                                // URL orders zoom/column/row.
                                url = "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/"
                                        + zoom + "/" + row0 + "/" + tx;
                            } else {
                                url = Joiner.appendAndBuild(new StringBuilder("https://tile.openstreetmap.org/").append(zoom).append("/")
                                        .append(tx).append("/"), row0, ".png");
                            }

                            // The unwrapped column is kept for drawing, so column -1, fetched as
                            // tileCount-1, is still drawn to the left of column 0.
                            Integer col = col0;
                            Integer row = row0;
                            TileFetchTask task = new TileFetchTask(url, 0);
                            // Downloads run on the shared pool, and results are collected
                            // afterwards in submission order.
                            Future future = executor.submit(task);
                            tasks.add(new Triple(col, row, future));
                        }

                        if (row0 == row1) {
                            break;
                        }

                        ++row0;
                    }
                }

                if (col0 == col1) {
                    break;
                }

                ++col0;
            }
        }

        // Wait for all tiles and paint them into the canvas
        int drawn = 0;
        Iterator iterator = tasks.iterator();
        while (iterator.hasNext()) {
            Triple job = (Triple) iterator.next();
            int tx = ((Number) job.getFirst()).intValue();
            int ty = ((Number) job.getSecond()).intValue();
            Future future = (Future) job.getThird();

            Object result;
            try {
                // Waits up to 12 s for each tile in turn; a timeout, a download error or
                // undecodable data just leaves that area as background.
                result = (byte[]) future.get(12L, TimeUnit.SECONDS);
            } catch (Throwable e) {
                result = new Failure(e);
            }

            if (result instanceof Failure) {
                result = null;
            }

            byte[] data = (byte[]) result;
            if (data == null) {
                continue;
            }
            Bitmap tile = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (tile == null) {
                continue;
            }
            // Tile column 3 with originX 700 is drawn at x = 768 - 700 = 68.
            canvas.drawBitmap(tile, (float) (tx * 256 - originX), (float) (ty * 256 - originY), (Paint) null);
            // Recycled right away, since its pixels have already been drawn into output.
            tile.recycle();
            ++drawn;
        }

        // A map with no tiles at all is discarded, so callers get null rather than a plain
        // background.
        if (drawn == 0) {
            output.recycle();
            return null;
        } else {
            float pinX = width / 2.0f;
            float pinY = height / 2.0f;
            // The pin scales with width at 9 px per 360 px, so a 720 px view gets an 18 px radius,
            // a 27 px anti-aliased white ring and a 6.3 px white dot.
            float r = (width / 360.0f) * 9.0f;
            Paint pin = new Paint(1);
            pin.setColor(-1);
            canvas.drawCircle(pinX, pinY, r * 1.5f, pin);
            pin.setColor(-45745);
            canvas.drawCircle(pinX, pinY, r, pin);
            pin.setColor(-1);
            canvas.drawCircle(pinX, pinY, r * 0.35f, pin);
            return output;
        }
    }

    public static void saveGeoAnchor(OfferReaderService service, GeoPoint point) {
        // Concatenating a double always uses a dot, so the comma stays an unambiguous separator
        // for loadGeoAnchor; apply writes asynchronously.
        service.getSharedPreferences("brisaro", 0).edit().putString("geoAnchor", point.lat + "," + point.lon).apply();
    }

    /**
     * Returns the saved anchor, or null when none is stored, when the text does not split into
     * exactly two parts, or when either part fails to parse.
     */
    public static GeoPoint loadGeoAnchor(OfferReaderService service) {
        SharedPreferences p = service.getSharedPreferences("brisaro", 0);
        GeoPoint anchor = null;
        String stored = p.getString("geoAnchor", (String)null);
        if (stored != null) {
            List parts = StringUtils.split(stored, new String[]{","});
            if (parts.size() != 2) {
                parts = null;
            }

            if (parts != null) {
                Object result;
                try {
                    result = new GeoPoint(Double.parseDouble((String)parts.get(0)), Double.parseDouble((String)parts.get(1)));
                } catch (Throwable e) {
                    result = new Failure(e);
                }
                anchor = (GeoPoint) (result instanceof Failure ? null : result);
            }
        }

        return anchor;
    }
}
