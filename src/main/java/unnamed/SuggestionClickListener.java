/*
 * Click listener for a SearchView suggestion list that hands the tapped row's position to the
 * view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    public final SearchView searchView;

    public SuggestionClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Only the position is passed on; the clicked view and the row id are ignored.
        this.searchView.onItemClicked(position);
    }
}
