/*
 * Delivers a single tap once the double-tap timer command completes. It clears the view's
 * doubleTapTimer, then reports the view's lastEvent as a tap to the view's listener.
 */
package app.launcher.ui;

import android.view.MotionEvent;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.EditableView;

public final class EditableViewTapHandler implements OnCommandCompletedListener {
	public final EditableView editableView;
	public EditableViewTapHandler(EditableView editableView) {
		this.editableView = editableView;
	}
	
	@Override
	public void onCommandCompleted(Command cmd) {
		EditableView v = editableView;
		v.doubleTapTimer = null;
		MotionEvent event = v.lastEvent;

		EditableViewListener listener = v.listener;
		// With no listener set, the tap is dropped without any other effect.
		if (listener != null)
			listener.onEditableViewTap(v, event);
	}
}
