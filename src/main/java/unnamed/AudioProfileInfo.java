/* Stand-in for a library fragment: audio encoder profile value, only what CamcorderProfiles calls. */
package unnamed;

public final class AudioProfileInfo {
    public AudioProfileInfo(int codec, String mediaType, int bitrate, int sampleRate, int channels, int profile) {
    }
}
