/*
 * Hosts one room item on top of ObjectControl and shows it as a plain image, a photo or a hosted
 * app widget, depending on its resource. getItemTypeEx picks the kind from objId and the
 * resource's parameter URI. applyItemData does the building and runs both from setUserItemInfo and
 * from onObjResourceResult, so the view fills in whichever of the placement data or the resource
 * arrives last. Observers registered with EventDispatcher while building are each kept in a field
 * and unregistered in clearResourceReady. userItemInfo and objResource are the shared state that
 * nearly every method reads.
 */
package com.peltazo.widelauncher.pet.view;

import util.StringUtils;

import app.launcher.ui.ImageEffect;

import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.AppPrefs;

import app.launcher.task.PackageCategoryCommand;
import widget.WidgetHostView;
import analytics.AnalyticsManager;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import popup.PopupView;
import app.pet.resource.PetResourceLoader;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.pet.data.ItemInfo;
import com.peltazo.widelauncher.pet.data.ObjInfo;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.popups.DownloadConfirmPopup;

import app.ui.AppLogger;
import app.ui.SharedPrefs;
import app.ui.TextHelper;

import app.pet.ObjectControl;
import app.pet.HorizontalSide;
import app.pet.ItemApplyListener;
import app.pet.ItemTextListener;
import app.pet.PhotoSelectedListener;
import app.pet.WidgetCreatedListener;
import app.pet.ItemLayerListener;
import app.pet.ItemUICommandListener;
import app.pet.MarketOpenListener;
import app.pet.ItemType;

import app.audio.SoundPlayer;

import app.photoselect.AlbumLoader;

import gesture.ViewPointUtils;

public class ItemControl extends ObjectControl 
{
	/**
	 * Per-placement data read by key ("ky", "url", "sk", "si", "_wi", "sx", "sy") plus angle and
	 * scale; while it is null, most builders and queries return early or report false.
	 */
	public RoomItemInfo userItemInfo;
	public ImageViewEx bgPhotoView;
	/**
	 * Album load for the two listed object ids when no photo URL is stored; cancelled before being
	 * replaced and in clearResourceReady.
	 */
	public AlbumLoader photoLoadTask;
	public Widget widget;
	public ItemInfo.ItemCategory itemCategory;
	public TilePalette tilePalette;
	public WidgetHostView widgetView;

	/**
	 * Both flags are recomputed from the object id in setResInfo; isWallpaper drives isFullBleed
	 * and isFloor drives isBottomAligned.
	 */
	public boolean isWallpaper;
	public boolean isFloor;
	
	/**
	 * Each observer field is registered at most once (null check before creation) and is
	 * unregistered and nulled in clearResourceReady.
	 */
	public WidgetCreatedListener widgetCreatedObserver;
	public ItemLayerListener rotationObserver;
	public ItemTextListener itemDataObserver;
	public ItemApplyListener emptyWidgetObserver;
	

	public boolean needShowAnim;
	/**
	 * When set, clearResourceReady also deletes the widget's app widget id from the widget host.
	 */
	public boolean temporaryWidget;
	
	/**
	 * Deferred scale-animation request, consumed and cleared once setWidget attaches a widget
	 * view.
	 */
	public boolean needScaleAnim;
	/**
	 * Placeholder shown when no provider matches "ky"; while it is non-null, a single tap offers
	 * installation.
	 */
	public View emptyWidgetView;

	/** Set each time the resource is applied again. */
	public boolean refreshRequested;
	/** A photo item shows no photo while this is set. */
	public boolean photoDisabled;
	/** Screen density; photo margins are given in dp. */
	public final float density = getResources().getDisplayMetrics().density;
	
