/* Static checks and small list/thread helpers (Kotlin Intrinsics and friends), plus the dash-cam's start/state/videos. */
package unnamed;

import android.content.Context;
import android.content.Intent;
import app.brisaro.CameraService;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gathers static helpers: null-aware equality, checks that throw on failure, a one-item list, a
 * named thread starter, and dash-cam helpers that read CameraService's start time, start that
 * service in the foreground and list its saved videos.
 */
public class ComponentUtils {
    public static final boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static final List listOf(Object item) {
        // singletonList is immutable, so adding to the result throws.
        return Collections.singletonList(item);
    }

    public static final IntentList build(IntentList list) {
        return list;
    }

    /**
     * Always throws; the message names the property.
     */
    public static final void missingField(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    // Starts a thread with the given name that runs block; the mask is not used.
    public static final Thread runOnThread(String name, Action block, int mask) {
        Thread thread = new Thread(() -> block.invoke(), name);
        thread.start();
        return thread;
    }

    public static final void check(boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }

    public static final void checkArgument(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns the value itself so a caller can check and use it in one expression.
     */
    public static final Object checkState(Object value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
        return value;
    }

    // The dash-cam records while CameraService holds a start time.
    public static final boolean isRecording() {
        return CameraService.recordingStartMillis > 0;
    }

    public static final boolean startRecording(Context context) {
        try {
            // A start that throws, or that returns a null component, gives false instead of an
            // exception.
            return context.startForegroundService(new Intent(context, CameraService.class)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    // The recorded files/videos/*.mp4, newest first.
    public static final List<File> listVideos(Context context) {
        ArrayList<File> videos = new ArrayList<>();
        File[] files = new File(context.getFilesDir(), "videos").listFiles();
        // listFiles gives null when the videos folder is missing or unreadable, which leaves the
        // list empty.
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".mp4")) {
                    videos.add(f);
                }
            }
        }
        // Comparing b against a puts larger modification times first.
        videos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return videos;
    }
}
