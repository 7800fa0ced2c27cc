/*
 * Runs the deferred show step once a popup first has a nonzero size. If no show animation is
 * pending, it only reports completion. Otherwise it makes the animating view visible and starts
 * the animation. Full-screen popups fade in while their first child slides; other popups get their
 * own slide-in.
 */
package popup;

import android.view.View;
import android.view.ViewGroup;

import app.ui.ViewAnimations;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ShowAnimationListener implements OnCommandCompletedListener {
	public final PopupView popup;

	public ShowAnimationListener(PopupView p) {
		popup = p;
	}

	@Override
	public void onCommandCompleted(Command command) {
		PopupView p = popup;
		// onSizeChanged can queue several commands before the first one runs. Setting sizeReady
		// below makes only the first of them act.
		if (p.animating || p.dismissed || p.sizeReady)
			return;

		p.sizeReady = true;
		if (p.showAnimationPending == false) {
			p.onAnimationFinished();
			return;
		}

		p.showAnimationPending = false;
		// show() hid this view when animation is supported, so it is made visible just before the
		// animation starts.
		if (p.getAnimatingView() != null)
			p.getAnimatingView().setVisibility(View.VISIBLE);
		if (p.isFullScreenPopup()) {
			View v = p.getAnimatingView();
			if (v == null) {
				p.animating = false;
				p.onAnimationFinished();
				return;
			}

			ViewGroup g = (ViewGroup) v;
			View child = g.getChildAt(0);
			if (child != null)
				ViewAnimations.moveAndHideView(true, child, 0.0f, 1.0f, 0, p.aniDuration);
			ViewAnimations.fadeInView(v, p.aniDuration, 0, new CloseEndListener(p));
		} else {
			p.startShowAnimation();
		}
	}
}
