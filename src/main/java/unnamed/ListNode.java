/* Stand-in for a library fragment: entry of IterableLinkedMap. */
package unnamed;

public final class ListNode {
    public Object key;
    public Object value;
    public ListNode next;
    public ListNode prev;
}
