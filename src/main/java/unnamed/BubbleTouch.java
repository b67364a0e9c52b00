/* Touch handling of the bubble: a drag moves it and saves hubX/hubY, a tap opens or closes the quick panel. */
package unnamed;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tells a drag of the bubble from a tap using holders shared with the code that builds the bubble:
 * touch-down fills the start position, raw touch point and moved flag, and every later event reads
 * them. A move only counts once the finger leaves an 8dp box; from then on the bubble follows the
 * finger, kept fully on screen. Release saves a drag's final position or, after a tap, toggles the
 * quick panel.
 */
public final class BubbleTouch implements View.OnTouchListener {
    public final SuggestionCache startX;
    public final OverlayPanel panel;
    public final SuggestionCache startY;
    public final TouchOrigin downX;
    public final TouchOrigin downY;
    public final SelectionState moved;
    public final int sizePx;
    public final FrameLayout bubble;

    public BubbleTouch(SuggestionCache startX, OverlayPanel panel, SuggestionCache startY, TouchOrigin downX, TouchOrigin downY, SelectionState moved, int sizePx, FrameLayout bubble) {
        this.startX = startX;
        this.panel = panel;
        this.startY = startY;
        this.downX = downX;
        this.downY = downY;
        this.moved = moved;
        this.sizePx = sizePx;
        this.bubble = bubble;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // params is the bubble's own window layout, edited in place so updateViewLayout and the
        // saved hubX/hubY use the same x and y.
        WindowManager.LayoutParams params = panel.bubbleParams;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The window position and raw screen point at touch-down are the base every move
                // is measured from, so the bubble follows the finger without jumping.
                startX.value = params.x;
                startY.value = params.y;
                downX.value = event.getRawX();
                downY.value = event.getRawY();
                moved.value = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX.value;
                float dy = event.getRawY() - downY.value;
                // Small jitter under 8dp still counts as a tap.
                int slop = ViewFactory.dp(panel.service, 8);
                // Once moved is true the slop test is skipped, so bringing the finger back near
                // the start point keeps dragging rather than turning into a tap again.
                if (!moved.value && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return true;
                }
                moved.value = true;
                DisplayMetrics dm = panel.service.getResources().getDisplayMetrics();
                // Clamped to 0 through screen size minus bubble size; on a 1080px-wide screen with
                // a 150px bubble, x stays within 0..930 even if the finger passes the edge.
                params.x = Math.max(0, Math.min(dm.widthPixels - sizePx, startX.value + (int) dx));
                params.y = Math.max(0, Math.min(dm.heightPixels - sizePx, startY.value + (int) dy));
                try {
                    panel.windowManager.updateViewLayout(bubble, params);
                } catch (Throwable ignored) {
                    // The bubble may have been removed meanwhile.
                }
                return true;
            }
            // A tap toggles the panel: an open one (panelRoot set) is hidden, otherwise it is
            // shown.
            case MotionEvent.ACTION_UP:
                if (moved.value) {
                    KmStore.setIntPref(panel.service, params.x, "hubX");
                    KmStore.setIntPref(panel.service, params.y, "hubY");
                } else if (panel.panelRoot != null) {
                    panel.hidePanel();
                } else {
                    panel.showPanel();
                }
                return true;
            // A cancelled gesture still keeps a finished drag's position but never counts as a
            // tap.
            case MotionEvent.ACTION_CANCEL:
                if (moved.value) {
                    KmStore.setIntPref(panel.service, params.x, "hubX");
                    KmStore.setIntPref(panel.service, params.y, "hubY");
                }
                return true;
            default:
                return false;
        }
    }
}
