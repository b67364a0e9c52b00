/*
 * Describes one media track through its TrackInfo, MediaFormat and MIME type.
 */
package unnamed;

import android.media.MediaFormat;

public interface MediaTrack {
    TrackInfo getTrackInfo();

    MediaFormat getFormat();

    String getMimeType();
}
