/*
 * Fills the inherited pages list for a paged palette. It picks one of two internal widget lists
 * from LauncherModel based on the tile-base preference, wraps each entry in a WidgetPreview, and
 * splits them into pages of getCols() * getRows() items.
 */
package app.launcher.shortcut;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import app.launcher.AppPrefs;
import app.launcher.LauncherModel;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import java.util.ArrayList;

public class InternalTilePalette extends PageLauncherView {

	public InternalTilePalette(Context context) {
		super(context);
	}

	@Override
	public final void setupViews() {
		ArrayList<AppWidgetProviderInfo> itemList;
		
		if(AppPrefs.getInstance().isTileBase())
			itemList = LauncherModel.getInstance().getInternalTilePaletteList(); 
		else
			itemList = LauncherModel.getInstance().getInternalPaletteList();
		
		ArrayList<PaletteObject> rowArray = null;
		if(itemList.size() > 0)
		{
			for(int i = 0, max = itemList.size(); i < max; i++)
			{
				AppWidgetProviderInfo item = itemList.get(i);
				
				if(rowArray == null)
					rowArray = new ArrayList<PaletteObject>();

				rowArray.add(new WidgetPreview(null, item));
				
				// A page closes as soon as it is full, so 14 items with 2 columns and 3 rows give
				// pages of 6, 6 and 2.
				if(rowArray.size() == getCols() * getRows())
				{
					pages.add(rowArray);
					rowArray = null;
				}
			}
			
			// Adds the final partial page; a full last page was already added and nulled, so it is
			// not added twice.
			if(rowArray != null)
				pages.add(rowArray);
		}	
	}
	
	@Override public int getGuideTextId() {
		return StringResourceIds.laucher_popup_palette_guide;
	}

	
}
