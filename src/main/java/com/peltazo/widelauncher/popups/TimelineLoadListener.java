/*
 * Completion handler for a timeline page load. It appends the results to the popup's item list and
 * records the next page cursor. It then refreshes the adapter, either by inserted range or, when
 * grouped by date, by regrouping and a full refresh.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import app.timeline.commands.LoadTimelineCommand;

import java.util.ArrayList;

public final class TimelineLoadListener implements OnCommandCompletedListener {
    public final TimelinePopup owner;

    public TimelineLoadListener(TimelinePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared before the dismissed check, so a finished loader is not left referenced in
        // either case.
        owner.timelineLoader = null;
        if (owner.dismissed) return;

        LoadTimelineCommand loadCommand = (LoadTimelineCommand) command;
        ArrayList<TimeLineItemBase> items = owner.items;
        owner.binding.vLoading.getRoot().setVisibility(View.GONE);

        ArrayList<TimeLineItemBase> results = loadCommand.getResult();
        // nextPage 0 marks a first-page load, so it is read before being overwritten with the
        // result's previous uid.
        boolean reset = owner.nextPage == 0;
        owner.nextPage = loadCommand.getResultPrevUid();

        if (reset) {
            items.clear();
            owner.adapter.notifyDataSetChanged();
        }

        int itemCount = items.size();
        for (TimeLineItemBase item : results) {
            items.add(item);
        }

        // Ungrouped lists get a precise range notice: 20 existing items plus 10 results announce
        // 10 rows from position 20.
        if (!owner.groupByDate) {
            owner.adapter.notifyItemRangeInserted(itemCount, results.size());
        }

        owner.updateEmptyView();

        if (owner.groupByDate) {
            owner.rebuildDateGroups();

            owner.adapter.notifyDataSetChanged();
        }
    }
}
