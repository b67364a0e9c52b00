/*
 * Runs one of three jobs chosen by kind, with owner and arg1 to arg3 cast to the types that job
 * needs. Kinds 0 to 2 replay the completed, progressed and failed camera capture callbacks on the
 * holder's CaptureCallback. Kind 3 builds a spoken summary of a scored offer and speaks it through
 * the service's text-to-speech engine. Any other kind fetches the signed-in user's premium expiry
 * over HTTP, caches it in shared preferences, and then posts the given action to the main thread.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import app.brisaro.MainActivity;
import app.brisaro.OfferReaderService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Locale;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public TaskRunnable(Object owner, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        String verdict;
        Long l;
        switch (this.kind) {
            case 0:
                // Kinds 0 to 2 pass their three arguments on unchanged, so the callback runs on
                // whatever thread runs this task.
                CaptureCallbackHolder owner = (CaptureCallbackHolder) this.owner;
                CameraCaptureSession session = (CameraCaptureSession) this.arg1;
                CaptureRequest request = (CaptureRequest) this.arg2;
                TotalCaptureResult totalResult = (TotalCaptureResult) this.arg3;
                ((CameraCaptureSession.CaptureCallback) owner.callback).onCaptureCompleted(session, request, totalResult);
                return;
            case 1:
                CaptureCallbackHolder owner2 = (CaptureCallbackHolder) this.owner;
                CameraCaptureSession progressSession = (CameraCaptureSession) this.arg1;
                CaptureRequest progressRequest = (CaptureRequest) this.arg2;
                CaptureResult partialResult = (CaptureResult) this.arg3;
                ((CameraCaptureSession.CaptureCallback) owner2.callback).onCaptureProgressed(progressSession, progressRequest, partialResult);
                return;
            case 2:
                CaptureCallbackHolder owner3 = (CaptureCallbackHolder) this.owner;
                CameraCaptureSession failedSession = (CameraCaptureSession) this.arg1;
                CaptureRequest failedRequest = (CaptureRequest) this.arg2;
                CaptureFailure failure = (CaptureFailure) this.arg3;
                ((CameraCaptureSession.CaptureCallback) owner3.callback).onCaptureFailed(failedSession, failedRequest, failure);
                return;
            case 3:
                OfferReaderService offerReaderService = (OfferReaderService) this.owner;
                Offer offer = (Offer) this.arg1;
                OfferScore offerScore = (OfferScore) this.arg2;
                IntentList intentList = (IntentList) this.arg3;
                // Clears the service's voiceRunnable reference before speaking, so the service no
                // longer holds this task.
                offerReaderService.voiceRunnable = null;
                // Rating ordinals 0, 1 and 2 choose the good, attention and bad verdict phrases.
                // Any other ordinal throws UnmatchedBranchException.
                int ordinal = offerScore.verdict.ordinal();
                if (ordinal == 0) {
                    verdict = "Corrida boa";
                } else if (ordinal == 1) {
                    verdict = "Atenção";
                } else if (ordinal == 2) {
                    verdict = "Corrida ruim";
                } else {
                    throw new UnmatchedBranchException();
                }
                StringBuilder sb = new StringBuilder();
                sb.append(verdict);
                sb.append(". ");
                Locale locale = ViewFactory.LOCALE;
                sb.append(ViewFactory.formatDecimal(offerScore.perKm));
                sb.append(" reais por quilômetro");
                // The per-hour figure is appended only when present, truncated to an int (for
                // example, 37.9 is spoken as 37).
                Number number = offerScore.perHour;
                if (number != null) {
                    double doubleValue = number.doubleValue();
                    sb.append(". ");
                    sb.append((int) doubleValue);
                    sb.append(" reais por hora");
                }
                // Warnings are joined with ", " and appended only when the list is non-empty.
                if (!intentList.isEmpty()) {
                    sb.append(". Atenção: ");
                    sb.append(Iterables.joinToString(intentList, ", ", null, null, null, 62));
                }
                Object store = KmStore.LOCK;
                String destination;
                // The destination is appended only when the voiceDest option is on and the offer
                // has one. It is cut to voiceMaxChars (default 60): an 80-character destination
                // keeps its first 60 characters, minus trailing whitespace.
                if (KmStore.isOptionEnabled(offerReaderService, "voiceDest") && (destination = offer.destination) != null) {
                    int intPref = KmStore.getIntPref(offerReaderService, 60, "voiceMaxChars");
                    sb.append(". Destino: ");
                    sb.append(destination.length() > intPref ? StringUtils.trimEnd(StringUtils.take(intPref, destination)) : destination);
                }
                String utterance = sb.toString();
                TextToSpeech textToSpeech = offerReaderService.tts;
                if (textToSpeech != null) {
                    // Rate and pitch are stored as percentages with a default of 100, so 100
                    // becomes 1.0f and 150 becomes 1.5f. Each step re-reads tts and null-checks
                    // it, so a missing engine skips speech without error.
                    textToSpeech.setSpeechRate(KmStore.getIntPref(offerReaderService, 100, "voiceRate") / 100.0f);
                }
                TextToSpeech textToSpeech2 = offerReaderService.tts;
                if (textToSpeech2 != null) {
                    textToSpeech2.setPitch(KmStore.getIntPref(offerReaderService, 100, "voicePitch") / 100.0f);
                }
                TextToSpeech textToSpeech3 = offerReaderService.tts;
                if (textToSpeech3 != null) {
                    // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, so this utterance replaces
                    // anything already being spoken. The offer supplies the utterance id.
                    textToSpeech3.speak(utterance, 0, null, offer.signature());
                    return;
                }
                return;
            default:
                // Reads the premium expiry of the signed-in user from Firestore and caches it locally.
                Context mainActivity = (MainActivity) this.owner;
                AuthUser authUser = (AuthUser) this.arg1;
                Action action = (Action) this.arg2;
                String token = (String) this.arg3;
                // result ends up holding either a Long or a Failure that wraps whatever was
                // thrown. Outcome.exceptionOrNull extracts the throwable when there is one.
                Object result = null;
                try {
                    // The document path ends with the user's uid, and arg3 supplies the bearer
                    // token that authorizes the request.
                    String url = "https://firestore.googleapis.com/v1/projects/your-project-id/databases/(default)/documents/users/" + ((AuthUserImpl) authUser).info.uid;
                    URLConnection openConnection = new URL(url).openConnection();
                    openConnection.getClass();
                    HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                    l = null;
                    httpURLConnection.setRequestProperty("Authorization", "Bearer " + token);
                    // Connect and read each time out after 8000 ms; a timeout throws and becomes a
                    // Failure.
                    httpURLConnection.setConnectTimeout(8000);
                    httpURLConnection.setReadTimeout(8000);
                    int responseCode = httpURLConnection.getResponseCode();
                    // A 200 response is parsed, and a 404 yields 0. Any other code is logged and
                    // leaves l null, so nothing is cached.
                    if (responseCode != 200) {
                        if (responseCode != 404) {
                            OfferDiagnostics.log("plano: Firestore respondeu " + httpURLConnection.getResponseCode());
                        } else {
                            l = 0L;
                        }
                    } else {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        inputStream.getClass();
                        String body = StreamUtils.readText(new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8192));
                        JSONObject jSONObject = new JSONObject(body);
                        // Reads fields.premiumUntil.timestampValue. If it is missing or empty the
                        // result is 0; otherwise it is parsed as an ISO-8601 instant to epoch
                        // milliseconds. A malformed value throws and becomes a Failure.
                        JSONObject optJSONObject = jSONObject.optJSONObject("fields");
                        JSONObject optJSONObject2 = optJSONObject != null ? optJSONObject.optJSONObject("premiumUntil") : null;
                        String optString = optJSONObject2 != null ? optJSONObject2.optString("timestampValue") : null;
                        if (optString == null) {
                            optString = "";
                        }
                        if (optString.length() == 0) {
                            l = 0L;
                        } else {
                            l = Long.valueOf(Instant.parse(optString).toEpochMilli());
                        }
                    }
                    result = l;
                } catch (Throwable th) {
                    result = new Failure(th);
                }
                Throwable error = Outcome.exceptionOrNull(result);
                if (error != null) {
                    OfferDiagnostics.log("plano: sem conferir (" + error.getClass().getSimpleName() + ")");
                }
                // Only a non-null Long is cached, under "manual_until_" plus the uid. apply()
                // writes asynchronously.
                l = !(result instanceof Failure) ? (Long) result : null;
                if (l != null) {
                    mainActivity.getSharedPreferences("brisaro_plan", 0).edit().putLong(Joiner.join("manual_until_", ((AuthUserImpl) authUser).info.uid), l.longValue()).apply();
                }
                // The action is posted to the main looper whatever the outcome, so the caller
                // always continues on the UI thread.
                new Handler(Looper.getMainLooper()).post(new DelayedTask(action, 28));
                return;
        }
    }
}
