/* Stand-in for the library class androidx.appcompat.widget.Toolbar: only the members the app's library fragments use. */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.ToolbarLayoutParams;

public abstract class Toolbar extends ViewGroup {
    // The menu view, the collapse button, the expanded action view, the button gravity and the views hidden while expanded.
    public View mMenuView;
    public View mCollapseButtonView;
    public View mExpandedActionView;
    public int mButtonGravity;
    public final ArrayList mHiddenViews = new ArrayList();

    public Toolbar(Context context) {
        super(context);
    }

    public abstract void ensureCollapseButtonView();

    public abstract void updateBackInvokedCallbackState();

    public static ToolbarLayoutParams defaultLayoutParams() {
        return new ToolbarLayoutParams(-2, -2);
    }
}
