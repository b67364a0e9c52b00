/* Stand-in for a library fragment: session output entry, only what CaptureSessionBase and MultiComparator read. */
package unnamed;

public final class CodecInfo {
    public SurfaceBase codec;
}
