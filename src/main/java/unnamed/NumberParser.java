/* Static number parsing that answers null for text that is not a number (Kotlin toDoubleOrNull/toIntOrNull). */
package unnamed;

public final class NumberParser {
    public static final Double toDoubleOrNull(String s) {
        try {
            return Double.valueOf(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static final Integer toIntOrNull(String s) {
        try {
            return Integer.valueOf(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
