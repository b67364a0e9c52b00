/* Stand-in for a library fragment: camera characteristics, only what LocationProvider uses. */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public interface CameraCharacteristicsWrapper {
    Object get(CameraCharacteristics.Key key);
}
