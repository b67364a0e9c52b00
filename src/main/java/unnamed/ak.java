/* Stand-in for a library fragment: context element, type only. */
package unnamed;

public interface ak {
}
