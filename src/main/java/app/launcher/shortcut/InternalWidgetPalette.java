/*
 * Builds the paged palette of built-in widgets. setupViews copies the gallery list from
 * LauncherModel, appends six entries through addInternalWidget, then splits everything into pages
 * of getCols() * getRows() WidgetPreview items. addInternalWidget points each entry it makes at
 * the ControlWidget provider in this app's package, so those entries differ by cType, preview
 * image, label, sizes and resize mode.
 */
package app.launcher.shortcut;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.palette.ControlWidget;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import java.util.ArrayList;

public class InternalWidgetPalette extends PageLauncherView {

	public InternalWidgetPalette(Context context) {
		super(context);
	}

	/**
	 * Sizes arrive in pixels and are stored in dp by dividing by screen density and truncating, so
	 * 217 px at density 2.0 becomes 108. The label is resolved from its string resource at call
	 * time, and the entry is appended to infoList in place.
	 */
	public static void addInternalWidget(ArrayList<AppWidgetProviderInfo> infoList, int cType, int previewImage, int labelTextId, int minWidthPx, int minHeightPx, int minResizeWidthPx, int minResizeHeightPx, int resizeMode)
	{
		float density = AppBase.getInstance().getContext().getResources().getDisplayMetrics().density;
		
		InternalWidgetProviderInfo info = new InternalWidgetProviderInfo();
		
		info.widgetCategory = -1;
		info.provider = new ComponentName(AppBase.getInstance().getContext().getPackageName(), ControlWidget.class.getName());
		info.previewImage = previewImage;
		info.minWidth = (int)(minWidthPx / density);
		info.minHeight = (int)(minHeightPx / density);
		info.minResizeWidth = (int)(minResizeWidthPx / density);
		info.minResizeHeight = (int)(minResizeHeightPx / density);
		info.label = AppBase.getInstance().getString(labelTextId);
		info.setcType(cType);
		info.resizeMode = resizeMode;
		
		infoList.add(info);
	}
	
	@Override
	public final void setupViews() {
		// Base tile size, which only the photo frame entry uses for its default size.
		int baseWidth = (int)(AppPrefs.getInstance().getTileWidthFromVP());
		int baseHeight = (int)(AppPrefs.getInstance().getTileHeightFromVP());

		int cellGap = (int)LauncherHelper.VpToPixel(2);
		// Icon entry's square size: the truncated pixel values of 88 VP and 20 VP added together.
		int defaultSize = (int)LauncherHelper.VpToPixel(88) + (int)LauncherHelper.VpToPixel(20);
		int widgetWidth = (int)AppPrefs.getInstance().getTileModeTileWidth();
		int widgetHeight = (int)AppPrefs.getInstance().getTileModeTileHeight();
		
		// Tile-base mode enlarges the sticker sizes by 13/10 in integer math, so 100 px becomes
		// 130 and 101 px becomes 131.
		if(AppPrefs.getInstance().isTileBase())
		{
			widgetWidth = widgetWidth * 13 / 10;
			widgetHeight = widgetHeight * 13 / 10;
		}
		
		// A copy, so appending the entries below leaves the list LauncherModel returned unchanged.
		ArrayList<AppWidgetProviderInfo> infoList = new ArrayList<AppWidgetProviderInfo>(LauncherModel.getInstance().getInternalGalleryList());
	
		addInternalWidget(infoList, 1, DrawableIds.img_icon, StringResourceIds.myroom_ui_icon, defaultSize, defaultSize, defaultSize, defaultSize, AppWidgetProviderInfo.RESIZE_NONE);
		addInternalWidget(infoList, 10001, DrawableIds.icon_rect_horz, StringResourceIds.sticker_rect_horz, widgetWidth * 10, widgetHeight * 16 / 10, widgetWidth, widgetHeight, AppWidgetProviderInfo.RESIZE_BOTH);
		addInternalWidget(infoList, 10002, DrawableIds.icon_rect_vert, StringResourceIds.sticker_rect_vert, widgetWidth * 2, widgetHeight * 16 / 10, widgetWidth, widgetHeight, AppWidgetProviderInfo.RESIZE_BOTH);
		addInternalWidget(infoList, 10003, DrawableIds.icon_rect_square, StringResourceIds.sticker_rect_square, widgetWidth * 2, widgetHeight, widgetWidth, widgetHeight, AppWidgetProviderInfo.RESIZE_BOTH);
		addInternalWidget(infoList, 10004, DrawableIds.icon_circle, StringResourceIds.sticker_circle, widgetWidth * 2, widgetHeight, widgetWidth, widgetHeight, AppWidgetProviderInfo.RESIZE_BOTH);
		// The frame defaults to one and a half base tiles wide and can shrink to twenty times the
		// truncated pixel value of 2 VP.
		addInternalWidget(infoList, 502, DrawableIds.img_photo_frame, StringResourceIds.myroom_ui_frame, baseWidth * 3/2, baseHeight, cellGap * 20, cellGap * 20, AppWidgetProviderInfo.RESIZE_BOTH);
		
		if(infoList.size() > 0)
		{
			ArrayList<PaletteObject> rowArray = null;
			for(int i = 0, max = infoList.size(); i < max; i++)
			{
				AppWidgetProviderInfo widgetInfo = infoList.get(i);
				
				if(rowArray == null)
					rowArray = new ArrayList<PaletteObject>();
					
				WidgetPreview preview = new WidgetPreview(null, widgetInfo);				
				rowArray.add(preview);
				
				// Any leftover items go into a shorter final page after the loop.
				if(rowArray.size() == getCols() * getRows())
				{
					pages.add(rowArray);
					rowArray = null;
				}
			}		
			
			if(rowArray != null)
				pages.add(rowArray);
		}	
	}
	
	@Override public int getGuideTextId() {
		return StringResourceIds.laucher_popup_applet_guide;
	}

}
