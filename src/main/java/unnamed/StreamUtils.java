/* Static stream helpers (Kotlin readBytes/readText/closeFinally) and log lines for library code. */
package unnamed;

import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;

public final class StreamUtils {
    public static final byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(8192, in.available()));
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // Closes c after cause was thrown; an error from close is added to cause rather than thrown.
    public static final void closeFinally(Closeable c, Throwable cause) throws IOException {
        if (c == null) {
            return;
        }
        if (cause == null) {
            c.close();
            return;
        }
        try {
            c.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    public static final String readText(Reader reader) throws IOException {
        StringWriter out = new StringWriter();
        char[] buffer = new char[8192];
        int n;
        while ((n = reader.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toString();
    }

    public static final void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static final void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
