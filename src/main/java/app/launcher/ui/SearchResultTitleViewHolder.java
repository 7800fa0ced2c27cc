/*
 * Binds a search-result section header, showing the result's name in its label.
 */
package app.launcher.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.SearchResult;

public class SearchResultTitleViewHolder extends SearchResultViewHolder{
    public final TextView label;

    public SearchResultTitleViewHolder(ViewGroup parent) {
        super(parent, LayoutRes.view_search_result_title);

        // Looked up once per holder and reused on every bind.
        label = itemView.findViewById(ViewIds.tv_result_type);
    }

    @Override
    public void bindData(SearchResult result) {
        super.bindData(result);
        label.setText(result.getName());
    }
}
