/* Stand-in for a library fragment: camera settings, only what LocationProvider uses. */
package unnamed;

public interface CameraSettings {
}
