/* Stand-in for a library fragment: job, only what do0 and y20 use. */
package unnamed;

public class x20 {
    public Object state;

    public boolean k(Throwable cause) {
        return true;
    }

    public final Object u() {
        return state;
    }
}
