/* Stand-in for a library fragment: one-argument consumer. */
package unnamed;

public interface ValueConsumer {
    void accept(Object value);
}
