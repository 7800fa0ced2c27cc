/*
 * Listener for the end of FloatingView's out animation. It removes the view's window and then acts
 * on the flags that the click listeners set: it starts a screen capture, toggles video recording,
 * or does nothing.
 */
package app.floating;

import android.animation.Animator;
import android.content.Context;
import android.view.WindowManager;

import app.launcher.RecordingState;
import app.launcher.ScreenRecorder;
import app.ui.ViewAnimations;

public final class RecordActionEndListener extends ViewAnimations.TaggedAnimatorListener {
    public final FloatingView owner;

    public RecordActionEndListener(FloatingView owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Ignores any animator other than the one stored in animateOut, such as an out animation
        // that another one replaced.
        if (animator != owner.animateOut)
            return;

        owner.animateOut = null;
        try {
            WindowManager windowManager = (WindowManager) owner.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Removal errors are swallowed so the recording step below still runs.
            windowManager.removeView(owner);
        } catch (Throwable e) {}

        // When isShown is false, removing the window is all that happens.
        if (owner.isShown) {
            if (owner.isDismissed) {
                ScreenRecorder recorder = ScreenRecorder.getInstance();
                if (recorder.getState() == RecordingState.Recording) {
                    recorder.stopRecord();
                } else {
                    recorder.startRecordVideo();
                }
            }
            else {
                ScreenRecorder.getInstance().startCaptureScreen();
            }
        }
    }
}
