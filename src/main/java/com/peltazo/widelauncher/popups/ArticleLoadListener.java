/*
 * Finishes a paged article load for PhotoListPopupView. It clears the load command and stops the
 * loading indicator. On success it either resets the list to page 1 or moves to the next page,
 * then appends the returned ArticleData items to the adapter. On failure, or when a reset brings
 * back nothing, it shows a message instead.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.cafe.ArticleData;
import com.peltazo.widelauncher.cafe.ArticleListPage;

import app.http.JsonRequest;

import java.util.ArrayList;

public final class ArticleLoadListener implements OnCommandCompletedListener {
    public final PhotoListPopupView owner;


    public ArticleLoadListener(PhotoListPopupView owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        this.owner.loadCommand = null;
        this.owner.removeManagedCommand(command);
        // photos is null only before the first successful load, so the full loading view is hidden
        // then; later loads stop the swipe spinner instead.
        if (this.owner.photos == null)
            this.owner.hideLoadingPopupView();
        else
            this.owner.swipeRefresh.setRefreshing(false);

        JsonRequest cmd = (JsonRequest) command;
        if (!cmd.isSucceeded()) {
            this.owner.showEmptyMessage(cmd.getErrorMsg());
            return;
        }

        // The command's data is a Boolean: true restarts at page 1, false moves one page on.
        boolean reset = (Boolean) cmd.getData();
        if (reset) {
            this.owner.pageIndex = 1;
            if (this.owner.photos != null) {
                this.owner.photos.clear();
                this.owner.photoList.getAdapter().notifyDataSetChanged();
            }
            else {
                // The list and its adapter are created on the first reset.
                this.owner.photos = new ArrayList<>();
                PopupListAdapter adapter = new PopupListAdapter(this.owner);
                this.owner.photoList.setAdapter(adapter);
            }
        } else
            this.owner.pageIndex++;

        ArticleListPage page = (ArticleListPage) cmd.getResultObj();
        this.owner.hasMorePages = page.isHasMore();
        int resultSize = page.getResultItems() == null ? 0 : page.getResultItems().length;
        if (resultSize > 0) {
            // New items go after the existing ones, so the insert notice starts at the old size:
            // with 20 items and 10 new ones, positions 20 to 29.
            int initialSize = this.owner.photos.size();

            ArticleData[] array = page.getResultItems();
            for (ArticleData f : array) {
                this.owner.photos.add(f);
            }
            this.owner.photoList.getAdapter().notifyItemRangeInserted(initialSize, resultSize);
        } else if (reset) {
            this.owner.showEmptyMessage(this.owner.getString(StringResourceIds.empty_data_list));
        }
    }
}
