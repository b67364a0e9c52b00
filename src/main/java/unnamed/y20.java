/* Stand-in for a library fragment: job completion handler, only what dj0 overrides and calls. */
package unnamed;

public abstract class y20 {
    public x20 job;

    public abstract Object invoke(Object cause);

    public abstract void p(Throwable cause);

    public final x20 o() {
        return job;
    }
}
