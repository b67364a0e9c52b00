/*
 * A Runnable that handles one named permission key for the main activity. Kind 0 maps camera, mic,
 * notif (API 33 and up only) or location to Android permissions. It then refreshes the web view if
 * they are all granted, or shows the system dialog. If the user was already asked and no rationale
 * is shown, it opens the app's settings page with a toast naming the permission instead. Any other
 * kind only passes the key to the activity's runWithLocation.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import app.brisaro.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PermissionRequester implements Runnable {
   public final int kind;
   public final WebBridge host;
   public final String permissionKey;

   @Override
   public final void run() {
      int kind = this.kind;
      String key = this.permissionKey;
      WebBridge host = this.host;
      switch (kind) {
         case 0: {
            MainActivity a = host.activity;
            List permissions = Collections.EMPTY_LIST;
            // The hashCode switch is confirmed with equals, so only the exact strings match. An
            // unknown key leaves the list empty, and the method then returns without doing
            // anything.
            switch (key.hashCode()) {
               case -1367751899:
                  if (key.equals("camera")) {
                     permissions = ComponentUtils.listOf("android.permission.CAMERA");
                  }
                  break;
               case 108103:
                  if (key.equals("mic")) {
                     permissions = ComponentUtils.listOf("android.permission.RECORD_AUDIO");
                  }
                  break;
               case 105008944:
                  if (key.equals("notif") && Build.VERSION.SDK_INT >= 33) {
                     permissions = ComponentUtils.listOf("android.permission.POST_NOTIFICATIONS");
                  }
                  break;
               case 1901043637:
                  if (key.equals("location")) {
                     permissions = ArrayUtils.asList(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                  }
                  break;
               default:
                  break;
            }

            // For notif below API 33 the list is empty, so this loop finds nothing missing and the
            // notification settings open directly. A missing notif grant falls through to the
            // request path below.
            if (key.equals("notif")) {
               boolean allGranted = true;
               Iterator iterator = permissions.iterator();
               while (iterator.hasNext()) {
                  if (a.checkSelfPermission((String)iterator.next()) != 0) {
                     allGranted = false;
                     break;
                  }
               }

               // Nothing left to request: open the app's notification settings instead
               if (allGranted) {
                  try {
                     // A failure to start the settings screen is swallowed, and the method simply
                     // returns.
                     a.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", a.getPackageName()));
                  } catch (Throwable ignored) {
                  }

                  return;
               }
            }

            if (!permissions.isEmpty()) {
               SharedPreferences prefs = a.getSharedPreferences("brisaro", 0);
               // Preferences keep an asked_<key> flag per key, such as asked_camera, recording
               // that the dialog was requested at least once.
               boolean alreadyAsked = prefs.getBoolean("asked_".concat(key), false);
               ArrayList missing = new ArrayList();
               Iterator iterator = permissions.iterator();

               while (iterator.hasNext()) {
                  Object permission = iterator.next();
                  if (a.checkSelfPermission((String)permission) != 0) {
                     missing.add(permission);
                  }
               }

               if (missing.isEmpty()) {
                  a.refreshWebView();
               } else {
                  // The system reports no rationale both before the first request and after a
                  // permanent denial; the stored flag tells these apart, so a first request skips
                  // this check and shows the dialog.
                  if (alreadyAsked) {
                     boolean showRationale = false;
                     // A rationale for any single missing permission is enough to request again
                     // through the dialog.
                     for (int i = 0; i < missing.size(); i++) {
                        if (a.shouldShowRequestPermissionRationale((String)missing.get(i))) {
                           showRationale = true;
                           break;
                        }
                     }

                     // Asked before and the system dialog is no longer shown: send the user to the app settings
                     if (!showRationale) {
                        try {
                           a.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + a.getPackageName())));
                        } catch (Throwable ignored) {
                        }

                        String label;
                        // Only known keys reach this point, because unknown keys have an empty
                        // list, so the default label is never used here.
                        switch (key) {
                           case "camera":
                              label = "Câmera";
                              break;
                           case "mic":
                              label = "Microfone";
                              break;
                           case "notif":
                              label = "Notificações";
                              break;
                           case "location":
                              label = "Localização (precisa)";
                              break;
                           default:
                              label = key;
                        }

                        Toast.makeText(a, "Toque em Permissões e libere: ".concat(label), Toast.LENGTH_LONG).show();
                        return;
                     }
                  }

                  // The flag is written before requesting, so a later call treats a denial as an
                  // earlier request rather than a first one.
                  prefs.edit().putBoolean("asked_".concat(key), true).apply();
                  // The whole list is requested, not only the missing entries, under request code
                  // 9.
                  a.requestPermissions((String[])permissions.toArray(new String[0]), 9);
               }
            }

            return;
         }
         default:
            host.activity.runWithLocation(key);
            return;
      }
   }

   public PermissionRequester(WebBridge host, String permissionKey, int kind) {
      this.kind = kind;
      this.host = host;
      this.permissionKey = permissionKey;
   }
}
