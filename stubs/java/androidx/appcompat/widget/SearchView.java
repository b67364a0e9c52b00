/* Stand-in for the library class androidx.appcompat.widget.SearchView: only the members the app's library fragments use. */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.CollapsibleView;

public abstract class SearchView extends LinearLayout implements CollapsibleView {
    // The query field, the old query text, whether it is expanded and the field's IME options before expanding.
    public SearchAutoComplete mSearchSrcTextView;
    public CharSequence mOldQueryText;
    public boolean mExpandedInActionView;
    public int mCollapsedImeOptions;

    public SearchView(Context context) {
        super(context);
    }

    public abstract void updateViewsVisibility(boolean collapsed);

    public abstract void setIconified(boolean iconify);

    public abstract boolean onItemClicked(int position);

    public static class SearchAutoComplete extends EditText {
        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
