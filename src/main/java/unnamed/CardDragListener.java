/*
 * Drags a freely placed card up and down: a move changes the window's y, the release saves it as
 * cardY, and a touch that never moved counts as a click on the card.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Keeps three holders shared across one gesture: the raw screen y at touch-down, the window's y at
 * that moment, and whether the finger has passed the system touch slop. Each move puts the window
 * at the start y plus the finger's travel, leaving x alone, and pushes it through the overlay's
 * window manager.
 */
public final class CardDragListener implements View.OnTouchListener {
    public final TouchStartHolder start;
    public final OfferCardOverlay overlay;
    public final TouchOffsetHolder offset;
    public final TouchMovedFlag moved;
    public final LinearLayout card;

    public CardDragListener(TouchStartHolder start, OfferCardOverlay overlay, TouchOffsetHolder offset,
            TouchMovedFlag moved, LinearLayout card) {
        this.start = start;
        this.overlay = overlay;
        this.offset = offset;
        this.moved = moved;
        this.card = card;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With these, a card at y 400 dragged up 120px moves to 280.
                this.start.element = event.getRawY();
                this.offset.element = this.overlay.layoutParams.y;
                this.moved.element = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - this.start.element;
                // Movement counts only past the system touch slop; after that moved stays set, so
                // coming back within the slop does not stop the drag.
                if (Math.abs(dy) > ViewConfiguration.get(this.card.getContext()).getScaledTouchSlop()) {
                    this.moved.element = true;
                }
                if (this.moved.element) {
                    this.overlay.layoutParams.y = this.offset.element + (int) dy;
                    this.overlay.windowManager.updateViewLayout(this.card, this.overlay.layoutParams);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            // Cancel shares this path so a drag still saves its y, but performClick runs only on a
            // real release.
            case MotionEvent.ACTION_CANCEL:
                if (this.moved.element) {
                    KmStore.setIntPref(this.overlay.service, this.overlay.layoutParams.y, "cardY");
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    this.card.performClick();
                }
                return true;
            default:
                return false;
        }
    }
}
