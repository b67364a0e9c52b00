/* Stand-in for a library fragment: video encoder profile value, only what CamcorderProfiles calls. */
package unnamed;

public final class VideoProfileInfo {
    public VideoProfileInfo(int codec, String mediaType, int bitrate, int frameRate, int width, int height, int profile,
            int bitDepth, int chromaSubsampling, int hdrFormat) {
    }
}
