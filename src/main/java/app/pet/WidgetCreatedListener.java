/*
 * Observer of widget-created events that finishes setup for its own item control. It ignores
 * events that are not ControlWidgetCreateInfo or that belong to another control. For a match, it
 * unregisters the control's observer so later events no longer arrive, and stores the new widget
 * id under "_wi". It then saves the rooms file unless the widget is temporary, and calls
 * setWidget(null).
 */
package app.pet;

import app.launcher.MyProfile;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.launcher.object.ControlWidgetCreateInfo;
import com.peltazo.widelauncher.launcher.object.WidgetCreateInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;
import app.launcher.LauncherHelper;

public final class WidgetCreatedListener implements EventObserver {
	public final ItemControl container;
	
	public WidgetCreatedListener(ItemControl container) {
		this.container = container;
	}

	@Override
	public void onEventDispatched(int eventId, Object param) {
		WidgetCreateInfo createInfo = (WidgetCreateInfo)param;
		if (!(createInfo instanceof ControlWidgetCreateInfo)) return;

		ControlWidgetCreateInfo ctrlCreateInfo = (ControlWidgetCreateInfo)createInfo;
		ItemControl itemCtrl = ctrlCreateInfo.getItemControl();
		// Identity comparison: only the control named in the create info handles the event.
		if (itemCtrl != container) return;
		
		// The null check makes this step run only while the control still holds its observer, and
		// clearing the field records that it has been removed.
		if (container.widgetCreatedObserver != null) {
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_WIDGET_CREATED, container.widgetCreatedObserver);
			container.widgetCreatedObserver = null;
		}
		
		int newWidgetId = ctrlCreateInfo.getWidgetId();
		// userItemInfo must be non-null here; the id is written before the save so that it is
		// included in the rooms file.
		container.userItemInfo.putIntItemData("_wi", newWidgetId);
		// A temporary widget is not written to the rooms file, but the id stays in memory.
		if (!container.temporaryWidget) {
			MyProfile.getRooms().saveToFile(container.getContext());
		}
		container.setWidget(null);
	}
}
