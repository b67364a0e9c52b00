/* Stand-in for a library fragment: completed-exceptionally state read by dj0. */
package unnamed;

public final class bi {
    public Throwable a;
}
