/*
 * A read-only data source exposing a count, size, name, enabled flag and key set, config, state
 * and options, plus per-index items, children and limits. asSelf returns the same instance by
 * default.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public interface DataProvider {
    default DataProvider asSelf() {
        return this;
    }

    int getCount();

    ProfileSource getConfig();

    List getItemsAt(int i);

    SettingsSource getState();

    TrackInfo getOptions();

    List getChildrenAt(int i);

    int getSize();

    int getLimitFor(int i);

    String getName();

    boolean isEnabled();

    Set getKeys();
}
