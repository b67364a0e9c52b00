/* Stand-in for a library fragment: mutable tag bundle, only what DispatchCallback uses. */
package unnamed;

import java.util.Map;

public abstract class MutableTags {
    public Map tags;
}
