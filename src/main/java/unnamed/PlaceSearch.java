/*
 * Turns free-text place and address queries into a short ranked list of Place results, mostly for
 * Brazilian addresses. geocodeAddress is the entry point: it cleans the query, extracts a CEP
 * (postal code) and a house number, expands a leading street-type abbreviation, and runs up to
 * four lookup tasks in parallel on the shared EXECUTOR. It then merges their JSON features,
 * prefers Brazilian hits, drops transit stops and duplicates, builds titles and subtitles, and
 * sorts by name match and distance. The helpers handle raw HTTP download, Photon feature search,
 * OSRM route estimates, stored recent places, great-circle distance and accent folding.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaceSearch {
    /**
     * Abbreviation rules tried in list order against the cleaned query, each pairing a
     * start-anchored pattern with the full street-type word that replaces the match. Every pattern
     * needs trailing whitespace, so a bare "av" with nothing after it is left alone.
     */
    public static final List STREET_PREFIX_RULES = ArrayUtils.asList(new Pair[]{
            new Pair(new Regex("^(r|r\\.)\\s+", RegexOption.IGNORE_CASE), "Rua "),
            new Pair(new Regex("^(av|av\\.|avd|avda)\\s+", RegexOption.IGNORE_CASE), "Avenida "),
            new Pair(new Regex("^(al|al\\.)\\s+", RegexOption.IGNORE_CASE), "Alameda "),
            new Pair(new Regex("^(tv|tv\\.|trav|trav\\.)\\s+", RegexOption.IGNORE_CASE), "Travessa "),
            new Pair(new Regex("^(pc|pç|pca|pça|pc\\.|pç\\.)\\s+", RegexOption.IGNORE_CASE), "Praça "),
            new Pair(new Regex("^(est|est\\.|estr\\.?)\\s+", RegexOption.IGNORE_CASE), "Estrada "),
            new Pair(new Regex("^(rod|rod\\.)\\s+", RegexOption.IGNORE_CASE), "Rodovia "),
            new Pair(new Regex("^(lgo|lg\\.?)\\s+", RegexOption.IGNORE_CASE), "Largo "),
            new Pair(new Regex("^(vl|vl\\.)\\s+", RegexOption.IGNORE_CASE), "Vila "),
            new Pair(new Regex("^(jd|jd\\.)\\s+", RegexOption.IGNORE_CASE), "Jardim ")
    });
    /**
     * Values compared against a feature's "osm_value" property; any feature whose value is in this
     * set is dropped from geocodeAddress results.
     */
    public static final Set TRANSIT_STOP_TYPES = Helpers.setOf(new String[]{
            "bus_stop", "platform", "stop_position", "station", "halt", "tram_stop"
    });
    /**
     * Compared against accent-stripped, lowercased query words, which is why entries such as
     * "praca" carry no accent; a word in this set never becomes a ranking token.
     */
    public static final Set STREET_STOP_WORDS = Helpers.setOf(new String[]{
            "rua", "avenida", "alameda", "travessa", "praca", "estrada", "rodovia",
            "largo", "vila", "jardim", "de", "da", "do", "das", "dos", "e"
    });
    /**
     * Shared by every geocodeAddress call, so at most four lookup tasks run at once across all
     * concurrent searches; further tasks wait in the pool's queue.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    /**
     * Fetches a URL with a 6 s connect and 8 s read timeout and returns the whole body. Any status
     * other than 200 throws IllegalStateException carrying the code, so callers only ever parse
     * successful responses.
     */
    public static byte[] downloadBytes(String urlStr) throws IOException {
        URLConnection urlConnection = new URL(urlStr).openConnection();
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        connection.setConnectTimeout(6000);
        connection.setReadTimeout(8000);
        connection.setRequestProperty("User-Agent", "BrisaRo/1.1 (Android; cotacao de corridas)");
        connection.setRequestProperty("Accept-Language", "pt-BR");
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            InputStream input = connection.getInputStream();
            byte[] readAll;
            try {
                readAll = StreamUtils.readBytes(input);
            } catch (Throwable th) {
                // On a read failure the stream is closed with any close error attached to the
                // original throwable, which is then rethrown unchanged.
                StreamUtils.closeFinally(input, th);
                throw th;
            }
            input.close();
            return readAll;
        } finally {
            // Runs on success and on every failure path, including the non-200 throw, so the
            // connection is always released.
            connection.disconnect();
        }
    }

    /**
     * Uses the last fix from LocationProvider when one is returned; otherwise it falls back to
     * GeoUtils' last known position.
     */
    public static GeoPoint currentLocation(Context ctx) {
        Context context = ctx;
        LocationFix lastKnownLocation = LocationProvider.getLastKnownLocation(context, 300000L);
        LocationFix it = lastKnownLocation;
        return it == null ? GeoUtils.getLastKnownPosition(context) : new GeoPoint(it.lat, it.lon);
    }

    /**
     * Haversine great-circle distance in km, where 12742 is Earth's mean diameter and the constant
     * converts degrees to radians. Example: (0,0) to (1,0) gives sin(0.5°)≈0.0087265, so
     * 12742·asin(0.0087265)≈111.2 km.
     */
    public static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double sin = Math.sin((((lat2 - lat1) * 0.017453292519943295d) / 2.0d));
        double dLat = (sin * sin) + (Math.cos(lat1 * 0.017453292519943295d) * Math.cos(lat2 * 0.017453292519943295d) * Math.sin((((lng2 - lng1) * 0.017453292519943295d) / 2.0d)) * Math.sin((((lng2 - lng1) * 0.017453292519943295d) / 2.0d)));
        return 12742.0d * Math.asin(Math.sqrt(dLat));
    }

    /**
     * Lowercases with the root locale, decomposes to NFD and deletes every combining mark, so
     * "Praça São João" becomes "praca sao joao". Every match and dedup key in this class goes
     * through it, so accents never block a comparison.
     */
    public static String stripAccents(String text) {
        String lowerCase = text.toLowerCase(Locale.ROOT);
        String asIterable = Normalizer.normalize(lowerCase, Normalizer.Form.NFD);
        Pattern compile = Pattern.compile("\\p{M}+");
        String replaceAll = compile.matcher(asIterable).replaceAll("");
        return replaceAll;
    }

    /**
     * Queries the Photon API and returns the raw feature objects. A non-null focus adds lat/lon
     * bias; includeTransitStops also adds a weaker bias scale and zoom 12. Network, HTTP status
     * and JSON errors propagate to the caller.
     */
    public static ArrayList searchPhotonFeatures(String q, GeoPoint focus, boolean includeTransitStops, int limit) throws IOException, JSONException {
        String query = q;
        GeoPoint geoPoint = focus;
        StringBuilder sb = new StringBuilder().append("https://photon.komoot.io/api/?limit=");
        int i = limit;
        // The query is URL-encoded as UTF-8, while focus coordinates go in as plain double text.
        String urlStr = sb.append(i).append("&q=").append(URLEncoder.encode(query, "UTF-8")).append(geoPoint == null ? "" : "&lat=" + geoPoint.lat + "&lon=" + geoPoint.lon + (includeTransitStops ? "&location_bias_scale=0.1&zoom=12" : "")).toString();
        byte[] downloadBytes = downloadBytes(urlStr);
        JSONArray optJSONArray = new JSONObject(new String(downloadBytes, StandardCharsets.UTF_8)).optJSONArray("features");
        // A response with no "features" array yields an empty list instead of an error.
        if (optJSONArray == null) {
            optJSONArray = new JSONArray();
        }
        JSONArray arr = optJSONArray;
        IntRange until = RangesKt.until(0, arr.length());
        ArrayList features = new ArrayList();
        Iterator it = until.iterator();
        while (true) {
            IntIterator indices = (IntIterator) it;
            if (!indices.hasNext()) {
                return features;
            }
            JSONObject item = arr.optJSONObject(indices.nextInt());
            // Entries that are not JSON objects are skipped silently, so the list can be shorter
            // than the array.
            if (item != null) {
                features.add(item);
            }
        }
    }

    /**
     * Default-argument wrapper: bit 8 of mask replaces limit with 12. includeTransitStops is
     * always true here.
     */
    public static ArrayList searchPhotonFeatures$default(String query, GeoPoint focus, int limit, int mask) throws IOException, JSONException {
        return searchPhotonFeatures(query, focus, true, (mask & 8) != 0 ? 12 : limit);
    }

    /**
     * Reads the "quickRecents" preference (default "[]") as a JSON array of objects with keys n
     * (name), s (subtitle), la and lo.
     */
    public static List loadRecentPlaces(Context ctx) {
        Context context = ctx;
        Object result;
        try {
            String stringPref = KmStore.getStringPref(context, "quickRecents", "[]");
            JSONArray arr = new JSONArray(stringPref);
            IntRange until = RangesKt.until(0, arr.length());
            ArrayList places = new ArrayList(CollectionUtils.sizeOrDefault(until));
            result = places;
            Iterator it = until.iterator();
            while (it.hasNext()) {
                JSONObject o = arr.getJSONObject(((IntIterator) it).nextInt());
                String name = o.getString("n");
                String subtitle = o.optString("s");
                places.add(new Place(name, subtitle, o.getDouble("la"), o.getDouble("lo")));
            }
        } catch (Throwable th) {
            // Any failure, such as a malformed array or a missing n, la or lo key, makes the
            // method return an empty list instead of a partial list.
            result = new Failure(th);
        }
        return (List) (result instanceof Failure ? Collections.EMPTY_LIST : result);
    }

    /**
     * OSRM expects lng,lat order, which is why each pair is written longitude first. Returns a
     * pair of distance in km and padded minutes, or null when no route comes back.
     */
    public static Pair fetchRouteEstimate(double lat1, double lng1, double lat2, double lng2) throws IOException, JSONException {
        String urlStr = "https://router.project-osrm.org/route/v1/driving/" + lng1 + "," + lat1 + ";" + lng2 + "," + lat2 + "?overview=false";
        byte[] downloadBytes = downloadBytes(urlStr);
        JSONArray routes = new JSONObject(new String(downloadBytes, StandardCharsets.UTF_8)).optJSONArray("routes");
        JSONObject route = routes != null ? routes.optJSONObject(0) : null;
        if (route != null) {
            // Distance is rounded to one decimal km: 12345 m → 123.45 → 123 → 12.3. Duration gets
            // a 15% margin and is rounded up: 600 s → 10 min → 11.5 → 12.
            return new Pair(Math.round(route.optDouble("distance") / 100.0d) / 10.0d, Math.ceil((route.optDouble("duration") / 60.0d) * 1.15d));
        }
        OfferDiagnostics.log("rota não encontrada");
        return null;
    }

    /**
     * The thread blocks on network futures for up to 12 s each, so call it off the main thread. If
     * every task fails, the last failure is rethrown; with no tasks at all it returns the chosen
     * place, if any, or nothing.
     */
    public static List geocodeAddress(Context ctx, String q) {
        Context ctx2 = ctx;
        String q2 = q;
        // Captured once up front; the same origin feeds the lookup tasks, the distance sort and
        // the far-result filter.
        GeoPoint origin = currentLocation(ctx2);
        Pattern compile = Pattern.compile("\\s+");
        String s = compile.matcher(q2).replaceAll(" ");
        String query = StringUtils.trim(s).toString();
        String cep = "";
        Object numOverride = "";
        // A CEP is five digits, an optional hyphen, then three digits; only the first occurrence
        // is used.
        Regex compile2 = new Regex("\\b(\\d{5})-?(\\d{3})\\b");
        MatchResult cepMatch = compile2.find(query, 0);
        if (cepMatch != null) {
            Object firstPart = cepMatch.getGroupValues().get(1);
            Object secondPart = cepMatch.getGroupValues().get(2);
            // "01310-100" and "01310100" both become "01310100".
            cep = "" + firstPart + secondPart;
            String group = cepMatch.getValue();
            String replaceOnce = StringUtils.trim(StringUtils.replaceOnce(query, group, " ")).toString();
            char[] separators = {',', ';', '-', ' '};
            // Trim separators from both ends of what is left after removing the CEP
            int start = 0;
            int end = replaceOnce.length() - 1;
            boolean startFound = false;
            // Skips separators from the front until a non-separator is found, then trims from the
            // back. Example: ", 123 -" keeps only "123". An all-separator string ends with start
            // past end and yields "".
            while (start <= end) {
                char current = replaceOnce.charAt(startFound ? end : start);
                boolean isSeparator = false;
                for (int k = 0; k < 4; k++) {
                    if (current == separators[k]) {
                        isSeparator = true;
                        break;
                    }
                }
                if (!startFound) {
                    if (!isSeparator) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!isSeparator) {
                        break;
                    }
                    end--;
                }
            }
            query = replaceOnce.subSequence(start, end + 1).toString();
            // IGNORE_CASE sets flags 66 (CASE_INSENSITIVE plus UNICODE_CASE). The match must span
            // the whole remainder, so "nº 45" or "45b" qualifies but "rua x 45" does not.
            Regex compile3 = new Regex("^(?:n[º°o]?\\.?\\s*)?(\\d{1,5}[a-z]?)$", RegexOption.IGNORE_CASE);
            MatchResult hn = compile3.find(query, 0);
            if (hn != null) {
                // Only a house number remained next to the CEP
                numOverride = hn.getGroupValues().get(1);
                query = "";
            }
        }
        // Removes "nº", "no.", "numero" and similar labels only when a digit follows, so the bare
        // number is left for the next pattern.
        Pattern compile4 = Pattern.compile("\\b(n[º°o]?\\.?|numero|número)\\s*(?=\\d)", 66);
        String query2 = compile4.matcher(query).replaceAll("");
        // Finds a 1–5 digit number, optional letter included, that follows a comma or whitespace
        // and is followed by a comma, hyphen or end of text.
        Regex compile5 = new Regex("(?:,\\s*|\\s+)(\\d{1,5}[a-z]?)(?=\\s*(?:[,-]|$))", RegexOption.IGNORE_CASE);
        MatchResult num = compile5.find(query2, 0);
        if (num != null) {
            Pattern compile6 = Pattern.compile("[a-zà-ú]", 66);
            // The number is taken only when a letter appears before it, so a query that is just
            // "123" keeps its number as text. A number found here replaces one set in the CEP
            // branch.
            if (compile6.matcher(query2.substring(0, num.getRange().getFirst())).find()) {
                numOverride = num.getGroupValues().get(1);
                String query3 = query2.substring(0, num.getRange().getFirst()) + " " + query2.substring(num.getRange().getLast() + 1);
                query2 = StringUtils.trim(query3).toString();
            }
        }
        // Removes a dangling trailing comma or hyphen, pulls commas against the previous word and
        // collapses runs of spaces before abbreviation expansion.
        Pattern compile7 = Pattern.compile("\\s*[,-]\\s*$");
        String query4 = compile7.matcher(query2).replaceAll("");
        Pattern compile8 = Pattern.compile("\\s+,");
        String query5 = compile8.matcher(query4).replaceAll(",");
        Pattern compile9 = Pattern.compile("\\s+");
        String query6 = compile9.matcher(query5).replaceAll(" ");
        String query7 = StringUtils.trim(query6).toString();
        // Expand the first matching street type abbreviation
        for (Pair rule : (List<Pair>) STREET_PREFIX_RULES) {
            Regex sh = (Regex) rule.getFirst();
            String with = (String) rule.getSecond();
            // The break means only the first matching rule applies, and replaceFirst touches only
            // the leading match, so "av paulista" becomes "Avenida paulista".
            if (sh.containsMatchIn(query7)) {
                query7 = sh.toPattern().matcher(query7).replaceFirst(with);
                break;
            }
        }
        String number = (String) numOverride;
        ArrayList tasks = new ArrayList();
        AddressQuery info = new AddressQuery(cep, number, query7);
        ChoiceState choiceState = new ChoiceState();
        // Task selection: a CEP lookup when a CEP was found; for queries of at least 3 characters,
        // a basic lookup, an extra task when a number was found, and an origin-based lookup when a
        // position is known.
        if (cep.length() > 0) {
            tasks.add(new StructuredLookup(info, origin, choiceState, 1));
        }
        if (query7.length() >= 3) {
            tasks.add(new LookupTask(0, info, origin));
            if (number.length() > 0) {
                tasks.add(new TileFetchTask(info, 1));
            }
            if (origin != null) {
                tasks.add(new LookupTask(1, info, origin));
            }
        }
        ArrayList futures = new ArrayList(CollectionUtils.sizeOrDefault(tasks));
        // All tasks are submitted before any is awaited, so they run in parallel, up to the pool's
        // four threads.
        for (Object task : tasks) {
            futures.add(EXECUTOR.submit((Callable) task));
        }
        ArrayList features = new ArrayList();
        int errors = 0;
        Throwable lastError = null;
        for (Object item : futures) {
            Future future = (Future) item;
            Object result;
            try {
                // Futures are awaited in order, each up to 12 s; a timeout or task exception is
                // counted as a failure and contributes no features.
                result = (List) future.get(12L, TimeUnit.SECONDS);
            } catch (Throwable th) {
                result = new Failure(th);
            }
            Throwable failure = Outcome.exceptionOrNull(result);
            if (failure != null) {
                errors++;
                // The cause is preferred because a task's own exception reaches here wrapped by
                // the future.
                lastError = failure.getCause();
                if (lastError == null) {
                    lastError = failure;
                }
                result = Collections.EMPTY_LIST;
            }
            CollectionUtils.addAll((Iterable) result, features);
        }
        // Partial failure is tolerated; only when every submitted task failed is the last error
        // thrown, using sneakyThrow to pass checked exceptions through.
        if (!tasks.isEmpty() && errors == tasks.size()) {
            throw sneakyThrow(lastError == null ? new IllegalStateException("sem resposta") : lastError);
        }
        // Prefer results in Brazil when there are any
        ArrayList brazil = new ArrayList();
        for (Object element : features) {
            // Only an exact "BR" countrycode counts; when no feature matches, all features are
            // kept instead of returning nothing.
            JSONObject optJSONObject = ((JSONObject) element).optJSONObject("properties");
            if (ComponentUtils.areEqual(optJSONObject != null ? optJSONObject.optString("countrycode") : null, "BR")) {
                brazil.add(element);
            }
        }
        List features2 = brazil.isEmpty() ? null : brazil;
        if (features2 == null) {
            features2 = features;
        }
        ArrayList nonStops = new ArrayList();
        for (Object element : features2) {
            JSONObject optJSONObject2 = ((JSONObject) element).optJSONObject("properties");
            String tipo = optJSONObject2 != null ? optJSONObject2.optString("osm_value") : null;
            // A feature with no properties gives a null type, which is never in the set, so it is
            // kept here and skipped at the dedup loop.
            if (!TRANSIT_STOP_TYPES.contains(tipo)) {
                nonStops.add(element);
            }
        }
        HashSet seen = new HashSet();
        ArrayList list3 = new ArrayList();
        // The place recorded in choiceState by the CEP task is added first and bypasses dedup.
        Place ch = (Place) choiceState.value;
        if (ch != null) {
            list3.add(ch);
        }
        for (Object obj2 : nonStops) {
            JSONObject fo = (JSONObject) obj2;
            JSONObject props = fo.optJSONObject("properties");
            if (props == null) {
                continue;
            }
            String rawName = props.optString("name");
            String nameValue = props.optString("name");
            String name = StringUtils.isBlank(nameValue) ? props.optString("street") : "";
            String district = props.optString("district");
            if (StringUtils.isBlank(district)) {
                district = props.optString("suburb");
            }
            String city = props.optString("city");
            if (StringUtils.isBlank(city)) {
                city = props.optString("county");
            }
            String alloc = stripAccents(rawName + "|" + name + "|" + district + "|" + city);
            String optString = props.optString("housenumber");
            String hnAlloc = StringUtils.isBlank(optString) ? "" : optString;
            String nameAlloc = StringUtils.isBlank(hnAlloc) ? "" : Joiner.join("|", props.optString("housenumber"));
            // Set.add returns false on a repeat, so the first feature with a given accent-folded
            // key wins and later duplicates from other tasks are dropped.
            if (seen.add(alloc + nameAlloc)) {
                JSONObject props2 = fo.optJSONObject("properties");
                Place place;
                JSONObject geometry;
                JSONArray coords;
                // Features without a geometry coordinates array produce no Place.
                if (props2 != null && (geometry = fo.optJSONObject("geometry")) != null
                        && (coords = geometry.optJSONArray("coordinates")) != null) {
                    Iterable streetParts = ArrayUtils.asList(new String[]{props2.optString("street"),
                            props2.optString("housenumber")});
                    ArrayList filledStreetParts = new ArrayList();
                    for (Object part : streetParts) {
                        String partText = (String) part;
                        if (!StringUtils.isBlank(partText)) {
                            filledStreetParts.add(part);
                        }
                    }
                    String streetLine = Iterables.joinToString(filledStreetParts, ", ", null, null, null, 62);
                    boolean streetLike;
                    // A result counts as street-like when its osm_key is "highway", or when it has
                    // no name but has a street.
                    if (!ComponentUtils.areEqual(props2.optString("osm_key"), "highway")) {
                        String placeName = props2.optString("name");
                        if (StringUtils.isBlank(placeName)) {
                            String street = props2.optString("street");
                            streetLike = !StringUtils.isBlank(street);
                        } else {
                            streetLike = false;
                        }
                    } else {
                        streetLike = true;
                    }
                    // Title falls back from name to "street, housenumber", then to the city, then
                    // to "Endereço".
                    String title = props2.optString("name");
                    if (StringUtils.isBlank(title)) {
                        if (StringUtils.isBlank(streetLine)) {
                            title = props2.optString("city", "Endereço");
                        } else {
                            title = streetLine;
                        }
                    }
                    String houseNumber = info.number;
                    // Appends the typed number only to street-like results with no housenumber of
                    // their own: street "Rua Augusta" and typed "1500" give "Rua Augusta, 1500".
                    if (houseNumber.length() > 0 && streetLike) {
                        String foundNumber = props2.optString("housenumber");
                        if (StringUtils.isBlank(foundNumber)) {
                            String base = props2.optString("name");
                            if (StringUtils.isBlank(base)) {
                                base = props2.optString("street");
                            }
                            if (!StringUtils.isBlank(base)) {
                                title = base;
                            }
                            title = title + ", " + houseNumber;
                        }
                    }
                    String titleName = props2.optString("name");
                    // The street line is kept in the subtitle only for named, non-street places,
                    // where it adds information the title lacks.
                    if (StringUtils.isBlank(titleName) || streetLike) {
                        streetLine = "";
                    }
                    // Area falls back from district to suburb to locality, and town from city to
                    // county.
                    String area = props2.optString("district");
                    if (StringUtils.isBlank(area)) {
                        area = props2.optString("suburb");
                        if (StringUtils.isBlank(area)) {
                            area = props2.optString("locality");
                        }
                    }
                    String town = props2.optString("city");
                    if (StringUtils.isBlank(town)) {
                        town = props2.optString("county");
                    }
                    Iterable subtitleParts = ArrayUtils.asList(new String[]{streetLine, area, town,
                            props2.optString("state")});
                    ArrayList keptParts = new ArrayList();
                    for (Object part : subtitleParts) {
                        String partText = (String) part;
                        // Blank parts and parts equal to the title are dropped, and repeats are
                        // then removed before joining with " · ".
                        if (!StringUtils.isBlank(partText) && !partText.equals(title)) {
                            keptParts.add(part);
                        }
                    }
                    String subtitle = Iterables.joinToString(Iterables.distinct(keptParts), " · ", null, null, null, 62);
                    // GeoJSON stores coordinates as [longitude, latitude], so index 1 is latitude
                    // and index 0 is longitude.
                    place = new Place(Objects.requireNonNull(title), subtitle, coords.optDouble(1), coords.optDouble(0));
                } else {
                    place = null;
                }
                if (place != null) {
                    list3.add(place);
                }
            }
        }
        // Ranking form of the query: accent-folded, lowercase, punctuation turned into spaces, and
        // spaces collapsed.
        String normalizedQuery = stripAccents(query7);
        Pattern compile10 = Pattern.compile("[^a-z0-9 ]+");
        String normalized = compile10.matcher(normalizedQuery).replaceAll(" ");
        Pattern compile11 = Pattern.compile("\\s+");
        String normalized3 = compile11.matcher(normalized).replaceAll(" ");
        String query8 = StringUtils.trim(normalized3).toString();
        String normalizedFullQuery = stripAccents(query7);
        Pattern compile12 = Pattern.compile("[^a-z0-9]+");
        Matcher matcher5 = compile12.matcher(normalizedFullQuery);
        Iterable words;
        // Splits on runs of non-alphanumerics; a leading separator produces an empty first word,
        // which the length check below discards.
        if (!matcher5.find()) {
            words = ComponentUtils.listOf(normalizedFullQuery.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int pos = 0;
            do {
                parts.add(normalizedFullQuery.subSequence(pos, matcher5.start()).toString());
                pos = matcher5.end();
            } while (matcher5.find());
            parts.add(normalizedFullQuery.subSequence(pos, normalizedFullQuery.length()).toString());
            words = parts;
        }
        // Significant query words: longer than two letters, not a street word, not only digits
        ArrayList tokens = new ArrayList();
        for (Object element : words) {
            String word = (String) element;
            // Example: "Avenida Paulista 1000" gives words avenida, paulista, 1000; avenida is a
            // stop word and 1000 is all digits, so tokens is [paulista].
            if (word.length() > 2 && !STREET_STOP_WORDS.contains(word)) {
                for (int idx = 0; idx < word.length(); idx++) {
                    if (!Character.isDigit(word.charAt(idx))) {
                        tokens.add(element);
                        break;
                    }
                }
            }
        }
        // Keys are applied in this order, the name key first and the two origin-based keys after
        // it.
        Function1[] selectorArr = {new NameScorer(choiceState, query8, tokens, 2),
                new DistanceScorer(origin, 0), new DistanceScorer(origin, 1)};
        List sorted = Iterables.sortedWith(new MultiComparator(selectorArr, 0), list3);
        if (!sorted.isEmpty()) {
            Iterator iterator = sorted.iterator();
            Place candidate;
            do {
                if (!iterator.hasNext()) {
                    return Iterables.take(8, sorted);
                }
                candidate = (Place) iterator.next();
            } while (matchScore(choiceState, query8, tokens, candidate) > 1 || distanceBucket(origin, candidate) >= 2);
            // A good nearby match exists, so drop poor matches that are far away
            ArrayList filtered = new ArrayList();
            for (Object element : sorted) {
                Place p = (Place) element;
                // Drops only results that are both far (beyond 80 km or with no origin) and
                // matched no token at all.
                if (matchScore(choiceState, query8, tokens, p) >= 3 && distanceBucket(origin, p) == 2) {
                    continue;
                }
                filtered.add(element);
            }
            sorted = filtered;
        }
        // At most eight results are returned.
        return Iterables.take(8, sorted);
    }

    /**
     * Lower is better. The chosen place scores -1 and a name hit on the full query scores 0.
     * Otherwise the score is 1 when every token is found in the name or subtitle, or when there
     * are no tokens, 2 when only some are, and 3 when none are.
     */
    public static final int matchScore(ChoiceState selected, String query, ArrayList tokens, Place p) {
        // Compared by reference, so only the exact object in choiceState gets the top score.
        if (p == selected.value) {
            return -1;
        }
        int hit = 0;
        if (query.length() > 0) {
            String normalized = PlaceSearch.stripAccents(p.name);
            Pattern compile = Pattern.compile("[^a-z0-9 ]+");
            String nameNorm = compile.matcher(normalized).replaceAll(" ");
            // Here the name is only accent-folded and punctuation-blanked, without collapsing
            // spaces.
            if (StringUtils.contains(nameNorm, query, false)) {
                return 0;
            }
        }
        String normalized3 = PlaceSearch.stripAccents(p.name + ' ' + p.subtitle);
        Pattern compile2 = Pattern.compile("[^a-z0-9]+");
        Matcher matcher = compile2.matcher(normalized3);
        Iterable words;
        if (!matcher.find()) {
            words = ComponentUtils.listOf(normalized3.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int pos = 0;
            do {
                parts.add(normalized3.subSequence(pos, matcher.start()).toString());
                pos = matcher.end();
            } while (matcher.find());
            parts.add(normalized3.subSequence(pos, normalized3.length()).toString());
            words = parts;
        }
        ArrayList pWords = new ArrayList();
        for (Object element : words) {
            if (((String) element).length() > 0) {
                pWords.add(element);
            }
        }
        // With no tokens, hit stays 0, and the return maps that case to 1.
        if (!tokens.isEmpty()) {
            hit = 0;
            for (Object tokenItem : tokens) {
                String t = (String) tokenItem;
                if (pWords.isEmpty()) {
                    continue;
                }
                for (Object wordItem : pWords) {
                    String w = (String) wordItem;
                    // Equality or StringUtils.similar counts as a hit immediately; edit distance
                    // is computed only when both fail.
                    if (!ComponentUtils.areEqual(w, t) && !StringUtils.similar(w, t)) {
                        // Edit distance is tried only for tokens of 5 or more characters whose
                        // length is within 2 of the word.
                        if (t.length() < 5 || Math.abs(w.length() - t.length()) > 2) {
                            continue;
                        }
                        // Levenshtein distance between the token and the word
                        int distance;
                        if (t.equals(w)) {
                            distance = 0;
                        } else {
                            int[] previous = new int[w.length() + 1];
                            for (int col = 0; col < previous.length; col++) {
                                previous[col] = col;
                            }
                            for (int row = 1; row <= t.length(); row++) {
                                int[] current = new int[w.length() + 1];
                                current[0] = row;
                                for (int col = 1; col <= w.length(); col++) {
                                    current[col] = Math.min(previous[col] + 1,
                                            Math.min(current[col - 1] + 1,
                                            previous[col - 1] + (t.charAt(row - 1) == w.charAt(col - 1) ? 0 : 1)));
                                }
                                previous = current;
                            }
                            distance = previous[w.length()];
                        }
                        // Tokens under 8 characters allow one edit and longer ones two: "paulsta"
                        // (7) vs "paulista" has distance 1 and counts as a hit.
                        if (distance > (t.length() >= 8 ? 2 : 1)) {
                            continue;
                        }
                    }
                    // The break stops at the first matching word, so each token adds at most one
                    // to hit and hit never exceeds tokens.size().
                    hit++;
                    if (hit < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                    break;
                }
            }
        }
        // Example: tokens [paulista, centro] with only paulista matched gives hit 1 of 2, so the
        // score is 2.
        return (!tokens.isEmpty() && hit != tokens.size()) ? hit > 0 ? 2 : 3 : 1;
    }

    /**
     * Buckets: 0 up to 15 km, 1 up to 80 km, 2 beyond that. A null focus is treated as 9e9 km, so
     * every place falls in bucket 2.
     */
    public static final int distanceBucket(GeoPoint focus, Place p) {
        double km = focus == null ? 9.0E9d : PlaceSearch.haversineKm(focus.lat, focus.lon, p.lat, p.lon);
        return km <= 15.0d ? 0 : km <= 80.0d ? 1 : 2;
    }

    /**
     * The unchecked cast is erased at runtime, so any Throwable, checked or not, escapes without a
     * throws clause. The RuntimeException return type lets callers write "throw sneakyThrow(e)" to
     * satisfy flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
