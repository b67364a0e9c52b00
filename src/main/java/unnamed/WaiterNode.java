/* Stand-in for a library fragment: waiter list node of a future. */
package unnamed;

public final class WaiterNode {
    public WaiterNode next;
    public Thread thread;
}
