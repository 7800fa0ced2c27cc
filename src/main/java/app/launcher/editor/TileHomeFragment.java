/*
 * Runs the tile-mode home screen: a full-screen frame holds a palette gallery whose view pager
 * shows one tile palette per page, and home, back, intent and command actions either close the
 * gallery or move the pager. startHandler sets up the pager's adapter and listeners, sends out the
 * current room's icon settings, and registers for launcher events and a wallpaper-changed
 * receiver; onDestroy unregisters the same events and the receiver. placeObject is the shared path
 * by which shared text, URLs, images, pending shortcuts and newly added apps become objects on the
 * home page's palette. Photo picks go through pendingItem: showItemMenu stores the target and
 * handleLoadedImageUri writes the returned URI into that target's parameters.
 */
package app.launcher.editor;

import app.launcher.TileLauncherManager;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.RecentBgItemManager;
import app.launcher.palette.BasePaletteView;
import app.launcher.palette.PaletteElement;
import app.launcher.palette.PaletteView;
import app.launcher.palette.PaletteViewChangedListener;
import app.dialog.LoginActivityBase;
import app.event2.MainMenuPolicy;
import app.photolist.PhotoSourceType;
import app.ui.DisplayUtils;
import app.ui.SharedPrefs;
import app.state.AppStateStore;
import app.shortcut.ExtShortCutInfo;
import app.shortcut.UserManagerHelper;
import gesture.ViewPointUtils;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.photo.PhotoSelector;
import com.qualavik.simplephotoselector.SimplePhotoLoader;
import com.peltazo.widelauncher.AnimationResIds;
import com.peltazo.widelauncher.ArrayResIds;
import com.peltazo.widelauncher.IconPackRenderer;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.HackyViewPager;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.popups.IconSelectPopup;
import com.peltazo.widelauncher.popups.ItemEditPopup;
import com.peltazo.widelauncher.popups.SearchLauncherView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TileHomeFragment extends BaseScreenHandler implements PaletteViewChangedListener, EventObserver{
    /**
     * Set when event 1196 opens an edit popup, and reset to null if showing that popup throws.
     */
    public ItemEditPopup itemEditPopup;
    /**
     * Taken from galleryView in createLayout, so it is null until createLayout has run.
     */
    public HackyViewPager pager;
    public PaletteGalleryView galleryView;
    /**
     * The frame that startHeartAttackAnimation animates; it sits between the root layout and the
     * gallery.
     */
    public FrameLayout wrapper;
    
    /**
     * Palette view waiting for a picked photo: showItemMenu sets it just before opening the
     * picker, and the REQ_PICK_PHOTO branch of handleLoadedImageUri reads it and then clears it.
     */
    public BasePaletteView pendingItem;
    
    @Override
    public ViewGroup createLayout(Context context) {
    	FrameLayout layout = new FrameLayout(context);
    	layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    	
    	wrapper = new FrameLayout(context);
    	wrapper.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    	layout.addView(wrapper);
    	
    	galleryView = new PaletteGalleryView(context);
    	galleryView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    	wrapper.addView(galleryView);
    	
    	pager = galleryView.getViewPager();
		return layout;
	}

	@Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void handleHomeButton() {
		if(!galleryView.isHiddenOrHiding()){
			galleryView.dismiss();
		}
		else{
            if(MainMenuPolicy.canMainMenuVisible()){
                if(pager.getCurrentItem() == AppPrefs.getInstance().getPageHomeIndex()){
                    startHeartAttackAnimation();
                }
                else{
                    pager.setCurrentItem(AppPrefs.getInstance().getPageHomeIndex());
                }
            }
            else{
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_SCREEN_GALLERY, null);
            }
		}
	}
	@Override
	public boolean onBackPressed() {
		if(!galleryView.isHiddenOrHiding()){
			galleryView.dismiss();
		}
		else{
        	galleryView.updateCurrentPage(pager.getCurrentItem());
        	galleryView.show();
		}
		return true;
	}
	
	@Override
	public boolean execCommandAction(String action, Uri data) {
		if("tile_gallery".equals(action)){
        	galleryView.updateCurrentPage(pager.getCurrentItem());
        	galleryView.show();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onNewIntent(Intent intent) {
		if(!galleryView.isHiddenOrHiding()){
			galleryView.dismiss();
			return true;
		}
		return false;
	}
	
    /**
     * Turns the model's pending ExtShortCutInfo into a Control with ct 529, key "c_529", package
     * name, shortcut id and user serial, then places it on the home page. The Control is built
     * only on API 25 and above, where the platform's app-shortcut API exists. Called from onResume
     * and from event 1204.
     */
    public final void applyPendingShortcut(){
    	ExtShortCutInfo info = LauncherModel.getInstance().getPendingExtShortCutInfo();
    	if(info == null) return;
    	
    	if(Build.VERSION.SDK_INT >= 25){
    		String packageName = info.getPackage();
    		UserHandle userHandle = info.getUserHandle();
    		long roomSerial = UserManagerHelper.getInstance().getSerialNumberForUser(userHandle);
    		String shortId = info.getId();
    		
    		Control control = new Control();
    		ItemBundle params = new ItemBundle();
    		control.setParam(params);
    		params.putInt("ct", 529);
    		params.putString("ky", "c_529");
    		params.putString("pn", packageName);
    		params.putString("id", shortId);
    		// A serial of 0 is left out, so the "sr" key is missing instead of holding 0.
    		if(roomSerial != 0){
        		params.putLong("sr", roomSerial);
    		}
    		placeObject(control);
    	}
    	
   		// Once the pending info is non-null, it is cleared on every API level. This stops the same
   		// shortcut from being placed again on the next resume or event. Below API 25 it is dropped
   		// without being placed.
   		LauncherModel.getInstance().setPendingExtShortCutInfo(null);
    }
    @Override
    public void onResume() {
    	super.onResume();
    	applyPendingShortcut();
    	if(galleryView != null){
    		galleryView.onResume();
    	}
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_START_EDIT_ITEM, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SCROLL_VIEW_PAGER, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_CHANGE_TILE_MODE_PHOTO, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_ADDED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SHARE_TEXT, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SHARE_URL, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SHARE_IMAGE, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_EXT_SHORTCUT_READY, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SCREEN_OFF, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_WIDGET_REMOVED, this);
        if(wallpaperReceiver == null) return;
        try{
        	AppBase.getInstance().getContext().unregisterReceiver(wallpaperReceiver);
        }catch(Throwable ex){}
        wallpaperReceiver = null;
	}

	/**
	 * Loads the animation resource each time and plays it on the wrapper; does nothing if the
	 * wrapper was never created.
	 */
	public void startHeartAttackAnimation(){
        Animation animation = AnimationUtils.loadAnimation(AppBase.getInstance().getContext(), AnimationResIds.heartattack);
        if(wrapper != null) wrapper.startAnimation(animation);
    }
	@Override
	public void startHandler(LoginActivityBase activity, SwipeUpDownLayout wrapperView, SearchLauncherView searchLauncherView, View canvasView) {
		super.startHandler(activity, wrapperView, searchLauncherView, canvasView);
		pager.setOffscreenPageLimit(1000);
		pager.setAdapter(new PalettePagerAdapter(this));
		pager.addOnPageChangeListener(new PageSelectionDispatcher());
		pager.setOnOverScrollListener(new OverScrollNotificationListener(this));
    	galleryView.init(0);
        galleryView.setListener(new GalleryVisibilityListener());
    	
		pager.setCurrentItem(AppPrefs.getInstance().getPageHomeIndex());
        // The flag defaults to true and is cleared before the message is shown, so the
        // first-tile-mode message appears only once per install.
        if(SharedPrefs.getConfigBool(getContext(), "app.first.tilemode", true)){
			SharedPrefs.setConfigBool(getContext(), "app.first.tilemode", false);
			showMessage(getString(StringResourceIds.first_tile_mode));
        }
		
		UserRoomInfo room = MyProfile.getRooms().getCurrentRoomInfo();
		{
			// Sends the current room's icon size, shape and transparency as events so their
			// listeners start in sync with the room.
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SIZE_CHANGED, room.getIconSize());
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SHAPE_CHANGED, room.getIconShape());
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_TRANS_CHANGED, room.getIconTrans());
		}
		
		// Events handled in onEventDispatched
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_START_EDIT_ITEM, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCROLL_VIEW_PAGER, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_CHANGE_TILE_MODE_PHOTO, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_ADDED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SHARE_TEXT, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SHARE_URL, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SHARE_IMAGE, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_EXT_SHORTCUT_READY, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCREEN_OFF, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_WIDGET_REMOVED, this);
        
        // When startHandler runs again, this guard stops a second wallpaper receiver from being
        // registered on the application context.
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHECK_STATUS_COLOR, null);
        if(wallpaperReceiver != null) return;
        wallpaperReceiver = new DispatchingBroadcastReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        AppBase.getInstance().getContext().registerReceiver(wallpaperReceiver, filter);
	}

    /**
     * Returns -1 when the pager has not been created yet, so callers can tell this case apart from
     * page 0.
     */
    public int getCurrentPage(){
    	if(pager == null) return -1;
    	return pager.getCurrentItem();
    }

    /**
     * Always places the object on the palette at the home page index, cast to TilePalette.
     * Shortcuts, and any object placed while the pager has child views, get a square of gridCount
     * by gridCount cells. Any other object is sized from its widget provider's default size and
     * rounded to whole cells.
     */
    public final void placeObject(PaletteObject paletteObject){
    	int page = AppPrefs.getInstance().getPageHomeIndex();
		boolean dropAtView = pager != null && pager.getChildCount() != 0;
        TilePalette palette = (TilePalette) TileLauncherManager.getInstance().getPalette(page);
    	
    	int cols = palette.getCols();
    	int rows = palette.getRows();
    	int defaultWidth = palette.getGridCount();
    	int defaultHeight = defaultWidth;
    	
    	int width;
    	int height;
    	if((paletteObject instanceof ShortCut) || dropAtView){
        	width = defaultWidth;
        	height = defaultHeight;
    	}
    	else{
    		int cType = LauncherHelper.getCType(paletteObject);
    		// Provider info is looked up by the key "c_" plus the object's type; if no provider is
    		// found, nothing is placed.
    		AppWidgetProviderInfo info = LauncherModel.getInstance().findProviderInfo("c_"+cType);
    		if(info == null) return;
    		
    		float displayWidth = DisplayUtils.getDisplayWidth(true);
    		// The usable height is the display height minus the status bar, nav bar, home palette
    		// height and the page-mode top and bottom margins. If either dimension is not
    		// positive, the method returns without placing anything.
    		float displayHeight = (float) DisplayUtils.getDisplayHeight(true) - (
    				AppStateStore.getInstance().getInt("statusBarHeight") + 
    				AppStateStore.getInstance().getInt("navBarHeight") + 
    				AppStateStore.getInstance().getInt("homePaletteHeight") + 
    				LauncherHelper.getPageModeTopMargin() + 
    				LauncherHelper.getPageModeBottomMargin()
    				);
    		if(displayWidth <= 0 || displayHeight <= 0) return;
    		
    		float unitWidth = displayWidth / cols;
    		float unitHeight = displayHeight / rows;
    		ItemBundle widgetParam = null;
    		if(paletteObject instanceof Control){
        		widgetParam = ((Control)paletteObject).getParam();
    		}
    		Point size = LauncherHelper.getWidgetDefSize(info, widgetParam);
    		
    		// Adding half a cell before the integer division rounds to the nearest cell count. For
    		// example, with displayWidth 1080 and 4 cols, a cell is 270; a default width of 400
    		// gives (135+400)/270 = 1.98, which truncates to 1. The clamp then raises it to at
    		// least gridCount (say 2) and caps it at cols.
    		width = (int)((unitWidth / 2 + size.x) / unitWidth);
    		width = Math.min(cols, Math.max(palette.getGridCount(), width));
    		height = (int)((unitHeight / 2 + size.y) / unitHeight);
    		height = Math.min(rows, Math.max(palette.getGridCount(), height));
    	}
    	
    	// The start position centres the span. With 4 cols and width 2, x = 1; with 6 rows and
    	// height 6, y = 0.
    	int x = (cols-width)/2;
    	int y = (rows-height)/2;
    	
		// Asks the palette for an empty spot for the span, passing the centred cell. If every
		// lookup returns null, the object is still added at the centred position with its computed
		// size.
		Point point = palette.getEmptyPosition(x, y, width, height);
		if(point != null){
			x = point.x;
			y = point.y;
		}
    	else if(width > defaultWidth || height > defaultHeight){
    		// Fall back to the default size only if that fits somewhere
    		point = palette.getEmptyPosition(x, y, defaultWidth, defaultHeight);
    		if(point != null){
    			x = point.x;
    			y = point.y;
    			width = defaultWidth;
    			height = defaultHeight;
    		}
    	}
    	
    	palette.addPaletteObject(paletteObject, x, y, width, height);
    	// setPageChanged is called only when the pager has no child views.
    	if(!dropAtView){
			TileLauncherManager.getInstance().setPageChanged(page);
    	}
    }

	@Override
	public void onPaletteViewChangedListener(PaletteView paletteView) {
		TileLauncherManager.getInstance().setPageChanged(paletteView);
	}

	/**
	 * Type 1 opens the icon-select popup, fed with the launcher activity of the ShortCut's source
	 * id or, for any other object, the Control's "si" parameter. Other types with an existing
	 * "url" image get a photo menu dialog. Items without an image, and type 502 always, go
	 * straight to the photo picker sized to the view.
	 */
	public final void showItemMenu(BasePaletteView target){
        int cType = target.getCType();
        if(cType == 1){
	        IconSelectPopup popup = new IconSelectPopup(getContext(), getPopupController(), "#아이콘");
	        popup.setUiCommandListener(new PhotoItemApplier(target));
	        PaletteObject target2 = target.getPaletteObject();
	        if(target2 instanceof ShortCut){
	            ShortCut shortCut = (ShortCut)target2;
	            popup.setLauncherActivityInfo(LauncherModel.getInstance().findLauncherActivityInfo(shortCut.getSrcId()));
	        }
	        else{
	        	// Any object that is not a ShortCut is cast to Control here.
	        	Control control = (Control)target2;
	        	String srcId = control.getParam().getString("si");
	            popup.setLauncherActivityInfo(LauncherModel.getInstance().findLauncherActivityInfo(srcId));
	        }
	        popup.show();
        }
        else{
        	// Type 502 skips the photo menu and opens the picker directly
        	if(cType != 502){
	        	PaletteObject target2 = target.getPaletteObject();
	        	ImageSrc imageSrc = null;
	        	if(target2 instanceof Control){
	        		Control control = (Control)target2;
	        		ItemBundle params = control.getParam();
	        		imageSrc = params.getImageSrc("url");
	        	}
	        	else if(target2 instanceof Widget){
	        		Widget widget = (Widget)target2;
	        		ItemBundle params = widget.getWidgetData();
	        		if(params != null) imageSrc = params.getImageSrc("url");
	        	}
	        	else{
	        		// Objects that are neither Control nor Widget get no menu.
	        		return;
	        	}

	        	if(imageSrc != null){
	            	AlertDialog.Builder builder = new AlertDialog.Builder(controller);
	            	builder.setItems(ArrayResIds.photo_menus, new PhotoMenuClickListener(this, target));
	            	builder.show();
	            	return;
	        	}
        	}
        	// The picker size is the view's on-screen size. For example, a 200 by 100 view at real
        	// scale 1.5 asks for 300 by 150.
        	float scale = ViewPointUtils.getRealViewScale(target);
        	int width = (int)(target.getWidth() * scale);
        	int height = (int)(target.getHeight() * scale);
        	String photoType = LauncherHelper.getStickerType(target);
        	// Stored before the picker opens so handleLoadedImageUri knows which view the returned
        	// URI belongs to.
        	pendingItem = target;
        	selectPhoto(104, "sticker".equals(photoType) ? PhotoSourceType.Sticker : PhotoSourceType.Album, width, height);
        }
	}

    public final void selectPhoto(int type, PhotoSourceType sourceType, int width, int height){
		PhotoSelector photoLoader = new SimplePhotoLoader(LauncherHelper.REQ_PICK_PHOTO, LauncherHelper.REQ_PICK_PHOTO);
		// Params are passed only when both sides are non-zero. For 300 by 150 they read "300_150_"
		// followed by the source type's ordinal.
		if(width != 0 && height != 0) photoLoader.setParams(width+"_"+height+"_"+sourceType.ordinal());
		
    	controller.selectPhotoFromAlbum(photoLoader);
    }
    
    /**
     * Registered in startHandler for ACTION_WALLPAPER_CHANGED on the application context, and
     * unregistered and nulled in onDestroy.
     */
    public DispatchingBroadcastReceiver wallpaperReceiver;

    /**
     * Sets the system wallpaper to the image, centre-cropped to the target's aspect ratio and
     * scaled to its size. false when the system allows no wallpaper change.
     */
    public boolean setWallpaperImage(Bitmap image, int width, int height) throws IOException {
    	WallpaperManager manager = WallpaperManager.getInstance(getContext());
    	if(!manager.isSetWallpaperAllowed()) return false;
    	// An IOException from setBitmap goes to the caller; the crop and scale happen before the
    	// call.
    	manager.setBitmap(ThumbnailUtils.extractThumbnail(image, width, height));
    	return true;
    }
    
	@Override
    public boolean handleLoadedImageUri(int requestType, Uri uri){
		if(requestType == LauncherHelper.REQ_PICK_PHOTO){
			if(uri == null) return true;
			String imgUrl = uri.toString();
			BasePaletteView target = null;

			target = pendingItem;
			if(target != null){
				PaletteObject target2 = target.getPaletteObject();
				ItemBundle params;
				if(target2 instanceof Control){
					Control control = (Control)target2;
					params = control.getParam();
				}
				else if(target2 instanceof Widget){
					Widget widget = (Widget)target2;
					params = widget.getWidgetData();
					// A widget without data gets a new bundle attached, so the URL is not lost.
					if(params == null){
						params = new ItemBundle();
						widget.setWidgetData(params);
					}
				}
				else{
					return true;
				}
				String param = params.getString("pr");
				if(param == null){
					params.putImageSrc("url", new ImageSrc(imgUrl, 0));
				}
				else{
					// "pr" holds a query string, and a fixed prefix turns it into a parseable URI.
					// For example, "crop=y&type=hidden" parses to type "hidden". Frame and hidden
					// types keep "pr" and "url" and put the photo in "curl" with kind 2. Any other
					// type drops "pr" and replaces "url".
					Uri linkUrl = Uri.parse("c://t?"+param);
					String type = linkUrl.getQueryParameter("type");
					if("frame".equals(type) || "hidden".equals(type)){
						params.putImageSrc("curl", new ImageSrc(imgUrl, 2));
					}
					else{
						params.remove("pr");
						params.putImageSrc("url", new ImageSrc(imgUrl, 0));
					}
				}
				// Tells the parent palette the object changed, then clears pendingItem so a later
				// pick cannot reach the same view.
				target2.getParentPalette().fireOnPaletteObjectUpdated(target2);
				pendingItem = null;
			}
			return true;
		}
		else if(requestType == LauncherHelper.REQ_SCREEN_PHOTO || requestType == LauncherHelper.REQ_SCREEN_PHOTO_SYS){
        	if(uri == null) return true;

			// Only the system-picker variant is added to the recent background items.
			if(requestType == LauncherHelper.REQ_SCREEN_PHOTO_SYS){
	        	ItemResource ir = new ItemResource(uri.toString(), getString(StringResourceIds.myroom_user_tag));
	        	RecentBgItemManager.getInstance().addRecentItemResource(ir);
	        }
        	
        	int width = swipeLayout.getWidth();
			int height = swipeLayout.getHeight();
			// If swipeLayout has not been measured yet, the display size is used instead, plus the
			// soft navigation bar height when there is one.
			if(width == 0 || height == 0){
				width = DisplayUtils.getDisplayWidth(false);
				height = DisplayUtils.getDisplayHeight(false);
				if(LauncherHelper.hasSoftNavigationBar()){
					height += LauncherHelper.getSoftNavigationBarHeight();
				}
			}
        	WallpaperSetCommand cmd = new WallpaperSetCommand(this, width, height);
        	cmd.setData(uri);
        	// The command is registered as managed and the loading popup is shown before execute.
        	// The result listener is also attached before execute, so it can dismiss that popup.
        	addManagedCommand(cmd);
			showLoadingPopupView();
			cmd.setOnCommandResult(new LoadingPopupDismissListener(this));
			cmd.execute();
        	return true;
		}
		return false;
	}

	@Override
	public void onEventDispatched(int eventType, Object object) {
		// Event 1008 passes its item list to checkRemovedApps for every palette page.
		if(eventType == 1008){
			ArrayList<LauncherItem> list = (ArrayList<LauncherItem>)object;
			int pageCount = TileLauncherManager.getInstance().getPaletteCount();
			for(int i=0;i<pageCount;i++){
                LauncherPalette palette = TileLauncherManager.getInstance().getPalette(i);
				LauncherModel.getInstance().checkRemovedApps(palette, list);
			}
		}
		else if(eventType == 1010){
            ArrayList<LauncherItem> list = (ArrayList<LauncherItem>) object;
			// When adding new shortcuts is enabled, items for which isInstalledApp returns false
			// are each placed on the home page as a shaking shortcut. Afterwards the handler
			// vibrates and starts a 1000 ms managed timer carrying the first item for the toast
			// listener.
			if(AppPrefs.getInstance().isAddNewShortCut()){
				final ArrayList<LauncherItem> newShortCuts = new ArrayList<LauncherItem>();
				for(LauncherItem item : list){
		    		if(!LauncherModel.getInstance().isInstalledApp(item.getPackageName())){
		    			newShortCuts.add(item);
		    		}
				}
	        	if(newShortCuts.size() != 0){
	        		String pack = MyProfile.getRooms().getCurrentRoomInfo().getIconPack();
	        		for(LauncherItem item : newShortCuts){
	        			// If an item's package matches the room's icon pack, an icon-pack reload
	        			// confirmation is sent when the renderer is operational. pack is then set
	        			// to null, so this happens at most once per event.
	        			if(pack != null && pack.equals(item.getPackageName())){
	        				IconPackRenderer iconPackRenderer = new IconPackRenderer(pack);
	        				if(iconPackRenderer.isOperational()) EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CONFIRM_RELOAD_ICONPACK, iconPackRenderer);
	        				pack = null;
	        			}
	        			ShortCut item2 = new ShortCut(null, item.getKey());
						try{
							item2.setShake(true);
							placeObject(item2);
						}catch(Throwable ex){
							return;
						}
	        		}
	        		
					LauncherHelper.systemVibration(10);
					LauncherItem firstItem = newShortCuts.get(0);
					addManagedTimer(1000, 0, firstItem, new TileAppAddedToastListener());
	        	}
			}
		}
		else if(eventType == 1196){
        	PaletteElement param = (PaletteElement) object;
            // The popup gets the element's view, the content view and a ReadOnlyItemListener.
            itemEditPopup = new ItemEditPopup(getContext(), getPopupController(), param.getView(), contentView, new ReadOnlyItemListener(this));
            // If showing the popup throws, itemEditPopup is reset to null.
            try{
            	itemEditPopup.show();
            }catch(Throwable ex){
            	itemEditPopup = null;
            }
		}
		else if(eventType == 1120){
			String content = (String)object;
			// Shared text up to 1000 characters becomes a ct 515 control holding it under "tx".
			// Null or longer text is ignored.
			if(content == null || content.length() > 1000) return;
			
			Control control = new Control();
			ItemBundle params = new ItemBundle();
			control.setParam(params);
			
			params.put("ky", "c_515");
			params.put("ct", 515);
			params.put("tx", content);
			
			placeObject(control);
			LauncherHelper.uiVibration();
		}
		else if(eventType == 1121){
			String url = (String)object;
			// Shared URLs up to 300 characters become a ct 520 control holding it under "ul". Null
			// or longer URLs are ignored.
			if(url == null || url.length() > 300) return;
			Control control = new Control();
			ItemBundle params = new ItemBundle();
			control.setParam(params);
			
			params.put("ky", "c_520");
			params.put("ct", 520);
			params.put("ul", url);
			
			placeObject(control);
			LauncherHelper.uiVibration();
		}
		else if(eventType == 1122){
			String imageUrl = (String)object;
			if(imageUrl == null)return;
			
			// A shared image becomes a ct 502 control built from a fixed frame resource. "url" is
			// the resource's branch image and "pr" is its param. The shared image URL goes into
			// "curl" with kind 2.
			JSONObject json = new JSONObject();
			try {
				json.put("dataUid", 2465448);
				json.put("path", "/upload/img/data/20200629/0003/3406e646ed59b6576c078d54113051b2.png");
				json.put("tag", "#사진액자 #frame");
				json.put("param", "crop=y&type=hidden&shape=rect&filter=none&alpha=1&size=300,300&round=7,7&margin=0,0,0,0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ItemResource res;
			try {
				res = new ItemResource(json);
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}
			Control control = new Control();
			ItemBundle params = new ItemBundle();
			control.setParam(params);
			
			params.putInt("ct", 502);
			String imgUrl = LauncherHelper.getBranchImageUrl(res, false);
			params.putImageSrc("url", new ImageSrc(imgUrl, 0));
			params.putString("pr", res.getParam());
			params.putImageSrc("curl", new ImageSrc(imageUrl, 2));
			
			placeObject(control);
			LauncherHelper.uiVibration();
			Toast.makeText(AppBase.getInstance().getContext(), getString(StringResourceIds.save_in_launcher), Toast.LENGTH_SHORT).show();
		}
		else if(eventType == 1204){
			// Event 1204 places any pending shortcut, the same path onResume uses.
			applyPendingShortcut();
		}
		else if(eventType == 1091){
			// Remove widgets whose source is in the given item list
			ArrayList<LauncherItem> list = (ArrayList<LauncherItem>)object;
			// Item keys go into a map for lookup. Matching widgets are collected first and removed
			// only after the scan, so the loop never removes from the list it is walking.
			HashMap<String, LauncherItem> map = new HashMap<String, LauncherItem>();
			for(LauncherItem item : list){
				map.put(item.getKey(), item);
			}
			int pageCount = TileLauncherManager.getInstance().getPaletteCount();
			for(int i=0;i<pageCount;i++){
				LauncherPalette palette = TileLauncherManager.getInstance().getPalette(i);
				ArrayList<PaletteObject> paletteObjects = palette.getPaletteObjects();
				if(paletteObjects == null || paletteObjects.size() == 0) continue;
				ArrayList<PaletteObject> removeList = null;
				for(PaletteObject paletteObject : paletteObjects){
					if(!(paletteObject instanceof Widget)) continue;
					String srcId = paletteObject.getSrcId();
					if(srcId == null || !map.containsKey(srcId)) continue;
					if(removeList == null) removeList = new ArrayList<PaletteObject>();
					removeList.add(paletteObject);
				}
				if(removeList != null){
					for(PaletteObject paletteObject : removeList){
						palette.removePaletteObject(paletteObject);
					}
				}
			}
		}
		else if(eventType == 1170){
			// Remove shortcuts whose source is a key of the given map
			HashMap<?, ?> map = (HashMap<?, ?>)object;
			// Only the map's keys are compared with each ShortCut's source id; its values are
			// never read. Removal is deferred the same way as for widgets.
			int pageCount = TileLauncherManager.getInstance().getPaletteCount();
			for(int i=0;i<pageCount;i++){
				LauncherPalette palette = TileLauncherManager.getInstance().getPalette(i);
				ArrayList<PaletteObject> paletteObjects = palette.getPaletteObjects();
				if(paletteObjects == null || paletteObjects.size() == 0) continue;
				ArrayList<PaletteObject> removeList = null;
				for(PaletteObject paletteObject : paletteObjects){
					if(!(paletteObject instanceof ShortCut)) continue;
					String srcId = paletteObject.getSrcId();
					if(srcId == null || !map.containsKey(srcId)) continue;
					if(removeList == null) removeList = new ArrayList<PaletteObject>();
					removeList.add(paletteObject);
				}
				if(removeList != null){
					for(PaletteObject paletteObject : removeList){
						palette.removePaletteObject(paletteObject);
					}
				}
			}
		}
		else if(eventType == 1203){
			// Event 1203 opens the item menu for the given palette view.
			showItemMenu((BasePaletteView)object);
		}
        else if(eventType == 1058){
			// Closes the gallery and jumps to the home page without a scroll animation; a missing
			// pager ends the handler.
			if(pager == null) return;
			if(!galleryView.isHiddenOrHiding()){
				galleryView.dismiss();
			}
			if(pager.getCurrentItem() != AppPrefs.getInstance().getPageHomeIndex()){
					pager.setCurrentItem(AppPrefs.getInstance().getPageHomeIndex(), false);
			}
        }
		else if(eventType == 1202){
			// The Boolean picks the direction: true moves one page back and false one page
			// forward, both animated. Moves past either end are ignored, so true on page 0, or
			// false on the last page, leaves the pager where it is.
			boolean toPrevious = (Boolean)object;
			ViewPager pager = this.pager;
			if(pager == null) return;
			int currentPage = pager.getCurrentItem();
			if(toPrevious){
				if(currentPage > 0){
					pager.setCurrentItem(currentPage-1, true);
				}
			}
			else{
				if(currentPage < pager.getAdapter().getCount()-1){
					pager.setCurrentItem(currentPage+1, true);
				}
			}
		}
	}
}
