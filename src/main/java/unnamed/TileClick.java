/* Click listener that runs an action: the panel tiles, the form buttons and links. */
package unnamed;

import android.view.View;

public final class TileClick implements View.OnClickListener {
    public final int kind;
    public final Action action;

    public TileClick(Action action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.invoke();
    }
}
