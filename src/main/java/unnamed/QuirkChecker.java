/* Stand-in for a library fragment: camera quirk checker, only what LocationProvider uses. */
package unnamed;

public final class QuirkChecker {
    public final CameraQuirks quirks;

    public QuirkChecker(CameraQuirks quirks) {
        this.quirks = quirks;
    }
}
