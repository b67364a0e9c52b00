/* Stand-in for a library fragment: camera state, type only. */
package unnamed;

public interface SettingsSource {
}
