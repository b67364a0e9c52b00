/*
 * Click listener for one list row. On click it copies that row's value into the ChoiceState
 * selection and then runs the callback, cast to ListRefresher. Kind 0 reads from the overlay's
 * categories list; any other kind reads from its apps list.
 */
package unnamed;

import android.view.View;

import kotlin.Pair;
import kotlin.Triple;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ChoiceState target;
    public final RideOverlay adapter;
    public final Action callback;
    public final int position;

    public ItemClickListener(ChoiceState choiceState, RideOverlay overlayAdapter, int position, Action callback, int kind) {
        this.kind = kind;
        this.target = choiceState;
        this.adapter = overlayAdapter;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChoiceState choiceState = this.target;
                RideOverlay overlayAdapter = this.adapter;
                // The position is fixed when the listener is created, so the list must still hold
                // that index when the click arrives.
                int i = this.position;
                ListRefresher refresher = (ListRefresher) this.callback;
                choiceState.value = ((Pair) overlayAdapter.categories.get(i)).getFirst();
                // The refresh runs after the selection is assigned, so the redraw sees the new
                // choice.
                refresher.invoke();
                return;
            default:
                ChoiceState choiceState2 = this.target;
                RideOverlay overlayAdapter2 = this.adapter;
                int i4 = this.position;
                ListRefresher refresher2 = (ListRefresher) this.callback;
                choiceState2.value = ((Triple) overlayAdapter2.apps.get(i4)).getFirst();
                refresher2.invoke();
                return;
        }
    }
}
