/* Stand-in for a library fragment: settable future, only what dn calls. */
package unnamed;

public interface jn {
    void j(Object value);

    void k(Throwable error);
}
