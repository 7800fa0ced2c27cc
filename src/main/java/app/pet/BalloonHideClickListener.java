/*
 * Click handler that hides its balloon by sending a "hideBalloon" event to the balloon's owner,
 * and does nothing once the balloon has no owner.
 */
package app.pet;

import android.view.View;

public final class BalloonHideClickListener implements View.OnClickListener {
	public final InfoBalloonView item;
	
    public BalloonHideClickListener(InfoBalloonView item) {
    	this.item = item;
    }

	@Override
	public void onClick(View v) {
   	    if (item.owner != null) {
   	    	item.owner.notifyEventDecoView(item, "hideBalloon", 0);
   	    }
	}

}
