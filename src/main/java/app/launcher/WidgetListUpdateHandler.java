/*
 * Merges the widget providers reported by a WidgetInfoTask into LauncherModel's widget map, list
 * and items. A provider whose key is already in appWidgetInfoMap replaces the old info and is
 * reported as updated; any other provider gets a new LauncherItem and is reported as added.
 * Additions are announced and then saved with the launcher items, while updates are only
 * announced. Providers missing from the new list are left as they are.
 */
package app.launcher;

import android.appwidget.AppWidgetProviderInfo;

import app.launcher.task.LoadAppListCommand;
import app.launcher.task.WidgetInfoTask;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import java.util.ArrayList;
import java.util.List;

public final class WidgetListUpdateHandler implements OnCommandCompletedListener {
	public final LauncherModel launcherData;
	
	public WidgetListUpdateHandler(LauncherModel launcherData) {
		this.launcherData = launcherData;
	}	
	
	@Override
	public void onCommandCompleted(Command cmd) {
		Integer index;
		WidgetInfoTask task = (WidgetInfoTask) cmd;
        LauncherModel launcherData = this.launcherData;
        if (task.isSucceeded() == false) return;

		List<AppWidgetProviderInfo> newList = task.getWidgetInfos();
		// A null list stops here; an empty one passes through and fires no events.
		if (newList == null) return;

        ArrayList<AppWidgetProviderInfo> addedList = new ArrayList<AppWidgetProviderInfo>();
        ArrayList<AppWidgetProviderInfo> updatedList = new ArrayList<AppWidgetProviderInfo>();

		for (AppWidgetProviderInfo widgetInfo : newList) {
			String srcId = WidgetPreview.getKey(widgetInfo);
			AppWidgetProviderInfo oldInfo = (AppWidgetProviderInfo) launcherData.appWidgetInfoMap.get(srcId);
			if (oldInfo != null) {
				// old info is replaced by new widget info
                launcherData.appWidgetInfoMap.put(srcId, widgetInfo);
				index = LauncherModel.getIndexOfAppWidgetProviderInfo(launcherData.appWidgetInfoList, widgetInfo);

				// Removing and reinserting at the same index keeps the provider's place in the
				// list. Without a match the info is appended but still reported as updated.
				if (index != -1) {
					launcherData.appWidgetInfoList.remove(index.intValue());
                    launcherData.appWidgetInfoList.add(index, widgetInfo);
					updatedList.add(widgetInfo);
					continue;
				} else {
                    launcherData.appWidgetInfoList.add(widgetInfo);
					updatedList.add(widgetInfo);
					continue;
				}
			}

			LauncherItem item = new LauncherItem(widgetInfo);
            launcherData.allWidgetsItems.add(item);
            launcherData.appWidgetInfoList.add(widgetInfo);

            launcherData.appWidgetInfoMap.put(srcId, widgetInfo);
			addedList.add(widgetInfo);
		}

        // Only additions change the saved items, so only additions trigger the save.
        if (addedList.size() > 0) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_WIDGET_ADDED, addedList);
            LoadAppListCommand.saveLauncherItems(launcherData.allAppsItems, launcherData.allWidgetsItems);
		}

        if (updatedList.size() > 0) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_WIDGET_UPDATED, updatedList);
		}
	}
}
