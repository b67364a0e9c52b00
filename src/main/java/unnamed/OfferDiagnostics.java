/*
 * Collects diagnostics about offer recognition in shared static state and turns them into log
 * lines and a text report. Every message goes to Logcat. Once logFile is set, each message is also
 * queued on one background thread to be written to that file. recordOffer keeps the latest lines
 * for each package and source. It logs a summary only when the screen signature changes and some
 * line mentions "R$" or "km". buildReport reads device details, the volatile status fields, the
 * events map and the offer records under the same lock to build a multi-line text.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.text.Regex;

/**
 * Only static members are used; callers never create an instance.
 */
public abstract class OfferDiagnostics {
    /**
     * Guards events, offers and lastSignature in recordOffer and buildReport, so a report never
     * reads a map while it is being changed.
     */
    public static final Object lock = new Object();
    /**
     * Maps an event key to a millisecond time. Insertion order lets buildReport list entries
     * newest first by reversing them.
     */
    public static final LinkedHashMap events = new LinkedHashMap();
    public static final LinkedHashMap offers = new LinkedHashMap();
    /**
     * Stays null until assigned; while null, log writes to Logcat only.
     */
    public static volatile File logFile;
    /**
     * A value of zero or less makes buildReport print "NÃO".
     */
    public static volatile long serviceConnectedAt;
    public static volatile String foregroundApp;
    public static volatile String warning;
    public static volatile String lastCrash;
    public static final Regex ignorePattern = new Regex(
            "systemui|inputmethod|keyboard|launcher|^android$|permissioncontroller|com\\.google\\.android\\.gms");
    public static String lastSignature = "";
    public static final HashMap cache = new HashMap();
    public static String lastText = "";
    /**
     * A single thread runs file writes in the order they were submitted and keeps them off the
     * caller's thread.
     */
    public static final ExecutorService logExecutor = Executors.newSingleThreadExecutor();

    public static void log(String msg) {
        Log.i("BrisaRoDiag", msg);
        final File f = logFile;
        if (f == null) {
            return;
        }
        // One Date feeds both formats, so the line's time and the date passed to LogWriter always
        // come from the same instant, even around midnight.
        Date date = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
        String ts = sdf1.format(date) + " " + msg + "\n";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        LogWriter job = new LogWriter(f, sdf.format(date), ts, 5);
        logExecutor.execute(job);
    }

    public static void recordOffer(String pkg, String str, ArrayList list, Offer offer) {
        synchronized (lock) {
            String nowStr;
            if (offer != null) {
                nowStr = String.format(Locale.ROOT, "OFERTA: R$ %.2f · %.1f km · %.0f min · destino=%s",
                        offer.price, offer.totalKm(), offer.minutes,
                        offer.destination != null ? offer.destination : "?");
            } else {
                nowStr = "nenhuma oferta reconhecida";
            }
            long now = System.currentTimeMillis();
            List wrapped = Iterables.take(80, list);
            LinkedHashMap linkedHashMap = offers;
            // The same package and source replace the earlier record. LinkedHashMap keeps the
            // key's original position when its value is replaced.
            String key = pkg + "|" + str;
            OfferRecord offerRecord = new OfferRecord(pkg, str, now, wrapped, nowStr);
            linkedHashMap.put(key, offerRecord);
            // Only log when the screen content changed since the last logged offer
            String sig = pkg + "|" + str + "|" + list.hashCode();
            if (sig.equals(lastSignature)) {
                return;
            }

            // lastSignature is updated only when some line contains "R$" or "km". A screen without
            // them is neither logged nor remembered. A matching screen that reappears after such a
            // screen is still skipped.
            if (!list.isEmpty()) {
                Iterator it = list.iterator();

                while (it.hasNext()) {
                    String s = (String) it.next();
                    if (StringUtils.contains(s, "R$", false) || StringUtils.contains(s, "km", true)) {
                        lastSignature = sig;
                        // The joined lines are cut by StringUtils.take with 3500 before logging,
                        // which bounds the size of each log entry.
                        StringBuilder sb = new StringBuilder()
                                .append('[')
                                .append(pkg)
                                .append('/')
                                .append(str)
                                .append("] ")
                                .append(nowStr)
                                .append(" :: ")
                                .append(StringUtils.take(3500,
                                        Iterables.joinToString(list, " ¦ ", null, null, null, 62)));
                        String msg = sb.toString();
                        log(msg);
                        return;
                    }
                }
            }
            return;
        }
    }

