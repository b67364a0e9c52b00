/* Stand-in for a library fragment: settings read by ConfigurationController. */
package unnamed;

public interface SettingsStore {
    void load();

    Object get(Object key, Object defaultValue);
}
