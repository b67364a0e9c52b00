/*
 * Plain mutable holder of a local version, a remote version and a selection, all starting at zero.
 */
package unnamed;

public final class VersionSelection {
    public int localVersion = 0;
    public int remoteVersion = 0;
    public int selection = 0;
}
