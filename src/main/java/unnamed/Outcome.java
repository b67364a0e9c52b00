/*
 * Wraps a raw result value in which a Failure instance marks an error and any other value, null
 * included, marks success.
 */
package unnamed;

import java.io.Serializable;

public final class Outcome implements Serializable {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    /**
     * Works on the raw value rather than an Outcome. It returns the Failure's exception, or null
     * for any non-Failure value, null included.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Outcome) && ComponentUtils.areEqual(this.value, ((Outcome) obj).value);
    }

    @Override
    public final int hashCode() {
        Object value = this.value;
        if (value == null) {
            return 0;
        }
        return value.hashCode();
    }

    @Override
    public final String toString() {
        Object value = this.value;
        // A failure prints through its own toString, without the Success wrapper.
        if (value instanceof Failure) {
            return ((Failure) value).toString();
        }
        return "Success(" + value + ')';
    }
}
