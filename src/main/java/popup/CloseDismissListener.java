/*
 * Runs when a popup's fade-out ends. It clears the animating flag, then dismisses the popup.
 */
package popup;

import app.ui.ViewAnimationEndListener;

public final class CloseDismissListener implements ViewAnimationEndListener {
	public final PopupView popup;

	public CloseDismissListener(PopupView p) {
		popup = p;
	}

	@Override
	public void onViewAnimationEnd() {
		popup.animating = false;
		popup.dismiss();		
	}
}
