/*
 * Calls the pet list's scaleVisibleItems whenever the RecyclerViewEx reports a layout pass, so
 * visible items are rescaled after each layout.
 */
package app.launcher.shortcut;

import app.launcher.ui.RecyclerViewExLayoutListener;

import com.peltazo.widelauncher.controls.RecyclerViewEx;

public final class PetLayoutListener implements RecyclerViewExLayoutListener {
	public final PetLauncherView palette;
	
	public PetLayoutListener(PetLauncherView palette) {
		this.palette = palette;
	}

	@Override
	public void onRecyclerViewExLayout(RecyclerViewEx recyclerView) {
		palette.scaleVisibleItems();
	}
}
