package sizecheck;

import com.qualavik.appframework.controls.SizeCheckFrameLayout;

/**
 * View의 크기 변화를 감지하는 리스너 interface
 *
 */
public interface SizeChangedListener {
	/**
	 * Receives the view's new bounds as its left, top, right and bottom edges.
	 */
	void onViewSizeChanged(SizeCheckFrameLayout view, int left, int top, int right, int bottom);
}