	public ItemControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Both constructors default the facing side to Left.
		petDirection = HorizontalSide.Left;
	}

	public ItemControl(Context context, boolean managerMode) 
	{
		super(context, managerMode);
		petDirection = HorizontalSide.Left;
	}

	@Override
	public boolean canPlayDoubleTap() { return true; }
	
	@Override
	public final float adjustScale(float scale) 
	{
		// With fixedScale set, every requested scale collapses to 1.0.
		if (fixedScale) return 1.0f;
		return scale;
	}

	@Override
	public final boolean isBottomAligned() 
	{
		return (isFloor);
	}
	
	@Override
	public final boolean isPetControl() { return (getItemTypeEx() != ItemType.Widget); }
	
	@Override
	public final void onReady() 
	{
		SoundPlayer.getInstance().playSound(null, "[item_tap.ogg]", 0L);		
	}
	@Override
	public final void onHidden() {
		SoundPlayer.getInstance().playSound(null, "[item_drop.ogg]", 0L);
	}
	@Override
	public final void onShown() {
		SoundPlayer.getInstance().playSound(null, "[item_pick.ogg]", 0L);
	}
	
	@Override
	public final void onDragEnd() 
	{
		SoundPlayer.getInstance().playSound(null, "[item_tap.ogg]", 0L);
	}
	
	public boolean canFlip() { 
		return (getItemTypeEx() != ItemType.Widget); 
	}
	
	/**
	 * getItemTypeEx yields only General, Photo or Widget, so only widgets reach the LauncherHelper
	 * check; getCType gives 0 for external or unknown providers.
	 */
	public boolean canPhoto() 
	{
		ItemType type = getItemTypeEx();
		
		if (type == ItemType.General) return false;
		else if (type == ItemType.Photo) return true;

		if (LauncherHelper.canPhoto(getCType())) 
			return true;
		
		return false;
	}
	
	/**
	 * Non-widgets always qualify; widgets qualify for cType 502, or for cType 1 when a "url" image
	 * is stored, e.g. cType 1 without "url" gives false.
	 */
	public boolean canShortCut() 
	{
		if (getItemTypeEx() != ItemType.Widget) return true;
		int cType = getCType();
		if (cType == 502) return true;
		if (cType == 1) 
		{
			RoomItemInfo roomItem = getUserItemInfo();
			if (roomItem == null) return false;
			
			ImageSrc imgUrl = roomItem.getImageSrcItemData("url");
			if (imgUrl != null) return true;
		}

		return false;
	}

	/**
	 * Only widgets with a known provider can resize; RESIZE_NONE refuses only for internal
	 * providers, so external providers pass regardless of their resizeMode.
	 */
	public boolean canResize() 
	{
		if (getItemTypeEx() != ItemType.Widget) return false;
		
		RoomItemInfo roomItem = getUserItemInfo();
		if (roomItem == null) return false;
		
		String pn = roomItem.getStringItemData("ky");
		
		LauncherModel model = LauncherModel.getInstance();
		AppWidgetProviderInfo info = model.findProviderInfo(pn);
		if (info == null) return false;
		
		if (info instanceof InternalWidgetProviderInfo)
		{
			if (info.resizeMode == AppWidgetProviderInfo.RESIZE_NONE) return false;
		}
		
		return true;
	}
	

	public ItemInfo.ItemCategory getItemCategory() { return itemCategory; }
	/**
	 * Casts without checking; applyItemData verifies the ObjInfo is an ItemInfo before building.
	 */
	public ItemInfo getItemInfo() 
	{
		if (objResource == null) return null;
		return (ItemInfo)objResource.getObjInfo(); 
	}
	public ImageViewEx getBgPhotoView() { return bgPhotoView; } 
	
	@Override
	public PaletteObject getPaletteObject() 
	{
		if (widget != null) return widget;
		return null;
	}
	
	public Widget getWidget() { return widget; }
	public WidgetHostView getWidgetView() { return widgetView; }

	@Override
	public void clearAll(boolean clearViewAll) 
	{
		// The photo view is child state of this subclass, so it is removed here in addition to
		// whatever the superclass clears.
		super.clearAll(clearViewAll);

		if (bgPhotoView != null)
		{ 
			removeView(bgPhotoView); 
			bgPhotoView = null; 
		}
	}

	
	@Override
	public final void clearResourceReady() 
	{
		resourceApplied = false;
		
		// A temporary widget's host id would otherwise stay allocated once the resource is
		// dropped.
		if (temporaryWidget && widget != null)
			LauncherModel.getInstance().getWidgetHost().deleteAppWidgetId(widget.getWidgetId());
		
		if (photoLoadTask != null)
		{
			photoLoadTask.cancel();
			photoLoadTask = null;
		}
		
		if (rotationObserver != null)
		{
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PRE_CAPTURE, rotationObserver);
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_POST_CAPTURE, rotationObserver);
			rotationObserver = null;
		}
		
		if (itemDataObserver != null)
		{
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APP_CLASSNAME_CHANGED, itemDataObserver);
			itemDataObserver = null;
		}
		
		
		if (emptyWidgetObserver != null)
		{
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_WIDGET_ADDED, emptyWidgetObserver);
			emptyWidgetObserver = null;			
		}
		
		
	}

	
	/**
	 * Safe to call before the resource loads: applyItemData returns early without objResource, and
	 * onObjResourceResult runs it again later.
	 */
	public void setUserItemInfo(RoomItemInfo userInfo) 
	{
		userItemInfo = userInfo;
		applyItemData();
	}
	
	public RoomItemInfo getUserItemInfo() { return userItemInfo; }
	
	
	public boolean isTemporaryWidget() { return temporaryWidget; }
	public void setTemporaryWidget(boolean temporary) { this.temporaryWidget = temporary; }
	public void setNeedShowAnim(boolean needAnim) { needShowAnim = needAnim; }

	public boolean isNeedShowAnim() { return needShowAnim; }

	
	@Override
	public boolean setResInfo(String resName, String objId) 
	{
		// The category comes from the object id alone, so both flags are current before the
		// superclass handles the resource.
		itemCategory = ItemInfo.getItemCategoryFromUid(objId);
		
		isWallpaper = (itemCategory == ItemInfo.ItemCategory.Wallpaper);
		isFloor = (itemCategory == ItemInfo.ItemCategory.Floor);

		return (super.setResInfo(resName, objId));
	}

	@Override
	public final boolean isFullBleed() { return (isWallpaper); }

	@Override
	public final void refreshResource() 
	{
        super.refreshResource();
        refreshRequested = true;
    }

	@Override
	public void onObjResourceResult(PetResourceLoader loader)
	{
		super.onObjResourceResult(loader);
		
		// Any failure while building is logged and reported as an "error_control" event carrying
		// the message instead of leaving this callback.
		try {
			applyItemData();
		} catch (Throwable e) {
			if (AppLogger.canLog)
			{
				AppLogger.writeLog("applyItemData error : " + e.toString());
			}
			Bundle bundle = StringUtils.makeBundle("message", e.toString());
			AnalyticsManager.getInstance().reportEvent("error_control", bundle);
		}
	}
	
	@Override
	public final void onSingleTap() 
	{
		super.onSingleTap();
		
		// Taps only act on an empty-widget placeholder and are ignored in edit mode.
		if (emptyWidgetView == null || editing) return;

		AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
		if (activity == null) return;

		// 설정상 다운로드 시 Confirm Popup을 출력하는 설정이라면,
		if (SharedPrefs.getConfigBool(getContext(), "widget.download.confirm", true))
		{
			// Install Confirm 팝업을 출력한다.
			PopupView confirmPopup = new DownloadConfirmPopup(getContext(), activity.getPopupController());
			confirmPopup.setUiCommandListener(new ItemUICommandListener(this));
			confirmPopup.show();
		}
		else
		{
			// 바로 다운로드 시작
			startWidgetInstall();
		}		
	}
	
	public final void startWidgetInstall()
	{
		if (userItemInfo == null)
			return;
		
		// "ky" holds a key from which ShortCut derives the package name; without it nothing is
		// shown or started.
		String pkgInfo = userItemInfo.getStringItemData("ky");
		if (pkgInfo == null) return;

		// 마켓을 오픈시킨다.
		LauncherModel.getInstance().getMainActivity().showLoadingPopupView();
		
		String pn = ShortCut.getPackageNameFromKey(pkgInfo);

		// The loading popup is shown first, then the category lookup runs and reports to
		// MarketOpenListener.
		PackageCategoryCommand pcc = new PackageCategoryCommand(pn);
		pcc.setOnCommandResult(new MarketOpenListener(this));
		pcc.execute(); // 실행 시킨다.
	}
	
	
	/**
	 * Order matters: the old photo view is dropped first, nothing is built unless the resource's
	 * info is an ItemInfo, then the photo or widget is built, and angle, scale and the text
	 * observer are applied last.
	 */
	public void applyItemData() 
	{
		// 기존 데이터를 정리하기
		if (bgPhotoView != null)
		{ 
			removeView(bgPhotoView); 
			bgPhotoView = null; 
		}

		if (objResource == null)
			return;
		
		ObjInfo objInfo = objResource.getObjInfo();
		if (objInfo == null)
			return;
		
		if (!(objInfo instanceof ItemInfo))
			return;
		
		ItemType itemType = getItemTypeEx();
		switch (itemType)
		{
		case Photo:
			setupPhotoView(getItemInfo().getParam());
			break;
		case Widget:
			try {
				// Widget build errors are printed and swallowed so angle and scale are still
				// applied below.
				setWidget(getItemInfo().getParam());
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
		if (userItemInfo != null)
		{
			setRotation(userItemInfo.getAngle());
			setScaleX(userItemInfo.getScale());
			setScaleY(userItemInfo.getScale());
			
			// && binds tighter than ||: non-widgets watch "sk", widgets watch "si".
			if (itemType != ItemType.Widget && userItemInfo.hasItemData("sk")
			|| itemType == ItemType.Widget && userItemInfo.hasItemData("si")
			){
				if (itemDataObserver == null)
				{
					itemDataObserver = new ItemTextListener(this);
					EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APP_CLASSNAME_CHANGED, itemDataObserver);
				}								
			}			
		}
	}
	
	/**
	 * Compare-and-set on one string entry: nothing changes if the stored value is null or differs
	 * from orgValue; on a match the item is rebuilt and a save of the current room is dispatched.
	 * userItemInfo must be non-null.
	 */
	public final void replaceItemDataIfEquals(String orgValue, String newValue, String key)
	{
		String value = userItemInfo.getStringItemData(key);
		if (value == null || !value.equals(orgValue))
			return;
		
		userItemInfo.putStringItemData(key, newValue);
		
		applyItemData();
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, null);
	}
	
	public final void setupPhotoView(Uri params) 
	{
		// While photoDisabled is set, any existing photo view is left as it is.
		if (photoDisabled)
			return;
		
		if (bgPhotoView != null)
		{ 
			removeView(bgPhotoView); 
			bgPhotoView = null; 
		}		
		
		Bitmap defaultThumb = null;
		
		// defAction must parse as an int, or Integer.valueOf throws; frame 0 of that action
		// becomes the fallback thumbnail.
		String defAction = params.getQueryParameter("defAction");
		if (defAction != null)
		{
			int defActionId = Integer.valueOf(defAction);
			ObjAction action = objResource.getObjActionById(defActionId);
			if (action != null)
			{
				defaultThumb = objResource.getBitmapForFrame(action.getFrames()[0], false);
			}
		}
		
		bgPhotoView = new ImageViewEx(getContext());
		bgPhotoView.setMaxImageSize(512);
		bgPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		int[] margins = null;
		
		String margin = params.getQueryParameter("margin");
		if (margin != null)
		{
			// One value sets all four sides; four values map to left, top, right, bottom in
			// setMargins order; any other count leaves no margins. Example: "4" at density 3.0
			// gives 12 px on every side.
			String[] args = margin.split(",");
			if (args.length == 1)
			{
				float rVal = Float.valueOf(args[0]);
				margins = new int[]
				{
						(int)(rVal * density), (int)(rVal * density), (int)(rVal * density), (int)(rVal * density)
				};
			}
			else if (args.length == 4)
			{
				margins = new int[]
				{
						(int)(Float.valueOf(args[0]) * density), (int)(Float.valueOf(args[1]) * density), (int)(Float.valueOf(args[2]) * density), (int)(Float.valueOf(args[3]) * density)
				};
			}
		}
		
		
		// -1 is MATCH_PARENT; index 0 puts the photo beneath every other child.
		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(-1, -1);
		if (margins != null)
		{
			fparams.setMargins(margins[0], margins[1], margins[2], margins[3]);
		}
		
		addView(bgPhotoView, 0, fparams);
		
		ImageSrc defImageSrc = null;
		if (userItemInfo != null)
		{
			defImageSrc = userItemInfo.getImageSrcItemData("url");
		}
		// A stored photo URL wins: it is resolved through AppBase, then shaped and filtered before
		// loading.
		if (defImageSrc != null)
		{
			String url = defImageSrc.getUrl();
			url = AppBase.getInstance().getPhotoUrl(url);

			String asCircle = params.getQueryParameter("asCircle");
			String round = params.getQueryParameter("round");
			
			bgPhotoView.setAsCircle("Y".equals(asCircle));
			
			// Only the first comma-separated value is used, as a single corner radius converted
			// from vp to pixels.
			if (!TextHelper.isEmpty(round))
			{
				String[] corners = round.split(",");
					
				float corner = Float.valueOf(corners[0]);
				bgPhotoView.setRadius((int)LauncherHelper.VpToPixel(corner));
			}
			
			String objId = getObjId();
			// The two listed object ids get a grayscale filter.
			boolean isGrey = "1312014".equals(objId);
			isGrey |= "1312015".equals(objId);
			
			if (isGrey)
			{
				bgPhotoView.setImageFilter(ImageEffect.Grayscale);
			}

			bgPhotoView.setImageUrl(url);
			
			return;			
		}
		else if (userItemInfo != null)
		{
			// Without a URL, the two listed ids load up to 50 album entries and let
			// PhotoSelectedListener fill the view; other ids show the default thumbnail, which may
			// be null. With no placement data, the view stays empty.
			if ("1312014".equals(objId) || "1312015".equals(objId))
			{
				if (photoLoadTask != null)
				{
					photoLoadTask.cancel();
					photoLoadTask = null;
				}
				
				photoLoadTask = new AlbumLoader(LauncherModel.getInstance().getMainActivity(), false);				
				photoLoadTask.setLimit(50);
				photoLoadTask.setOnCommandResult(new PhotoSelectedListener(this));
				photoLoadTask.execute();
			} 
			else
			{
				bgPhotoView.setImageBitmap(defaultThumb);				
			}
		}
	}
	
	/**
	 * Returns 0 for non-widgets, missing placement data, unknown providers or external providers;
	 * otherwise the internal provider's cType.
	 */
	public int getCType()
	{
		ItemType itemType = getItemTypeEx();
		if (itemType != ItemType.Widget) return 0;
		
		RoomItemInfo roomItem = getUserItemInfo();
		if (roomItem == null) return 0;
		
		String pn = roomItem.getStringItemData("ky");
		LauncherModel model = LauncherModel.getInstance();
		AppWidgetProviderInfo info = model.findProviderInfo(pn);
		if (info == null) return 0;
		
		if (!model.isInternalWidget(info))
			return 0;
		
		InternalWidgetProviderInfo iwpi = (InternalWidgetProviderInfo)info;
		return iwpi.getcType();
	}

	public void setWidget(Uri params)
	{
		if (userItemInfo == null)
			return;
		
		String pn = userItemInfo.getStringItemData("ky");
		if (pn == null)
			return;
		
		LauncherModel model = LauncherModel.getInstance();
		AppWidgetProviderInfo info = model.findProviderInfo(pn);
		
		if (info == null && info instanceof InternalWidgetProviderInfo)
		{
			// 내부위젯은 제거
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_REMOVE_ITEM_CONTROL, this);
			return;
		}

		// No provider: the placeholder and its widget-added observer are created once, then the
		// sizing below still runs with the "sx"/"sy" values.
		if (info == null)
		{
			if (emptyWidgetView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(getContext());
				emptyWidgetView = inflater.inflate(R.layout.view_empty_widget, this, false);				
				
				FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				fparams.setMargins(1, 1, 1, 1);

				addView(emptyWidgetView, new FrameLayout.LayoutParams(fparams));
				
				if (emptyWidgetObserver == null)
				{
					emptyWidgetObserver = new ItemApplyListener(this);
					EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_WIDGET_ADDED, emptyWidgetObserver);
				}
			}
		}
		else 
		{
			hideEmptyWidgetView();
			
			// "_wi" is the stored host id (-1 when absent); ids of external providers are checked
			// for liveness, internal ids are used as stored.
			int widgetId = userItemInfo.getIntItemData("_wi", -1);
			
			if (widgetId != -1)
			{
				if (!(info instanceof InternalWidgetProviderInfo))
				{
					// 외부 앱 위젯은 별도 작업을 거친다.
					if (!model.isWidgetAlive(widgetId))
						widgetId = -1;
				}
			}
			
			// Without a usable id the model is asked to create one and the created-observer is
			// registered; this pass returns before attaching, sizing or layering.
			if (widgetId == -1)
			{
				if (widgetCreatedObserver == null)
				{
					widgetCreatedObserver = new WidgetCreatedListener(this);
					EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_WIDGET_CREATED, widgetCreatedObserver);
				}
				
				LauncherModel.getInstance().requestCreateWidget(this, info, false);
				return;
			}
			
			if (widgetView != null)
			{
				removeView(widgetView);
				widgetView = null;
			}

			// A one-cell palette whose removePaletteObject asks for this whole control to be
			// removed instead.
			tilePalette = new TilePalette(false, 1, 1)
			{
				@Override
				public void removePaletteObject(PaletteObject paletteobject) 
				{
					EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_REMOVE_ITEM_CONTROL, ItemControl.this);
				}
			};

			tilePalette.setTag(2);
			tilePalette.setVPMode(true);
			
			widget = new Widget(tilePalette, info, widgetId);
			widget.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
			widget.setPaletteData(new TilePaletteData(0, 0, 1, 1));
			widgetView = (WidgetHostView)widget.createPaletteObjectView(this);
			// If the widget yields no view, this control asks to be removed.
			if (widgetView == null)
			{
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_REMOVE_ITEM_CONTROL, this);
				return;
			}
			
			if (editing) widgetView.setEnabled(false);
			
			FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			fparams.setMargins(1, 1, 1, 1);
			addView(widgetView, fparams);
			
			if (needScaleAnim)
			{
				needScaleAnim = false;
				widgetView.startScaleAnimation();
			}
			
		}

		// Size defaults to 100 x 100 from "sx"/"sy"; internal cType 1 or 500 use the shortcut cell
		// size in vp plus 24, square, e.g. a 56 vp cell gives 80 x 80.
		float cx = userItemInfo.getFloatItemData("sx", 100);
		float cy = userItemInfo.getFloatItemData("sy", 100);
		
		// 바로가기형 내부 위젯은 24vp 가 추가로 붙는다.
		if (info instanceof InternalWidgetProviderInfo)
		{
			InternalWidgetProviderInfo iwpi = (InternalWidgetProviderInfo)info;
			int iwpType = iwpi.getcType();
			
			if (iwpType == 1 || iwpType == 500)
			{
				float shortCutCellSize = LauncherHelper.PixelToVP(AppPrefs.getInstance().getShortCutSizeFromVP());
				cx = shortCutCellSize + 24;
				cy = cx;
			}
		}
		
		forcedSize = new PointF(cx, cy);
		recalcImageViewSize();

		// A rotated item draws through a hardware layer with antialiasing and bitmap filtering,
		// and watches the pre/post capture events; an unrotated one drops both.
		if (userItemInfo.getAngle() != 0)
		{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			setLayerType(LAYER_TYPE_HARDWARE, paint);

			if (rotationObserver == null)
			{
				rotationObserver = new ItemLayerListener(this);
				EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PRE_CAPTURE, rotationObserver);
				EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_POST_CAPTURE, rotationObserver);
			}
		}
		else
		{
			setLayerType(LAYER_TYPE_NONE, null);
			if (rotationObserver != null)
			{
				EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PRE_CAPTURE, rotationObserver);
				EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_POST_CAPTURE, rotationObserver);	
				rotationObserver = null;
			}			
		}
	}
	
	/**
	 * objId "widget" means a widget; a parameter URI whose host is "photo" means a photo; anything
	 * else, including a missing resource or URI, is General.
	 */
	public ItemType getItemTypeEx()
	{
		if ("widget".equals(objId)) return ItemType.Widget;
		
		ItemInfo info = getItemInfo();
		if (info == null) return ItemType.General;
		
		Uri uri = info.getParam();
		if (uri == null) return ItemType.General;
		
		if ("photo".equals(uri.getHost()))
			return ItemType.Photo;

		return ItemType.General;
	}
	
	/**
	 * Removing the placeholder also stops listening for added widgets, since only the placeholder
	 * needs that event.
	 */
	public void hideEmptyWidgetView()
	{
		if (emptyWidgetView != null)
		{
			removeView(emptyWidgetView);
			emptyWidgetView = null;
			
			if (emptyWidgetObserver != null)
			{
				EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_WIDGET_ADDED, emptyWidgetObserver);
				emptyWidgetObserver = null;
			}
		}	
	}

	public boolean isFixedItem() { return (itemCategory == ItemInfo.ItemCategory.Wallpaper || itemCategory == ItemInfo.ItemCategory.Floor); }

	/**
	 * With a widget view present the animation starts immediately whatever needAnim is; otherwise
	 * the flag waits for setWidget.
	 */
	public void setNeedScaleAnim(boolean needAnim)
	{
		if (widgetView != null) widgetView.startScaleAnimation();
		else needScaleAnim = needAnim;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		if (!isEnabled()) return false;
		
		// ACTION_MASK strips the pointer index so multi-touch downs compare equal to ACTION_DOWN.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		
		if (widgetView != null && action == MotionEvent.ACTION_DOWN)
		{
			// A down the widget view will not accept is refused, so this control does not take the
			// gesture.
			if (!widgetView.canTouchDown(event.getX(), event.getY()))
				return false;
		}
		
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Maps a point into this control's unrotated, unscaled local frame: the pivot is the object
	 * position shifted by the parent's left edge in the window, the point is turned by the negated
	 * rotation with scale 1/scaleX, then shifted so the pivot lands at the view's center. Without
	 * placement data, out is left as it was.
	 */
	public static void convertPointForView(ItemControl control, float inX, float inY, PointF out)
	{
		View parent = (View)control.getParent();
		int[] location = new int[] { 0, 0 };
		parent.getLocationInWindow(location);
		int paddingLeft = location[0];
		
		if (control.getUserItemInfo() != null)
		{
			Point point = control.getObjPosition();

			float cx = point.x - paddingLeft;
			float cy = point.y;
			
			float angle = -control.getRotation();
			
			float scale = 1.0f / control.getScaleX(); 
			
			ViewPointUtils.rotatePoint(inX, inY, cx, cy, angle, scale, out);
			
			// Example: pivot (300, 400) in a 200 x 100 control gives offsets of -200 and -350.
			float lp = -(cx - (float)control.getWidth()/2.0f);
			float tp = -(cy - (float)control.getHeight()/2.0f);
			
			out.offset(lp, tp);
		}
	}
}
