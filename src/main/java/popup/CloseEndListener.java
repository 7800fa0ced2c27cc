/*
 * Runs when a popup's fade-in ends. It clears the animating flag, then reports the finished show
 * animation.
 */
package popup;

import app.ui.ViewAnimationEndListener;

public final class CloseEndListener implements ViewAnimationEndListener {
	public final PopupView popup;

	public CloseEndListener(PopupView p) {
		popup = p;
	}

	@Override
	public void onViewAnimationEnd() {
		popup.animating = false;
		popup.onAnimationFinished();		
	}
}
