/* Static set and file helpers (Kotlin stdlib), and the plan state read from the "brisaro_plan" prefs. */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.firebase.auth.FirebaseAuth;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Helpers {
    /**
     * A LinkedHashSet keeps argument order and drops later duplicates: setOf("a", "b", "a") gives
     * [a, b].
     */
    public static final Set setOf(Object... items) {
        return new LinkedHashSet(Arrays.asList(items));
    }

    public static final void appendText(File file, String text) throws IOException {
        // Append mode creates the file if absent and writes after existing bytes; the text is
        // always UTF-8, whatever the platform default.
        FileOutputStream out = new FileOutputStream(file, true);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            // Closing in finally frees the file even when write throws, and the exception still
            // reaches the caller.
            out.close();
        }
    }

    public static final void writeText(OutputStream out, String text, Charset charset) throws IOException {
        // The caller owns the stream; it is neither flushed nor closed here.
        out.write(text.getBytes(charset));
    }

    public static final byte[] readBytes(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return StreamUtils.readBytes(in);
        } finally {
            in.close();
        }
    }

    public static final void writeBytes(File file, byte[] data) throws IOException {
        // Without the append flag an existing file is truncated first.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    // Premium when set for testers, free for an admin who asked for it, or bought until a time still ahead.
    public static final PlanState planState(Context context) throws IOException, NoSuchAlgorithmException {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("brisaro_plan", 0);
        // Short-circuiting skips isAdmin when tester_premium is set; because isAdmin returns
        // false, admin_free never grants premium.
        boolean premium = prefs.getBoolean("tester_premium", false) || (isAdmin(context) && prefs.getBoolean("admin_free", false));
        if (!premium) {
            FirebaseAuth auth = AuthHelper.getAuth(context);
            // No auth instance or no signed-in user leaves the plan free.
            AuthUser user = auth != null ? auth.getCurrentUser() : null;
            // The expiry is stored per uid; a missing key reads 0 and fails, and the strict
            // comparison treats an expiry equal to now as past.
            premium = user != null && prefs.getLong("manual_until_" + ((AuthUserImpl) user).info.uid, 0L) > System.currentTimeMillis();
        }
        return new PlanState(premium);
    }

    // The first commit names no admin, so nobody is one.
    public static final boolean isAdmin(Context context) throws IOException, NoSuchAlgorithmException {
        return false;
    }
}
