/* Stand-in for a library fragment: camera characteristics access, only what CamcorderProfiles calls. */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public interface CharacteristicsReader {
    Object get(CameraCharacteristics.Key key);
}
