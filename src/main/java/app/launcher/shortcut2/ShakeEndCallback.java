/*
 * Runs when a ShortCutView's delayed animation command fires: it clears the view's pending command
 * reference, then loads the shake animation from resources and starts it on the view itself.
 */
package app.launcher.shortcut2;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.AnimationResIds;

/**
 * Starts the ShortCutView shake animation when the delay command completes
 */
public final class ShakeEndCallback implements OnCommandCompletedListener {
	public final ShortCutView view;
	
	public ShakeEndCallback(ShortCutView view) {
		this.view = view;
	}
	
	@Override
	public void onCommandCompleted(Command command) {
		view.animationCommand = null;
		// Any failure while loading or starting the animation is swallowed. The view is then left
		// unanimated and the callback does not throw.
		try {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), AnimationResIds.shake);
		    view.startAnimation(anim);
		}
		catch(Throwable e) {
		}
	}
}
