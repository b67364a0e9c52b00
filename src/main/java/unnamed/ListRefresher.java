/* Restyles a form's choice chips after the choice changed: 0 expense categories, 1 ride apps. */
package unnamed;

import android.widget.LinearLayout;

import java.util.List;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

/**
 * Mode 0 styles the expense category chips and any other mode styles the ride app chips; both
 * restyle every chip on each call.
 */
public final class ListRefresher implements Action {
    public final List<LinearLayout> items;
    public final RideOverlay overlay;
    public final ChoiceState choice;
    public final int mode;

    public ListRefresher(List<LinearLayout> items, RideOverlay overlay, ChoiceState choice, int mode) {
        this.items = items;
        this.overlay = overlay;
        this.choice = choice;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        for (int i = 0; i < items.size(); i++) {
            // Chip i is matched to entry i of categories or apps, so the chip list must follow
            // that list's order and be no longer than it, or get throws.
            Object key = mode == 0 ? ((Pair) overlay.categories.get(i)).getFirst() : ((Triple) overlay.apps.get(i)).getFirst();
            boolean chosen = ComponentUtils.areEqual(key, choice.value);
            LinearLayout item = items.get(i);
            // The selected state is set together with the background, so the view state and the
            // look agree.
            item.setSelected(chosen);
            if (mode == 0) {
                // Category chips use corner radius 19, and only the chosen chip gets a border of
                // width 1.
                item.setBackground(ViewFactory.roundedBackground(overlay.service, chosen ? 582418235 : -14670801, 19, -11745, chosen ? 1 : 0));
            } else {
                item.setBackground(ViewFactory.roundedBackground(overlay.service, chosen ? 582418235 : 0, 12, -11745, chosen ? 1 : 0));
                // App chips also dim every choice but the chosen one to 60% opacity.
                item.setAlpha(chosen ? 1.0f : 0.6f);
            }
        }
        // Unit is returned only to satisfy the Action contract.
        return Unit.INSTANCE;
    }
}
