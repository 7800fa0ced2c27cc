/*
 * Event observer that receives a pair of strings and passes both to replaceItemDataIfEquals. The
 * key is "si" for a widget control and "sk" for any other item type.
 */
package app.pet;

import android.util.Pair;

import com.peltazo.widelauncher.pet.view.ItemControl;
import com.qualavik.appframework.pattern.EventObserver;

public final class ItemTextListener implements EventObserver {
	public final ItemControl container;
	
	public ItemTextListener(ItemControl container) {
		this.container = container;
	}

	@Override
	public void onEventDispatched(int eventId, Object param) {
		@SuppressWarnings("unchecked")
		Pair<String, String> event = (Pair<String, String>)param;
		// Controls without user item info ignore the event.
		if (container.userItemInfo == null) return;
		
		if (container.getItemTypeEx() == ItemType.Widget) {
			container.replaceItemDataIfEquals(event.first, event.second, "si");
		} else {
			container.replaceItemDataIfEquals(event.first, event.second, "sk");
		}
	}
}
