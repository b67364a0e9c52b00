/*
 * Brings the OfferReaderService accessibility service back into use. It also manages a periodic
 * watch job and a notification that share the id 4107. enableReader tries three routes in order.
 * If a running service instance exists, it posts a command to that service's handler. Otherwise,
 * with WRITE_SECURE_SETTINGS granted, it rewrites the secure enabled-services list itself. If both
 * fail, it opens accessibility settings screens for the user. The returned string ("ui", "auto" or
 * "manual") tells the caller which route was taken, and all delayed work runs on the shared
 * main-thread handler.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.brisaro.MainActivity;
import app.brisaro.OfferReaderService;
import app.brisaro.R;
import app.brisaro.ReaderWatchJob;

import java.util.ArrayList;
import java.util.ListIterator;
import kotlin.Unit;

public final class AccessibilityHelper {
   public static final AccessibilityHelper INSTANCE = new AccessibilityHelper();
   public static final Handler mainHandler;

   /**
    * Comparing with 0 checks for PERMISSION_GRANTED; enableReader needs this permission before it
    * writes Settings.Secure.
    */
   public static boolean hasSecureSettingsPermission(Context context) {
      return context.checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == 0;
   }

   public static void cancelNotification(Context context) {
      // Any failure, including a missing NotificationManager, is swallowed, so callers never see
      // an exception from this call.
      try {
         context.getSystemService(NotificationManager.class).cancel(4107);
      } catch (Throwable ignored) {
      }
   }

   // Posts notification id on the channel; a tap opens MainActivity with the action (null for none).
   public static void postNotification(Context context, String channel, String channelName, int id, String action, String title, String text) {
      NotificationManager manager = context.getSystemService(NotificationManager.class);
      manager.createNotificationChannel(new NotificationChannel(channel, channelName, NotificationManager.IMPORTANCE_DEFAULT));
      Intent intent = new Intent(context, MainActivity.class).setAction(action)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent tap = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      manager.notify(id, new Notification.Builder(context, channel)
            .setSmallIcon(R.drawable.pato_icone)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build());
   }

   public static void scheduleWatchJob(ContextWrapper context) {
      try {
         JobScheduler scheduler = context.getSystemService(JobScheduler.class);
         // The job is scheduled only when none with id 4107 is pending, so repeated calls keep the
         // existing schedule. The period of 900000 ms is 15 minutes, and setPersisted keeps the
         // job across reboots.
         if (scheduler.getPendingJob(4107) == null) {
            scheduler.schedule(new JobInfo.Builder(4107, new ComponentName(context, ReaderWatchJob.class))
                  .setPeriodic(900000L).setPersisted(true).build());
         }
      } catch (Throwable ignored) {
      }
   }

   public final String enableReader(Context context, AccessibilityCallback onEnabled) {
      OfferReaderService service = OfferReaderService.instance;
      // A live instance means the service is already connected, so no settings change is needed;
      // the callback fires 400 ms later with argument 0.
      if (service != null) {
         service.handler.post(new ServiceCommand(2, service));
         if (onEnabled != null) {
            mainHandler.postDelayed(new DelayedCallback(onEnabled, 0), 400L);
         }

         return "ui";
      }

      if (hasSecureSettingsPermission(context)) {
         Object result;
         try {
            ContentResolver resolver = context.getContentResolver();
            ComponentName component = new ComponentName(context, OfferReaderService.class);
            String enabledServices = Settings.Secure.getString(resolver, "enabled_accessibility_services");
            // A null setting is treated as an empty list; entries are colon-separated flattened
            // component names.
            Iterable entries = StringUtils.split(enabledServices == null ? "" : enabledServices, new char[]{':'});
            // Rebuild the enabled list without this service
            ArrayList remaining = new ArrayList<>();
            for (Object entry : entries) {
               String item = (String) entry;
               // Blank entries and every entry naming this service are dropped, so the written
               // list no longer contains it even if it appeared more than once.
               if (!StringUtils.isBlank(item) && !ComponentUtils.areEqual(ComponentName.unflattenFromString(item), component)) {
                  remaining.add(entry);
               }
            }

            Settings.Secure.putString(resolver, "enabled_accessibility_services",
                  Iterables.joinToString(remaining, ":", null, null, null, 62));
            // The LogWriter runs 800 ms after the write and receives the resolver, the filtered
            // list and this component.
            mainHandler.postDelayed(new LogWriter(this, resolver, remaining, component), 800L);
            result = Boolean.TRUE;
         } catch (Throwable e) {
            result = new Failure(e);
         }

         // Both a caught exception and a failure value end up here; the error is logged and the
         // method falls through to the settings screens instead of returning "auto".
         Throwable error = Outcome.exceptionOrNull(result);
         if (error != null) {
            OfferDiagnostics.log("religar autom\u00e1tico indispon\u00edvel: " + error.getMessage());
            result = Boolean.FALSE;
         }

         if ((Boolean) result) {
            if (onEnabled != null) {
               // This route waits 3500 ms, much longer than the 400 ms of the live-service route,
               // before the callback runs with argument 1.
               mainHandler.postDelayed(new DelayedCallback(onEnabled, 1), 3500L);
            }

            return "auto";
         }
      }

      // The flattened component goes into the intents as an extra naming this service's entry in
      // the settings screens.
      String componentFlat = new ComponentName(context, OfferReaderService.class).flattenToString();
      IntentList intents = new IntentList(10);
      // The details screen action exists only from API 33, so it is tried first there; older
      // devices get only the general accessibility screen.
      if (Build.VERSION.SDK_INT >= 33) {
         intents.add(new Intent("android.settings.ACCESSIBILITY_DETAILS_SETTINGS")
               .putExtra("android.intent.extra.COMPONENT_NAME", componentFlat));
      }

      Intent settingsIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS").putExtra(":settings:fragment_args_key", componentFlat);
      Bundle args = new Bundle();
      args.putString(":settings:fragment_args_key", componentFlat);
      intents.add(settingsIntent.putExtra(":settings:show_fragment_args", args));

      // Try each settings screen until one of them opens
      ListIterator iterator = Iterables.toList(intents).listIterator(0);
      Object outcome;
      do {
         if (!iterator.hasNext()) {
            return "manual";
         }

         Intent intent = (Intent) iterator.next();
         try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            outcome = Unit.INSTANCE;
         } catch (Throwable e) {
            outcome = new Failure(e);
         }
      } while (outcome instanceof Failure);

      return "manual";
   }

   static {
      // The handler is built on the main looper, so every delayed callback this class posts runs
      // on the main thread.
      mainHandler = new Handler(Looper.getMainLooper());
   }
}
