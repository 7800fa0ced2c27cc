/*
 * Runs when a ShortCutView's delayed animation command fires: it clears the view's pending command
 * reference, then has the view's shortcut, if any, play the palette Scale animation.
 */
package app.launcher.shortcut2;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.launcher.object.PaletteObject;

/**
 * Starts the ShortCutView scale animation when the delay command completes
 */
public final class ScaleEndCallback implements OnCommandCompletedListener {
	public final ShortCutView view;
	
	public ScaleEndCallback(ShortCutView view) {
		this.view = view;
	}
	
	@Override
	public void onCommandCompleted(Command command) {
		// Cleared first so that onDetachedFromWindow does not try to cancel a command that has
		// already fired.
		view.animationCommand = null;
        if (view.getShortCut() != null)
            view.getShortCut().setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
	}
}
