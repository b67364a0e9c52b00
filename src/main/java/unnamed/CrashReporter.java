/*
 * Uncaught-exception handler that records a one-line crash summary, then hands the crash on to the
 * handler it replaced. The summary holds the time, thread name, exception type, message and first
 * stack frames. It goes to SharedPreferences and, when OfferDiagnostics.logFile is set, is also
 * appended to a per-day log file in that directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashReporter(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.context = context;
        this.previousHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // getClass on each parameter fails fast with a NullPointerException if either is null.
        thread.getClass();
        throwable.getClass();
        try {
            String time = new SimpleDateFormat("dd/MM HH:mm:ss", Locale.ROOT).format(new Date());
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            stackTrace.getClass();
            // Only the first 6 stack frames go into the report.
            List frames;
            // Longer traces are cut to 6 frames; a trace of 6 or fewer is used whole.
            if (6 < stackTrace.length) {
                ArrayList firstFrames = new ArrayList(6);
                int count = 0;
                for (StackTraceElement frame : stackTrace) {
                    firstFrames.add(frame);
                    if (++count == 6) {
                        break;
                    }
                }
                frames = firstFrames;
            } else {
                frames = ArrayUtils.asList(stackTrace);
            }
            SeparatorFormatter separatorFormatter = new SeparatorFormatter(0);
            String report = time + " " + thread.getName() + ": " + throwable.getClass().getSimpleName() + ": " + throwable.getMessage() + " @ " + Iterables.joinToString(frames, " < ", null, null, separatorFormatter, 30);
            // commit writes synchronously, so the entry is saved before the process goes down.
            // Each crash overwrites the same key, so only the latest one is kept.
            this.context.getSharedPreferences("brisaro_diag", 0).edit().putString("crash", report).commit();
            File dir = OfferDiagnostics.logFile;
            if (dir != null) {
                dir.mkdirs();
                // The file name carries the current date, so each day gets its own file and
                // entries are appended.
                Helpers.appendText(new File(dir, "brisaro-" + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()) + ".log"), "QUEDA DO APP: " + report + '\n');
            }
        } catch (Throwable ignored) {
        }
        // Chaining keeps the prior handler's behaviour; if there was none, nothing more happens
        // after recording.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
