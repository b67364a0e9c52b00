/* Static string building as Kotlin string templates compile to. */
package unnamed;

public final class Joiner {
    public static final String join(String a, String b) {
        return a + b;
    }

    /**
     * The number is appended as decimal digits and the builder itself is changed; e.g. a builder
     * holding "a", with 3 and "km", gives "a3km".
     */
    public static final String appendAndBuild(StringBuilder sb, int n, String tail) {
        return sb.append(n).append(tail).toString();
    }

    /**
     * It returns the builder rather than a String, so the caller can keep appending.
     */
    public static final StringBuilder concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }
}
