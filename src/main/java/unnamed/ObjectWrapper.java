/*
 * Wraps an object that is expected to be a WrappedEntry and reads or writes its value, label and
 * timestamp. Equality and hashing delegate to the wrapped object, so wrappers of equal entries
 * match as map keys.
 */
package unnamed;

public class ObjectWrapper {
    public final Object wrapped;

    public ObjectWrapper(Object obj) {
        this.wrapped = obj;
    }

    public Object getValue() {
        Object obj = this.wrapped;
        // Only getValue checks the type first through ComponentUtils.check. The label and
        // timestamp accessors cast directly and throw ClassCastException for any other type.
        ComponentUtils.check(obj instanceof WrappedEntry);
        return ((WrappedEntry) obj).value;
    }

    public String getLabel() {
        return ((WrappedEntry) this.wrapped).label;
    }

    public void setSize(long j) {
    }

    public void setLabel(String str) {
        ((WrappedEntry) this.wrapped).label = str;
    }

    public void setCount(int i) {
    }

    public void setTimestamp(long j) {
        ((WrappedEntry) this.wrapped).timestamp = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ObjectWrapper)) {
            return false;
        }
        Object other = ((ObjectWrapper) obj).wrapped;
        return this.wrapped.equals(other);
    }

    @Override
    public final int hashCode() {
        return this.wrapped.hashCode();
    }
}
