/*
 * Click handler for a balloon's link button. It opens the balloon's link through
 * AppUtils.executeUrl, then asks the owner to hide the balloon if the balloon still has one.
 */
package app.pet;

import android.view.View;

import app.ui.AppUtils;

public final class BalloonLinkClickListener implements View.OnClickListener {
	public final InfoBalloonView view;
	
	public BalloonLinkClickListener(InfoBalloonView view) {
		this.view = view;
	}

	@Override
	public void onClick(View arg0) {
		InfoBalloonView infoView = view;
		AppUtils.executeUrl(infoView.getContext(), infoView.link);
   	    if (infoView.owner != null) {
   	    	infoView.owner.notifyEventDecoView(infoView, "hideBalloon", 0);
   	    }
	}

}
