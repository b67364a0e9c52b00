/* A form header's link to the app: closes the form and opens the main screen at the matching page (0 expenses, 1 Radar, 2 rides). */
package unnamed;

import kotlin.Unit;

public final class PanelOpenListener implements Action {
    public final int kind;
    public final RideOverlay overlay;

    public PanelOpenListener(RideOverlay overlay, int kind) {
        this.kind = kind;
        this.overlay = overlay;
    }

    @Override
    public final Object invoke() {
        overlay.dismiss();
        switch (kind) {
            case 0:
                ViewFactory.saveString(overlay.service, "expenses", "new");
                break;
            case 1:
                ViewFactory.saveString(overlay.service, "radar", "");
                break;
            default:
                ViewFactory.saveString(overlay.service, "rides", "new");
                break;
        }
        return Unit.INSTANCE;
    }
}
