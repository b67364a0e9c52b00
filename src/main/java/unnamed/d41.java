/* Static int range helpers (Kotlin until and coerceIn). */
package unnamed;

public final class d41 {
    // from until until: the range from..until-1.
    public static final f20 x(int from, int until) {
        return until <= Integer.MIN_VALUE ? new f20(1, 0) : new f20(from, until - 1);
    }

    // v held within min..max.
    public static final int g(int v, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return v < min ? min : v > max ? max : v;
    }
}
