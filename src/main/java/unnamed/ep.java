/* Stand-in for a library fragment: surface processor, only what dp calls. */
package unnamed;

public class ep {
    public int e;

    public void a() {
    }
}
