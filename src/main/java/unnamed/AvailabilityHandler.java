/*
 * A Handler that, on message code 1, rechecks Google Play services availability for the stored
 * application context. It posts an error notification when that error is one the user can resolve,
 * and only logs a warning for any other message code.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.internal.base.zau;

public final class AvailabilityHandler extends zau {
   public final Context context;
   public final PlayServicesAvailability availability;

   @Override
   public final void handleMessage(Message message) {
      int what = message.what;
      if (what != 1) {
         Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
      } else {
         PlayServicesAvailability availability = this.availability;
         Context context = this.context;
         int errorCode = availability.isGooglePlayServicesAvailable(context);
         // Errors that are not user-resolvable produce no notification.
         if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorNotification(context, errorCode, availability.getErrorResolutionPendingIntent(context, errorCode, 0, ""));
         }
      }
   }

   public AvailabilityHandler(PlayServicesAvailability availability, Context context) {
      // Uses the calling thread's looper when it has one, and otherwise falls back to the main
      // looper, so construction on a thread without a looper still works.
      super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
      this.availability = availability;
      // Stores the application context rather than the one passed in, so the handler does not keep
      // a shorter-lived context reachable.
      this.context = context.getApplicationContext();
   }
}
