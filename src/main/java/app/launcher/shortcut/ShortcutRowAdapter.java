/*
 * Adapts the host WidgetListView's widgetRows list to a RecyclerView: the item count is that
 * list's size, and each position is bound by handing the row at that index, cast to an ArrayList,
 * to a WidgetLineHolder created as an inner instance of the host.
 */
package app.launcher.shortcut;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ShortcutRowAdapter extends RecyclerView.Adapter<WidgetListView.WidgetLineHolder> {
    public final WidgetListView owner;

    public ShortcutRowAdapter(WidgetListView owner) {
        this.owner = owner;
    }

    @NonNull
    @Override
    public WidgetListView.WidgetLineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return owner.new WidgetLineHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull WidgetListView.WidgetLineHolder holder, int position) {
        holder.bindData((ArrayList) owner.widgetRows.get(position));
    }

    @Override
    public int getItemCount() {
        return owner.widgetRows.size();
    }
}
