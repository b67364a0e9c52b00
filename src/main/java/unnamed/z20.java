/* Stand-in for a library fragment: continuation resumed by dj0. */
package unnamed;

public interface z20 {
    void resumeWith(Object result);
}
