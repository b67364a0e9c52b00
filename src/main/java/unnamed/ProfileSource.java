/* Stand-in for a library fragment: camera config, type only. */
package unnamed;

public interface ProfileSource {
}
