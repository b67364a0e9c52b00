/*
 * Shows a menu item's action view inside a Toolbar. expandItem adds the item's view to the toolbar
 * and removes the other children, parking them in toolbar.mHiddenViews; collapseItem removes the view and
 * puts those children back. A collapsible view that is a SearchView gets its query and IME options
 * prepared on expand and reset on collapse. expandedItem tracks the open item, and refresh and
 * attachMenu collapse it when the menu changes.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuPresenter implements MenuPresenter {
    public final Toolbar toolbar;
    public EventItem menu;
    public MenuEntry expandedItem;

    public ToolbarMenuPresenter(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void attachMenu(Context context, EventItem menu) {
        MenuEntry entry;
        EventItem previousMenu = this.menu;
        if (previousMenu != null && (entry = this.expandedItem) != null) {
            previousMenu.collapseItemActionView(entry);
        }
        this.menu = menu;
    }

    @Override
    public final boolean collapseItem(MenuEntry menuEntry) {
        Toolbar toolbar = this.toolbar;
        View view2 = toolbar.mExpandedActionView;
        if (view2 instanceof CollapsibleView) {
            SearchView searchView = (SearchView) (CollapsibleView) view2;
            SearchView.SearchAutoComplete searchAutoComplete = searchView.mSearchSrcTextView;
            searchAutoComplete.setText("");
            searchAutoComplete.setSelection(searchAutoComplete.length());
            searchView.mOldQueryText = "";
            searchView.clearFocus();
            searchView.updateViewsVisibility(true);
            searchAutoComplete.setImeOptions(searchView.mCollapsedImeOptions);
            searchView.mExpandedInActionView = false;
        }
        toolbar.removeView(toolbar.mExpandedActionView);
        toolbar.removeView(toolbar.mCollapseButtonView);
        toolbar.mExpandedActionView = null;
        ArrayList arrayList = toolbar.mHiddenViews;
        // expandItem parked children from the last index down, so the list holds them reversed,
        // and walking it backwards restores their order. Children [A,B,C] are parked as [C,B,A]
        // and re-added as A, B, C, after any views that stayed.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            toolbar.addView((View) arrayList.get(size));
        }
        arrayList.clear();
        this.expandedItem = null;
        toolbar.requestLayout();
        // The item's expanded flag is cleared and its menu view told to update, to match the
        // toolbar.
        menuEntry.actionViewExpanded = false;
        menuEntry.menuView.onItemsChanged(false);
        toolbar.updateBackInvokedCallbackState();
        return true;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final boolean expandItem(MenuEntry menuEntry) {
        View view;
        Toolbar toolbar = this.toolbar;
        toolbar.ensureCollapseButtonView();
        ViewParent parent = toolbar.mCollapseButtonView.getParent();
        // Q is moved into the toolbar if it currently sits under another parent.
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.mCollapseButtonView);
            }
            toolbar.addView(toolbar.mCollapseButtonView);
        }
        View view2 = menuEntry.actionView;
        if (view2 == null) {
            view = null;
        } else {
            view = view2;
        }
        toolbar.mExpandedActionView = view;
        this.expandedItem = menuEntry;
        ViewParent parent2 = view.getParent();
        // The action view is re-parented only when it is not already a toolbar child; it then gets
        // fresh layout params with viewType 2, which keeps it in place in the loop below.
        if (parent2 != toolbar) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(toolbar.mExpandedActionView);
            }
            ToolbarLayoutParams layoutParams = Toolbar.defaultLayoutParams();
            layoutParams.gravity = (toolbar.mButtonGravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START;
            layoutParams.viewType = 2;
            toolbar.mExpandedActionView.setLayoutParams(layoutParams);
            toolbar.addView(toolbar.mExpandedActionView);
        }
        // Hide every child except the expanded view and the menu view.
        for (int childCount = toolbar.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = toolbar.getChildAt(childCount);
            if (((ToolbarLayoutParams) childAt.getLayoutParams()).viewType != 2 && childAt != toolbar.mMenuView) {
                toolbar.removeViewAt(childCount);
                // Removed children are kept in mHiddenViews so collapseItem can put them back.
                toolbar.mHiddenViews.add(childAt);
            }
        }
        toolbar.requestLayout();
        menuEntry.actionViewExpanded = true;
        menuEntry.menuView.onItemsChanged(false);
        View view3 = toolbar.mExpandedActionView;
        if (view3 instanceof CollapsibleView) {
            SearchView searchView = (SearchView) (CollapsibleView) view3;
            TextView textView = searchView.mSearchSrcTextView;
            // I0 makes this run once per expansion, so J0 keeps the original IME options and not
            // the already-changed ones.
            if (!searchView.mExpandedInActionView) {
                searchView.mExpandedInActionView = true;
                int imeOptions = textView.getImeOptions();
                searchView.mCollapsedImeOptions = imeOptions;
                textView.setImeOptions(imeOptions | 33554432);
                textView.setText("");
                searchView.setIconified(false);
            }
        }
        toolbar.updateBackInvokedCallbackState();
        return true;
    }

    @Override
    public final void refresh() {
        boolean found;
        if (this.expandedItem != null) {
            EventItem currentMenu = this.menu;
            if (currentMenu != null) {
                int size = currentMenu.items.size();
                int index = 0;
                while (true) {
                    if (index < size) {
                        // Compared by identity, not equals.
                        if (this.menu.getItem(index) == this.expandedItem) {
                            found = true;
                            break;
                        } else {
                            index++;
                        }
                    } else {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    return;
                }
            }
            collapseItem(this.expandedItem);
        }
    }

    @Override
    public final boolean openSubMenu(SubMenuEntry subMenu) {
        // Submenus are never handled here; returning false leaves them to other code.
        return false;
    }

    @Override
    public final void onCloseMenu(EventItem menu, boolean closingAll) {
    }
}
