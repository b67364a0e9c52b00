/* Stand-in for a library fragment: encoder-profiles value, only what CamcorderProfiles calls. */
package unnamed;

import java.util.List;

public final class CaptureProfiles {
    public static CaptureProfiles create(int defaultDurationSeconds, int recommendedFileFormat, List audioProfiles, List videoProfiles) {
        return new CaptureProfiles();
    }
}
