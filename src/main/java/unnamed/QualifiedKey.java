/* Stand-in for a library fragment: qualified dependency key, only what DispatchCallback uses. */
package unnamed;

public final class QualifiedKey {
    public final Class type;

    public QualifiedKey(Class type) {
        this.type = type;
    }

    public static QualifiedKey of(Class type) {
        return new QualifiedKey(type);
    }
}
