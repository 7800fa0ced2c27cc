/*
 * Attaches the app list's RecyclerViewEx layout callback to
 * ShortcutLauncherView.scaleRowsByPosition, so row scaling is redone after every layout pass as
 * well as on scrolls.
 */
package app.launcher.shortcut;

import app.launcher.ui.RecyclerViewExLayoutListener;

import com.peltazo.widelauncher.controls.RecyclerViewEx;

/**
 * Re-scales the app list's rows after every layout of the list.
 */
public final class ShortcutListLayoutListener implements RecyclerViewExLayoutListener {
    public final ShortcutLauncherView owner;

    public ShortcutListLayoutListener(ShortcutLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public void onRecyclerViewExLayout(RecyclerViewEx recyclerView) {
        owner.scaleRowsByPosition();
    }
}
