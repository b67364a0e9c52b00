/* Stand-in for a library fragment: coroutine job, type only. */
package unnamed;

public interface ResultSource {
}
