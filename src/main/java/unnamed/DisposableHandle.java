/* Stand-in for a library fragment: handle that can be disposed. */
package unnamed;

public interface DisposableHandle {
    void dispose();
}
