/*
 * Event observer that reapplies the item control's data each time its event fires; the param is
 * cast to a list of strings but never read.
 */
package app.pet;

import com.peltazo.widelauncher.pet.view.ItemControl;
import com.qualavik.appframework.pattern.EventObserver;

import java.util.ArrayList;

public final class ItemApplyListener implements EventObserver {
	public final ItemControl container;
	
	public ItemApplyListener(ItemControl container) {
		this.container = container;
	}

	@Override
	public void onEventDispatched(int eventId, Object param) {
		@SuppressWarnings("unchecked")
		ArrayList<String> event = (ArrayList<String>)param;
		container.applyItemData();
	}
}
