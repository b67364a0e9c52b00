/*
 * Exposes native features to a WebView page through @JavascriptInterface methods: it reads and
 * writes settings, reports plan, permission and reader status as JSON strings, and manages
 * recorded videos, offer prints, file exports and log sharing. WebView runs these methods on its
 * own background thread, so anything that touches the UI or starts an activity is posted to the UI
 * thread through runOnUiThread. State is shared through the activity's preferences, through
 * KmStore, and through static fields of OfferReaderService, OfferDiagnostics and CameraService.
 * Most getters return an empty string or false when there is nothing to report, rather than
 * throwing.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import app.brisaro.CameraService;
import app.brisaro.MainActivity;
import app.brisaro.OfferReaderService;

import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebBridge {
   /**
    * Whitelist of boolean option keys: setOption drops any key not listed here, and status reports
    * each of them, so a new option must be added here to be writable or visible.
    */
   public static final Set boolOptions = Helpers.setOf(new String[]{"hub", "ocr", "voice", "autoRegister", "paused", "sound", "askAlways", "voiceDest", "cardLock", "savePrints", "camAudio", "camAnnounce"});
   /**
    * Integer preference keys with their defaults. setPref stores a value only if its key is here
    * and the text parses as an int, and status reads each key with its default.
    */
   public static final Map intDefaults = LimitsKt.mapOf(new Pair[]{new Pair("cardAlpha", 100), new Pair("cardHold", 4), new Pair("voiceRate", 100), new Pair("voicePitch", 100), new Pair("voiceMaxChars", 60)});
   /**
    * String preference keys with their defaults. setPref stores a value only for these keys and
    * cuts it to 200 characters, and status reads each key with its default.
    */
   public static final Map stringDefaults = LimitsKt.mapOf(new Pair[]{new Pair("camLens", "front"), new Pair("cardPos", "free"), new Pair("cardStats", "price,perKm,perHour,profitPct"), new Pair("notifyMode", "off")});
   public final MainActivity activity;
   public TextToSpeech tts;

   public WebBridge(MainActivity activity) {
      this.activity = activity;
   }

   /**
    * Builds the set of watched packages: the label-map keys of OfferReaderService come first, then
    * any extra packages the user added. Being a LinkedHashSet, it keeps that order and drops a
    * package that appears in both sources.
    */
   public final LinkedHashSet allPackages() {
      Set labels = OfferReaderService.appLabels.keySet();
      Collection extra = KmStore.getExtraPackages(this.activity);
      int capacity = LimitsKt.mapCapacity(labels.size() + extra.size());
      LinkedHashSet result = new LinkedHashSet<>(capacity);
      result.addAll(labels);
      CollectionUtils.addAll(extra, result);
      return result;
   }

  @JavascriptInterface
   public final String account() throws JSONException {
      JSONObject obj = new JSONObject().put("on", true);
      FirebaseAuth auth = AuthHelper.getAuth(this.activity);
      AuthUser user = auth == null ? null : auth.getCurrentUser();
      String who;
      if (user == null) {
         who = "";
      } else {
         AuthUserImpl impl = (AuthUserImpl) user;
         String name = impl.info.userName;
         // A whitespace-only user name counts as missing and falls through to the display name.
         if (name != null && !StringUtils.isBlank(name)) {
            return obj.put("who", name).toString();
         }
         String displayName = impl.info.displayName;
         if (displayName != null && !StringUtils.isBlank(displayName)) {
            who = displayName;
         } else {
            who = impl.info.email;
            if (who == null) {
               who = "Conta Quem Vai \u00c9 Eu";
            }
         }
      }

      return obj.put("who", who).toString();
   }

  @JavascriptInterface
   public final void addPackage(String pkg) {
      SharedPreferences prefs = this.activity.getSharedPreferences("brisaro", 0);
      SharedPreferences.Editor editor = prefs.edit();
      Set current = KmStore.getExtraPackages(this.activity);
      // A new set is filled and written instead of editing the one that was read, so the stored
      // set is replaced as a whole.
      LinkedHashSet updated = new LinkedHashSet<>(LimitsKt.mapCapacity(current.size() + 1));
      updated.addAll(current);
      updated.add(pkg);
      editor.putStringSet("extraPkgs", updated).apply();
      // Listeners are told after apply() so they see the updated set.
      KmStore.notifyListeners();
   }

  @JavascriptInterface
   public final void askPerm(String perm) {
      // The selector value 0 picks the task inside PermissionRequester. It runs on the UI thread
      // because permission requests go through the activity.
      this.activity.runOnUiThread(new PermissionRequester(this, perm, 0));
   }

   /**
    * Starts an activity from the UI thread, since bridge methods run off it. camOpen, camShare,
    * the settings openers and shareLogs all route their intents through here.
    */
   public final void startIntent(Intent intent) {
      this.activity.runOnUiThread(new ProviderRunnable(23, this, intent));
   }

  @JavascriptInterface
   public final String biasLocation() {
      GeoPoint loc = PlaceSearch.currentLocation(this.activity);
      if (loc != null) {
         return loc.lat + "," + loc.lon;
      }
      return "";
   }

  @JavascriptInterface
   public final boolean billingReady() {
      return false;
   }

  @JavascriptInterface
   public final void camConsent() {
      // camStart checks for exactly "1" before it will record.
      KmStore.setStringPref(this.activity, "camConsent", "1");
   }

  @JavascriptInterface
   public final boolean camDelete(String name) {
      Iterator videos = ComponentUtils.listVideos(this.activity).iterator();
      Object found;
      do {
         if (!videos.hasNext()) {
            found = null;
            break;
         }
         found = videos.next();
      } while (!ComponentUtils.areEqual(((File) found).getName(), name));

      File video = (File) found;
      if (video != null) {
         return video.delete();
      }
      return false;
   }

  @JavascriptInterface
   public final void camOpen(String name) {
      MainActivity ctx = this.activity;
      Iterator videos = ComponentUtils.listVideos(ctx).iterator();
      Object found;
      do {
         if (!videos.hasNext()) {
            found = null;
            break;
         }
         found = videos.next();
      } while (!ComponentUtils.areEqual(((File) found).getName(), name));

      File video = (File) found;
      if (video == null) {
         return;
      }

      // The authority is the package name plus ".files". It must match the FileProvider declared
      // for the app, or getUriForFile throws.
      Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".files", video);
      // The read-grant flag lets the receiving player open the content URI without broad storage
      // access.
      Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, "video/mp4").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      this.startIntent(intent);
   }

  @JavascriptInterface
   public final void camShare(String name) {
      MainActivity ctx = this.activity;
      Iterator videos = ComponentUtils.listVideos(ctx).iterator();
      Object found;
      do {
         if (!videos.hasNext()) {
            found = null;
            break;
         }
         found = videos.next();
      } while (!ComponentUtils.areEqual(((File) found).getName(), name));

      File video = (File) found;
      if (video == null) {
         return;
      }

      Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".files", video);
      Intent intent = Intent.createChooser(
         new Intent("android.intent.action.SEND")
            .setType("video/mp4")
            .putExtra("android.intent.extra.STREAM", uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
         "Enviar v\u00eddeo"
      );
      this.startIntent(intent);
   }

  @JavascriptInterface
   public final String camStart() {
      MainActivity ctx = this.activity;
      if (!KmStore.getStringPref(ctx, "camConsent", "").equals("1")) {
         return "consent";
      }

      ArrayList missing = new ArrayList<>();
      if (ctx.checkSelfPermission("android.permission.CAMERA") != 0) {
         missing.add("android.permission.CAMERA");
      }

      if (KmStore.isOptionEnabled(ctx, "camAudio") && ctx.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
         missing.add("android.permission.RECORD_AUDIO");
      }

      if (Build.VERSION.SDK_INT >= 33 && ctx.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
         missing.add("android.permission.POST_NOTIFICATIONS");
      }

      if (!missing.contains("android.permission.CAMERA") && !missing.contains("android.permission.RECORD_AUDIO")) {
         return ComponentUtils.startRecording(ctx) ? "ok" : "error";
      }

      // The missing list, which may include notifications, is handed to a UI-thread task with
      // selector value 22.
      ctx.runOnUiThread(new ProviderRunnable(22, this, missing));
      return "perm";
   }

  @JavascriptInterface
   public final String camStatus() throws JSONException {
      JSONObject o = new JSONObject();
      o.put("recording", ComponentUtils.isRecording());
      o.put("since", CameraService.recordingStartMillis);
      String error = CameraService.lastError;
      o.put("error", error == null ? "" : error);
      o.put("cam", this.activity.checkSelfPermission("android.permission.CAMERA") == 0);
      o.put("mic", this.activity.checkSelfPermission("android.permission.RECORD_AUDIO") == 0);
      o.put("consent", KmStore.getStringPref(this.activity, "camConsent", "").equals("1"));
      JSONArray videos = new JSONArray();
      for (File vf : (List<File>) Iterables.take(60, ComponentUtils.listVideos(this.activity))) {
         videos.put(new JSONObject().put("name", vf.getName()).put("size", vf.length()).put("ts", vf.lastModified()));
      }

      o.put("videos", videos);
      return o.toString();
   }

  @JavascriptInterface
   public final void camStop() {
      MainActivity ctx = this.activity;
      try {
         // Sends the stop action to CameraService. Any Throwable from startService is swallowed,
         // so calling this when nothing is recording is harmless.
         ctx.startService(new Intent(ctx, CameraService.class).setAction("app.brisaro.CAMERA_STOP"));
      } catch (Throwable ignored) {
      }
   }

  @JavascriptInterface
   public final void clearPrints() {
      File dir = new File(this.activity.getFilesDir(), "prints");
      // mkdirs makes sure the prints directory exists. listFiles can still return null, which the
      // null check covers, and failed deletes are ignored.
      dir.mkdirs();
      File[] files = dir.listFiles();
      if (files != null) {
         for (File f : files) {
            f.delete();
         }
      }
   }

  @JavascriptInterface
   public final void copyText(String text) {
      // Replaces the primary clip with the given text as plain text.
      this.activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("Quem Vai \u00c9 Eu", text));
   }

  @JavascriptInterface
   public final String diagnostics() {
      MainActivity ctx = this.activity;
      String packageName = ctx.getPackageName();
      return OfferDiagnostics.buildReport(packageName, KmStore.isAccessibilityEnabled(ctx), KmStore.isOptionEnabled(ctx, "ocr"), this.allPackages());
   }

  @JavascriptInterface
   public final String lastLocation() {
      // Returns "lat,lon" or "". It passes 120000L to the provider, a smaller value than the
      // 600000L used by quickLocation.
      LocationFix fix = LocationProvider.getLastKnownLocation(this.activity, 120000L);
      if (fix != null) {
         return fix.lat + "," + fix.lon;
      }
      return "";
   }

  @JavascriptInterface
   public final void locate(String query) {
      // Uses the same PermissionRequester as askPerm, with the query as its argument and selector
      // value 1.
      this.activity.runOnUiThread(new PermissionRequester(this, query, 1));
   }

  @JavascriptInterface
   public final void logout() {
      // Sign-out work is posted to the UI thread through BridgeRunnable with selector value 2.
      this.activity.runOnUiThread(new BridgeRunnable(this, 2));
   }

  @JavascriptInterface
   public final void markOfferAdded(String offer) throws JSONException {
      KmStore.markAccepted(this.activity, offer);
   }

  @JavascriptInterface
   public final String offerHistory() {
      return KmStore.getHistory(this.activity);
   }

  @JavascriptInterface
   public final void openAppDetails() {
      this.startIntent(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.activity.getPackageName())));
   }

  @JavascriptInterface
   public final void openReaderSettings() {
      this.startIntent(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
   }

  @JavascriptInterface
   public final String permStatus() throws JSONException {
      MainActivity ctx = this.activity;
      boolean notif;
      if (Build.VERSION.SDK_INT < 33 || ctx.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0) {
         // A failed lookup counts as enabled
         Object enabled;
         try {
            enabled = ctx.getSystemService(NotificationManager.class).areNotificationsEnabled();
         } catch (Throwable e) {
            // An exception from the manager is recorded as a Failure and then read as enabled.
            enabled = new Failure(e);
         }
         notif = (Boolean) (enabled instanceof Failure ? Boolean.TRUE : enabled);
      } else {
         notif = false;
      }

      return new JSONObject()
         .put("reader", KmStore.isAccessibilityEnabled(ctx))
         .put("location", ctx.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0)
         .put("notif", notif)
         .put("camera", ctx.checkSelfPermission("android.permission.CAMERA") == 0)
         .put("mic", ctx.checkSelfPermission("android.permission.RECORD_AUDIO") == 0)
         .toString();
   }

  @JavascriptInterface
   public final String plan() throws IOException, NoSuchAlgorithmException, JSONException {
      MainActivity ctx = this.activity;
      PlanState st = Helpers.planState(ctx);
      JSONObject o = new JSONObject().put("premium", st.premium).put("reason", "tester").put("until", 0L).put("trialLeft", 0);
      FirebaseAuth auth = AuthHelper.getAuth(ctx);
      AuthUser user = auth != null ? auth.getCurrentUser() : null;
      String uid;
      if (user == null || (uid = ((AuthUserImpl) user).info.uid) == null) {
         uid = "";
      }

      return o.put("uid", uid).put("admin", Helpers.isAdmin(ctx)).put("tester", true).put("trialDays", 7).toString();
   }

  @JavascriptInterface
   public final String printNames() {
      File dir = new File(this.activity.getFilesDir(), "prints");
      dir.mkdirs();
      File[] files = dir.listFiles();
      Collection names;
      if (files != null) {
         ArrayList list = new ArrayList<>(files.length);
         names = list;
         for (File f : files) {
            String name = f.getName();
            if (name.endsWith(".jpg")) {
               name = name.substring(0, name.length() - 4);
            }
            list.add(name);
         }
      } else {
         names = null;
      }

      Collection result = names == null ? Collections.EMPTY_LIST : names;
      return new JSONArray(result).toString();
   }

   // The print of an offer: files/prints/<key with unsafe characters as _, at most 120>.jpg.
   public static File printFile(Context context, String rideKey) {
      // Both printNames and printUrl go through this directory, so every print lives under
      // files/prints. For example, the key "12/Rua A" becomes "12_Rua_A.jpg", because '/' and ' '
      // fall outside the allowed characters.
      File dir = new File(context.getFilesDir(), "prints");
      dir.mkdirs();
      String safeKey = Pattern.compile("[^A-Za-z0-9._-]").matcher(rideKey).replaceAll("_");
      return new File(dir, StringUtils.take(120, safeKey).concat(".jpg"));
   }

  @JavascriptInterface
   public final String printUrl(String rideKey) throws IOException {
      File f = printFile(this.activity, rideKey);
      if (!f.exists()) {
         return "";
      }
      // Flag 2 is Base64.NO_WRAP, which keeps line breaks out of the data URL.
      return Joiner.join("data:image/jpeg;base64,", Base64.encodeToString(Helpers.readBytes(f), 2));
   }

  @JavascriptInterface
   public final String quickLocation() {
      LocationFix fix = LocationProvider.getLastKnownLocation(this.activity, 600000L);
      if (fix != null) {
         return fix.lat + "," + fix.lon + "," + (int) fix.accuracy;
      }
      return "";
   }

  @JavascriptInterface
   public final void ready() {
      // The page signals it is loaded. The follow-up runs on the UI thread through BridgeRunnable
      // with selector value 5.
      this.activity.runOnUiThread(new BridgeRunnable(this, 5));
   }

  @JavascriptInterface
   public final void refreshPlan() {
      this.activity.runOnUiThread(new BridgeRunnable(this, 0));
   }

  @JavascriptInterface
   public final void restartReader() {
      this.activity.runOnUiThread(new BridgeRunnable(this, 1));
   }

  @JavascriptInterface
   public final String saveFile(String name, String content) {
      try {
         byte[] data = content.getBytes(StandardCharsets.UTF_8);
         MainActivity ctx = this.activity;
         // Below API 29 the file goes to the app's external Downloads directory. The
         // canonical-path prefix check rejects names such as "../x" that would resolve outside it.
         if (Build.VERSION.SDK_INT < 29) {
            File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
               throw new NullPointerException();
            }
            File target = new File(dir, name);
            if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
               return "";
            }
            Helpers.writeBytes(target, data);
            return target.getAbsolutePath();
         }

         // From API 29 the file is inserted through MediaStore Downloads as application/json. The
         // returned path is a display string, not a filesystem path.
         ContentValues values = new ContentValues();
         values.put("_display_name", name);
         values.put("mime_type", "application/json");
         Uri uri = ctx.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
         if (uri == null) {
            throw new NullPointerException();
         }
         OutputStream o = ctx.getContentResolver().openOutputStream(uri);
         if (o == null) {
            throw new NullPointerException();
         }
         try {
            o.write(data);
         } catch (Throwable e) {
            // On a write error the stream is closed with the error attached and the error is
            // rethrown; the outer catch then turns it into "".
            StreamUtils.closeFinally(o, e);
            throw e;
         }
         o.close();
         return "Downloads/".concat(name);
      } catch (Throwable e) {
         return "";
      }
   }

  @JavascriptInterface
   public final void setAdminFree(boolean on) throws IOException, NoSuchAlgorithmException {
      MainActivity ctx = this.activity;
      if (Helpers.isAdmin(ctx)) {
         ctx.getSharedPreferences("brisaro_plan", 0).edit().putBoolean("admin_free", on).apply();
      }
   }

  @JavascriptInterface
   public final void setCardScale(int pct) {
      // Accepts 70 to 150 inclusive: 150 is stored, while 151 or 69 leaves the stored scale as it
      // was. status reads it back with a default of 100.
      if (70 <= pct && pct < 151) {
         KmStore.setIntPref(this.activity, pct, "cardScale");
      }
   }

  @JavascriptInterface
   public final void setOption(String key, boolean value) {
      if (boolOptions.contains(key)) {
         KmStore.setOptionEnabled(this.activity, key, value);
      }
   }

  @JavascriptInterface
   public final void setPref(String key, String value) {
      Integer def = (Integer) intDefaults.get(key);
      MainActivity ctx = this.activity;
      if (def != null) {
         Number n = NumberParser.toIntOrNull(value);
         if (n != null) {
            KmStore.setIntPref(ctx, n.intValue(), key);
         }
      }

      if (stringDefaults.containsKey(key)) {
         KmStore.setStringPref(ctx, key, StringUtils.take(200, value));
      }

      // A notify mode other than "off" on API 33+ posts BridgeRunnable with selector value 4. The
      // new value has already been saved by then.
      if (key.equals("notifyMode") && !value.equals("off") && Build.VERSION.SDK_INT >= 33) {
         ctx.runOnUiThread(new BridgeRunnable(this, 4));
      }
   }

  @JavascriptInterface
   public final void setTesterPremium(boolean on) {
      // Writes the flag to the plan preferences directly, with no isAdmin test.
      this.activity.getSharedPreferences("brisaro_plan", 0).edit().putBoolean("tester_premium", on).apply();
   }

  @JavascriptInterface
   public final boolean shareLogs() throws IOException {
      MainActivity ctx = this.activity;
      File logDir = OfferDiagnostics.logFile;
      File out = null;
      File[] files;
      List sortedLogs;
      if (logDir != null && (files = logDir.listFiles()) != null) {
         ArrayList logs = new ArrayList<>();
         for (File f : files) {
            if (f.getName().endsWith(".log")) {
               logs.add(f);
            }
         }
         sortedLogs = Iterables.sortedWith(new LimitCollector(4), logs);
      } else {
         sortedLogs = null;
      }

      List recent = Iterables.toList(Iterables.take(3, sortedLogs == null ? Collections.EMPTY_LIST : sortedLogs));
      if (!recent.isEmpty()) {
         out = new File(ctx.getFilesDir(), "export/brisaro-registros.txt");
         File parent = out.getParentFile();
         if (parent != null) {
            parent.mkdirs();
         }

         String header = OfferDiagnostics.buildReport(ctx.getPackageName(), KmStore.isAccessibilityEnabled(ctx), KmStore.isOptionEnabled(ctx, "ocr"), this.allPackages()).concat("\n\n");
         Charset charset = StandardCharsets.UTF_8;
         FileOutputStream o = new FileOutputStream(out);
         try {
            // The header write creates or truncates the export file, so the appends that follow
            // start from a fresh file on each call.
            Helpers.writeText(o, header, charset);
         } catch (Throwable e) {
            StreamUtils.closeFinally(o, e);
            throw e;
         }
         o.close();

         for (File log : (List<File>) recent) {
            Helpers.appendText(out, "===== " + log.getName() + " =====\n");
            InputStreamReader reader = new InputStreamReader(new FileInputStream(log), StandardCharsets.UTF_8);
            String text;
            try {
               text = StreamUtils.readText(reader);
            } catch (Throwable e) {
               StreamUtils.closeFinally(reader, e);
               throw e;
            }
            reader.close();
            Helpers.appendText(out, text);
         }
      }

      if (out == null) {
         return false;
      }

      Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".files", out);
      Intent chooser = Intent.createChooser(
         new Intent("android.intent.action.SEND")
            .setType("text/plain")
            .putExtra("android.intent.extra.STREAM", uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
         "Enviar registros"
      );
      this.startIntent(chooser);
      return true;
   }

  @JavascriptInterface
   public final boolean showSampleCard(int type) {
      // Returns false when the reader service is not running. The card is drawn on the service's
      // own handler thread.
      OfferReaderService service = OfferReaderService.instance;
      if (service == null) {
         return false;
      }
      // The type is clamped to 0..2, so 5 becomes 2 and -1 becomes 0.
      int clamped = RangesKt.coerceIn(type, 0, 2);
      service.handler.post(new SampleCardTask(clamped, service));
      return true;
   }

  @JavascriptInterface
   public final String status() throws JSONException {
      JSONObject obj = new JSONObject()
         .put("reader", KmStore.isAccessibilityEnabled(this.activity))
         .put("connected", OfferDiagnostics.serviceConnectedAt > 0L)
         .put("selfRestart", AccessibilityHelper.hasSecureSettingsPermission(this.activity))
         .put("ocrSupported", Build.VERSION.SDK_INT >= 30);
      for (Object item : boolOptions) {
         String option = (String) item;
         obj.put(option, KmStore.isOptionEnabled(this.activity, option));
      }

      obj.put("cardScale", KmStore.getIntPref(this.activity, 100, "cardScale"));
      JSONObject prefs = new JSONObject();
      for (Object item : intDefaults.entrySet()) {
         Map.Entry entry = (Map.Entry) item;
         String key = (String) entry.getKey();
         int def = ((Number) entry.getValue()).intValue();
         prefs.put(key, KmStore.getIntPref(this.activity, def, key));
      }

      for (Object item : stringDefaults.entrySet()) {
         Map.Entry entry = (Map.Entry) item;
         String key = (String) entry.getKey();
         String def = (String) entry.getValue();
         prefs.put(key, KmStore.getStringPref(this.activity, key, def));
      }

      obj.put("prefs", prefs);
      String packageName = this.activity.getPackageName();
      Set known = this.allPackages();
      List candidates;
      // Event keys are copied while holding OfferDiagnostics.lock, so they are read as one
      // consistent snapshot.
      synchronized (OfferDiagnostics.lock) {
         Iterable seen = Iterables.toList(OfferDiagnostics.events.keySet());
         ArrayList filtered = new ArrayList<>();
         for (Object element : seen) {
            String name = (String) element;
            // A candidate is a package seen in events that is not this app, is not already
            // watched, and does not match ignorePattern. Only the first eight are kept.
            if (!ComponentUtils.areEqual(name, packageName)
               && !known.contains(name)
               && !OfferDiagnostics.ignorePattern.containsMatchIn(name)) {
               filtered.add(element);
            }
         }
         candidates = Iterables.take(8, filtered);
      }

      return obj.put("candidates", new JSONArray(candidates)).toString();
   }

  @JavascriptInterface
   public final void syncSettings(String jsonText) {
      Object parsed;
      try {
         parsed = new JSONObject(jsonText);
      } catch (Throwable e) {
         parsed = new Failure(e);
      }

      JSONObject t = (JSONObject) (parsed instanceof Failure ? null : parsed);
      if (t != null) {
         SharedPreferences.Editor editor = this.activity.getSharedPreferences("brisaro", 0).edit();
         if (t.has("costKm")) {
            // org.json optDouble gives NaN for a present but non-numeric value, and NaN is what
            // gets stored here.
            editor.putFloat("costKm", (float) t.optDouble("costKm"));
         }

         if (t.has("floorKm")) {
            editor.putFloat("floorKm", (float) t.optDouble("floorKm"));
         }

         if (t.has("floorHour")) {
            editor.putFloat("floorHour", (float) t.optDouble("floorHour"));
         }

         if (t.has("rules")) {
            JSONObject rules = t.optJSONObject("rules");
            // A present "rules" that is not an object is stored as "{}"; "mult" and "messages"
            // follow the same pattern below, with "{}" and "[]".
            String m = "{}";
            if (rules != null) {
               String text = rules.toString();
               if (text != null) {
                  m = text;
               }
            }

            editor.putString("rules", m);
         }

         if (t.has("activeShiftStart")) {
            // The incoming key activeShiftStart is stored as shiftStart. optLong yields 0 for a
            // value that cannot be read as a number.
            editor.putLong("shiftStart", t.optLong("activeShiftStart"));
         }

         // Unlike rules or mult, "today" is written only when it is an object; any other value
         // leaves the stored text untouched. "radar" below works the same way.
         JSONObject today = t.optJSONObject("today");
         if (today != null) {
            editor.putString("today", today.toString());
         }

         if (t.has("mult")) {
            JSONObject mult = t.optJSONObject("mult");
            String text = "{}";
            if (mult != null) {
               String multText = mult.toString();
               if (multText != null) {
                  text = multText;
               }
            }

            editor.putString("mult", text);
         }

         JSONObject radar = t.optJSONObject("radar");
         if (radar != null) {
            editor.putString("radar", radar.toString());
         }

         if (t.has("messages")) {
            JSONArray messages = t.optJSONArray("messages");
            String text = "[]";
            if (messages != null) {
               String messagesText = messages.toString();
               if (messagesText != null) {
                  text = messagesText;
               }
            }

            editor.putString("messages", text);
         }

         editor.apply();
         KmStore.notifyListeners();
      }
   }

  @JavascriptInterface
   public final String takeCommands() {
      // Each take method returns the result of KmStore.drainStringPref for its own key: commands,
      // pendingExp or pending.
      return KmStore.drainStringPref(this.activity, "commands");
   }

  @JavascriptInterface
   public final String takePendingExpenses() {
      return KmStore.drainStringPref(this.activity, "pendingExp");
   }

  @JavascriptInterface
   public final String takePendingRides() {
      return KmStore.drainStringPref(this.activity, "pending");
   }

  @JavascriptInterface
   public final void testVoice() {
      // Voice testing is posted to the UI thread through BridgeRunnable with selector value 3.
      this.activity.runOnUiThread(new BridgeRunnable(this, 3));
   }
}
