package app.launcher.shortcut;

import app.launcher.ui.RecyclerViewExLayoutListener;

import com.peltazo.widelauncher.controls.RecyclerViewEx;

/**
 * Re-runs scroll scaling after every list layout, so rows keep correct scale and alpha when
 * padding or size changes.
 */
public final class PaletteLayoutListener implements RecyclerViewExLayoutListener {
	public final PaletteView palette;
	
	public PaletteLayoutListener(PaletteView palette) {
		this.palette = palette;
	}

	@Override
	public void onRecyclerViewExLayout(RecyclerViewEx recyclerView) {
		// 팔레트 목록의 레이아웃 변화시(패딩 추가시 등) 팔레트 목록의 아이템 크기를 설정
		palette.scaleItems();
	}
}
