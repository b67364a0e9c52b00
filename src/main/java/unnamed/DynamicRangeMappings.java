/* Stand-in for a library fragment: profile-id table read by CamcorderProfiles. */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class DynamicRangeMappings {
    public static final Map profilesById = new HashMap();
}
