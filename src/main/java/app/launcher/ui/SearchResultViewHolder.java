/*
 * Base holder for search results. It inflates the given layout into the parent and keeps the last
 * bound SearchResult for subclasses.
 */
package app.launcher.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltazo.widelauncher.data.SearchResult;

public abstract class SearchResultViewHolder extends RecyclerView.ViewHolder {

    public SearchResult result;

    public SearchResultViewHolder(ViewGroup parent, int layout) {
        // attachToRoot is false because RecyclerView adds item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public void bindData(SearchResult result) {
        this.result = result;
    }
}
