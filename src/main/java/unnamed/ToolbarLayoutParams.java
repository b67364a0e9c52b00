/* Library fragment's stand-in: a toolbar child's layout params. */
package unnamed;

import android.view.ViewGroup;

public class ToolbarLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity;
    public int viewType;

    public ToolbarLayoutParams(int width, int height) {
        super(width, height);
    }
}
