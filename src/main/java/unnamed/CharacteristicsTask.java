/* Stand-in for a library fragment: task over camera characteristics, only what LocationProvider uses. */
package unnamed;

public final class CharacteristicsTask implements Runnable {
    public final int kind;
    public final CameraCharacteristicsWrapper characteristics;

    public CharacteristicsTask(CameraCharacteristicsWrapper characteristics, int kind) {
        this.kind = kind;
        this.characteristics = characteristics;
    }

    @Override
    public final void run() {
    }
}
