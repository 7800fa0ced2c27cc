/*
 * Calls PetLauncherView.scaleVisibleItems on every scroll step and again when scrolling stops, so
 * visible pet rows are rescaled both while moving and at rest.
 */
package app.launcher.shortcut;

import androidx.recyclerview.widget.RecyclerView;

public final class PetScrollListener extends RecyclerView.OnScrollListener {
	public final PetLauncherView palette;
	
	public PetScrollListener(PetLauncherView palette) {
		this.palette = palette;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		
		if(newState == RecyclerView.SCROLL_STATE_IDLE) {
			palette.scaleVisibleItems();
		}
	}
	
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		
		palette.scaleVisibleItems();
	}

}
