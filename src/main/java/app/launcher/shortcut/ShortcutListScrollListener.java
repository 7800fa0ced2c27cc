/*
 * Scroll listener that calls owner.scaleRowsByPosition after every scroll step, horizontal or
 * vertical, once the base class has handled the step.
 */
package app.launcher.shortcut;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Re-scales the app list's rows on every scroll step.
 */
public final class ShortcutListScrollListener extends RecyclerView.OnScrollListener {
    public final ShortcutLauncherView owner;

    public ShortcutListScrollListener(ShortcutLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.scaleRowsByPosition();
    }
}
