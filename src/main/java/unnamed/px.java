/* Stand-in for a library fragment: two-argument function. */
package unnamed;

public interface px {
    Object invoke(Object first, Object second);
}
