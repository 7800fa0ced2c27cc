/*
 * RecyclerView adapter over owner.rows. The item count is that list's size, and each position
 * binds the row at the same index.
 */
package app.launcher.shortcut;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One list row per entry of the app list's rows, each a row of app shortcuts.
 */
public final class ShortcutListAdapter extends RecyclerView.Adapter<ShortcutLauncherView.ShortcutRowHolder> {
    public final ShortcutLauncherView owner;

    public ShortcutListAdapter(ShortcutLauncherView owner) {
        this.owner = owner;
    }

    @NonNull
    @Override
    public ShortcutLauncherView.ShortcutRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // owner.new creates the inner holder tied to this adapter's own ShortcutLauncherView.
        return owner.new ShortcutRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortcutLauncherView.ShortcutRowHolder holder, int position) {
        // Raw cast: each element of rows must be an ArrayList, or this throws.
        holder.bindData((ArrayList) owner.rows.get(position));
    }

    @Override
    public int getItemCount() {
        return owner.rows.size();
    }
}
