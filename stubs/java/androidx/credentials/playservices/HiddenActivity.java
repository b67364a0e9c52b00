/* Stand-in for the library class androidx.credentials.playservices.HiddenActivity: only the member the app's library fragments read. */
package androidx.credentials.playservices;

import android.app.Activity;

public class HiddenActivity extends Activity {
    public static int c;
}
