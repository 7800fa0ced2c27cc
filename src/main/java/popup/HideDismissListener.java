/*
 * Runs when a popup's slide-out ends. It clears the animating flag, then dismisses the popup.
 */
package popup;

import app.ui.ViewAnimationEndListener;

public final class HideDismissListener implements ViewAnimationEndListener {
	public final PopupView popup;

	public HideDismissListener(PopupView p) {
		popup = p;
	}

	@Override
	public void onViewAnimationEnd() {
		popup.animating = false;
		popup.dismiss();		
	}
}
