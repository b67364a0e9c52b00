/*
 * Keeps the app's data in the "brisaro" SharedPreferences file: queued commands, pending trips and
 * expenses and an offer history as JSON arrays, plus pricing settings, alert rules and option
 * flags. Every read-modify-write of a JSON array holds LOCK, so two callers cannot read the same
 * array and overwrite each other's entry. Queue writers save with commit() and then call
 * notifyListeners outside the lock; drainStringPref lets a consumer take a queue and reset it in
 * one locked step. computeRates turns distance and time into three price tiers.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.brisaro.OfferReaderService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KmStore {
    /**
     * Shared monitor for every read-modify-write of a stored JSON array and for drainStringPref's
     * read and reset.
     */
    public static final Object LOCK = new Object();
    /**
     * Holds the Action callbacks run by notifyListeners; as a copy-on-write set it can be iterated
     * while a callback adds or removes listeners.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    // Options that stay off until the user turns them on.
    public static final Set defaultDisabledKeys = Helpers.setOf(new String[]{"voice", "paused", "sound", "askAlways", "voiceDest", "cardLock", "savePrints", "camRecording", "camAudio"});

    /**
     * Appends {type, ts} to the "commands" queue. commit() writes synchronously, so the entry is
     * saved before the lock is released and listeners run.
     */
    public static final void addCommand(Context context, String type, long timestamp) {
        try {
            synchronized (LOCK) {
                JSONArray commands = readJsonArray(context, "commands");
                commands.put(new JSONObject().put("type", type).put("ts", timestamp));
                SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
                sharedPreferences.edit().putString("commands", commands.toString()).commit();
            }
            notifyListeners();
        } catch (Throwable th) {
            // sneakyThrow always throws, so any failure, including a checked JSONException, leaves
            // here unchanged and this throw is never reached.
            throw sneakyThrow(th);
        }
    }

    /**
     * Queues a quick-entered trip in "pending" with pk 0 and quick true. Value is rounded to
     * cents, e.g. 12.346 gives Math.round(1234.6) = 1235, stored as 12.35; km goes through
     * roundTenth and minutes is stored as given.
     */
    public static final void addPending(Context context, double value, String app, double km, double minutes, String category, String destination, int defaults) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Bit 0x80 of defaults selects an empty destination.
            String dest = (defaults & 128) != 0 ? "" : destination;
            synchronized (LOCK) {
                JSONArray pending = readJsonArray(context, "pending");
                JSONObject entry = new JSONObject();
                entry.put("ts", currentTimeMillis);
                entry.put("value", Math.round(value * 100.0d) / 100.0d);
                entry.put("pk", 0);
                entry.put("km", roundTenth(km));
                entry.put("min", minutes);
                entry.put("app", app);
                entry.put("dest", dest);
                entry.put("quick", true);
                // cat is left out entirely when category is null instead of being stored as a null
                // value.
                if (category != null) {
                    entry.put("cat", category);
                }
                pending.put(entry);
                SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
                sharedPreferences.edit().putString("pending", pending.toString()).commit();
            }
            notifyListeners();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Queues an expense in "pendingExp" with its value rounded to cents as in addPending and an
     * empty description.
     */
    public static final void addPendingExpense(Context context, double value, String category) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            synchronized (LOCK) {
                JSONArray pendingExpenses = readJsonArray(context, "pendingExp");
                pendingExpenses.put(new JSONObject().put("ts", currentTimeMillis).put("value", Math.round(value * 100.0d) / 100.0d).put("cat", category).put("desc", ""));
                SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
                sharedPreferences.edit().putString("pendingExp", pendingExpenses.toString()).commit();
            }
            notifyListeners();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Falls back to an empty array when the stored value is missing or malformed.
    public static final JSONArray readJsonArray(Context context, String key) {
        Object parsed;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
            String string = sharedPreferences.getString(key, "[]");
            parsed = new JSONArray(string);
        } catch (Throwable th) {
            // Failure marks the failure so the next line can swap in a fresh empty array; callers that
            // write the array back then replace a malformed stored value with only their new
            // entry.
            parsed = new Failure(th);
        }
        return (JSONArray) (parsed instanceof Failure ? new JSONArray() : parsed);
    }

    /**
     * Returns {min, mid, ideal, cost} rounded to cents, or null when km is zero or negative. With
     * the defaults (multipliers 1.5, 2.0, 2.5, cost 0.85 per km, floor 35 per hour), 10 km and 30
     * minutes give cost 8.5, time floor 17.5, min max(15, 8.5) = 15, mid max(20, 17.5) = 20 and
     * ideal max(25, 1.25 × 20) = 25.
     */
    public static final double[] computeRates(Context context, double km, double minutes) {
        Object parsed;
        double timeFloor = 0.0d;
        if (km <= 0.0d) {
            return null;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
            String string = sharedPreferences.getString("mult", "{}");
            parsed = new JSONObject(Objects.requireNonNull(string));
        } catch (Throwable th) {
            parsed = new Failure(th);
        }
        JSONObject fallback = new JSONObject();
        if (parsed instanceof Failure) {
            parsed = fallback;
        }
        JSONObject multipliers = (JSONObject) parsed;
        Double minMultiplier = multipliers.optDouble("min", 1.5d);
        // A stored multiplier that is zero, negative or NaN is replaced by its default, which also
        // keeps the later division by midMultiplier away from zero.
        if (!(minMultiplier > 0.0d)) {
            minMultiplier = null;
        }
        if (minMultiplier == null) {
            minMultiplier = 1.5d;
        }
        Double midMultiplier = multipliers.optDouble("mid", 2.0d);
        if (!(midMultiplier > 0.0d)) {
            midMultiplier = null;
        }
        if (midMultiplier == null) {
            midMultiplier = 2.0d;
        }
        Double idealMultiplier = multipliers.optDouble("ideal", 2.5d);
        if (!(idealMultiplier > 0.0d)) {
            idealMultiplier = null;
        }
        if (idealMultiplier == null) {
            idealMultiplier = 2.5d;
        }
        // Despite the name, this is the total running cost for the whole distance: cost per km
        // times km.
        double costPerKm = getCostPerKm(context) * km;
        if (minutes > 0.0d) {
            // When minutes is zero or negative the time floor stays 0 and never raises mid.
            timeFloor = getFloorHour(context) * (minutes / 60.0d);
        }
        // min never falls below the running cost, so a low multiplier cannot price a trip under
        // cost.
        double minPrice = Math.max(minMultiplier * km, costPerKm);
        double midPrice = Math.max(km * midMultiplier, Math.max(minPrice, timeFloor));
        // mid is at least min because min is inside its max; ideal keeps at least the ideal-to-mid
        // multiplier ratio over mid, e.g. 2.5 / 2.0 scales a mid of 24 to 30.
        double idealPrice = Math.max(km * idealMultiplier, (idealMultiplier / midMultiplier) * midPrice);
        return new double[]{Math.round(minPrice * 100.0d) / 100.0d, Math.round(midPrice * 100.0d) / 100.0d, Math.round(idealPrice * 100.0d) / 100.0d, Math.round(costPerKm * 100.0d) / 100.0d};
    }

    public static final long getShiftStart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        return sharedPreferences.getLong("shiftStart", 0);
    }

    /**
     * Settings are stored as floats, so defaults carry float error: 0.85f reads back as about
     * 0.8500000238, which the cent rounding in computeRates hides.
     */
    public static final double getCostPerKm(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        return (double) sharedPreferences.getFloat("costKm", 0.85f);
    }

    /**
     * Hourly floor behind the time-based lower bound of the mid price.
     */
    public static final double getFloorHour(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        return (double) sharedPreferences.getFloat("floorHour", 35.0f);
    }

    /**
     * Floor price per km for the verdict, as the page syncs it; unset it is 0, so the per-km floor
     * takes no part in the verdict.
     */
    public static final double getFloorKm(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        return (double) sharedPreferences.getFloat("floorKm", 0.0f);
    }

    /**
     * A malformed queue reads as empty through readJsonArray, so it does not count as pending
     * data.
     */
    public static final boolean hasPendingData(Context context) {
        return readJsonArray(context, "pending").length() > 0 || readJsonArray(context, "commands").length() > 0 || readJsonArray(context, "pendingExp").length() > 0;
    }

    public static final String getStringPref(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        String string = sharedPreferences.getString(key, defaultValue);
        return string == null ? defaultValue : string;
    }

    /**
     * apply() saves asynchronously and no listeners are notified, unlike the queue writers.
     */
    public static final void setStringPref(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Takes the value before the key, the reverse of setStringPref; getIntPref uses the same
     * order.
     */
    public static final void setIntPref(Context context, int value, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Rounds to one decimal with half-up rounding, e.g. 3.46 × 10 = 34.6, Math.round gives 35,
     * result 3.5.
     */
    public static final double roundTenth(double value) {
        return Math.round(value * 10.0d) / 10.0d;
    }

    public static final boolean isAccessibilityEnabled(Context context) {
        // The secure setting lists enabled services separated by ':'; each entry is parsed with
        // unflattenFromString and compared with this app's OfferReaderService through areEqual, so a
        // missing setting or no match returns false.
        String string = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        if (string != null) {
            ComponentName componentName = new ComponentName(context, OfferReaderService.class);
            List services = StringUtils.split(string, new char[]{':'});
            if (!services.isEmpty()) {
                Iterator it = services.iterator();
                while (it.hasNext()) {
                    if (ComponentUtils.areEqual(ComponentName.unflattenFromString((String) it.next()), componentName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static final RuleSet loadRules(Context context) {
        Object parsed;
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        // No stored "rules" gives an empty RuleSet, as does text that is not a JSON object.
        String string = sharedPreferences.getString("rules", null);
        try {
            if (string == null) {
                return new RuleSet();
            }
            parsed = new JSONObject(string);
        } catch (Throwable th) {
            parsed = new Failure(th);
        }
        JSONObject root = (JSONObject) (parsed instanceof Failure ? null : parsed);
        if (root == null) {
            return new RuleSet();
        }
        JSONArray rulesArray = root.optJSONArray("rules");
        IntRange indices = RangesKt.until(0, rulesArray != null ? rulesArray.length() : 0);
        ArrayList rules = new ArrayList();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            int index = ((IntIterator) it).nextInt();
            JSONObject ruleJson = rulesArray.optJSONObject(index);
            Rule rule = null;
            // Array items that are not JSON objects are skipped; a missing or empty app or cat
            // becomes the wildcard "*".
            if (ruleJson != null) {
                String app = ruleJson.optString("app", "*");
                if (app.length() == 0) {
                    app = "*";
                }
                String category = ruleJson.optString("cat", "*");
                if (category.length() == 0) {
                    category = "*";
                }
                rule = new Rule(app, category, JsonNumbers.optNumber(ruleJson, "km"), JsonNumbers.optNumber(ruleJson, "hour"), JsonNumbers.optNumber(ruleJson, "rating"));
            }
            if (rule != null) {
                rules.add(rule);
            }
        }
        // A missing alerts object reads as every alert off.
        JSONObject alerts = root.optJSONObject("alerts");
        if (alerts == null) {
            alerts = new JSONObject();
        }
        // rating and pickup thresholds are passed only when their flag is true, otherwise null;
        // cash and stops pass just their flags.
        return new RuleSet(rules, alerts.optBoolean("rating") ? JsonNumbers.optNumber(alerts, "ratingMin") : null, alerts.optBoolean("cash"), alerts.optBoolean("pickup") ? JsonNumbers.optNumber(alerts, "pickupKm") : null, alerts.optBoolean("stops"));
    }

    /**
     * Adds an offer to "history", or replaces an entry among the last five with the same signature
     * so repeated readings of one offer update it instead of adding a duplicate. Matching uses the
     * signature argument, so callers pass offer.signature(), which is what the entry stores.
     */
    public static final void saveOffer(OfferReaderService service, String signature, Offer offer, OfferScore score, String source) {
        try {
            synchronized (LOCK) {
                JSONArray history = readJsonArray(service, "history");
                Integer found = null;
                // A null signature skips the search, so the offer is always appended.
                if (signature != null) {
                    // Look for the same offer among the last five entries, newest first.
                    int last = history.length() - 1;
                    // The search's lower bound is max(0, length - 5): with 8 entries it stops at
                    // index 3, with 3 entries at 0, so a short history is searched whole.
                    IntIterator candidates = RangesKt.downTo(last, Math.max(0, history.length() - 5)).iterator();
                    Object match;
                    while (true) {
                        if (!candidates.hasNext()) {
                            match = null;
                            break;
                        }
                        match = candidates.next();
                        if (ComponentUtils.areEqual(history.getJSONObject(((Number) match).intValue()).optString("sig"), signature)) {
                            break;
                        }
                    }
                    Integer matchIndex = (Integer) match;
                    if (matchIndex != null) {
                        found = matchIndex;
                    }
                }
                int index = found == null ? -1 : found.intValue();
                // A replaced entry keeps its first-seen timestamp and accepted flag; a new entry
                // gets the current time and false.
                long timestamp = index >= 0 ? history.getJSONObject(index).optLong("ts") : System.currentTimeMillis();
                boolean accepted = index >= 0 && history.getJSONObject(index).optBoolean("accepted");
                if (index < 0) {
                    // With no match, writing at index length() appends one element.
                    index = history.length();
                }
                JSONObject entry = new JSONObject();
                entry.put("ts", timestamp);
                entry.put("sig", offer.signature());
                entry.put("app", offer.app);
                entry.put("value", offer.price);
                entry.put("km", roundTenth(offer.totalKm()));
                entry.put("min", offer.minutes);
                entry.put("perKm", score.perKm);
                Double perHour = score.perHour;
                if (perHour != null) {
                    entry.put("perHour", perHour.doubleValue());
                }
                entry.put("profit", score.profit);
                entry.put("verdict", score.verdict.name());
                String destination = offer.destination;
                entry.put("dest", destination == null ? "" : destination);
                entry.put("src", source);
                entry.put("accepted", accepted);
                entry.put("pk", roundTenth(offer.pickupKm));
                entry.put("tripKm", roundTenth(offer.tripKm));
                Double rating = offer.rating;
                if (rating != null) {
                    entry.put("rating", rating.doubleValue());
                }
                String payment = offer.payment;
                if (payment != null) {
                    entry.put("payment", payment);
                }
                String category = offer.category;
                if (category != null) {
                    entry.put("cat", category);
                }
                String pickupAddress = offer.pickupAddress;
                if (pickupAddress != null) {
                    entry.put("pickupAddr", pickupAddress);
                }
                history.put(index, entry);
                // Keep only the newest 1500 entries.
                JSONArray trimmed = new JSONArray();
                // Trims to the newest 1500: with 1501 entries copying starts at position 1,
                // dropping only the oldest.
                for (int position = Math.max(0, history.length() - 1500); position < history.length(); position++) {
                    trimmed.put(history.get(position));
                }
                SharedPreferences sharedPreferences = service.getSharedPreferences("brisaro", 0);
                // Saved with apply() rather than commit(); listeners are told after the lock.
                sharedPreferences.edit().putString("history", trimmed.toString()).apply();
            }
            notifyListeners();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void setOptionEnabled(Context context, String key, boolean enabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        sharedPreferences.edit().putBoolean("opt_".concat(key), enabled).apply();
        notifyListeners();
    }

    /**
     * Unset options read as true except the keys in defaultDisabledKeys, so an unset "voice" is
     * false and an unset key outside the set is true.
     */
    public static final boolean isOptionEnabled(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        return sharedPreferences.getBoolean("opt_".concat(key), !defaultDisabledKeys.contains(key));
    }

    /**
     * The empty set is returned when no extraPkgs set is stored.
     */
    public static final Set getExtraPackages(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        Set emptySet = Collections.EMPTY_SET;
        Set<String> stringSet = sharedPreferences.getStringSet("extraPkgs", emptySet);
        return stringSet == null ? emptySet : stringSet;
    }

    public static final int getIntPref(Context context, int defaultValue, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        return sharedPreferences.getInt(key, defaultValue);
    }

    // Returns the stored array text and resets it to an empty array.
    public static final String drainStringPref(Context context, String key) {
        String string;
        // Read and reset share LOCK with the queue writers and the reset uses commit(), so an
        // entry appended between the read and the reset cannot be lost.
        synchronized (LOCK) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
            string = sharedPreferences.getString(key, "[]");
            if (string == null) {
                string = "[]";
            }
            SharedPreferences sharedPreferences2 = context.getSharedPreferences("brisaro", 0);
            sharedPreferences2.edit().putString(key, "[]").commit();
        }
        return string;
    }

    /**
     * Epoch milliseconds of midnight at the start of the current day in the default time zone.
     */
    public static final long startOfToday() {
        Calendar instance = Calendar.getInstance();
        // Hour of day, minute, second and millisecond.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    public static final void markAccepted(Context context, String signature) throws JSONException {
        // Scans from the newest entry and flags only the first match; with no match the unchanged
        // history is still rewritten. A non-object entry makes getJSONObject throw JSONException
        // before anything is saved.
        synchronized (LOCK) {
            JSONArray history = readJsonArray(context, "history");
            for (int position = history.length() - 1; -1 < position; position--) {
                JSONObject entry = history.getJSONObject(position);
                if (ComponentUtils.areEqual(entry.optString("sig"), signature)) {
                    entry.put("accepted", true);
                    break;
                }
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
            sharedPreferences.edit().putString("history", history.toString()).apply();
        }
    }

    // Listener failures are ignored.
    public static final void notifyListeners() {
        // The locking writers call this after leaving LOCK, so a callback that reads or writes the
        // store never runs while its caller holds the lock.
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            try {
                ((Action) it.next()).invoke();
            } catch (Throwable ignored) {
            }
        }
    }

    public static final String getHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
        String string = sharedPreferences.getString("history", "[]");
        return string == null ? "[]" : string;
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown unchanged without being
        // wrapped.
        throw (T) thrown;
    }
}
