/* Round outline for the bubble's face, so it and its shadow are clipped to a circle. */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class BubbleOutline extends ViewOutlineProvider {
    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
