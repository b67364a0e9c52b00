/* Stand-in for a library fragment: told of an entry before it is removed. */
package unnamed;

public interface RemovalListener {
    void onRemoval(ListNode node);
}
