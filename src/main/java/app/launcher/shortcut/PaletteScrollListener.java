/*
 * Keeps PaletteView's fade-and-scale effect current by calling scaleItems on every scroll step and
 * once more when scrolling stops, so rows settle at their final scale and alpha.
 */
package app.launcher.shortcut;

import androidx.recyclerview.widget.RecyclerView;

public final class PaletteScrollListener extends RecyclerView.OnScrollListener {
	public final PaletteView palette;
	
	public PaletteScrollListener(PaletteView palette) {
		this.palette = palette;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		
		if(newState == RecyclerView.SCROLL_STATE_IDLE) {
			// 스크롤이 끝났을 때 스케일 재조정
			palette.scaleItems();
		}
	}
	
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		
		// 스크롤 되는 중간에도 스케일링 설정
		palette.scaleItems();
	}
}
