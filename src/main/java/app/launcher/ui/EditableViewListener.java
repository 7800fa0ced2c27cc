/*
 * Callbacks that an EditableView sends to its listener about its initial size, touch-down, tap,
 * double-tap and drag start, update and stop, each passing the view.
 */
package app.launcher.ui;

import android.view.MotionEvent;

import com.peltazo.widelauncher.controls.EditableView;

public interface EditableViewListener {
	void onEditableViewInitialSizeChanged(EditableView v, int realW, int realH);
	void onEditableViewTouchDown(EditableView v);
	/**
	 * EditableViewTapHandler calls this once the double-tap timer command completes, passing the
	 * view's lastEvent.
	 */
	void onEditableViewTap(EditableView v, MotionEvent event);
	void onEditableViewDoubleTap(EditableView v, MotionEvent event);
	void onEditableViewStartDrag(EditableView v);
	void onEditableViewUpdated(EditableView v, int w, int h, MotionEvent event);
	void onEditableViewStopDrag(EditableView v);
}
