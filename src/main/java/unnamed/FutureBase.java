/* Stand-in for a library fragment: future state written by AtomicUpdater. */
package unnamed;

public class FutureBase {
    public ListenerNode listeners;
    public Object value;
    public WaiterNode waiters;
}
