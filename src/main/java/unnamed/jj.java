/* Stand-in for a library fragment: one-argument consumer used by dp. */
package unnamed;

public interface jj {
    void accept(Object value);
}
