/* Button and background jobs of the overlays: 0 copies a quick message and closes its dialog, 1 geocodes an offer's destination ahead of time, 4 saves an expense from its form. */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;

public final class ClickHandler implements Action {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ClickHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // first: OverlayPanel, second: the message, third: the dialog's DialogHandler.
                Context ctx = ((OverlayPanel) first).service;
                ClipboardManager clipboard = ctx.getSystemService(ClipboardManager.class);
                clipboard.setPrimaryClip(ClipData.newPlainText("Mensagem", (String) second));
                Toast.makeText(ctx, "Copiado: cole no chat", Toast.LENGTH_SHORT).show();
                ((DialogHandler) third).invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                // On a metered network only the destination's point is looked up (and cached, with
                // the same null city as the image load), no image is downloaded.
                OfferCardOverlay overlay = (OfferCardOverlay) first;
                GeoUtils.findDestination(overlay.service, (String) second, null);
                return Unit.INSTANCE;
            }
            default: {
                // first: the value card, second: the RideOverlay, third: the chosen category key.
                InputField valField = (InputField) first;
                RideOverlay overlay = (RideOverlay) second;
                // The save button is enabled only while the value is above zero (ConfirmListener).
                double value = valField.value();
                KmStore.addPendingExpense(overlay.service, value, (String) ((ChoiceState) third).value);
                Toast.makeText(overlay.service, "Despesa salva: " + ViewFactory.formatMoney(value), Toast.LENGTH_SHORT).show();
                overlay.onHide.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
