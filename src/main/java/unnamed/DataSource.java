/* Stand-in for a library fragment: source whose data is fetched as a future. */
package unnamed;

public interface DataSource {
    CancellableFuture fetchData();
}
