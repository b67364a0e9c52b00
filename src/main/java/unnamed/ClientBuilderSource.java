/* Library fragment's stand-in: a client builder. */
package unnamed;

public interface ClientBuilderSource {
}
