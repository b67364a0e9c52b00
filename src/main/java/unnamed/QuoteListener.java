/* Buttons of the quote form: the header's link to the app, "Copiar orçamento" (the chosen tier's price to the clipboard) and "Fechou: registrar" (queues the ride). */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Unit;

import org.json.JSONObject;

/**
 * One listener serves three buttons; invoke reads all three InputFields and the destination first,
 * then branches on kind.
 */
public final class QuoteListener implements Action {
    // 0 link to the app, 1 copy, 2 register; each constructor sets its own.
    public final int kind;
    public final RideOverlay overlay;
    public final InputField kmField;
    public final InputField minField;
    public final InputField tollField;
    // The picked or typed destination.
    public final ChoiceState destination;
    public final EditText field;

    /**
     * The three public constructors take the same values in different orders, and that order alone
     * decides kind: this one gives 0, the next 1, the last 2.
     */
    public QuoteListener(RideOverlay overlay, InputField kmField, InputField minField, InputField tollField, ChoiceState destination, EditText field) {
        this(0, overlay, kmField, minField, tollField, destination, field);
    }

    public QuoteListener(RideOverlay overlay, ChoiceState destination, InputField kmField, InputField minField, InputField tollField, EditText field) {
        this(1, overlay, kmField, minField, tollField, destination, field);
    }

    public QuoteListener(RideOverlay overlay, InputField kmField, InputField minField, ChoiceState destination, InputField tollField, EditText field) {
        this(2, overlay, kmField, minField, tollField, destination, field);
    }

    private QuoteListener(int kind, RideOverlay overlay, InputField kmField, InputField minField, InputField tollField, ChoiceState destination, EditText field) {
        this.kind = kind;
        this.overlay = overlay;
        this.kmField = kmField;
        this.minField = minField;
        this.tollField = tollField;
        this.destination = destination;
        this.field = field;
    }

    @Override
    public final Object invoke() {
        Context ctx = overlay.service;
        double km = kmField.value();
        double minutes = minField.value();
        double toll = tollField.value();
        // The destination is trimmed, so a value of only spaces counts as empty when the copy text
        // checks its length.
        String dest = StringUtils.trim((String) destination.value).toString();
        if (kind == 0) {
            // The page gets what the form holds as a JSON action.
            Map<String, Object> quote = new LinkedHashMap<>();
            quote.put("dest", dest);
            quote.put("km", km);
            quote.put("min", minutes);
            quote.put("toll", toll);
            // Dismiss runs before the save and clears the overlay's cards, tier and footer, while
            // ctx, km, minutes, toll and dest are already held in locals.
            overlay.dismiss();
            ViewFactory.saveString(ctx, "quote", new JSONObject(quote).toString());
            return Unit.INSTANCE;
        }
        // Copy and register both need rates; when computeRates gives null they stop at the toast
        // and change nothing.
        double[] rates = KmStore.computeRates(ctx, km, minutes);
        if (rates == null) {
            Toast.makeText(ctx, "Escolha o destino ou digite os km da viagem", Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
        // The chosen tier's rate plus toll: selectedTier 1 with rates[1] 30.0 and toll 5.5 gives
        // 35.5; selectedTier starts at 1 and dismiss resets it to 1.
        double price = rates[overlay.selectedTier] + toll;
        if (kind == 1) {
            StringBuilder text = new StringBuilder("Orçamento da corrida");
            if (dest.length() > 0) {
                text.append("\nDestino: ").append(dest);
            }
            text.append("\nDistância: ").append(ViewFactory.formatKm(km)).append(" km");
            if (minutes > 0.0d) {
                // Minutes are rounded up, so 12.3 shows as 13 min; a value of 0 or less leaves the
                // minutes out.
                text.append(" · ").append((long) Math.ceil(minutes)).append(" min");
            }
            text.append("\nValor: ").append(ViewFactory.formatMoney(price));
            // The price already includes the toll; this only notes it in the text.
            if (toll > 0.0d) {
                text.append(" (com pedágio)");
            }
            // The clipboard comes from the service's context and gets the text as plain text
            // labelled Orçamento.
            ClipboardManager clipboard = ctx.getSystemService(ClipboardManager.class);
            clipboard.setPrimaryClip(ClipData.newPlainText("Orçamento", text.toString()));
            Toast.makeText(ctx, "Orçamento copiado: " + ViewFactory.formatMoney(price), Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
        // A quoted ride is a private one, so it goes in under the app key "outro".
        KmStore.addPending(ctx, price, "outro", km, minutes, null, dest, 0);
        Toast.makeText(ctx, "Corrida registrada: " + ViewFactory.formatMoney(price), Toast.LENGTH_SHORT).show();
        // onHide runs only after addPending, so the form closes once the ride is queued.
        overlay.onHide.invoke();
        return Unit.INSTANCE;
    }
}