    /**
     * z reports whether the reader is enabled in settings, and z2 whether OCR is on. Event keys
     * found in set are marked with ✓, the others with ·.
     */
    public static String buildReport(String str, boolean z, boolean z2, Set set) {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm:ss", Locale.ROOT);
            StringBuilder sb = new StringBuilder();

            sb.append("Quem Vai É Eu · diagnóstico · " + sdf.format(new Date(now)));
            sb.append('\n');
            String release = Build.VERSION.RELEASE;
            int sdkInt = Build.VERSION.SDK_INT;
            sb.append("Android " + release + " (API " + sdkInt + ") · " + Build.MANUFACTURER + " " + Build.MODEL);
            sb.append('\n');
            sb.append("Leitor nas configurações: ".concat(z ? "ATIVADO" : "DESATIVADO"));
            sb.append('\n');

            StringBuilder sb2 = new StringBuilder();
            sb2.append(serviceConnectedAt > 0
                    ? "sim, desde " + sdf.format(new Date(serviceConnectedAt))
                    : "NÃO");
            sb.append("Serviço conectado: ".concat(sb2.toString()));
            sb.append('\n');

            // Below API 30 the OCR line always reads unavailable and z2 is ignored.
            sb.append("Leitura por imagem (OCR): ".concat(sdkInt < 30
                    ? "indisponível (precisa Android 11+)"
                    : (z2 ? "ligada" : "desligada")));
            sb.append('\n');

            // Each volatile field is copied into a local once, so a concurrent change between the
            // null check and the append cannot print "null".
            String app = foregroundApp;
            sb.append("App na frente: ".concat(app != null ? app : "?"));
            sb.append('\n');

            String currentWarning = warning;
            if (currentWarning != null) {
                sb.append("Aviso: ".concat(currentWarning));
                sb.append('\n');
            }
            String crash = lastCrash;
            if (crash != null) {
                sb.append("Última queda do app: ".concat(crash));
                sb.append('\n');
            }
            sb.append('\n');
            sb.append("Eventos recebidos (mais recentes primeiro):");
            sb.append('\n');

            // On an empty map the loop below finds nothing, so only this notice appears.
            if (events.isEmpty()) {
                sb.append("  nenhum — o serviço não está recebendo eventos");
                sb.append('\n');
            }

            Set entries = events.entrySet();
            // These getClass() calls throw NullPointerException on a null value and act as null
            // checks.
            entries.getClass();
            Iterator iterator = ((List) Iterables.reversed(entries)).iterator();

            while (iterator.hasNext()) {
                Object obj = iterator.next();
                ((Map.Entry<?, ?>) obj).getClass();
                Object keyObj = ((Map.Entry<?, ?>) obj).getKey();
                keyObj.getClass();
                String key = (String) keyObj;
                Object longObj = ((Map.Entry<?, ?>) obj).getValue();
                longObj.getClass();
                Long ageMs = (Long) longObj;
                boolean visible = set.contains(key);
                String visCheck = visible ? "✓" : "·";
                // Integer division truncates, so an event 2,500 ms old shows as "há 2s".
                long diffMs = now - ageMs;
                long ageSec = diffMs / 1000;
                StringBuilder eventLine = new StringBuilder();
                eventLine.append("  ");
                eventLine.append(visCheck)
                        .append(" ")
                        .append(key)
                        .append(" ")
                        .append("há ")
                        .append(ageSec)
                        .append("s");
                sb.append(eventLine.toString());
                sb.append('\n');
            }

            Collection offerValues = offers.values();
            offerValues.getClass();
            // Offer records pass through Iterables.sortedWith with LimitCollector(5). Each
            // resulting record prints a header, its summary and every stored line.
            Iterable limitedOffers = (Iterable) Iterables.sortedWith(new LimitCollector(5), offerValues);

            Iterator it2 = limitedOffers.iterator();
            while (it2.hasNext()) {
                Object recordObj = it2.next();
                OfferRecord record = (OfferRecord) recordObj;
                sb.append('\n');
                long recAge = (now - record.timestamp) / 1000;
                sb.append("— " + record.packageName
                        + " · por " + record.source
                        + " · " + "há " + recAge + "s"
                        + " · " + record.lines.size() + " linhas");
                sb.append('\n');
                sb.append("  " + record.summary);
                sb.append('\n');

                Iterator linesIt = record.lines.iterator();
                while (linesIt.hasNext()) {
                    Object lineObj = linesIt.next();
                    sb.append("  | " + (String) lineObj);
                    sb.append('\n');
                }
            }

            return sb.toString();
        }
    }

    /**
     * str must not be null, because concat throws NullPointerException on a null argument, and by
     * then the field has already been assigned.
     */
    public static void setWarning(String str) {
        warning = str;
        log("aviso: ".concat(str));
    }
}
