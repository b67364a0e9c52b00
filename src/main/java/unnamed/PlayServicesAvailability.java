/* Library fragment's stand-in: checks that the Play services app is usable and offers the fix. */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;

public abstract class PlayServicesAvailability {
    public abstract int isGooglePlayServicesAvailable(Context context);

    public abstract boolean isUserResolvableError(int errorCode);

    public abstract PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode, String trackingSource);

    public abstract void showErrorNotification(Context context, int errorCode, PendingIntent resolution);
}
