/* Static JSON helper: an optional number field. */
package unnamed;

import org.json.JSONObject;

public final class JsonNumbers {
    // The field as a number, or null when it is missing, null or not a number.
    public static final Double optNumber(JSONObject json, String key) {
        double v = json.optDouble(key);
        return Double.isNaN(v) ? null : Double.valueOf(v);
    }
}
