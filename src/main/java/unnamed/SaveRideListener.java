/* Saves the ride form: queues the ride for the page, remembers the app and closes the form. */
package unnamed;

import android.widget.Toast;

import kotlin.Unit;

public final class SaveRideListener implements Action {
    public final InputField valField;
    public final RideOverlay overlay;
    public final ChoiceState app;
    public final InputField kmField;
    public final InputField minField;

    public SaveRideListener(InputField valField, RideOverlay overlay, ChoiceState app, InputField kmField, InputField minField) {
        this.valField = valField;
        this.overlay = overlay;
        this.app = app;
        this.kmField = kmField;
        this.minField = minField;
    }

    @Override
    public final Object invoke() {
        // The save button is enabled only while the value is above zero (ConfirmListener).
        double value = valField.value();
        String appKey = (String) app.value;
        // Bit 128 leaves the destination empty.
        KmStore.addPending(overlay.service, value, appKey, kmField.value(), minField.value(), null, "", 128);
        KmStore.setStringPref(overlay.service, "lastApp", appKey);
        Toast.makeText(overlay.service, "Corrida salva: " + ViewFactory.formatMoney(value), Toast.LENGTH_SHORT).show();
        overlay.onHide.invoke();
        return Unit.INSTANCE;
    }
}
