/* Stand-in for a library fragment: camcorder profile provider, only what LocationProvider uses. */
package unnamed;

import android.media.CamcorderProfile;

public interface CamcorderProfileSource {
    boolean hasCamcorderProfile(int cameraId, int quality);

    CamcorderProfile getCamcorderProfile(int cameraId, int quality);
}
