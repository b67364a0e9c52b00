/* Scroller of the quote form's address suggestions, at most 220dp tall. */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public final class ScrollContainer extends ScrollView {
    public final RideOverlay overlay;

    public ScrollContainer(RideOverlay overlay, Context context) {
        super(context);
        this.overlay = overlay;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(ViewFactory.dp(overlay.service, 220), View.MeasureSpec.AT_MOST));
    }
}
