/* Footer links of the quick panel: 0 opens the main screen, 1 turns the bubble off (option hub). */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.brisaro.MainActivity;

public final class PanelButtonClick implements View.OnClickListener {
    public final int kind;
    public final OverlayPanel panel;

    public PanelButtonClick(OverlayPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // The panel's service is the Context for both the activity launch and the option store.
        Context ctx = panel.service;
        switch (kind) {
            case 0:
                panel.hidePanel();
                // NEW_TASK is required to start an activity from a non-activity context, and
                // SINGLE_TOP with CLEAR_TOP brings back an existing MainActivity instead of
                // stacking another one.
                ctx.startActivity(new Intent(ctx, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;
            // Every kind other than 0 lands here; the bubble is refreshed only after the hub
            // option is saved as false, so it reads the new setting.
            default:
                KmStore.setOptionEnabled(ctx, "hub", false);
                panel.updateBubble();
                return;
        }
    }
}
