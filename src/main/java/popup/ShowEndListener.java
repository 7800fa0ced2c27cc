/*
 * Runs when a popup's slide-in ends. It clears the animating flag and reports the finished show
 * animation to the popup.
 */
package popup;

import app.ui.ViewAnimationEndListener;

public final class ShowEndListener implements ViewAnimationEndListener {
	public final PopupView popup;

	public ShowEndListener(PopupView p) {
		popup = p;
	}

	@Override
	public void onViewAnimationEnd() {
		popup.animating = false;
		popup.onAnimationFinished();		
	}
}
