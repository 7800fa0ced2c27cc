/*
 * Binds the search-history row by rebuilding one chip per stored keyword, or by showing the empty
 * text when the history has none. Each bind clears the container first, so a recycled row never
 * keeps chips from an earlier bind.
 */
package app.launcher.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.launcher.SearchHistory;
import app.ui.binding.SearchHistoryBinding;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.data.SearchResult;

import java.util.ArrayList;

public class SearchHistoryViewHolder extends SearchResultViewHolder {
    public final SearchHistoryBinding binding;

    public SearchHistoryViewHolder(ViewGroup parent) {
        super(parent, LayoutRes.view_search_history);
        binding = SearchHistoryBinding.bind(itemView);
    }

    @Override
    public void bindData(SearchResult result) {
        super.bindData(result);

        SearchHistoryBinding b = binding;
        // Clearing before the empty check means the empty case leaves no old chips behind.
        b.vOverflow.removeAllViews();
        ArrayList<String> history = SearchHistory.getInstance().getHistory();
        int count = history.size();
        if (count == 0) {
            b.vOverflow.setVisibility(View.GONE);
            b.tvEmpty.setVisibility(View.VISIBLE);
        } else {
            b.tvEmpty.setVisibility(View.GONE);
            b.vOverflow.setVisibility(View.VISIBLE);
            b.vOverflow.removeAllViews();
            Context context = b.vOverflow.getContext();
            for (String keyword : history) {
                SearchHistoryItemView v = new SearchHistoryItemView(context);
                v.setKeyword(keyword);
                // Each remove icon reports to ClickHandler with code 3 and this holder.
                v.getIvRemove().setOnClickListener(new ClickHandler(this, 3));
                b.vOverflow.addView(v);
            }
        }
    }
}
