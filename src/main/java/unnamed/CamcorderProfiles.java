/*
 * Converts Android camera encoder data into the program's own value types. fromEncoderProfiles
 * copies an EncoderProfiles into a CaptureProfiles, and getTenBitDynamicRangeProfile maps the
 * camera's recommended ten-bit dynamic range profile id to a DynamicRangeProfile.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.media.EncoderProfiles;

import java.util.ArrayList;
import java.util.List;

public abstract class CamcorderProfiles {
    public static CaptureProfiles fromEncoderProfiles(EncoderProfiles profiles) {
        int defaultDurationSeconds = profiles.getDefaultDurationSeconds();
        int recommendedFileFormat = profiles.getRecommendedFileFormat();
        List<EncoderProfiles.AudioProfile> audioProfiles = profiles.getAudioProfiles();
        ArrayList audioList = new ArrayList<>();
        // Audio entries are copied field by field in the platform's list order, and an empty list
        // gives an empty audioList.
        for (EncoderProfiles.AudioProfile audioProfile : audioProfiles) {
            int codec = audioProfile.getCodec();
            String mediaType = audioProfile.getMediaType();
            int bitrate = audioProfile.getBitrate();
            int sampleRate = audioProfile.getSampleRate();
            int channels = audioProfile.getChannels();
            int profileId = audioProfile.getProfile();
            audioList.add(new AudioProfileInfo(codec, mediaType, bitrate, sampleRate, channels, profileId));
        }
        List<EncoderProfiles.VideoProfile> videoProfiles = profiles.getVideoProfiles();
        ArrayList videoList = new ArrayList<>();
        // Each video entry also carries bit depth, chroma subsampling and HDR format, which are
        // copied alongside codec, size and rates.
        for (EncoderProfiles.VideoProfile videoProfile : videoProfiles) {
            int codec = videoProfile.getCodec();
            String mediaType = videoProfile.getMediaType();
            int bitrate = videoProfile.getBitrate();
            int frameRate = videoProfile.getFrameRate();
            int width = videoProfile.getWidth();
            int height = videoProfile.getHeight();
            int profileId = videoProfile.getProfile();
            int bitDepth = videoProfile.getBitDepth();
            int chromaSubsampling = videoProfile.getChromaSubsampling();
            int hdrFormat = videoProfile.getHdrFormat();
            videoList.add(new VideoProfileInfo(codec, mediaType, bitrate, frameRate, width, height, profileId, bitDepth,
                    chromaSubsampling, hdrFormat));
        }
        // Default duration and recommended file format are passed through unchanged.
        return CaptureProfiles.create(defaultDurationSeconds, recommendedFileFormat, audioList, videoList);
    }

    public static DynamicRangeProfile getTenBitDynamicRangeProfile(CharacteristicsReader characteristicsReader) {
        // The characteristic is read through characteristicsReader as a Long id; when the camera
        // does not report it, the method returns null.
        Long profileId = (Long) characteristicsReader.get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE);
        if (profileId != null) {
            // The id is looked up in DynamicRangeMappings.profilesById, and the result is cast
            // with no further check.
            return (DynamicRangeProfile) DynamicRangeMappings.profilesById.get(profileId);
        }
        return null;
    }
}
