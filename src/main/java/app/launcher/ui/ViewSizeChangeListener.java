/*
 * Callback with a scroll view's new size and its previously reported size.
 */
package app.launcher.ui;

import com.peltazo.widelauncher.controls.HorizontalScrollViewEx;

public interface ViewSizeChangeListener {
    void onViewSizeChanged(HorizontalScrollViewEx view, int newWidth, int newHeight, int oldWidth, int oldHeight);
}
