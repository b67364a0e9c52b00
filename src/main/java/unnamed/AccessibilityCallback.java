/* One-argument callbacks: kind 1 is the quick panel's plan gate for a PanelAction, kind 2 refreshes MainActivity after a reader restart. */
package unnamed;

import android.widget.Toast;

import app.brisaro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AccessibilityCallback implements Function1 {
    public final int kind;
    public final Object owner;

    public AccessibilityCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 1:
                OverlayPanel panel = (OverlayPanel) this.owner;
                boolean premium;
                // A plan that cannot be read counts as not premium.
                try {
                    premium = Helpers.planState(panel.service).premium;
                } catch (Exception e) {
                    premium = false;
                }
                if (premium) {
                    panel.hidePanel();
                    ((Action) arg).invoke();
                } else {
                    Toast.makeText(panel.service, "Recurso do plano Premium — veja seu plano no app", Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
            default:
                ((MainActivity) this.owner).refreshWebView();
                return Unit.INSTANCE;
        }
    }
}
