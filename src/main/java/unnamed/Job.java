/* Stand-in for a library fragment: job, only what SupervisorJob and CompletionNode use. */
package unnamed;

public class Job {
    public Object state;

    public boolean childCancelled(Throwable cause) {
        return true;
    }

    public final Object getState() {
        return state;
    }
}
