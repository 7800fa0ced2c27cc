/*
 * Row-based widget palette that reuses PaletteView's list, row layout and scroll scaling but
 * supplies its own data and guide text. getWidgetList returns LauncherModel's gallery widgets
 * followed by six built-in ControlWidget entries made by addWidgetInfo, and PaletteView.init
 * splits them into rows of columns items. Because init runs inside the PaletteView constructor,
 * getWidgetList runs before this class's constructor body and must not rely on fields of this
 * class.
 */
package app.launcher.shortcut;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.palette.ControlWidget;
import app.ui.DisplayUtils;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;

import java.util.ArrayList;

public class WidgetListPalette extends PaletteView {

	public WidgetListPalette(Context context) {
		super(context);
	}

	public WidgetListPalette(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 
	
	/**
	 * Converts pixel sizes to dp by dividing by display density and truncating, so 300 px at
	 * density 3.0 is 100 dp, then appends the entry to infoList in place.
	 */
	public static void addWidgetInfo(ArrayList<AppWidgetProviderInfo> infoList, int cType, int previewImage, int labelTextId, int minWidthPx, int minHeightPx, int minResizeWidthPx, int minResizeHeightPx, int resizeMode)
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
	public ArrayList<AppWidgetProviderInfo> getWidgetList() {
		int baseWidth = (int)(AppPrefs.getInstance().getTileWidthFromVP());
		int baseHeight = (int)(AppPrefs.getInstance().getTileHeightFromVP());

		int cellGap = (int)LauncherHelper.VpToPixel(2);
		int defaultSize = (int)LauncherHelper.VpToPixel(88) + (int)LauncherHelper.VpToPixel(20);
		int widgetWidth = (int)AppPrefs.getInstance().getTileModeTileWidth();
		int widgetHeight = (int)AppPrefs.getInstance().getTileModeTileHeight();
		// Enlarges sticker sizes by 13/10 in integer math, so 200 px becomes 260.
		if(AppPrefs.getInstance().isTileBase())
		{
			widgetWidth = widgetWidth * 13 / 10;
			widgetHeight = widgetHeight * 13 / 10;
		}
		
		// Copied so the appended entries never reach LauncherModel's own gallery list.
		ArrayList<AppWidgetProviderInfo> infoList = new ArrayList<AppWidgetProviderInfo>(LauncherModel.getInstance().getInternalGalleryList());
	
		// The icon entry is a fixed square that cannot be resized.
		addWidgetInfo(infoList, 1, DrawableIds.img_icon, StringResourceIds.myroom_ui_icon, defaultSize, defaultSize, defaultSize, defaultSize, AppWidgetProviderInfo.RESIZE_NONE);
		addWidgetInfo(infoList, 10001, DrawableIds.icon_rect_horz, StringResourceIds.sticker_rect_horz, widgetWidth * 10, widgetHeight * 16 / 10, widgetWidth, widgetHeight, AppWidgetProviderInfo.RESIZE_BOTH);
		addWidgetInfo(infoList, 10002, DrawableIds.icon_rect_vert, StringResourceIds.sticker_rect_vert, widgetWidth * 2, widgetHeight * 16 / 10, widgetWidth, widgetHeight, AppWidgetProviderInfo.RESIZE_BOTH);
		addWidgetInfo(infoList, 10003, DrawableIds.icon_rect_square, StringResourceIds.sticker_rect_square, widgetWidth * 2, widgetHeight, widgetWidth, widgetHeight, AppWidgetProviderInfo.RESIZE_BOTH);
		addWidgetInfo(infoList, 10004, DrawableIds.icon_circle, StringResourceIds.sticker_circle, widgetWidth * 2, widgetHeight, widgetWidth, widgetHeight, AppWidgetProviderInfo.RESIZE_BOTH);
		// The frame defaults to one and a half base tiles wide, so 300 px becomes 450, and shrinks
		// to at most twenty 2 VP gaps.
		addWidgetInfo(infoList, 502, DrawableIds.img_photo_frame, StringResourceIds.myroom_ui_frame, baseWidth * 3/2, baseHeight, cellGap * 20, cellGap * 20, AppWidgetProviderInfo.RESIZE_BOTH);
		
		return infoList;		
	}
	
	@Override
	public int getGuideTextId() {
		return StringResourceIds.laucher_popup_applet_guide;
	}	

	/**
	 * Same formula as PaletteView: 140 dp scaled by the display factor, so a factor of 1.5 gives
	 * 210 dp in pixels.
	 */
	@Override
	public int getLineHeight() {
		return DisplayUtils.PixelFromDP(140f * AppPrefs.getInstance().getDisplayFactor());
	}
}
