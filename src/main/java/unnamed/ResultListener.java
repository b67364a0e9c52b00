/* Stand-in for a library fragment: observer of values and errors. */
package unnamed;

public interface ResultListener {
    void onValue(Object value);

    void onError(Throwable error);
}
