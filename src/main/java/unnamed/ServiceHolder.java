/*
 * Holds a text filter plus volatile session references, so writes are seen by other threads.
 */
package unnamed;

public final class ServiceHolder {
    public final TextCompatFilter textFilter;
    public volatile SessionHolder sessionHolder;
    public volatile Session session;

    public ServiceHolder(TextCompatFilter textFilter) {
        this.textFilter = textFilter;
    }
}
