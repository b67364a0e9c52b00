/* Closes a floating window on a touch outside it: 0 the quick-messages dialog, 1 the quick panel. */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDismissListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public TouchDismissListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        switch (kind) {
            case 0:
                ((DialogHandler) owner).invoke();
                return true;
            default:
                OverlayPanel panel = (OverlayPanel) owner;
                // A touch on the bubble is left to the bubble, whose tap closes the panel itself;
                // closing here first would make that tap open it again.
                View bubble = panel.bubbleRoot;
                if (bubble != null) {
                    int[] at = new int[2];
                    bubble.getLocationOnScreen(at);
                    float x = event.getRawX();
                    float y = event.getRawY();
                    if (x >= at[0] && x < at[0] + bubble.getWidth() && y >= at[1] && y < at[1] + bubble.getHeight()) {
                        return true;
                    }
                }
                panel.hidePanel();
                return true;
        }
    }
}
