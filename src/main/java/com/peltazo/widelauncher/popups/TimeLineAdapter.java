/*
 * Adapter for TimelinePopup that shows either the date-grouped items or the plain items, chosen by
 * popup.groupByDate, and creates a TimelineItemHolder for each row.
 */
package com.peltazo.widelauncher.popups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

public final class TimeLineAdapter extends RecyclerView.Adapter<TimelinePopup.BaseItemHolder>  {

    public final TimelinePopup popup;
    public TimeLineAdapter(TimelinePopup popup) {
        this.popup = popup;
    }

    @Override
    public int getItemCount() {
        // The count and the binding both read groupByDate, so after it changes the list must be
        // fully refreshed for the two to agree.
        return popup.groupByDate ? popup.dateGroupItems.size() : popup.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TimelinePopup.BaseItemHolder holder, int position) {
        final TimelinePopup popup = this.popup;
        if (popup.groupByDate) {
            holder.bindItem((TimeLineItemBase) popup.dateGroupItems.get(position), position);
        } else {
            holder.bindItem((TimeLineItemBase) popup.items.get(position), position);
        }
    }

    @NonNull
    @Override
    public TimelinePopup.BaseItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TimelinePopup popup = this.popup;
        // A view from popup.getItemViewHolder() is used when one is returned; only a null return
        // inflates the default timeline layout into parent.
        View view = popup.getItemViewHolder();
        if(view == null) {
            view = LayoutInflater.from(popup.getContext()).inflate(LayoutRes.blackbox_timeline_item, parent, false);
        }
        return popup.new TimelineItemHolder(view);
    }
}
