/*
 * Runs a launcher home screen drawn as a decorated room. Item controls, pet controls and a photo
 * background sit in a three-page horizontal pager. initRoomControls and onViewSizeChanged scale
 * the room from a 1440×1280-unit design page to the screen. Each item's position is kept in its
 * RoomItemInfo as relative coordinates, and moves, drops and edits write back into those infos.
 * setUiMode switches between Init, Play and Edit, inflating the edit overlay and rebuilding every
 * control through reloadRoomControls. In Play mode changes are saved through MyProfile.getRooms()
 * at once; in Edit mode saveRoomIfNeeded only flags them until saveRoomItems or onBackPressed
 * settles them. createLayout must run before startHandler, which uses its views and registers this
 * screen for the app events handled in onEventDispatched.
 */
package app.launcher.editor;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Pair;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.SoundPlayer;
import app.dialog.LoginActivityBase;
import app.event2.ItemMenuHandler;
import app.event2.MainMenuPolicy;
import app.event2.ScreenShotCapturer;
import app.folder.FolderView;
import app.http.JsonRequest;
import app.launcher.AppPrefs;
import app.launcher.BadgeManager;
import app.launcher.HomePaletteManager;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.palette.BasePaletteView;
import app.launcher.palette.ControlPaletteView;
import app.launcher.palette.PaletteElement;
import app.launcher.palette2.ContainerPaletteView;
import app.launcher.shortcut2.ShortCutView;
import app.launcher.task.RemoveExtShortCutsCommand;
import app.launcher.ui.GridOverlayView;
import app.launcher.ui.ViewSizeChangeListener;
import app.palette.ControlWidget;
import app.palette.FolderDropTarget;
import app.palette.FolderWidget;
import app.palette.PaletteWidget;
import app.photolist.BranchImageAdapter;
import app.photolist.PhotoSourceType;
import app.pet.ItemType;
import app.pet.ObjectControl;
import app.pet.ObjDragMode;
import app.pet.ObjGestureListener;
import app.pet.ObjResourceListener;
import app.pet.PetObjectView;
import app.pet.PetUICommandObserver;
import app.pet.resource.PositionMode;
import app.resource.AppUtils;
import app.resource.RawDataManager;
import app.resource.ResourceManager;
import app.resource.ViewMode;
import app.ui.AppLogger;
import app.ui.DisplayUtils;
import app.ui.FileUtil;
import app.ui.ImageUtils;
import app.ui.JsonHelper;
import app.ui.SharedPrefs;
import app.ui.TextHelper;
import app.ui.ViewAnimations;
import analytics.AnalyticsManager;
import app.state.AppStateStore;
import app.state.ValueProvider;
import app.shortcut.ExtShortCutInfo;
import app.shortcut.UserManagerHelper;
import gesture.ViewPointUtils;
import popup.PopupView;
import widget.WidgetHostView;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.photo.PhotoSelector;
import com.qualavik.simplephotoselector.SimplePhotoLoader;
import com.peltazo.widelauncher.AnimationResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.IconPackRenderer;
import com.peltazo.widelauncher.ItemListAdapter;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.MainActivity;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.controls.HorizontalScrollViewEx;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.controls.ItemSelectionView;
import com.peltazo.widelauncher.controls.PetPreviewView;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import com.peltazo.widelauncher.controls.TagMenuView;
import com.peltazo.widelauncher.controls.TouchMoveFrameLayout;
import com.peltazo.widelauncher.controls.photolist.DecoPhotoLoader;
import com.peltazo.widelauncher.data.AddPetReq;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.FolderCreateInfo;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.ContainerPaletteData;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteData;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PreviewWidgetCreateInfo;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.data.ItemInfo;
import com.peltazo.widelauncher.pet.data.RawData;
import com.peltazo.widelauncher.pet.data.RawDataItem;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.data.ThemeData;
import com.peltazo.widelauncher.pet.data.UserPetInfo;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;
import com.peltazo.widelauncher.pet.view.PetControl;
import com.peltazo.widelauncher.popups.ItemEditPopup;
import com.peltazo.widelauncher.popups.PhotoViewPopup;
import com.peltazo.widelauncher.popups.SearchLauncherView;
import com.peltazo.widelauncher.popups.SharePopupView;
import com.peltazo.widelauncher.popups.TipOfDayPopup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen object owns the room's whole view tree and its control lists. Its gesture callbacks
 * (ObjGestureListener, ObjResourceListener) come from every ItemControl and PetControl it creates,
 * and its event callbacks come from EventDispatcher.
 */
public class RoomScreen extends BaseScreenHandler implements ViewSizeChangeListener, AppletCreateInfo.OnAppletCreateReady, ValueProvider, EventObserver, ObjGestureListener, ObjResourceListener {
	/**
	 * Shared by all instances: only the first startHandler call in the process sees true, shows
	 * the loading popup and arms isInitialLoad.
	 */
	public static boolean isFirstLaunch = true;
	/**
	 * Set by the first startHandler and cleared by the first EVTID_ROOM_BG_LOADED, which also
	 * hides that first loading popup and gives rootLayout its dark background colour.
	 */
	public static boolean isInitialLoad;

	/**
	 * Holds a still image of the screen, captured before a room change or a mode switch. It is
	 * laid over the room in rootLayout so the rebuild is hidden, then faded by fadeScreenshot or
	 * cleared when the background reports loaded.
	 */
	public RoundImageView screenshotView;
	/**
	 * Emptied and hidden by loadPets; handleDragDrop ignores a dropped pet preview while this
	 * layer is visible.
	 */
	public FrameLayout petPreviewLayer;
	/**
	 * Shows the room's photo background; updateBackground makes it invisible unless the room's
	 * background type is 1.
	 */
	public ImageViewEx backgroundImageView;
	public View leftOverscrollView;
	public View rightOverscrollView;
	/**
	 * Set by saveRoomIfNeeded while editing and reset by startEdit. onBackPressed reads it to
	 * choose between discarding quietly and asking for confirmation.
	 */
	public boolean hasUnsavedChanges;
	/**
	 * Only ever set to true here, by the first onObjResourceReady of any control.
	 */
	public boolean resourceReady;
	public RoomMode uiMode;
	/**
	 * Exists only in Edit mode. setUiMode inflates it into rootLayout and removes it on every mode
	 * change, so its child views must be looked up again each time.
	 */
	public FrameLayout editOverlay;
	public RecyclerView itemListView;
	/**
	 * When this control's resource becomes ready, onObjResourceReady schedules a 50 ms delayed
	 * ItemControlClearHandler for it. reloadRoomControls points it at the topmost control when
	 * entering Edit mode.
	 */
	public ItemControl newlyAddedControl;
	/**
	 * May be an ItemControl or a palette view nested inside one, such as an entry of a container
	 * widget. clearSelection and handleLoadedImageUri handle both kinds.
	 */
	public View selectedView;
	public ItemSelectionView selectionView;
	/**
	 * bottomMargin and sideMargin are 50 VP in pixels, first set by onViewSizeChanged. Before the
	 * first size change they are zero, so the clamps in onObjMoved, handleDragDrop and
	 * addPetControl use no margin.
	 */
	public int bottomMargin;
	public int sideMargin;
	/**
	 * "album" or "frame" preselects that tag in the edit menu and null selects the first tag. Any
	 * other value leaves the menu's selection as it is.
	 */
	public String editTab;
	/**
	 * lastWidth and lastHeight hold the last scroll-view size onViewSizeChanged accepted. A change
	 * equal to the soft navigation bar height is not stored, so the next real change is measured
	 * from the older size.
	 */
	public int lastWidth;
	public int lastHeight;
	public AddPetReq pendingPetRequest;
	/**
	 * Created the first time a pet resource must be fetched. onDestroy releases it against the pet
	 * id of pendingPetRequest.
	 */
	public PetResourceLoadCallback petResourceCallback;
	/**
	 * Stored as a ViewMode ordinal under the preference "editListType" and read back by index each
	 * time Edit mode starts.
	 */
	public ViewMode editListType;
	public ObjectAnimator overscrollAnimator;
	public LinearLayout itemInfoPanel;
	public TextView itemNameText;
	public TextView itemInfoText;
	public TextView itemPosText;
	/**
	 * Loaded from "app.snap.grid" (default true). When false, showSelectionMark does nothing, so
	 * no drop highlight exists and finishResize returns at once.
	 */
	public boolean snapGridEnabled;
	/**
	 * Grid step passed to GridOverlayView.getDropRect; startHandler fixes it at 1.
	 */
	public int dropGridUnit;
	public boolean pendingReload;
	public ItemEditPopup itemPopup;
	public ObjectAnimator screenshotAnimator;
	/**
	 * The snapped target rectangle drawn while an item is dragged in Edit mode.
	 * updateDropHighlight sizes it, and finishResize copies its position (and, on release, its
	 * size) onto the item before removing it.
	 */
	public FrameLayout dropHighlightView;
	/**
	 * reloadRoomControls does nothing while this is Unknown; startHandler sets it to Me before
	 * switching to Play.
	 */
	public OwnerType loadState = OwnerType.Unknown;
	/**
	 * When set, the theme's key filters the item list built by updateItemList for ordinary
	 * categories.
	 */
	public ThemeData selectedTheme = null;
	public ItemInfo.ItemCategory editCategory = ItemInfo.ItemCategory.None;
	/**
	 * These three start at -1, a value a room setting is not expected to hold. The first
	 * reloadRoomControls therefore broadcasts size, shape and transparency even when the room
	 * keeps the defaults.
	 */
	public int iconSize = -1;
	public int iconShape = -1;
	public float iconTransparency = -1.0f;
	/**
	 * Reused as the output point of convertDragCenterPos in handleDragDrop, so no object is
	 * allocated per drop.
	 */
	public final PointF dragCenterPoint = new PointF();
	public final Point tmpPoint = new Point();
	/**
	 * Set to LeftScroll or RightScroll by the next/prev screen actions before the room changes.
	 * EVTID_ROOM_BG_LOADED reads it to pick the fade direction, and fadeScreenshot resets it to
	 * None.
	 */
	public ScrollDirection scrollDirection = ScrollDirection.None;
	/** The room shown; its items and background are edited in place and saved through MyProfile.getRooms(). */
	public UserRoomInfo currentRoom;
	/** rootLayout holds the pager scrollView, whose roomContainer holds the background and roomView (items and pets). */
	public FrameLayout rootLayout;
	/**
	 * A pager of three pages: index 1 is the middle of the room, and 0 and 2 are its sides.
	 * Several handlers return to page 1.
	 */
	public HorizontalScrollViewEx scrollView;
	public FrameLayout roomContainer;
	public FrameLayout roomView;
	/**
	 * Exists only while an item is selected in Edit mode. It sits just above the fixed wallpaper
	 * and floor items and supplies the snap rectangles.
	 */
	public GridOverlayView gridOverlay;
	/** The item controls in drawing order, the pets, and the items of the pet-item category. */
	public final ArrayList<ItemControl> itemControls = new ArrayList<ItemControl>();
	public final ArrayList<PetControl> petControls = new ArrayList<PetControl>();
	public final ArrayList<ItemControl> petItemControls = new ArrayList<ItemControl>();
	/** Carries out the pets' UI commands (event 1043) in roomView while the room shows. */
	public PetUICommandObserver uiCommandObserver;
	/** The room's size in pixels, and pixels per design unit (the design page is 1280 units tall). */
	public int containerWidth;
	public int containerHeight;
	public float baseScale = 1.0f;
	/**
	 * Room height minus the home palette height, minus 50 VP, minus the soft navigation bar when
	 * there is one. initRoomControls and onViewSizeChanged compute it the same way.
	 */
	public int paletteY;
	/**
	 * 50 dp in pixels, recomputed on each layout pass.
	 */
	public int edgeMargin;
	/** The floor's share of the room height, from the floor item's resource. */
	public float floorRatio;
	/**
	 * floorHeight is containerHeight × floorRatio, and floorTop is the floor's upper edge. For
	 * example 2000 × 0.25 gives floorHeight 500 and floorTop 1500; addPetControl spawns pets below
	 * floorTop.
	 */
	public int floorHeight;
	public int floorTop;
	/** The item that edit mode opens on. */
	public RoomItemInfo selectedItemInfo;

	/**
	 * Commits the drop highlight to the selected item. The item always moves so its top-left
	 * matches the highlight's translation. With release true, a non-resizable item gets a uniform
	 * scale f = min(sw/w, sh/h); for example, a 200×100 item in a 300×120 highlight gets min(1.5,
	 * 1.2) = 1.2. A resizable item keeps its scale and instead stores the highlight size in design
	 * units as "sx"/"sy". With byRotation true only the highlight is removed.
	 */
	public final void finishResize(boolean release, boolean byRotation) {
		// Without a highlight (snap grid off or no drag under way) there is nothing to commit.
		if(dropHighlightView == null)
			return;
		if(byRotation == false) {
			View targetView = selectedView;
			if(targetView instanceof ItemControl) {
				ItemControl iv = (ItemControl)targetView;
				RoomItemInfo itemInfo = iv.getUserItemInfo();
				if(itemInfo != null) {
					// The highlight's size and translation were set by updateDropHighlight from
					// the grid overlay's snapped rectangle.
					int sw = dropHighlightView.getWidth(), sh = dropHighlightView.getHeight();
					float dx = dropHighlightView.getTranslationX(), dy = dropHighlightView.getTranslationY();
					if(release) {
						if(!iv.canResize()) {
							float f = Math.min(sw / (float)iv.getWidth(), sh / (float)iv.getHeight());
							iv.setScaleX(f);
							iv.setScaleY(f);
							itemInfo.setScale(f);
						} else {
							// Dividing by the current scale stores the unscaled size, so the
							// item's scale is not applied twice when the size is drawn. For
							// example, a 300 px highlight at scale 1.5 stores the VP of 200 px.
							float scale = itemInfo.getScale();
							float vpw = LauncherHelper.PixelToVP(sw / scale);
							float vph = LauncherHelper.PixelToVP(sh / scale);
							itemInfo.getItemData().putFloat("sx", vpw);
							itemInfo.getItemData().putFloat("sy", vph);
							iv.setPtForceSize(new PointF(vpw, vph));
						}
					}
					// The snap to the highlight position happens even when release is false, which
					// is how clearSelection and onObjEndDragging call it.
					iv.moveObjToLeftTop((int)dx, (int)dy);
					syncItemPosition(iv);
					updateSelectionPosition(false);
				}
			}
		}
		// Once a highlight exists it is removed in every path, including the rotation path, so a
		// later showSelectionMark creates a fresh one.
		roomView.removeView(dropHighlightView);
		dropHighlightView = null;
	}

	/**
	 * Tears down the Edit-mode selection: the selection view, the grid overlay and the info panel.
	 * It turns off immediate dragging on the ItemControl that owns the selection, and snaps any
	 * pending drop highlight. The Play-mode item popup is dismissed whether or not a selection
	 * view existed.
	 */
	public final void clearSelection() {
		if(selectionView != null) {
			selectionView.deactivate();
			// A failure to remove the view is ignored, so the rest of the teardown still runs.
			try {
				roomView.removeView(selectionView);
			} catch(Throwable e) {
			}
			selectionView = null;
			if(selectedView != null) {
				ItemControl ic = null;
				View targetView = selectedView;
				// When a palette view inside a widget was selected, the parent chain is walked up
				// to the first ItemControl, the control whose dragging flag was changed.
				if(!(targetView instanceof ItemControl)) {
					ViewParent parent = targetView.getParent();
					while(parent != null) {
						if(parent instanceof ItemControl) {
							ic = (ItemControl)parent;
							break;
						}
						parent = parent.getParent();
					}
				} else {
					ic = (ItemControl)targetView;
				}
				ic.setImmediateDraggingEnabled(false);
				selectedView = null;
			}
			if(gridOverlay != null) {
				roomView.removeView(gridOverlay);
				gridOverlay = null;
			}
			if(itemInfoPanel != null) {
				itemInfoPanel.setVisibility(View.INVISIBLE);
			}
			// Called after the grid overlay is removed; finishResize only needs the highlight and
			// the selected view, which are read before it is removed.
			finishResize(false, false);
		}
		if(itemPopup != null) {
			itemPopup.dismiss();
			itemPopup = null;
		}
	}

	/**
	 * Refreshes the room's pets after an adoption. When the pending request is marked initial,
	 * every pet of the current room is added and a popup check is broadcast. Otherwise a non-null
	 * uid adds just that pet, flagged as newly adopted, with a 1000 ms managed timer (id 1011)
	 * whose NewAdoptedResetHandler receives the pet info. With a null uid and no initial request
	 * it only clears the preview layer.
	 */
	public final void loadPets(String prefixPetUID) {
		if(petPreviewLayer != null) {
			petPreviewLayer.removeAllViews();
			petPreviewLayer.setVisibility(View.GONE);
		}
		// An initial request means the whole room's pet list must be shown, so the single-pet path
		// is skipped to avoid adding that pet twice.
		boolean roomIdChanged = pendingPetRequest != null && pendingPetRequest.isInitial();
		if(prefixPetUID != null && roomIdChanged == false) {
			UserPetInfo info = MyProfile.getPets().findMyPetInfoFromPetUid(prefixPetUID);
			info.setNewAdopted(true);
			addPetControl(info, new Point());
			addManagedTimer(1000L, 1011, info, new NewAdoptedResetHandler());
		}
		if(roomIdChanged) {
			int roomNo = currentRoom.getRoomNo();
			ArrayList<UserPetInfo> pets = MyProfile.getPets().getRoomPetInfos(roomNo);
			Point pt = new Point();
			for(UserPetInfo pi : pets) {
				addPetControl(pi, pt);
			}
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHECK_ALL_POPUPS, null);
		}
	}

	/**
	 * Loads the profile's current room into currentRoom and returns false only when there is none;
	 * reloadRoomControls then logs out. A background type of -1 marks a room never set up. Such a
	 * room gets a random default layout (its data applied only for start-deco rooms), a random
	 * photo background with its tag, and background type 1. It is saved at once unless Edit mode
	 * is on.
	 */
	public final boolean ensureCurrentRoom() {
		currentRoom = MyProfile.getRooms().getCurrentRoomInfo();
		if(currentRoom == null) {
			return false;
		}
		if(currentRoom.getBgType() == -1) { // init room data
			String[] rooms = RawData.getInstance().getDefaultRooms();
			if(rooms != null && rooms.length > 0) {
				// One of the default room JSON strings is chosen by getRandomInt(rooms.length) and
				// parsed.
				JSONObject data = JsonHelper.parseJSONString(rooms[AppBase.getInstance().getRandomInt(rooms.length)]);
				JSONObject json = new JSONObject();
				try {
					if(currentRoom.isStartDeco()) {
						json.put("data", data);
					}
					json.put("screenNo", currentRoom.getRoomNo());
					json.put("status", currentRoom.getStatus());
					// Only screenNo, status and possibly data are given, so update(..., true)
					// merges this partial room into the current one. Rooms that do not start
					// decorated get wide ratio 1 instead of the default layout.
					UserRoomInfo updateDataRoomInfo = new UserRoomInfo(json);
					if(!currentRoom.isStartDeco()) {
						updateDataRoomInfo.setScreenWideRatio(1);
					}
					currentRoom.update(updateDataRoomInfo, true);
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
			// Type 1 is set even when no background resource exists, so the room is not
			// initialised again next time.
			currentRoom.setBgType(1);
			ItemResource[] bgs = RawData.getInstance().getBgs();
			ItemResource res;
			if(bgs != null && bgs.length > 0) {
				res = bgs[AppBase.getInstance().getRandomInt(bgs.length)];
			} else {
				res = null;
			}
			if(res != null) {
				currentRoom.setBgPhotoSrc(new ImageSrc(AppBase.getInstance().getPhotoUrl(res.getPath()), 1));
				currentRoom.setTag(res.getTag());
			}
			// In Edit mode the save is left to saveRoomItems, like every other edit.
			if(!isEditingMode()) {
				currentRoom.setDirty();
				MyProfile.getRooms().saveToFile(getContext());
			}
		}
		return true;
	}

	/**
	 * Rebuilds every control from currentRoom. It does nothing until a controller exists and the
	 * scroll view has been laid out, because initRoomControls derives the room size from the
	 * scroll view's size. isDragToPage makes movable items fade in and shows the loading popup.
	 */
	public final void reloadRoomControls(boolean isDragToPage) {
		if(controller == null || scrollView.getHeight() == 0)
			return;
		AppPrefs.getInstance().setLatestPalette(false);
		if(AppLogger.canLog)
			AppLogger.writeLog("reloadRoomControls");
		// loadState is Unknown until startHandler marks the screen as showing the user's own
		// rooms.
		if(loadState == OwnerType.Unknown) {
			if(AppLogger.canLog)
				AppLogger.writeLog("Unknown Type");
			return;
		}
		// With no current room the profile is logged out and MainActivity restarted in a new,
		// cleared task, so no stale screen remains.
		if(!ensureCurrentRoom()) {
			AnalyticsManager.getInstance().reportEvent("init_error", null);
			MyProfile.getInstance().logout(false);
			Intent intent = new Intent(getContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			controller.startActivity(intent);
			return;
		}
		ArrayList<RoomItemInfo> items = currentRoom.getItemInfos();
		float screenW = DisplayUtils.getDisplayWidth(false);
		float vpW = LauncherHelper.PixelToVP(screenW), iw, scale;
		boolean edited = false;
		// shrink widgets that are wider than the screen
		for(RoomItemInfo itemInfo : items) {
			if(!"widget".equals(itemInfo.getItemId()))
				continue;
			scale = itemInfo.getScale();
			iw = itemInfo.getFloatItemData("sx", 0) * scale;
			if(iw > vpW) {
				itemInfo.setScale(scale * vpW / iw);
				edited = true;
			}
		}
		// The room is only marked dirty here; the write happens with the next save.
		if(edited) {
			currentRoom.setDirty();
		}
		updateBackground();
		initRoomControls(this.currentRoom, isDragToPage);
		// In Edit mode the topmost control is treated as newly added, so the 50 ms clear handler
		// runs once its resource is ready.
		if(uiMode == RoomMode.Edit) {
			newlyAddedControl = getLastItemControl();
		}
		if(isDragToPage)
			showLoadingPopupView(1000);

		// Each icon setting is broadcast only when the room's value differs from the last one
		// known here. The matching handlers in onEventDispatched store the same fields, so a
		// broadcast from elsewhere also prevents a repeat here.
		if(currentRoom.getIconSize() != iconSize) {
			iconSize = currentRoom.getIconSize();
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SIZE_CHANGED, iconSize);
		}
		if(currentRoom.getIconShape() != iconShape) {
			iconShape = currentRoom.getIconShape();
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SHAPE_CHANGED, iconShape);
		}
		if(currentRoom.getIconTrans() != iconTransparency) {
			iconTransparency = currentRoom.getIconTrans();
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_TRANS_CHANGED, iconTransparency);
		}
		// Any external shortcut that arrived before the room was ready is placed now that controls
		// exist.
		handlePendingShortCut();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The pets' UI commands are carried out only while the screen is started; onStop
		// unregisters before the base class stops.
		uiCommandObserver.register();
	}

	@Override
	public void onStop() {
		uiCommandObserver.unregister();
		super.onStop();
	}

	/**
	 * Clears roomView and the three control lists, sizes the room, then recreates item controls in
	 * stored order, so later items draw above earlier ones. In Play mode it adds the pets and
	 * centres page 1. In Edit mode it opens on the page holding the chosen item. onViewSizeChanged
	 * repeats the sizing part and must stay in step with it.
	 */
	private void initRoomControls(UserRoomInfo room, boolean isDragToPage) {
		if(AppLogger.canLog)
			AppLogger.writeLog("initRoomControls");
		currentRoom = room;
		try {
			roomView.removeAllViews();
		} catch(Throwable e) {
		}
		petControls.clear();
		itemControls.clear();
		petItemControls.clear();
		int screenW = scrollView.getWidth(), screenH = scrollView.getHeight();
		boolean isLandscape = screenW > screenH;
		// getScreenWideRatioValue turns the room's stored wide-ratio setting into a multiplier of
		// the 1440-unit page width, so pageWidth is the page's design width.
		float targetRatio = LauncherHelper.getScreenWideRatioValue(this.currentRoom.getScreenWideRatio());
		float screenScale = screenW / (float)screenH;
		float pageWidth = targetRatio * 1440.0f;
		float maxScale = pageWidth / 1280.0f;

		// Landscape mode 0 fits the height, mode 1 fits the scroll view's width, and mode 2 picks
		// the axis so the room covers the whole screen.
		int mode = AppPrefs.getInstance().getLandscapeMode();
		if(isLandscape) { // Landscape Mode
			switch(mode) {
			case 0:
				containerHeight = screenH;
				baseScale = screenH / 1280.0f;
				containerWidth = (int)(baseScale * 1440.0f * targetRatio);
				break;
			case 1:
				containerWidth = scrollView.getWidth();
				containerHeight = (int)(containerWidth * 1280.0f / pageWidth);
				baseScale = containerHeight / 1280.0f;
				break;
			case 2:
				// Mode 2 compares the screen's aspect with the page's aspect pageWidth/1280. With
				// ratio 1 the page aspect is 1.125. A 2400×1080 screen (aspect 2.22) takes width
				// 2400 and height 2400 × 1280 / 1440 = 2133, so baseScale is about 1.67. A
				// narrower screen takes its full height instead.
				if(screenScale > maxScale) {
					containerWidth = screenW;
					containerHeight = (int)(screenW * 1280.0f / pageWidth);
					baseScale = containerHeight / 1280.0f;
				} else {
					containerHeight = screenH;
					containerWidth = (int)(screenH * 1440.0f * targetRatio / 1280.0f);
					baseScale = screenH / 1280.0f;
				}
				break;
			}
		} else { // Portrait Mode
			// Portrait always fits the height. For example, a 2000 px tall scroll view gives
			// baseScale 2000/1280 = 1.5625 and, with ratio 1, width 1.5625 × 1440 = 2250.
			containerHeight = scrollView.getHeight();
			baseScale = containerHeight / 1280.0f;
			containerWidth = (int)(baseScale * 1440.0f * targetRatio);
		}
		// AppPrefs keeps the size because its relative-to-pixel conversions, used for every item
		// position, depend on it.
		AppPrefs.getInstance().updateContainerSize(containerWidth, containerHeight);
		paletteY = containerHeight - AppPrefs.getInstance().getHomePaletteHeight() - (int)LauncherHelper.VpToPixel(50);
		if(LauncherHelper.hasSoftNavigationBar())
			paletteY -= LauncherHelper.getSoftNavigationBarHeight();
		edgeMargin = DisplayUtils.PixelFromDP(50);
		LauncherHelper.setScreenScale(baseScale);
		roomView.setLayoutParams(new FrameLayout.LayoutParams(containerWidth, containerHeight));

		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(containerWidth, containerHeight);
		p.gravity = Gravity.CENTER_VERTICAL;
		roomContainer.setLayoutParams(p);
		if(AppLogger.canLog) {
			AppLogger.writeLog("Container Width : " + containerWidth + ", Height : " + containerHeight);
		}
		// floorRatio is whatever the last ready floor resource set (zero before any), so a new
		// floor only shifts floorTop on a later layout pass.
		floorHeight = (int)(containerHeight * floorRatio);
		floorTop = containerHeight - floorHeight;

		ArrayList<RoomItemInfo> items = currentRoom.getItemInfos();
		boolean edit = isEditingMode();
		RoomItemInfo[] itemArray = items.toArray(new RoomItemInfo[0]);
		Point pt = new Point();
		for(RoomItemInfo itemInfo : itemArray) {
			ItemControl ic = createItemControl(itemInfo, pt, -1);
			// Fixed items such as wallpaper and floor never fade in; only movable items animate
			// when arriving by page drag.
			if(!ic.isFixedItem()) {
				ic.setNeedShowAnim(isDragToPage);
			}
		}
		if(!edit) {
			int roomNo = currentRoom.getRoomNo();
			if(!AppPrefs.getInstance().isHidePet()) {
				ArrayList<UserPetInfo> petInfos = MyProfile.getPets().getRoomPetInfos(roomNo);
				for(UserPetInfo pi : petInfos) {
					addPetControl(pi, pt);
				}
			}
			// Play mode always opens on the middle page.
			scrollView.setCurrentPage(1);
			// 무조건 Second Page를 가운데 배치
			showSpotEffect(new Point(roomView.getWidth() / 2, roomView.getHeight() / 2), 1000L);
		} else {
			// Without a chosen item the topmost stored item decides. Wallpaper, floor or an empty
			// room open the middle page. Otherwise the item's x picks the side page it lies near.
			int initPageIndex = 0;
			if(items.size() > 0) {
				RoomItemInfo selectItemInfo = selectedItemInfo;
				if(selectItemInfo == null) {
					selectItemInfo = (RoomItemInfo)com.google.android.datatransport.runtime.MiscHelpers.getFromEnd(items, 1);
				}
				if(!selectItemInfo.isFloor() && !selectItemInfo.isWallpaper()) {
					int roomW = roomView.getWidth();
					int viewW = scrollView.getWidth();
					// boundW is the side overflow plus half of what remains of the view width. For
					// example, roomW 2250 and viewW 1080 give 585 + (1080 − 585)/2 = 832. An item
					// at x < 832 opens page 0, x > 2250 − 832 = 1418 opens page 2, and anything
					// between opens page 1.
					int boundW = (roomW - viewW) / 2;
					boundW += (viewW - boundW) / 2; // center of margin
					int x = (int)AppPrefs.getInstance().convertRXToX(selectItemInfo.getPosX());
					if(x >= boundW) {
						if(x > roomW - boundW) {
							initPageIndex = 2;
						} else {
							initPageIndex = 1;
						}
					}
				} else {
					initPageIndex = 1;
				}
			} else {
				initPageIndex = 1;
			}
			scrollView.setCurrentPage(initPageIndex);
		}
	}

	/**
	 * Removes an item from the room's data, then from the view and control lists, then saves
	 * (Play) or flags the edit (Edit). A control holding a widget is flagged temporary before it
	 * leaves.
	 */
	public final void removeItemControl(ItemControl iv) {
		if(iv.getWidget() != null) {
			iv.setTemporaryWidget(true);
		}
		RoomItemInfo ii = iv.getUserItemInfo();
		currentRoom.removeItem(ii);
		removeObjectControl(iv);
		saveRoomIfNeeded();
	}

	/**
	 * Adopts a pet into the current room. If the pet's resource is not yet loaded, it requests it
	 * with PetResourceLoadCallback and returns, leaving pendingPetRequest to be finished later.
	 * Otherwise it posts an AddPet request whose result goes to PetAdoptHandler, with the drop
	 * point carried as the request data.
	 */
	public final void addPet(String petId, float rx, float ry) {
		// The id "2010" is replaced by "201" followed by getRandomInt(3) + 1, so one of a small
		// family of pets is chosen.
		if("2010".equals(petId)) {
			petId = "201" + (AppBase.getInstance().getRandomInt(3) + 1);
		}
		pendingPetRequest = new AddPetReq(petId, rx, ry);
		if(ResourceManager.getInstance().loadObjResource(getContext(), "pet", pendingPetRequest.getPetId()) == null) {
			showLoadingPopupView();
			if(petResourceCallback == null) {
				petResourceCallback = new PetResourceLoadCallback(this);
			}
			ResourceManager.getInstance().requestObjResource(getContext(), "pet", pendingPetRequest.getPetId(), petResourceCallback);
			return;
		}
		// The default name is the last eight digits of the current time in milliseconds; a time
		// string ending in ...12345678 gives "12345678".
		String timeString = "" + System.currentTimeMillis();
		String petName = timeString.substring(timeString.length() - 8, timeString.length());
		showLoadingPopupView();
		JsonRequest jr = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("AddPet"));
		addManagedCommand(jr);
		jr.addPostBodyVariable("petId", petId);
		jr.addPostBodyVariable("name", petName);
		jr.addPostBodyVariable("screenNo", "" + currentRoom.getRoomNo());
		// The pet serial sent is one above the profile's current serial.
		jr.addPostBodyVariable("txnoPets", "" + (MyProfile.getPets().getSerial() + 1));
		jr.setData(new PointF(rx, ry));
		jr.setOnCommandResult(new PetAdoptHandler(this));
		jr.execute();
	}

	/**
	 * Rebuilds the room's item list from itemControls, so the saved order is the current drawing
	 * order. Temporary photos are copied to permanent files, and the temporary-widget flag is
	 * cleared on every control. The room is written, and Edit mode is left unless keepEditing is
	 * set. External shortcut keys present before but gone after are then removed. For example, old
	 * keys {a, b} and new keys {b, c} remove only a.
	 */
	public final void saveRoomItems(boolean keepEditing) {
		HashMap<String, Boolean> oldKeys = new HashMap<>();
		// Old keys must be collected before setItemInfos replaces the list, or nothing would
		// differ.
		currentRoom.collectExtShortCutKey(oldKeys);
		ArrayList<RoomItemInfo> items = new ArrayList<>();
		for(ItemControl ic : itemControls) {
			if(ic.isTemporaryWidget()) {
				ic.setTemporaryWidget(false);
			}
			RoomItemInfo item = ic.getUserItemInfo();
			if(item == null)
				continue;
			if(ic.getItemTypeEx() == ItemType.Photo) {
				ImageSrc src = item.getImageSrcItemData("url");
				String url;
				if(src == null) {
					url = null;
				} else {
					url = src.getUrl();
				}
				// move temporary photos into permanent storage
				if(url != null && url.contains("/temp/")) {
					// The copy is a new ".dat" file and the item's "url" is replaced by it, so the
					// saved room no longer points into the temporary folder.
					String newPhotoFilename = LauncherHelper.getNewPhotoFilename(false, ".dat");
					FileUtil.copy(url, newPhotoFilename);
					item.putImageSrcItemData("url", new ImageSrc(newPhotoFilename, 0));
				}
			}
			items.add(item);
		}
		currentRoom.setItemInfos(items);
		currentRoom.setDirty();
		MyProfile.getRooms().saveToFile(getContext());
		if(!keepEditing) {
			stopEdit();
		}
		HashMap<String, Boolean> newKeys = new HashMap<>();
		currentRoom.collectExtShortCutKey(newKeys);
		for(String key : newKeys.keySet()) {
			oldKeys.remove(key);
		}
		RemoveExtShortCutsCommand.executeRemoveExtShortCutsCommand(oldKeys);
	}

	/**
	 * Routes a tap target to showItemPopup. Null or already-selected targets are ignored. An
	 * ItemControl needs an item info whose id is known to RawDataManager. Wallpaper and floor
	 * clear the selection instead of being selected. Palette views pass straight through.
	 */
	public final void selectView(View view) {
		if(view == null)
			return;
		if(selectedView == view)
			return;
		if(view instanceof ItemControl) {
			ItemControl ic = (ItemControl)view;
			RoomItemInfo itemInfo = ic.getUserItemInfo();
			if(itemInfo == null)
				return;
			String uid = itemInfo.getItemId();
			if(RawDataManager.getInstance().findItemData(uid) == null) // invalidate input
				return;
			ItemInfo.ItemCategory nc = ic.getItemCategory();
			if(nc == ItemInfo.ItemCategory.Wallpaper || nc == ItemInfo.ItemCategory.Floor) {
				clearSelection();
				return;
			}
		}
		showItemPopup(view);
	}

	/**
	 * Wallpaper picks for REQ_SCREEN_PHOTO use DecoPhotoLoader; every other request uses
	 * SimplePhotoLoader. A non-zero size is passed as "width_height_typeOrdinal", so a 300×200
	 * pick becomes "300_200_" plus the type's ordinal.
	 */
	public final void openPhotoSelector(int requestCode, PhotoSourceType type, int width, int height) {
		PhotoSelector selector = null;
		if(type == PhotoSourceType.WallPaper && requestCode == LauncherHelper.REQ_SCREEN_PHOTO) {
			selector = new DecoPhotoLoader(requestCode, requestCode, type);
		} else {
			selector = new SimplePhotoLoader(requestCode, requestCode);
		}
		if(width != 0 && height != 0) {
			selector.setParams(width + "_" + height + "_" + type.ordinal());
		}
		controller.selectPhotoFromAlbum(selector);
	}

	/**
	 * Switches between the photo background (1) and the theme's wallpaper and floor items (0).
	 * Asking for a photo background with no photo opens the picker and leaves the type unchanged;
	 * setBackgroundFromUri later sets type 1. Only the first wallpaper and the first floor control
	 * are hidden or shown, by alpha.
	 */
	public final void setBackgroundType(int type) {
		if(type == 1 && currentRoom.getBgPhotoSrc() == null) {
			clearSelection();
			openPhotoSelector(LauncherHelper.REQ_SCREEN_PHOTO, PhotoSourceType.WallPaper, 0, 0);
			return;
		}
		currentRoom.setBgType(type);
		updateBgTabSelection();

		boolean isWall = (type == 1); // 1: photo, 0 : theme
		ItemControl wall = null, floor = null;
		for(ItemControl item : itemControls) {
			if(ItemInfo.ItemCategory.Wallpaper == item.getItemCategory()) {
				wall = item;
				break;
			}
		}
		if(wall != null)
			wall.setAlpha(isWall ? 0.0f : 1.0f);
		for(ItemControl item : itemControls) {
			if(ItemInfo.ItemCategory.Floor == item.getItemCategory()) {
				floor = item;
				break;
			}
		}
		if(floor != null)
			floor.setAlpha(isWall ? 0.0f : 1.0f);
		updateBackground();
	}

	/**
	 * Changes mode and always ends with reloadRoomControls, so every switch rebuilds all controls.
	 * Any mode other than Edit passes isDragToPage true, making items fade in. Init and Edit block
	 * the swipe layout's touches; Play releases it. Edit also inflates the overlay and wires its
	 * panel, list, tag menu, background tabs and snap toggle.
	 */
	public final void setUiMode(RoomMode mode) {
		if(AppLogger.canLog)
			AppLogger.writeLog("SetUIMode : " + mode.toString() + ", force : true");
		boolean isDragToPage = mode != RoomMode.Edit;
		uiMode = mode;
		if(editOverlay != null) {
			editOverlay.clearAnimation();
			rootLayout.removeView(editOverlay);
			editOverlay = null;
		}
		clearSelection();
		selectedView = null;
		int res = 0;
		switch(mode) {
		case Init:
			swipeLayout.setBlockTouch(true);
			break;
		case Play:
			swipeLayout.setBlockTouch(false);
			break;
		case Edit:
			res = LayoutRes.activity_new_my_room_edit;
			swipeLayout.setBlockTouch(true);
			break;
		}
		if(res != 0) {
			editOverlay = (FrameLayout)controller.getLayoutInflater().inflate(res, rootLayout, false);
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rootLayout.addView(editOverlay, p);
		}
		if(mode == RoomMode.Edit) {
			// The stored preference is an ordinal, read back by index into ViewMode.values().
			editListType = ViewMode.values()[SharedPrefs.getIntValue(getContext(), "editListType", 0)];

			itemInfoPanel = (LinearLayout)editOverlay.findViewById(ViewIds.ll_item_info);
			itemNameText = (TextView)itemInfoPanel.findViewById(ViewIds.tv_item_name);
			itemInfoText = (TextView)itemInfoPanel.findViewById(ViewIds.tv_item_info);
			itemPosText = (TextView)itemInfoPanel.findViewById(ViewIds.tv_item_pos);
			itemInfoPanel.setVisibility(View.INVISIBLE);

			int statusBarHeight = DisplayUtils.getStatusBarHeight();
			// The bottom padding keeps the panel above the soft navigation bar, except in
			// landscape mode or when there is no such bar.
			int softKeyHeight = AppPrefs.getInstance().isLandscapeMode() || !LauncherHelper.hasSoftNavigationBar() ? 0
					: LauncherHelper.getSoftNavigationBarHeight();
			editOverlay.setPadding(0, statusBarHeight, 0, softKeyHeight);

			TouchMoveFrameLayout x = (TouchMoveFrameLayout)editOverlay.findViewById(ViewIds.fl_edit_bottom_panel);
			x.setMinTransY(DisplayUtils.PixelFromDP(5));

			editOverlay.findViewById(ViewIds.btn_edit_save).setOnClickListener(new SaveEditClickListener(this));
			itemListView = (RecyclerView)editOverlay.findViewById(ViewIds.item_list_view);
			// updateListHeight must follow the lookup of itemListView, which it resizes.
			updateListHeight();

			editOverlay.findViewById(ViewIds.btn_list_type).setOnClickListener(new ListTypeToggleListener(this));

			TagMenuView tagMenuView = (TagMenuView)editOverlay.findViewById(ViewIds.v_tag_menu);
			tagMenuView.addMenu("@album", getString(StringResourceIds.myroom_ui_album));
			tagMenuView.addMenu("@bg", getString(StringResourceIds.myroom_ui_bg));
			tagMenuView.addMenu("@frame", getString(StringResourceIds.myroom_ui_frame));
			tagMenuView.addMenu("@icon", getString(StringResourceIds.myroom_ui_icon));
			tagMenuView.addMenu("@sticker", getString(StringResourceIds.myroom_ui_sticker));
			// Themes whose display name contains "(" get no tag entry.
			for(ThemeData theme : RawDataManager.getInstance().getThemes()) {
				if(theme.getThemeName().contains("("))
					continue;
				tagMenuView.addMenu(theme.getTheme(), theme.getThemeName());
			}
			tagMenuView.addMenu("@animating", "#" + getString(StringResourceIds.myroom_ui_pet_animating));
			tagMenuView.addMenu("#pet", "#" + getString(StringResourceIds.myroom_ui_pet_util));
			tagMenuView.addMenu("#wall", "#" + getString(StringResourceIds.myroom_ui_wall_deco));
			tagMenuView.addMenu("#floor", "#" + getString(StringResourceIds.myroom_ui_floor_deco));
			tagMenuView.setOnTagMenuSelected(new TagMenuSelectListener(this));
			// An editTab value other than these three leaves the tag menu's default selection
			// alone.
			if("album".equals(editTab)) {
				tagMenuView.selectMenu("@album");
			} else if("frame".equals(editTab)) {
				tagMenuView.selectMenu("@frame");
			} else if(editTab == null) {
				tagMenuView.selectMenuIndex(0);
			}

			editOverlay.findViewById(ViewIds.btn_screen_bg).setOnClickListener(new PrimaryTabClickListener(this));
			editOverlay.findViewById(ViewIds.btn_petroom_bg).setOnClickListener(new SecondaryTabClickListener(this));
			updateBgTabSelection();

			View v = editOverlay.findViewById(ViewIds.btn_snap_toggle);
			v.setSelected(snapGridEnabled);
			v.setOnClickListener(new SnapToggleClickListener(this));
		}
		reloadRoomControls(isDragToPage);
	}

	/**
	 * Renders the room into a bitmap for sharing. When the user's own photos are not shared,
	 * remote image sources are cleared and three distinct random placeholder bitmaps are put in
	 * ImageSrc.shareImageBitmap for the draw. The loop picking them needs at least three distinct
	 * placeholder ids to finish. The static array is cleared afterwards in every path. A failed
	 * render shows an error toast; otherwise the image is saved as JPEG (quality 90) and shown in
	 * SharePopupView.
	 */
	public final void shareScreenshot(ArticleBundle bundle, boolean shareMyPhoto) {
		if(!shareMyPhoto) {
			currentRoom.clearRemoteImageSrc();
		}
		Bitmap bitmap = null;
		try {
			if(!shareMyPhoto) {
				// pick three different placeholder images for remote photos
				int[] placeholderResIds = LauncherHelper.getPlaceholderResIds();
				ArrayList<Integer> resIds = new ArrayList<>();
				while(resIds.size() < 3) {
					int resId = placeholderResIds[AppBase.getInstance().getRandomInt(placeholderResIds.length)];
					if(resIds.indexOf(resId) == -1) {
						resIds.add(resId);
					}
				}
				try {
					ImageSrc.shareImageBitmap = new Bitmap[3];
				} catch(Throwable e) {
				}
				if(ImageSrc.shareImageBitmap != null) {
					for(int i = 0; i < 3; i++) {
						Bitmap placeholder;
						try {
							// After an OutOfMemoryError one retry follows a garbage collection; if
							// that fails too, the slot stays null.
							placeholder = BitmapFactory.decodeResource(getResources(), resIds.get(i));
						} catch(OutOfMemoryError e) {
							System.gc();
							placeholder = null;
							try {
								placeholder = BitmapFactory.decodeResource(getResources(), resIds.get(i));
							} catch(Throwable e1) {
							}
						}
						ImageSrc.shareImageBitmap[i] = placeholder;
					}
				}
			}
			bitmap = Bitmap.createBitmap(roomContainer.getWidth(), roomContainer.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The pre- and post-capture events bracket the draw so listeners can change what is
			// drawn only for the capture.
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PRE_CAPTURE, shareMyPhoto);
			roomContainer.draw(canvas);
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_POST_CAPTURE, shareMyPhoto);
			// The width is capped at the page's design width, e.g. 1440 for ratio 1; a wider
			// bitmap is resized and cropped, replacing and recycling the original.
			int maxWidth = (int)(LauncherHelper.getScreenWideRatioValue(currentRoom.getScreenWideRatio()) * 1440.0f);
			if(bitmap.getWidth() > maxWidth) {
				bitmap = ImageUtils.safeRecycle(bitmap, ImageUtils.resizeAndCropImage(true, false, bitmap, maxWidth, maxWidth));
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
		ImageSrc.shareImageBitmap = null;
		if(bitmap == null) {
			Toast.makeText(getContext(), StringResourceIds.error_load_iamge, Toast.LENGTH_SHORT).show();
			return;
		}
		ImageUtils.saveBitmapToJpg(bitmap, LauncherHelper.getShareScreenShotFilename(), 90);
		bundle.setBitmap(bitmap);
		bundle.setShareMyPhoto(shareMyPhoto);
		PopupView popupView = new SharePopupView(getContext(), getPopupController(), bundle);
		popupView.setUiCommandListener(new ArticleOptionsCommandListener(this, bundle));
		popupView.show();
	}

	/**
	 * Adds the snap highlight (only with the snap grid on) just above the fixed background items,
	 * so it draws under every movable item, then sizes it to the selected item.
	 */
	public final void showSelectionMark() {
		if(!snapGridEnabled)
			return;
		if(dropHighlightView == null) {
			dropHighlightView = new FrameLayout(getContext());
			dropHighlightView.setBackgroundResource(DrawableIds.bg_selection_mark3);
			int highlightPos = getOverlayInsertIndex();
			dropHighlightView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
			roomView.addView(dropHighlightView, highlightPos);
		}
		updateDropHighlight();
	}

	/**
	 * In Play mode, opens an ItemEditPopup for the target; if show() throws, the popup field is
	 * dropped. In Edit mode, creates or raises the selection view, plays the tap sound, and adds
	 * the grid overlay just above the leading fixed items. The info panel is then made visible.
	 */
	public final void showItemPopup(View targetView) {
		if(targetView == null)
			return;
		if(isEditingMode() == false) {
			selectedView = targetView;
			if(itemPopup != null) {
				itemPopup.dismiss();
				itemPopup = null;
			}
			itemPopup = new ItemEditPopup(getContext(), getPopupController(), selectedView, roomView, new EditItemListener(this));
			itemPopup.setUiCommandListener(new SaveCommandListener(this));
			try {
				itemPopup.show();
			} catch(Throwable e) {
				itemPopup = null;
			}
			return;
		}
		selectedView = targetView;
		if(selectionView == null) {
			selectionView = ItemSelectionView.createItemEditView(targetView.getContext(), roomView, new EditItemListener(this));
			roomView.addView(selectionView);
		} else {
			selectionView.bringToFront();
		}
		selectionView.setItemControl(targetView);
		SoundPlayer.getInstance().playSound(null, "[item_tap.ogg]", 0L);

		// show grid overlay
		if(gridOverlay == null) {
			gridOverlay = new GridOverlayView(targetView.getContext());
			gridOverlay.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			gridOverlay.setAlpha(0.5f);
			int selectionPosition = 0;
			// place the grid right after the leading fixed items
			for(ItemControl item : itemControls) {
				if(item.isFixedItem() == false)
					break;
				selectionPosition = roomView.indexOfChild(item) + 1;
			}
			roomView.addView(gridOverlay, selectionPosition);
		}

		if(itemInfoPanel != null)
			itemInfoPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Plays the edge glow on the left or right overscroll view: 777 ms from 0 to 1 with
	 * deceleration 1.5. PaletteWobbleListener drives the view on each frame and
	 * HideViewAnimatorListener handles the end. A running glow is cancelled first, so only one
	 * plays.
	 */
	public final void animateOverscroll(boolean fromLeft) {
		if(overscrollAnimator != null) {
			ObjectAnimator a = overscrollAnimator;
			overscrollAnimator = null;
			a.cancel();
		}
		overscrollAnimator = new ObjectAnimator();
		View view = fromLeft ? leftOverscrollView : rightOverscrollView;
		view.setVisibility(View.VISIBLE);
		overscrollAnimator.setTarget(view);
		overscrollAnimator.setFloatValues(0.0f, 1.0f);
		overscrollAnimator.setDuration(777);
		overscrollAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
		overscrollAnimator.addUpdateListener(new PaletteWobbleListener(this, view));
		overscrollAnimator.addListener(new HideViewAnimatorListener(this, view));
		overscrollAnimator.start();
	}

	/**
	 * Reports the tip-of-day push click with its day number, then shows that day's tip popup.
	 */
	public final void showDailyTip(int day) {
		Bundle bundle = new Bundle();
		bundle.putInt("day", day);
		AnalyticsManager.getInstance().reportEvent("tod_pushclick", bundle);

		PopupView popupView = new TipOfDayPopup(getContext(), getPopupController(), day);
		popupView.setUiCommandListener(new TutorialCommandHandler());
		popupView.show();
	}

	/**
	 * Hides the loading popup and, when a screenshot is shown, fades it over 250 ms. The update
	 * listener gets −1 for a leftward and +1 for a rightward move. With no screenshot, only the
	 * scroll direction is reset.
	 */
	public final void fadeScreenshot(boolean fromLeft) {
		hideLoadingPopupView();
		scrollDirection = ScrollDirection.None;
		if(screenshotView.getDrawable() == null)
			return;
		screenshotAnimator = new ObjectAnimator();
		screenshotAnimator.setDuration(250);
		screenshotAnimator.setFloatValues(0.0f, 1.0f);
		screenshotAnimator.setTarget(screenshotView);
		screenshotAnimator.addUpdateListener(new ValueAnimationUpdateListener(this, fromLeft ? -1 : 1));
		screenshotAnimator.addListener(new ValueAnimationEndListener(this));
		screenshotAnimator.start();
	}

	/**
	 * Enters Edit mode once; a second call while editing does nothing. The current screen image
	 * covers the rebuild. hasUnsavedChanges is reset after setUiMode, so nothing done during the
	 * rebuild counts as a change. The first-edit guide message shows once, then its config flag is
	 * cleared.
	 */
	public final void startEdit(String editTabKey) {
		if(uiMode == RoomMode.Edit)
			return;
		LauncherModel.getInstance().setEditMode(true);
		showLoadingPopupView(700);
		Bitmap bitmap = ScreenShotCapturer.getCurrentScreenShotBitmap();
		screenshotView.setImageBitmap(bitmap);
		editTab = editTabKey;
		setUiMode(RoomMode.Edit);
		hasUnsavedChanges = false;
		AnalyticsManager.getInstance().reportEvent("start_edit_screen", null);
		if(SharedPrefs.getConfigBool(getContext(), "app.need.edit.guide", false)) {
			SharedPrefs.setConfigBool(getContext(), "app.need.edit.guide", false);
			showMessage(getString(StringResourceIds.first_edit_mode_message));
		}
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_HOME_PALETTE, Boolean.TRUE);
	}

	/**
	 * Leaves Edit mode without saving: callers save first (saveRoomItems) or reload from file
	 * (onBackPressed). Switching to Play rebuilds the room, and the home palette is shown again.
	 */
	public final void stopEdit() {
		LauncherModel.getInstance().setEditMode(false);
		Bitmap bitmap = ScreenShotCapturer.getCurrentScreenShotBitmap();
		screenshotView.setImageBitmap(bitmap);
		setUiMode(RoomMode.Play);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_UNUSED_IMAGES, null);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_HOME_PALETTE, Boolean.FALSE);
	}

	/**
	 * Fills the edit item list for editCategory. Background, sticker, icon and frame categories
	 * load server images by their tag string. Album shows the user's photos and Animating the
	 * animated items. Any other category lists RawDataManager items, filtered by the selected
	 * theme. The layout manager follows editListType.
	 */
	public final void updateItemList() {
		String tag = null;
		switch(editCategory) {
		case ScreenBG:
			tag = "#배경";
			break;
		case Sticker:
			tag = "#스티커";
			break;
		case Icon:
			tag = "#아이콘";
			break;
		case Frame:
			tag = "#사진액자";
			break;
		default:
			tag = null;
			break;
		}
		// Clearing the adapter first means no old adapter stays attached while the new one is
		// built.
		itemListView.setAdapter(null);
		if(tag != null) {
			BranchImageAdapter adapter = new ItemGridAdapter(this);
			itemListView.setAdapter(adapter);
			adapter.requestBranchImages(tag);
		} else {
			if(editCategory == ItemInfo.ItemCategory.Album) {
				itemListView.setAdapter(new AlbumPhotoAdapter(this));
			} else if(editCategory == ItemInfo.ItemCategory.Animating) {
				itemListView.setAdapter(new ItemListAdapter(RawDataManager.getInstance().getAnimatedItems(), editListType));
			} else {
				itemListView.setAdapter(new ItemListAdapter(RawDataManager.getInstance().getItemInfos(editCategory, selectedTheme != null ? selectedTheme.getTheme() : null), editListType));
			}
		}
		switch(editListType) {
		case Grid:
			itemListView.setLayoutManager(new GridLayoutManager(getContext(), AppUtils.getEditItemViewColCount()));
			break;
		default:
			itemListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			break;
		}
	}

	/**
	 * For a photo background (type 1), loads the room's photo into the background view. Its
	 * maximum size is the design page scaled by the memory level; ratio 1 and level 0.5 give
	 * 720×640. Other types just hide the view.
	 */
	public final void updateBackground() {
		if(currentRoom.getBgType() != 1) {
			backgroundImageView.setVisibility(View.INVISIBLE);
			return;
		}
		ImageSrc src = currentRoom.getBgPhotoSrc();
		String url = src != null ? src.getUrl() : null;
		backgroundImageView.setListener(new BackgroundImageLoadCallback(this));
		float memLevel = LauncherHelper.getMemoryLevel();
		int sizeW = (int)(LauncherHelper.getScreenWideRatioValue(currentRoom.getScreenWideRatio()) * 1440.0f * memLevel);
		backgroundImageView.setMaxImageWidth(sizeW);
		backgroundImageView.setMaxImageHeight((int)(memLevel * 1280.0f));
		backgroundImageView.setPreferLocalLoad(true);
		backgroundImageView.setImageUrl(url);
	}

	/**
	 * Resizes and moves the highlight to the grid cell rectangle that the selected item's scaled
	 * bounds snap to. It needs a highlight, a selected ItemControl and the grid overlay, or it
	 * returns.
	 */
	public final void updateDropHighlight() {
		if(dropHighlightView == null) {
			return;
		}
		View v = selectedView;
		if(v == null || !(v instanceof ItemControl) || gridOverlay == null)
			return;
		ItemControl iv = (ItemControl)v;
		int sx = iv.getObjLeft(), sy = iv.getObjTop();
		float scale = iv.getScaleX();
		float sw = iv.getWidth() * scale;
		float sh = iv.getHeight() * scale;
		// The item's width and height are multiplied by its scale so the rectangle matches what is
		// drawn.
		Rect r = gridOverlay.getDropRect(sx, sy, sw, sh, dropGridUnit);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)dropHighlightView.getLayoutParams();
		lp.width = r.width();
		lp.height = r.height();
		dropHighlightView.setLayoutParams(lp);
		dropHighlightView.setTranslationX(r.left);
		dropHighlightView.setTranslationY(r.top);
	}

	public final void updateListHeight() {
		ViewGroup.LayoutParams p = itemListView.getLayoutParams();
		p.height = AppUtils.getEditItemListViewHeight(editListType);
		itemListView.setLayoutParams(p);
	}

	/**
	 * Repositions the selection frame at once. Unless noAnimation is set, a zero-delay managed
	 * timer (id 1017) also runs RefreshOnCommandComplete once the current work is done.
	 */
	public final void updateSelectionPosition(boolean noAnimation) {
		if(selectionView == null)
			return;
		selectionView.updatePosition();
		if(noAnimation)
			return;
		addManagedTimer(0L, 1017, null, new RefreshOnCommandComplete(this));
	}

	/**
	 * Marks the background tab that matches the room's type: the screen tab for photo (1), the
	 * pet-room tab for theme (0).
	 */
	public final void updateBgTabSelection() {
		if(editOverlay == null || !isEditingMode())
			return;
		TextView text = (TextView)editOverlay.findViewById(ViewIds.btn_screen_bg);
		text.setSelected(currentRoom.getBgType() == 1);
		text = (TextView)editOverlay.findViewById(ViewIds.btn_petroom_bg);
		text.setSelected(currentRoom.getBgType() == 0);
	}

	/**
	 * Builds the view tree in code. rootLayout holds, bottom to top: the pager, the screenshot
	 * cover, the two overscroll edges and the pet preview layer. The pager's roomContainer holds
	 * the background image under roomView. roomContainer starts 700 dp wide until initRoomControls
	 * sets the real room size.
	 */
	@Override
	public ViewGroup createLayout(Context context) {
		final float screenScale = context.getResources().getDisplayMetrics().density;

		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.addView(rootLayout);

		scrollView = new HorizontalScrollViewEx(context);
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.setHorizontalScrollBarEnabled(false);
		rootLayout.addView(scrollView);

		roomContainer = new FrameLayout(context);
		roomContainer.setLayoutParams(new FrameLayout.LayoutParams((int)(700.0f * screenScale), LayoutParams.MATCH_PARENT));
		scrollView.addView(roomContainer);

		backgroundImageView = new ImageViewEx(context);
		backgroundImageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		roomContainer.addView(backgroundImageView);

		roomView = new FrameLayout(context);
		roomView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		roomContainer.addView(roomView);
		// The pet command observer is bound to roomView here but only listens between onStart and
		// onStop.
		uiCommandObserver = new PetUICommandObserver(roomView);

		screenshotView = new RoundImageView(context);
		screenshotView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.addView(screenshotView);

		// Each edge view is 50 dp wide with a −25 dp margin, so half of it lies off screen.
		int overscrollWidth = (int)(50 * screenScale), overscrollMgn = (int)(-25 * screenScale);
		leftOverscrollView = new View(context);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(overscrollWidth, LayoutParams.MATCH_PARENT);
		p.setMargins(overscrollMgn, 0, 0, 0);
		p.gravity = Gravity.LEFT;
		leftOverscrollView.setLayoutParams(p);
		leftOverscrollView.setBackgroundResource(DrawableIds.bg_overscroll);
		leftOverscrollView.setVisibility(View.INVISIBLE);
		rootLayout.addView(leftOverscrollView);

		rightOverscrollView = new View(context);
		p = new FrameLayout.LayoutParams(overscrollWidth, LayoutParams.MATCH_PARENT);
		p.setMargins(0, 0, overscrollMgn, 0);
		p.gravity = Gravity.RIGHT;
		rightOverscrollView.setLayoutParams(p);
		rightOverscrollView.setBackgroundResource(DrawableIds.bg_overscroll);
		rightOverscrollView.setVisibility(View.INVISIBLE);
		rootLayout.addView(rightOverscrollView);

		petPreviewLayer = new FrameLayout(context);
		petPreviewLayer.setVisibility(View.GONE);
		petPreviewLayer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.addView(petPreviewLayer);
		return layout;
	}

	/**
	 * Runs a named action and returns whether it was consumed. "deco" starts editing, with an
	 * optional target tab. "prev_screen" and "next_screen" go to the neighbouring room, or play
	 * the overscroll glow at the ends. "tip" shows a daily tip and reports consumed only when its
	 * day parses. Any other non-empty action is tried as a launcher activity key.
	 */
	@Override
	public boolean execCommandAction(String action, Uri uri) {
		if("deco".equals(action)) {
			String target = null;
			if(uri != null) {
				target = uri.getQueryParameter("target");
			}
			startEdit(target);
		} else if("prev_screen".equals(action)) {
			ArrayList<UserRoomInfo> rooms = MyProfile.getRooms().getMyRoomInfos();
			UserRoomInfo targetRoomInfo = null;
			int idx = rooms.indexOf(currentRoom);
			if(idx != -1 && idx != 0) {
				targetRoomInfo = rooms.get(idx-1);
			}
			// With no neighbouring room the glow plays and the action counts as consumed; a real
			// move captures the screen for the fade and leaves consumption false.
			if(targetRoomInfo == null) { // 오버스크롤
				animateOverscroll(true);
				return true;
			} else {
				scrollDirection = ScrollDirection.RightScroll;
				captureScreenshot();
				showLoadingPopupView();
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHANGE_ROOM, targetRoomInfo.getRoomNo());
			}
		} else if("next_screen".equals(action)) {
			ArrayList<UserRoomInfo> rooms = MyProfile.getRooms().getMyRoomInfos();
			UserRoomInfo targetRoomInfo = null;
			int idx = rooms.indexOf(currentRoom);
			if(idx != -1 && idx < rooms.size()-1) {
				targetRoomInfo = rooms.get(idx+1);
			}
			if(targetRoomInfo == null) { // 오버스크롤
				animateOverscroll(false);
				return true;
			} else {
				scrollDirection = ScrollDirection.LeftScroll;
				captureScreenshot();
				showLoadingPopupView();
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHANGE_ROOM, targetRoomInfo.getRoomNo());
			}
		} else if("tip".equals(action)) {
			try {
				String dayString = uri.getQueryParameter("day");
				int day = Integer.valueOf(dayString);
				showDailyTip(day);
				return true;
			} catch(Throwable e) {
			}
		} else {
			if(!TextHelper.isEmpty(action)) {
				LauncherActivityInfo activityInfo = LauncherModel.getInstance().findLauncherActivityInfo(action);
				if(activityInfo!=null) {
					return LauncherModel.getInstance().startActivityWithLauncherActivityInfo(getContext(), activityInfo);
				}
			}
		}
		return false;
	}

	public int getCurrentPage() {
		return scrollView.getCurrentScrollPageIndex();
	}

	@Override
	public int getLayoutId() {
		// 0 because createLayout builds the layout in code.
		return 0;
	}

	@Override
	public Object getValue(String key) {
		if("isEditMode".equals(key))
			return isEditingMode();

		return null;
	}

	/**
	 * When the main menu may show and the main palette is enabled, Home returns to the middle
	 * page, or plays the heartbeat animation if already there, plus a spot effect. Otherwise the
	 * screen gallery opens.
	 */
	@Override
	public void handleHomeButton() {
		boolean isShowMainPalette = AppPrefs.getInstance().isShowMainPalette();
		if(MainMenuPolicy.canMainMenuVisible() && isShowMainPalette) {
			if(scrollView.getCurrentScrollPageIndex() != 1) {
				scrollView.setCurrentPage(1, true);
			} else {
				startHeartAttackAnimation();
			}
			showSpotEffect(new Point(roomView.getWidth() / 2, roomView.getHeight() / 2), 0L);
			return;
		}
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_SCREEN_GALLERY, null);
	}

	@Override
	public boolean handleLoadedImageUri(int requestCode, Uri uri) {
		switch(requestCode) {
		case LauncherHelper.REQ_PICK_PHOTO:
			if(uri != null) {
				String url = uri.toString();
				if(selectedView != null) {
					if(selectedView instanceof ItemControl) {
						ItemControl w = (ItemControl)selectedView;
						RoomItemInfo info = w.getUserItemInfo();
						String pr = info.getItemData().getString("pr");
						if(pr != null) {
							String type = Uri.parse("c://t?" + pr).getQueryParameter("type");
							if("frame".equals(type) || "hidden".equals(type)) {
								info.putImageSrcItemData("curl", new ImageSrc(url, 2));
							} else {
								info.getItemData().remove("pr");
								info.putImageSrcItemData("url", new ImageSrc(url, 0));
							}
						} else {
							info.putImageSrcItemData("url", new ImageSrc(url, 0));
						}
						// The item redraws from its data; the palette path instead tells its
						// palette that the control changed.
						w.applyItemData();
					} else {
						BasePaletteView w = (BasePaletteView)selectedView;
						Control widget = (Control)w.getPaletteObject();
						ItemBundle eb = widget.getParam();
						String pr = eb.getString("pr");
						if(pr != null) {
							String type = Uri.parse("c://t?" + pr).getQueryParameter("type");
							if("frame".equals(type) || "hidden".equals(type)) {
								eb.putImageSrc("curl", new ImageSrc(url, 2));
							} else {
								eb.remove("pr");
								eb.putImageSrc("url", new ImageSrc(url, 0));
							}
						} else {
							eb.putImageSrc("url", new ImageSrc(url, 0));
						}
						widget.getParentPalette().fireOnPaletteObjectUpdated(widget);
					}
					saveRoomIfNeeded();
				}
			}
			return true;
		case LauncherHelper.REQ_SCREEN_PHOTO:
		case LauncherHelper.REQ_SCREEN_PHOTO_SYS:
			if(uri != null) {
				setBackgroundFromUri(uri, getString(StringResourceIds.myroom_user_tag));
			}
			return true;
		}
		return false;
	}

	@Override
	public void handleOnUIInitialized() {
		super.handleOnUIInitialized();
		// The room is first built when the UI is ready, and any external shortcut waiting for it
		// is placed.
		reloadRoomControls(false);
		handlePendingShortCut();
	}

	@Override
	public boolean isEditingMode() {
		return uiMode == RoomMode.Edit;
	}

	/**
	 * Creates an ItemControl for a stored item and adds it to roomView. atPos −1 means on top; any
	 * other value is used as both the view index and the itemControls index, appending to the list
	 * when beyond its size. Wall and floor are hidden and disabled while a photo background is on.
	 * Edit mode makes every item draggable with relative drags. The control is placed from the
	 * item's relative position, and fixed items get a multi-touch listener.
	 */
	public final ItemControl createItemControl(RoomItemInfo userItemInfo, Point pt, int atPos) {
		ItemControl iv = new ItemControl(getContext(), false);
		if(atPos == -1) {
			roomView.addView(iv);
		} else {
			roomView.addView(iv, atPos);
		}
		iv.changeBaseImageScale(baseScale);
		iv.setSupportDoubleTap(!isEditingMode());
		iv.setCanMove(true);
		iv.setUserItemInfo(userItemInfo);
		iv.setResInfo("item", userItemInfo.getItemId());
		iv.setSupportScrollContainer(true);
		ItemInfo.ItemCategory itemCategory = iv.getItemCategory();
		boolean fastMove = isEditingMode();
		boolean isBackgroundItem = itemCategory == ItemInfo.ItemCategory.Wallpaper || itemCategory == ItemInfo.ItemCategory.Floor;
		boolean hasBackground = currentRoom.getBgType() != 0;
		if(isBackgroundItem && hasBackground) {
			iv.setAlpha(0.0f);
			iv.setEnabled(false);
		}
		if(fastMove) {
			// edit mode
			iv.setObjState("editMode", true);
			iv.setDraggable(true);
			iv.setTouchable(true);
			iv.setNoTouchSound(isBackgroundItem);
			iv.setRelativeDrag(true);
			iv.setEditingMode(true);
			iv.setImmediateDraggingEnabled(false);
		} else {
			iv.setDraggable(true);
			iv.setTouchable(true);
		}
		// The wall and the floor fill the room: a swipe on them goes to the page scroll.
		iv.setBlockPetting(isBackgroundItem);
		// This screen receives the control's resource and gesture callbacks, such as
		// onObjResourceReady and onObjSingleTapped.
		iv.setObjResourceEvent(this);
		iv.setObjControlEvent(this);
		AppPrefs appPrefs = AppPrefs.getInstance();
		// pt is the caller's buffer and receives the pixel position converted from the item's
		// relative coordinates.
		pt.set((int)appPrefs.convertRXToX(userItemInfo.getPosX()), (int)appPrefs.convertRYToY(userItemInfo.getPosY()));
		iv.setPetDirection(userItemInfo.getDirection());
		iv.moveObjPosition(pt, false);
		if(atPos == -1 || atPos >= itemControls.size()) {
			itemControls.add(iv);
		} else {
			itemControls.add(atPos, iv);
		}
		// Pet items are also tracked in their own list.
		if(itemCategory == ItemInfo.ItemCategory.PetItem) {
			petItemControls.add(iv);
		}

		if(iv.isFixedItem()) {
			iv.setOnTouchListener(new MultiTouchListener(this));
		}
		return iv;
	}

	/**
	 * Adds a widget item straight into the profile's current room and saves it;
	 * EVTID_ADD_ROOM_ITEM then makes the control. Nothing is added once the room holds 200 items.
	 * The widget's default pixel size becomes design units by dividing by the pixels of one VP. It
	 * starts at scale 0.8 and angle 0, with a new app widget id, and the view returns to the
	 * middle page.
	 */
	public final void addWidgetItem(WidgetPreview widgetPreview, RoomItemInfo rii) {
		if(currentRoom.getItemInfos().size() >= 200) return;
		Point widgetDefSize = LauncherHelper.getWidgetDefSize(widgetPreview.getProviderInfo(), null);
		float PIXEL_MARGIN = LauncherHelper.VpToPixel(1);
		float sx = widgetDefSize.x / PIXEL_MARGIN;
		float sy = widgetDefSize.y / PIXEL_MARGIN;
		rii.putFloatItemData("sx", sx);
		rii.putFloatItemData("sy", sy);
		rii.putIntItemData("_wi", LauncherModel.getInstance().getWidgetHost().allocateAppWidgetId());
		rii.setScale(0.8f);
		rii.setAngle(0f);
		MyProfile.getRooms().getCurrentRoomInfo().addItem(rii);
		MyProfile.getRooms().saveToFile(getContext());
		LauncherHelper.uiVibration();
		Toast.makeText(AppBase.getInstance().getContext(), getString(StringResourceIds.save_in_launcher), Toast.LENGTH_SHORT).show();
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ADD_ROOM_ITEM, rii);
		scrollView.setCurrentPage(1, true);
	}

	/**
	 * Adds a catalogue item near the middle of the visible part of the room, nudged off any item
	 * at the same spot. A wallpaper or floor replaces the existing ones of its category, goes to
	 * the bottom of the stack at (0, 0), and switches the room to the theme background. A
	 * wallpaper then adds its matching floor the same way. The new item's info lives on its
	 * control, where saveRoomItems collects it.
	 */
	public final void addRawItem(RawDataItem item) {
		if(!canAddItem())
			return;
		ItemInfo.ItemCategory category = ItemInfo.getItemCategoryFromUid(item.getObjId());
		int screenLeft = scrollView.getScrollX();
		PointF pos = findFreePosition(AppPrefs.getInstance().convertXToRX(scrollView.getWidth() / 2.0f + screenLeft), 0.5f);
		int addPos = -1;
		if(category == ItemInfo.ItemCategory.Wallpaper || category == ItemInfo.ItemCategory.Floor) {
			ArrayList<ItemControl> deList = new ArrayList<>();
			for(ItemControl ic : itemControls) {
				if(category == ic.getItemCategory()) {
					deList.add(ic);
				}
			}
			for(ItemControl ic : deList) {
				// Re-adding the only, already shown wallpaper while the theme background is on
				// changes nothing, so the method returns before removing it.
				if(category == ItemInfo.ItemCategory.Wallpaper && currentRoom.getBgType() == 0 && ic.getUserItemInfo().getItemId().equals(item.getObjId()) && deList.size() == 1) {
					return;
				}
				pos.x = pos.y = 0;
				roomView.removeView(ic);
				itemControls.remove(ic);
			}
			// Index 0 in both roomView and itemControls keeps the background item under everything
			// else.
			addPos = 0;
		}
		Point pt = new Point();
		RoomItemInfo rii = new RoomItemInfo(item.getObjId(), pos.x, pos.y);
		newlyAddedControl = createItemControl(rii, pt, addPos);
		if(category == ItemInfo.ItemCategory.Floor || category == ItemInfo.ItemCategory.Wallpaper) {
			setBackgroundType(0);
		}
		LauncherHelper.uiVibration();
		if(category == ItemInfo.ItemCategory.Wallpaper) {
			RawDataItem floor = RawDataManager.getInstance().getFloorForWallpaper(item);
			if(floor != null) {
				addRawItem(floor);
			}
		}
		saveRoomIfNeeded();
	}

	/**
	 * In Edit mode only the unsaved flag is set, so onBackPressed can discard; otherwise the room
	 * is marked dirty and written at once.
	 */
	public final void saveRoomIfNeeded() {
		if(isEditingMode()) {
			hasUnsavedChanges = true;
			return;
		}
		currentRoom.setDirty();
		MyProfile.getRooms().saveToFile(getContext());
	}

	/**
	 * Sets the room's photo background and tag. Web URIs, album URIs and local files that exist
	 * are accepted; anything else shows an error. Outside Edit mode unused images are cleared
	 * right after the save.
	 */
	public final void setBackgroundFromUri(Uri uri, String uidTag) {
		if(!uri.getScheme().startsWith("http") && !FileUtil.isAlbumUri(uri) && FileUtil.fileExists(ImageUtils.getRealPathFromURI(getContext(), uri)) == false) {
			showMessage(getString(StringResourceIds.error_load_iamge));
			return;
		}
		String url = uri.toString();
		currentRoom.setBgPhotoSrc(new ImageSrc(url, 1));
		currentRoom.setTag(uidTag);
		setBackgroundType(1); // photo
		saveRoomIfNeeded();
		if(!isEditingMode())
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_UNUSED_IMAGES, null);
	}

	/**
	 * Enforces the 200-item limit and tells the user when it is reached.
	 */
	public final boolean canAddItem() {
		if(currentRoom.getItemInfos().size() >= 200) {
			showMessage(getString(StringResourceIds.error_max_room_item_count));
			return false;
		}
		return true;
	}

	/**
	 * Finishes an applet created from a drop or a pending shortcut. It adds the widget control,
	 * and in Edit mode selects it if a new control appeared. Whether one appeared is found by
	 * comparing the topmost control before and after.
	 */
	@Override
	public void onAppletCreateReady(AppletCreateInfo createInfo) {
		if(LauncherModel.getInstance().isInternalWidget(createInfo.getPreview().getProviderInfo())) {
			InternalWidgetProviderInfo provider = (InternalWidgetProviderInfo)createInfo.getPreview().getProviderInfo();
			ItemBundle extra = createInfo.getExtraParam();
			if(extra == null)
				extra = new ItemBundle();
			extra.putInt("ct", provider.getcType());
		}
		ItemControl oldNewlyAddedControl = getLastItemControl();
		addPreviewWidget(new PreviewWidgetCreateInfo(createInfo.getAppWidgetId(),
			createInfo.getPreview(), (int)createInfo.getX(), (int)createInfo.getY(),
			createInfo.getExtraParam(), createInfo.isTemporary()));
		ItemControl newlyAddedControl = getLastItemControl();
		if(isEditingMode() && (newlyAddedControl != oldNewlyAddedControl)) {
			selectView(newlyAddedControl);
		}
	}

	/**
	 * Always consumes Back. In Edit mode the room's items are first reset from the controls. With
	 * no changes the room is reloaded from file and editing stops; with changes a confirmation is
	 * shown. In Play mode page 2 jumps to page 0 and any other page moves one page right.
	 */
	@Override
	public boolean onBackPressed() {
		if(currentRoom == null)
			return true;
		if(uiMode == RoomMode.Edit) {
			ArrayList<RoomItemInfo> items = new ArrayList<>();
			for(ItemControl ic : itemControls) {
				RoomItemInfo item = ic.getUserItemInfo();
				if(item == null)
					continue;
				items.add(item);
			}
			currentRoom.setItemInfos(items);
			if(!hasUnsavedChanges) {
				MyProfile.getRooms().loadFromFile(getContext());
				stopEdit();
				return true;
			} else {
				showConfirmMessage(getString(StringResourceIds.myroom_alert_cancel_deco), new RoomsReloadDialogListener(this), null);
				return true;
			}
		} else if(scrollView.getCurrentScrollPageIndex() == 2) { // move firstPageIndex
			scrollView.setCurrentPage(0, true);
			return true;
		} else { // move to next page
			scrollView.setCurrentPage(scrollView.getCurrentScrollPageIndex() + 1, true);
			return true;
		}
	}

	/**
	 * Removes this screen as an observer of the dispatcher's events and drops its value provider.
	 * It cancels the screenshot and overscroll animators and releases the pending pet resource
	 * request.
	 */
	@Override
	public void onDestroy() {
		if(AppLogger.canLog)
			AppLogger.writeLog("onDestroy start");
		super.onDestroy();
		EventDispatcher eventDispatcher = EventDispatcher.getInstance();
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_ROOM_BG_LOADED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_START_EDIT_SCREEN, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_START_EDIT_ITEM, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_REMOVE_ITEM_CONTROL, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_ADD_ITEM_TO_MYROOM, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_WIDGET_CREATED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_APPS_ADDED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_PET_AREA_SIZE_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_SCREEN_OFF, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_SCREEN_ON, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_PET_SIZE_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_SHARE_CURRENT_ROOM, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_ICON_SIZE_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_ICON_SHAPE_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_ICON_TRANS_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_WIDGET_REMOVED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_SHOW_OVERSCROLL, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_START_DECO, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_DROP_SHORTCUT, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_TIP_OF_DAY_ACTION, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_EDIT_ITEM_INFO_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_HIDE_PET_MENU, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_ADD_ROOM_ITEM, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_SHARE_TEXT, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_SHARE_URL, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_SHARE_IMAGE, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_HIDE_PET_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_CLEAR_UNUSED_IMAGES, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_RELOAD_CURRENT_SCREEN, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_CREATE_FOLDER_WITH_SHORTCUTS, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_ALLOW_LANDSCAPE_CHANGED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_SET_TEMP_BG_IMAGE, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_ADD_SHORTCUT_TO_CENTER, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_APPLY_MODIFIED, this);
		eventDispatcher.unregisterObserver(LauncherHelper.EVTID_EXT_SHORTCUT_READY, this);
		AppStateStore.getInstance().unregisterValueProvider("isEditMode");

		if(screenshotAnimator != null) {
			// The field is cleared before cancel, so any listener running during cancel sees no
			// current animator.
			ObjectAnimator a = screenshotAnimator;
			screenshotAnimator = null;
			a.cancel();
		}
		if(petResourceCallback != null) {
			ResourceManager.getInstance().releaseObjResource("pet", pendingPetRequest.getPetId(), petResourceCallback);
			petResourceCallback = null;
		}
		if(overscrollAnimator != null) {
			ObjectAnimator o = overscrollAnimator;
			overscrollAnimator = null;
			o.cancel();
		}
		if(AppLogger.canLog)
			AppLogger.writeLog("onDestroy end");
	}

	/**
	 * Handles the app-wide events that startHandler subscribes to. Icon events only record the new
	 * value. The app, widget and shortcut events add or remove room items, and the share events
	 * turn shared text, links or images into widgets.
	 */
	@Override
	public void onEventDispatched(int event, Object extra) {
		switch(event) {
		// When the screen turns off outside editing, the view returns to the middle page.
		case LauncherHelper.EVTID_SCREEN_OFF:
			if(!isEditingMode()) {
				scrollView.setCurrentPage(1, true);
			}
			break;
		case LauncherHelper.EVTID_ICON_SHAPE_CHANGED:
			iconShape = (Integer)extra;
			break;
		case LauncherHelper.EVTID_PET_SIZE_CHANGED: {
			float paletteScale = AppPrefs.getInstance().getPetSizeScale();
			for(PetControl c : petControls) {
				c.setDistanceScale(paletteScale);
				c.recalcImageViewSize();
			}
			break;
		}
		case LauncherHelper.EVTID_PET_AREA_SIZE_CHANGED:
			// A new pet area: each pet and the goal of its walk are brought into it.
			for(PetControl c : petControls) {
				// Both the pet's walk target and its current position are clamped by
				// onObjNeedLimitPosition before the pet is moved.
				onObjNeedLimitPosition(c, ObjDragMode.Move, null, c.targetPosition, 0, 0);
				Point pt = new Point(c.getObjPosition());
				onObjNeedLimitPosition(c, ObjDragMode.Move, null, pt, 0, 0);
				c.moveObjPosition(pt, true);
			}
			break;
		case LauncherHelper.EVTID_APPS_REMOVED: {
			// Apps removed from the phone leave the room as hidden apps do (1170).
			HashMap<String, LauncherItem> removedKeys = new HashMap<>();
			// removedKeys maps each removed item's key to the item, the same map shape the
			// hidden-app case expects.
			for(LauncherItem item : (ArrayList<LauncherItem>)extra)
				removedKeys.put(item.getKey(), item);
			onEventDispatched(1170, removedKeys);
			break;
		}
		case LauncherHelper.EVTID_SCREEN_ON:
			showSpotEffect(new Point(roomView.getWidth() / 2, roomView.getHeight() / 2), 0L);
			break;
		case LauncherHelper.EVTID_HIDDEN_APP_CHANGED: {
			// Removes the shortcut widgets (key "c_1") whose source id "si" is in the map, and the
			// home palette shortcuts with such a source id. Both are collected first and removed
			// after the loop, so no list is changed while it is iterated. An empty map does
			// nothing.
			HashMap removedKeys = (HashMap)extra;
			if(removedKeys.size() == 0)
				break;
			ArrayList<ItemControl> removeControls = null;
			for(ItemControl ic : itemControls) {
				RoomItemInfo info = ic.getUserItemInfo();
				if(info == null || !"widget".equals(info.getItemId()))
					continue;
				ItemBundle itemData = info.getItemData();
				if(itemData == null || !"c_1".equals(itemData.getString("ky")))
					continue;
				String srcId = itemData.getString("si");
				if(TextHelper.isEmpty(srcId) || !removedKeys.containsKey(srcId))
					continue;
				if(removeControls == null) {
					removeControls = new ArrayList<>();
				}
				removeControls.add(ic);
			}
			if(removeControls != null) {
				for(ItemControl ic : removeControls) {
					removeItemControl(ic);
				}
			}
			LauncherPalette p = HomePaletteManager.getInstance().getHomePalette();
			if(p != null) {
				ArrayList<PaletteObject> poList = p.getPaletteObjects();
				ArrayList<ShortCut> removeList = null;
				for(PaletteObject po : poList) {
					if(!(po instanceof ShortCut))
						continue;
					ShortCut sc = (ShortCut)po;
					String srcId = sc.getSrcId();
					if(TextHelper.isEmpty(srcId) || removedKeys.containsKey(srcId) == false)
						continue;
					if(removeList == null) {
						removeList = new ArrayList<>();
					}
					removeList.add(sc);
				}
				if(removeList != null) {
					for(ShortCut sc : removeList) {
						p.removePaletteObject(sc);
					}
				}
			}
			break;
		}
		// Merges two shortcuts into a folder widget where the target shortcut was. The folder is
		// serialised into "fd". Only when the widget was really created are the old target control
		// and the source shortcut removed; the source is removed only if its palette allows
		// removal.
		case LauncherHelper.EVTID_CREATE_FOLDER_WITH_SHORTCUTS: {
			FolderCreateInfo createInfo = (FolderCreateInfo)extra;
			ShortCutView srcView = createInfo.getSrcShortCutView();
			Folder folder = new Folder(null, null, "", 0xFF000000, false, null);
			folder.addPaletteObject(createInfo.getDestWidgetView().getShortCut());
			folder.addPaletteObject(srcView.getShortCut());
			ItemControl destControl = createInfo.getDestWidgetView().getItemControl();
			Point pos = destControl.getObjPosition();
			WidgetPreview widgetPreview = WidgetPreview.folderWidgetPreview();
			ItemBundle eb = new ItemBundle();
			JSONObject object;
			try {
				object = folder.serialize(1);
			} catch(JSONException e) {
				e.printStackTrace();
				return;
			}
			eb.putString("fd", object.toString());
			ItemControl lastCtrl = getLastItemControl();
			LauncherModel.getInstance().requestCreateWidget(widgetPreview, pos.x, pos.y, eb, false, false);
			ItemControl newCtrl = getLastItemControl();
			if(lastCtrl != newCtrl) {
				newCtrl.setNeedScaleAnim(true);
				removeItemControl(destControl);
				LauncherPalette p = srcView.getPaletteObject().getParentPalette();
				if(p != null && !p.isBlockRemove()) {
					p.removePaletteObject(srcView.getShortCut());
				}
				saveRoomIfNeeded();
			}
			break;
		}
		// When new-shortcut placement is on and the room has room, puts a shortcut for each added
		// app that isInstalledApp reports false for. They form a row from the centre, each 1.2
		// tile widths further right (tile width 100 gives steps of 120). Then the phone vibrates,
		// the view shows the middle page, and a toast about the first app follows after 1 s.
		case LauncherHelper.EVTID_APPS_ADDED: {
			@SuppressWarnings("unchecked") ArrayList<LauncherItem> items = (ArrayList<LauncherItem>) extra;
			if(!AppPrefs.getInstance().isAddNewShortCut() || currentRoom.getItemInfos().size() >= 200 || items == null)
				break;
			ArrayList<LauncherItem> notExistItems = new ArrayList<>();
			for(LauncherItem item : items) {
				if(LauncherModel.getInstance().isInstalledApp(item.getPackageName())) {
					continue;
				}
				notExistItems.add(item);
			}
			if(notExistItems.size() == 0)
				break;
			int screenW = roomView.getWidth();
			int screenH = roomView.getHeight();
			int iconW = AppPrefs.getInstance().getTileWidth();
			int iconH = AppPrefs.getInstance().getTileHeight();
			Rect r = new Rect();
			int sx = screenW / 2 - iconW / 2;
			int sy = iconW / 3 + screenH / 2;
			String curIconPack = currentRoom.getIconPack();
			for(LauncherItem item : notExistItems) {
				// If the room's icon pack app is among those added, a reload of that pack is
				// offered once; curIconPack is cleared so later items skip the check.
				if(curIconPack != null && curIconPack.equals(item.getPackageName())) {
					IconPackRenderer renderer = new IconPackRenderer(curIconPack);
					if(renderer.isOperational()) {
						EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CONFIRM_RELOAD_ICONPACK, renderer);
					}
					curIconPack = null;
				}
				r.set(0, 0, iconW, iconH);
				r.offset(sx, sy);
				ShortCut shortCut = new ShortCut(null, item.getKey());
				try {
					shortCut.setShake(true);
					addShortCutAt(r.centerX(), r.centerY(), shortCut, null);
				} catch(Throwable e) {
					return;
				}
				sx += iconW * 12 / 10;
			}
			LauncherHelper.systemVibration(10);
			scrollView.setCurrentPage(1, true);
			DelayedCommand delayedCommand = new DelayedCommand(1000L);
			addManagedCommand(delayedCommand);
			delayedCommand.setData(notExistItems.get(0));
			delayedCommand.setOnCommandResult(new AppAddedToastListener(this));
			delayedCommand.execute();
			break;
		}
		case LauncherHelper.EVTID_ICON_SIZE_CHANGED:
			iconSize = (Integer)extra;
			break;
		case LauncherHelper.EVTID_PROFILE_CHANGED:
			if(extra != null && (Boolean)extra) {
				reloadRoomControls(false);
			}
			break;
		// A finished background load ends the first-launch loading state and removes the
		// screenshot cover. After a room change the cover fades in the scroll direction; otherwise
		// it is simply cleared.
		case LauncherHelper.EVTID_ROOM_BG_LOADED:
			if(isInitialLoad) {
				isInitialLoad = false;
				hideLoadingPopupView();
				rootLayout.setBackgroundColor(0xFF1A3236);
			}

			switch(scrollDirection) {
				case None:
					screenshotView.setImageBitmap(null);
					break;
				case LeftScroll:
					fadeScreenshot(true);
					break;
				case RightScroll:
					fadeScreenshot(false);
					break;
			}
			break;
		case LauncherHelper.EVTID_SHARE_CURRENT_ROOM:
			// Sharing the room first goes through the login flow, with the event's extra passed to
			// ArticleShareHandler.
			controller.doLoginJob2(new ArticleShareHandler(this, extra));
			break;
		case LauncherHelper.EVTID_ICON_TRANS_CHANGED:
			iconTransparency = (Float)extra;
			break;
		// Removes every item whose widget's source id is among the removed widgets. The loop runs
		// from the end because removeObjectControl shrinks itemControls. Outside Edit mode the
		// room is saved once if anything went.
		case LauncherHelper.EVTID_WIDGET_REMOVED: {
			HashMap<String, LauncherItem> items = new HashMap<>();
			for(LauncherItem item : (ArrayList<LauncherItem>) extra) {
				items.put(item.getKey(), item);
			}
			boolean isChanged = false;
			for(int i = itemControls.size() - 1; i >= 0; i--) {
				ItemControl ic = itemControls.get(i);
				PaletteObject pos = ic.getWidget();
				if(pos != null && items.containsKey(pos.getSrcId())) {
					RoomItemInfo info = ic.getUserItemInfo();
					currentRoom.removeItem(info);
					removeObjectControl(ic);
					if(!isEditingMode()) {
						isChanged = true;
					}
				}
			}
			if(isChanged) {
				currentRoom.setDirty();
				MyProfile.getRooms().saveToFile(getContext());
			}
			break;
		}
		// Reaching an end page cancels any glow, then plays one unless that page's own view
		// (notification list or timeline) is enabled. Page 2 also runs the daily-log action and
		// page 0 the notification action.
		case LauncherHelper.EVTID_SHOW_OVERSCROLL: {
			int pageIndex = (Integer)extra;
			if(overscrollAnimator != null) {
				ObjectAnimator a = overscrollAnimator;
				overscrollAnimator = null;
				a.cancel();
			}
			if(pageIndex == 0 && !AppPrefs.getInstance().isShowNotList()) {
				animateOverscroll(true);
			} else if(pageIndex == 2 && !AppPrefs.getInstance().isShowTimeline()) {
				animateOverscroll(false);
			}
			if(pageIndex == 2) {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=dailylog"));
			} else if(pageIndex == 0) {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=notification"));
			}
			break;
		}
		// Starts a 250 ms delayed ClearPendingCommandHandler, unless editing already.
		case LauncherHelper.EVTID_START_DECO: {
			if(uiMode == RoomMode.Edit) {
				break;
			}
			DelayedCommand delayedCommand = new DelayedCommand(250L);
			addManagedCommand(delayedCommand);
			delayedCommand.setOnCommandResult(new ClearPendingCommandHandler(this));
			delayedCommand.execute();
			break;
		}
		// Turns a shortcut dropped at relative coordinates into a shortcut widget. The room is
		// only marked dirty, and only when a new control appeared.
		case LauncherHelper.EVTID_DROP_SHORTCUT: {
			HashMap map = (HashMap)extra;
			float rx = (Float)map.get("x");
			float ry = (Float)map.get("y");
			ShortCut shortCut = (ShortCut)map.get("shortCut");
			WidgetPreview widgetPreview = WidgetPreview.shortCutWidgetPreview();
			ItemBundle eb = new ItemBundle();
			eb.putString("si", shortCut.getSrcId());
			ImageSrc imageSrc = shortCut.getImageSrc();
			if(imageSrc != null) {
				eb.putParcelable("url", imageSrc);
			}
			int x = (int)AppPrefs.getInstance().convertRXToX(rx);
			int y = (int)AppPrefs.getInstance().convertRYToY(ry);
			ItemControl lastCtrl = getLastItemControl();
			LauncherModel.getInstance().requestCreateWidget(widgetPreview, x, y, eb, false, false);
			ItemControl newCtrl = getLastItemControl();
			if(lastCtrl == newCtrl)
				break;
			newCtrl.setNeedScaleAnim(true);
			currentRoom.setDirty();
			break;
		}
		// Runs a tip's guide action: "video" opens a language-dependent video link, in the viewer
		// app checked by package name when it is installed and otherwise in WideWebActivity.
		// "album" and "frame" start editing on that tab, "pet" selects tab 4 of the popup, "theme"
		// opens the theme tag, and "add_room" opens the screen gallery.
		case LauncherHelper.EVTID_TIP_OF_DAY_ACTION: {
			String guide = (String)extra;
			if("video".equals(guide)) {
				String url;
				if(!"ko".equals(getString(StringResourceIds.lang_code))) {
					url = "https://youtu.be/Y4ZgMV3rZpQ";
				} else {
					url = "https://www.youtube.com/watch?v=jpVFP-thjwQ";
				}
				if(app.ui.AppUtils.isAppInstalled(AppBase.getInstance().getContext(), "com.google.android.youtube")) {
					LauncherModel.getInstance().getMainActivity().openUrl(url, true);
					break;
				}
				try {
					Intent intent = new Intent(LauncherModel.getInstance().getMainActivity(), WideWebActivity.class);
					intent.putExtra("url", url);
					LauncherModel.getInstance().getMainActivity().startActivity(intent);
				} catch(Throwable e) {
					e.printStackTrace();
				}
			} else if("album".equals(guide)) {
				startEdit("album");
			} else if("frame".equals(guide)) {
				startEdit("frame");
			} else if("pet".equals(guide)) {
				popup.selectTab(4);
				swipeLayout.stopSwipe(true, true);
			} else if("theme".equals(guide)) {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=tag&target=THEME"));
			} else if("add_room".equals(guide)) {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_SCREEN_GALLERY, null);
			}
			break;
		}
		// Hiding pets removes them one by one from the front, because removeObjectControl shrinks
		// petControls. Showing pets adds every pet of the current room again.
		case LauncherHelper.EVTID_HIDE_PET_CHANGED: {
			if(AppPrefs.getInstance().isHidePet()) {
				while(petControls.size() > 0) {
					removeObjectControl((ObjectControl)petControls.get(0));
				}
				break;
			}
			if(currentRoom == null)
				break;
			int roomNo = currentRoom.getRoomNo();
			ArrayList<UserPetInfo> pets = MyProfile.getPets().getRoomPetInfos(roomNo);
			Point pt = new Point();
			for(UserPetInfo pi : pets) {
				addPetControl(pi, pt);
			}
			break;
		}
		case LauncherHelper.EVTID_RELOAD_CURRENT_SCREEN:
			// Forcing a reload makes the background image load again even when its URL is
			// unchanged.
			backgroundImageView.setForceReload(true);
			reloadRoomControls(false);
			break;
		case LauncherHelper.EVTID_SET_TEMP_BG_IMAGE:
			backgroundImageView.setImageBitmap((Bitmap)extra);
			break;
		// Drops a palette shortcut near the lower middle of the room at a random x. For example, a
		// width of 1000 and a 100×100 tile give sx = 250 + 50 = 300 and a random range of 500 −
		// 150 = 350, at y = height − 200. Nothing happens at 200 items.
		case LauncherHelper.EVTID_ADD_SHORTCUT_TO_CENTER: {
			PaletteObject po = (PaletteObject)extra;
			if(currentRoom.getItemInfos().size() < 200) {
				int maxW = roomView.getWidth(), maxH = roomView.getHeight();
				int iconW = AppPrefs.getInstance().getTileWidth();
				int iconH = AppPrefs.getInstance().getTileHeight();
				Rect r = new Rect();
				int sx = maxW / 4 + iconW / 2;
				int sy = maxH - iconH * 2;
				r.set(0, 0, iconW, iconH);
				r.offset(AppBase.getInstance().getRandomInt(maxW / 2 - iconW * 3 / 2) + sx, sy);
				addShortCutAt(r.centerX(), r.centerY(), (ShortCut) po, null);
			}
			break;
		}
		case LauncherHelper.EVTID_EXT_SHORTCUT_READY:
			handlePendingShortCut();
			break;
		case LauncherHelper.EVTID_SAVE_CURRENT_ROOM:
			if(!isEditingMode()) {
				currentRoom.setDirty();
				MyProfile.getRooms().saveToFile(getContext());
			}
			break;
		case LauncherHelper.EVTID_REMOVE_ITEM_CONTROL:
			removeItemControl((ItemControl)extra);
			break;
		case LauncherHelper.EVTID_ADD_ITEM_TO_MYROOM:
			addRawItem((RawDataItem)extra);
			break;
		case LauncherHelper.EVTID_WIDGET_CREATED:
			if(extra instanceof PreviewWidgetCreateInfo) {
				addPreviewWidget((PreviewWidgetCreateInfo)extra);
			}
			break;
		case LauncherHelper.EVTID_EDIT_ITEM_INFO_CHANGED: {
			ArrayList texts = (ArrayList)extra;
			if(itemNameText == null)
				break;
			itemNameText.setText((CharSequence)texts.get(0));
			itemInfoText.setText((CharSequence)texts.get(1));
			itemPosText.setText((CharSequence)texts.get(2));
			break;
		}
		case LauncherHelper.EVTID_HIDE_PET_MENU:
			break;
		case LauncherHelper.EVTID_ADD_ROOM_ITEM:
			if(controller != null) {
				createItemControl((RoomItemInfo)extra, new Point(), -1);
			}
			break;
		// Shared text of up to 1000 characters becomes a text widget (control type 515) through
		// addWidgetItem; longer or null text is ignored.
		case LauncherHelper.EVTID_SHARE_TEXT: {
			String path = (String)extra;
			if(path == null || path.length() > 1000)
				break;
			RoomItemInfo newItemInfo = new RoomItemInfo("widget", 0.5f, 0.5f);
			WidgetPreview widgetPreview = WidgetPreview.controlWidgetPreview(515);
			String key = WidgetPreview.getKey(widgetPreview.getProviderInfo());
			newItemInfo.putStringItemData("tx", path);
			newItemInfo.putStringItemData("ky", key);
			addWidgetItem(widgetPreview, newItemInfo);
			break;
		}
		// Shared links of up to 300 characters become a link widget (control type 520).
		case LauncherHelper.EVTID_SHARE_URL: {
			String text = (String)extra;
			if(text == null || text.length() > 300)
				break;
			RoomItemInfo rii = new RoomItemInfo("widget", 0.5f, 0.5f);
			WidgetPreview widgetPreview = WidgetPreview.controlWidgetPreview(520);
			String key = WidgetPreview.getKey(widgetPreview.getProviderInfo());
			rii.putStringItemData("ul", text);
			rii.putStringItemData("ky", key);
			addWidgetItem(widgetPreview, rii);
			break;
		}
		// A shared image becomes a photo-frame widget (control type 502). The frame's resource
		// comes from a fixed JSON, whose param is stored as "pr", and the shared content URI
		// becomes "curl" (kind 2) inside the frame. The widget goes near the middle of the visible
		// part of the room. The room is saved and the toast shown even when the item limit blocked
		// the widget.
		case LauncherHelper.EVTID_SHARE_IMAGE: {
			String contentUri = (String)extra;
			if(contentUri == null)
				break;
			JSONObject responseJson = new JSONObject();
			try {
				responseJson.put("dataUid", 2465448);
				responseJson.put("path", "/upload/img/data/20200629/0003/3406e646ed59b6576c078d54113051b2.png");
				responseJson.put("tag", "#사진액자 #frame");
				responseJson.put("param", "crop=y&type=hidden&shape=rect&filter=none&alpha=1&size=300,300&round=7,7&margin=0,0,0,0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ItemResource resource = null;
			try {
				resource = new ItemResource(responseJson);
			} catch(Throwable e) {
				e.printStackTrace();
				break;
			}
			if(canAddItem()) {
				String imageUrl = LauncherHelper.getBranchImageUrl(resource, false);
				WidgetPreview widgetPreview = WidgetPreview.controlWidgetPreview(502);
				int screenLeft = scrollView.getScrollX();
				PointF pos = findFreePosition(AppPrefs.getInstance().convertXToRX(scrollView.getWidth() / 2.0f + screenLeft), 0.5f);
				Point pt = new Point((int) AppPrefs.getInstance().convertRXToX(pos.x),
					(int) AppPrefs.getInstance().convertRYToY(pos.y));
				ItemBundle eb = new ItemBundle();
				eb.putInt("ct", ((InternalWidgetProviderInfo)widgetPreview.getProviderInfo()).getcType());
				eb.putImageSrc("url", new ImageSrc(imageUrl, 0));
				String param = resource.getParam();
				if(param != null) {
					eb.putString("pr", param);
				}
				eb.putImageSrc("curl", new ImageSrc(contentUri, 2));
				int appWidgetId = LauncherModel.getInstance().getWidgetHost().allocateAppWidgetId();
				addPreviewWidget(new PreviewWidgetCreateInfo(
					appWidgetId, widgetPreview, pt.x, pt.y, eb, false));
			}
			currentRoom.setDirty();
			MyProfile.getRooms().saveToFile(getContext());
			LauncherHelper.uiVibration();
			Toast.makeText(AppBase.getInstance().getContext(), getString(StringResourceIds.save_in_launcher), Toast.LENGTH_SHORT).show();
			break;
		}
		// Edit mode opens on the item behind the event's source: a palette view's ItemControl or
		// the ItemControl itself. Other sources are ignored.
		case LauncherHelper.EVTID_START_EDIT_SCREEN: {
			PaletteElement src = (PaletteElement)extra;
			ItemControl ic;
			if(src instanceof BasePaletteView) {
				ic = ((BasePaletteView) src).getItemControl();
			} else if(src instanceof ItemControl) {
				ic = (ItemControl) src;
			} else {
				break;
			}
			if(ic != null) {
				selectedItemInfo = ic.getUserItemInfo();
			}
			startEdit(null);
			break;
		}
		// A palette element with no palette object shows its own view. Otherwise elements of
		// palettes tagged 8 show their own view, and the rest show their enclosing ItemControl.
		case LauncherHelper.EVTID_START_EDIT_ITEM: {
			PaletteElement e = (PaletteElement) extra;
			PaletteObject po = e.getPaletteObject();
			if(po == null) {
				showItemPopup(e.getView());
				return;
			}
			LauncherPalette p = po.getParentPalette();
			if(p == null)
				break;
			showItemPopup(p.getTag() == 8 ? e.getView() : LauncherHelper.getParentItemControl(e.getView()));
			break;
		}
		case LauncherHelper.EVTID_APPLY_MODIFIED:
			saveRoomIfNeeded();
			break;
		default:
			break;
		}
	}

	/**
	 * While editing, a new launcher intent is consumed with no change. An open item menu is closed
	 * and also consumes it; otherwise the base handling result stands as false.
	 */
	@Override
	public boolean onNewIntent(Intent newIntent) {
		if(AppLogger.canLog)
			AppLogger.writeLog("onNewIntent");
		super.onNewIntent(newIntent);
		if(isEditingMode())
			return true;
		if(ItemMenuHandler.hasItemMenuPopup()) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_ITEM_MENU_POPUP, null);
			return true;
		}
		return false;
	}

	/**
	 * Outside editing, a double tap on wall or floor runs the home double-tap action, and one on a
	 * photo item opens the album picker at the item's scaled size. In Edit mode, a double tap on
	 * wall or floor clears the selection and, with a photo background, opens the system picker for
	 * it.
	 */
	@Override
	public void onObjDoubleTapped(PetObjectView objView, Point pt) {
		if(!isEditingMode()) {
			if(objView instanceof ItemControl) {
				ItemControl iv = (ItemControl)objView;
				ItemInfo.ItemCategory nc = iv.getItemCategory();
				if(nc == ItemInfo.ItemCategory.Floor || nc == ItemInfo.ItemCategory.Wallpaper) {
					handleHomeDoubleTap(false);
				} else if(iv.getItemTypeEx() == ItemType.Photo) {
					selectedView = iv;
					int width = (int)(selectedView.getScaleX() * iv.getWidth());
					int height = (int)(selectedView.getScaleY() * selectedView.getHeight());
					openPhotoSelector(LauncherHelper.REQ_PICK_PHOTO, PhotoSourceType.Album, width, height);
				}
			}
			return;
		}
		if(objView instanceof ItemControl) {
			ItemControl iv = (ItemControl)objView;
			ItemInfo.ItemCategory nc = iv.getItemCategory();
			if(nc == ItemInfo.ItemCategory.Wallpaper || nc == ItemInfo.ItemCategory.Floor) {
				clearSelection();
				if(currentRoom.getBgType() == 1) {
					openPhotoSelector(LauncherHelper.REQ_SCREEN_PHOTO_SYS, PhotoSourceType.WallPaper, 0, 0);
				}
			}
		}
	}

	/**
	 * At the end of a drag the item's relative position is written back. In Edit mode the item is
	 * selected and the highlight snap applied, with changes only flagged; in Play mode the room is
	 * saved at once.
	 */
	@Override
	public void onObjEndDragging(PetObjectView objView, Point pt) {
		if(uiMode == RoomMode.Edit) {
			if(objView instanceof ItemControl) {
				syncItemPosition(objView);
				selectView((ItemControl)objView);
			}
			finishResize(false, false);
		}
		if(!isEditingMode()) {
			if(objView instanceof ItemControl) {
				syncItemPosition(objView);
				currentRoom.setDirty();
				MyProfile.getRooms().saveToFile(getContext());
			}
		} else {
			finishResize(false, false);
		}
	}

	/**
	 * Puts a pet of the room on roomView at the room's scale and the pet size setting, at a random
	 * spot of the pet area setting's part of the room (of the floor, when the room has one and it
	 * lies in that part); pt receives the spot. The pet's gestures come here like the items'.
	 */
	public final PetControl addPetControl(UserPetInfo info, Point pt) {
		PetControl pc = new PetControl(getContext(), false);
		roomView.addView(pc);
		pc.changeBaseImageScale(baseScale);
		pc.setDistanceScale(AppPrefs.getInstance().getPetSizeScale());
		pc.setUserPetInfo(info);
		pc.setDraggable(true);
		pc.setCanMove(true);
		pc.setTouchable(true);
		pc.setObjResourceEvent(this);
		pc.setObjControlEvent(this);
		// The spawn top is the lower of the floor's top edge (when a floor is known) and the pet
		// area's top. For example, floorTop 1500 and pet area top 1000 give 1500; the pet's y then
		// lies between 1500 and the height less bottomMargin.
		int top = Math.max(floorHeight > 0 ? floorTop : 0, AppPrefs.getInstance().getPetAreaTop(containerHeight));
		// Math.max(1, …) keeps the random bound positive even when the margins leave no room.
		pt.set(sideMargin + AppBase.getInstance().getRandomInt(Math.max(1, containerWidth - sideMargin * 2)),
				top + AppBase.getInstance().getRandomInt(Math.max(1, containerHeight - top - bottomMargin)));
		pc.moveObjPosition(pt, false);
		pc.setResInfo("pet", info.getPetId());
		petControls.add(pc);
		return pc;
	}

	/** Takes an item or a pet out of the room's view and lists. */
	public final void removeObjectControl(ObjectControl control) {
		roomView.removeView(control);
		itemControls.remove(control);
		petControls.remove(control);
		petItemControls.remove(control);
	}

	/** The roomView index just above the leading fixed items (wallpaper, floor), where overlays go. */
	public final int getOverlayInsertIndex() {
		int index = 0;
		for(ItemControl item : itemControls) {
			if(item.isFixedItem())
				index = roomView.indexOfChild(item) + 1;
			else
				break;
		}
		return index;
	}

	/** The index of the lowest item that is not fixed, or −1 when every item is fixed. */
	public final int findInsertIndex() {
		for(int i = 0; i < itemControls.size(); i++) {
			if(!itemControls.get(i).isFixedItem())
				return i;
		}
		return -1;
	}

	/**
	 * Plays the touch animation (anim_touch) centred on pt in the room after delay ms. The view is
	 * removed when the animation has run.
	 */
	public final void showSpotEffect(Point pt, long delay) {
		final ImageView spot = new ImageView(getContext());
		final AnimationDrawable anim = (AnimationDrawable)getResources().getDrawable(DrawableIds.anim_touch, null);
		spot.setImageDrawable(anim);
		int w = anim.getIntrinsicWidth(), h = anim.getIntrinsicHeight();
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
		p.leftMargin = pt.x - w / 2;
		p.topMargin = pt.y - h / 2;
		roomView.addView(spot, p);
		// The animation's total length is the sum of its frame durations, so the view is removed
		// just after the last frame.
		long duration = 0;
		for(int i = 0; i < anim.getNumberOfFrames(); i++)
			duration += anim.getDuration(i);
		spot.postDelayed(anim::start, delay);
		spot.postDelayed(() -> roomView.removeView(spot), delay + duration);
	}

	/** Keeps a moving pet inside the room, below the top of the pet area setting's part of it. */
	@Override
	public void onObjNeedLimitPosition(PetObjectView objView, ObjDragMode dragMode, PositionMode positionMode, Point pt, int width, int height) {
		// Only pets are limited; items are clamped during Edit-mode moves in onObjMoved.
		if(objView instanceof ItemControl)
			return;
		// x stays within the room's width, and y lies between the pet area top and the room's
		// bottom.
		pt.x = Math.max(0, Math.min(pt.x, containerWidth));
		pt.y = Math.max(AppPrefs.getInstance().getPetAreaTop(containerHeight), Math.min(pt.y, containerHeight));
	}

	/** A pet plays its own petting scenario; the room has nothing to add. */
	@Override
	public void onObjStartPetting(PetObjectView objView, Point pt) {
	}

	@Override
	public void onObjEndPetting(PetObjectView objView, Point pt) {
	}

	/**
	 * A long tap on any item or pet does what a long tap on the room does.
	 */
	@Override
	public void onObjLongTapped(PetObjectView objView, Point pt) {
		onHomeLongTap();
	}

	/**
	 * In Edit mode, keeps a moving item's centre within sideMargin of the left, right and top
	 * edges. At the bottom, up to half the item's scaled height may pass below bottomMargin. For
	 * example, with height 2000, bottomMargin 78 and half-height 100, any y above 2022 becomes
	 * 2022. A clamped position also moves the selection frame, and the frame and highlight follow
	 * every move.
	 */
	@Override
	public void onObjMoved(PetObjectView objView, Point pt) {
		if(isEditingMode() && objView instanceof ItemControl) {
			int x = pt.x, y = pt.y;
			if(x < sideMargin)
				x = sideMargin;
			else if(x > containerWidth - sideMargin)
				x = containerWidth - sideMargin;
			float vpH = objView.getHeight();
			int objHeight = (int)(objView.getScaleY() * vpH / 2);
			// A zero half-height (an item not laid out yet) skips the vertical clamp.
			if(objHeight != 0) {
				if(y < sideMargin)
					y = sideMargin;
				else if(y - objHeight > containerHeight - bottomMargin)
					y = containerHeight - bottomMargin + objHeight;
			}
			if(x != pt.x || y != pt.y) {
				objView.moveObjPosition(new Point(x, y), true);
				if(selectionView != null && selectionView.getSelectedView() == objView)
					selectionView.setPosition(x, y, true);
			}
			updateSelectionPosition(false);
			updateDropHighlight();
			return;
		}
	}

	@Override
	public void onObjResourceFailed(PetObjectView w) {
	}

	/**
	 * Finishes a control whose resource has loaded. Outside editing, double tap follows the
	 * resource's scenario. Stored items fade in when asked to. Wall, floor and, in Play, photos
	 * accept double taps. A wallpaper under a theme background reports the background loaded. The
	 * floor's resource extra sets floorRatio, and the newly added control gets its delayed clear
	 * handler.
	 */
	@Override
	public void onObjResourceReady(PetObjectView objView) {
		if(!isEditingMode()) {
			objView.setSupportDoubleTap(objView.getObjResource().hasDoubleTapScenario());
		}
		if(!resourceReady) {
			resourceReady = true;
		}
		if(objView instanceof ItemControl) {
			ItemControl iv = (ItemControl)objView;
			if(iv.isNeedShowAnim()) {
				ViewAnimations.fadeInView(objView, 1000L);
			}
			if(iv.getItemCategory() == ItemInfo.ItemCategory.Wallpaper) {
				iv.setSupportDoubleTap(true);
				if(currentRoom.getBgType() == 0) {
					EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ROOM_BG_LOADED, null);
					EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHECK_STATUS_COLOR, roomContainer);
				}
			}
			if(iv.getItemCategory() == ItemInfo.ItemCategory.Floor) {
				iv.setSupportDoubleTap(true);
			}
			if(!isEditingMode() && iv.getItemTypeEx() == ItemType.Photo) {
				objView.setSupportDoubleTap(true);
			}
			if(iv.getItemCategory() == ItemInfo.ItemCategory.Floor) {
				// The floor resource's extra is parsed as a decimal ratio, such as "0.25" for a
				// floor a quarter of the room's height.
				String extra = iv.getItemInfo().getExtra();
				if(extra != null) {
					floorRatio = Float.valueOf(extra);
				}
			}
			if(objView == newlyAddedControl) {
				DelayedCommand delayedCommand = new DelayedCommand(50L);
				addManagedCommand(delayedCommand);
				delayedCommand.setOnCommandResult(new ItemControlClearHandler(this));
				delayedCommand.execute();
			}
		}
	}

	@Override
	public void onObjResumeDragging(PetObjectView w, Point pt) {
		// Any open item menu is closed before the drag restarts.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_ITEM_MENU_POPUP, null);
		// Only ObjectControl views may resume dragging here. The drag restarts from the point where
		// it began.
		ObjectControl pc = (ObjectControl)w;
		pc.stopDragging();
		pc.startDragAndDrop(pc.getDragStartRx(), pc.getDragStartRy());
	}

	/**
	 * In Edit mode, a tap selects the item, or inside a container widget (type 300) the palette
	 * entry under the touch point, falling back to the whole widget. The tap is acted on unless
	 * another item's selection frame is being touched. In Play mode a photo item opens a full-size
	 * viewer; a general item with an "sk" id runs its "ac" action or launches the activity for
	 * that id.
	 */
	@Override
	public void onObjSingleTapped(PetObjectView pv, Point pt) {
		if(pv instanceof ItemControl) {
			ItemControl iv = (ItemControl)pv;
			if(uiMode == RoomMode.Edit) {
				if(selectionView == null || !selectionView.isInTouch() || selectionView.getSelectedView() == iv) {
					if(iv.getCType() == 300) {
						// pick the palette object under the touch point inside the container widget
						Point pt2 = pv.getPtAbsDragging();
						ContainerPaletteView cv = ((PaletteWidget)iv.getWidgetView().getInternalWidgetView()).getPaletteView();
						Point pt3 = new Point();
						// The absolute drag point is turned into the container view's coordinates,
						// and the lookup uses one pixel up and left of it.
						ViewPointUtils.convertPointForView(cv, pt2.x, pt2.y, pt3);
						BasePaletteView cpv = cv.getPaletteObjectViewAt(pt3.x - 1, pt3.y - 1);
						if(cpv == null) {
							selectView(iv);
						} else {
							selectView(cpv);
						}
					} else {
						selectView(iv);
					}
				}
			} else {
				// decorations
				ItemType itemType = iv.getItemTypeEx();
				if(itemType == ItemType.Photo) {
					RoomItemInfo itemInfo = iv.getUserItemInfo();
					if(itemInfo == null)
						return;
					ImageSrc src = itemInfo.getImageSrcItemData("url");
					if(src == null || src.isEmpty())
						return;
					String url = AppBase.getInstance().getPhotoUrl(src.getUrl());
					PhotoViewPopup.show(controller, url, iv.getBgPhotoView());
				} else if(itemType == ItemType.General) {
					RoomItemInfo itemInfo = iv.getUserItemInfo();
					if(itemInfo == null)
						return;
					String uid = itemInfo.getStringItemData("sk");
					if(TextHelper.isEmpty(uid))
						return;
					String action = itemInfo.getStringItemData("ac");
					if(action != null) {
						String url = "action?cmd=" + action;
						EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse(url));
					} else {
						LauncherActivityInfo activityInfo = LauncherModel.getInstance().findLauncherActivityInfo(uid);
						if(activityInfo != null) {
							LauncherModel.getInstance().startActivityWithLauncherActivityInfo(getContext(), activityInfo);
						}
					}
				}
			}
		}
	}

	/**
	 * Outside editing, dragging a pet or a movable item is held back and the item menu opens at
	 * the drag point instead. Wall and floor never drag. In Edit mode a movable item is selected
	 * and the snap highlight shown.
	 */
	@Override
	public void onObjStartDragging(PetObjectView objView, Point pt) {
		if(!(objView instanceof ItemControl)) {
			if(objView instanceof PetControl) {
				Pair<PetControl, Point> p = new Pair<PetControl, Point>((PetControl)objView, objView.getPtAbsDragging());
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_ITEM_MENU_POPUP, p);
				objView.pendDragging();
			}
			return;
		}
		ItemControl ic = (ItemControl)objView;
		ItemInfo.ItemCategory nc = ic.getItemCategory();
		boolean isBackground = nc == ItemInfo.ItemCategory.Wallpaper || nc == ItemInfo.ItemCategory.Floor;
		if(!isEditingMode()) {
			if(isBackground) {
				ic.stopDragging();
			} else {
				ic.pendDragging();
				Pair<ItemControl, Point> p = new Pair<ItemControl, Point>(ic, objView.getPtAbsDragging());
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_ITEM_MENU_POPUP, p);
			}
			return;
		}
		if(isBackground) {
			ic.stopDragging();
			return;
		}
		selectView(ic);
		showSelectionMark();
	}

	@Override
	public void onResume() {
		if(AppLogger.canLog)
			AppLogger.writeLog("onResume start");
		// Resuming only places an external shortcut that arrived while the screen was away.
		handlePendingShortCut();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(AppLogger.canLog)
			AppLogger.writeLog("onSaveInstanceState start");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reacts to a new scroll-view size. Zero sizes, repeats and changes of exactly the soft
	 * navigation bar's height are ignored. Display metrics, preferences and margins are refreshed.
	 * The first accepted size marks the UI as initialised; later sizes repeat initRoomControls'
	 * sizing and rescale every control in place. Listeners then hear about page clearing,
	 * orientation and display size.
	 */
	@Override
	public void onViewSizeChanged(HorizontalScrollViewEx view, int w, int h, int oldw, int oldh) {
		if(AppLogger.canLog) {
			AppLogger.writeLog(String.format("onViewSizeChanged - w : %d, h : %d", w, h));
		}
		if(w == 0 || h == 0)
			return;
		int pixelX = w - lastWidth;
		int pixelY = h - lastHeight;
		if(pixelY == 0 && pixelX == 0)
			return;
		// A show or hide of the navigation bar changes the height by exactly its height; this is
		// ignored and lastHeight keeps the old value.
		if(LauncherHelper.hasSoftNavigationBar() && Math.abs(pixelY) == LauncherHelper.getSoftNavigationBarHeight()) {
			if(AppLogger.canLog)
				AppLogger.writeLog("isSoftNavigationBarChanged : " + pixelY);
			return;
		}
		lastWidth = w;
		lastHeight = h;
		if(bottomMargin == 0) {
			bottomMargin = (int)LauncherHelper.VpToPixel(50);
			sideMargin = (int)LauncherHelper.VpToPixel(50);
		}
		boolean wasLandscape = AppPrefs.getInstance().isLandscapeMode();
		DisplayUtils.init(AppBase.getInstance().getContext());
		DisplayUtils.reset();
		if(AppLogger.canLog)
			AppLogger.writeLog("onViewSizeChanged - init variables");
		AppPrefs.getInstance().init(getContext(), false);
		boolean orientationChanged = wasLandscape != AppPrefs.getInstance().isLandscapeMode();
		// An orientation change closes an open slide view of the swipe layout.
		if(orientationChanged && swipeLayout.isShowingSlideView())
			swipeLayout.stopSwipe(false, false);
		bottomMargin = (int)LauncherHelper.VpToPixel(50);
		sideMargin = (int)LauncherHelper.VpToPixel(50);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_MENU_CHANGED, null);
		if(LauncherHelper.hasSoftNavigationBar()) {
			LauncherHelper.getSoftNavigationBarHeight();
		}
		if(uiInitialized) {
			boolean isScreenWide = w > h;
			float targetRatio = LauncherHelper.getScreenWideRatioValue(currentRoom.getScreenWideRatio());
			float screenScale = w / (float)h;
			float pageWidth = targetRatio * 1440.0f;
			float maxScale = pageWidth / 1280.0f;

			int mode = AppPrefs.getInstance().getLandscapeMode();
			if(isScreenWide) { // Landscape Mode
				switch(mode) {
				case 0:
					containerHeight = h;
					baseScale = h / 1280.0f;
					containerWidth = (int)(baseScale * 1440.0f * targetRatio);
					break;
				case 1:
					containerWidth = scrollView.getWidth();
					containerHeight = (int)(containerWidth * 1280.0f / pageWidth);
					baseScale = containerHeight / 1280.0f;
					break;
				case 2:
					if(screenScale > maxScale) {
						containerWidth = w;
						containerHeight = (int)(w * 1280.0f / pageWidth);
						baseScale = containerHeight / 1280.0f;
					} else {
						containerHeight = h;
						containerWidth = (int)(1440.0f * h * targetRatio / 1280.0f);
						baseScale = h / 1280.0f;
					}
					break;
				}
			} else { // Portrait Mode
				containerHeight = scrollView.getHeight();
				baseScale = containerHeight / 1280.0f;
				containerWidth = (int)(baseScale * 1440.0f * targetRatio);
			}
			AppPrefs.getInstance().updateContainerSize(containerWidth, containerHeight);
			paletteY = containerHeight - AppPrefs.getInstance().getHomePaletteHeight() - (int)LauncherHelper.VpToPixel(50);
			if(LauncherHelper.hasSoftNavigationBar())
				paletteY -= LauncherHelper.getSoftNavigationBarHeight();
			edgeMargin = DisplayUtils.PixelFromDP(50);
			LauncherHelper.setScreenScale(baseScale);
			roomView.setLayoutParams(new FrameLayout.LayoutParams(containerWidth, containerHeight));
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(containerWidth, containerHeight);
			p.gravity = Gravity.CENTER_VERTICAL;
			roomContainer.setLayoutParams(p);
			if(AppLogger.canLog) {
				AppLogger.writeLog("Container Width : " + containerWidth + ", Height : " + containerHeight);
			}
			floorHeight = (int)(containerHeight * floorRatio);
			floorTop = containerHeight - floorHeight;
			// rescale every object control to the new container size
			for(int i = 0, cnt = roomView.getChildCount();i < cnt;i++) {
				View v = roomView.getChildAt(i);
				if(!(v instanceof ObjectControl))
					continue;
				ObjectControl pc = (ObjectControl)v;
				float currentBaseScale = pc.getBaseImageScale();
				// Controls already at the new scale are left alone. Items are placed again from
				// their stored relative position. Pets have none, so their pixel position is
				// scaled by the scale ratio; x 500 going from scale 1.0 to 1.5 becomes 750.
				if(currentBaseScale != baseScale) {
					pc.changeBaseImageScale(baseScale);
					int cx, cy;
					RoomItemInfo itemInfo = pc instanceof ItemControl ? ((ItemControl)pc).getUserItemInfo() : null;
					if(itemInfo != null) {
						float rx, ry;
						rx = itemInfo.getPosX();
						ry = itemInfo.getPosY();
						cx = (int)AppPrefs.getInstance().convertRXToX(rx);
						cy = (int)AppPrefs.getInstance().convertRYToY(ry);
					} else {
						Point pt = pc.getObjPosition();
						cx = (int)(pt.x * baseScale / currentBaseScale);
						cy = (int)(pt.y * baseScale / currentBaseScale);
					}
					pc.moveObjPosition(new Point(cx, cy), true);
					pc.recalcImageViewSize();
				}
			}
		} else {
			setUiInitialized(true);
		}
		if(isEditingMode()) {
			if(selectionView != null)
				selectionView.updatePosition();
			updateListHeight();
			updateItemList();
		}
		// Only a real width change after the first layout asks for the launcher pages to be
		// cleared.
		if(oldw != 0 && w != oldw) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, Boolean.TRUE);
		}
		if(orientationChanged) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ORIENTAION_CHANGED, wasLandscape);
		}
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED, null);
	}

	/**
	 * Places the external shortcut waiting in LauncherModel, once the UI is initialised, as a
	 * shortcut applet (control type 529) at a free spot near the room's centre. Package, shortcut
	 * id and a non-zero user serial go into its data. On systems older than API 25 the shortcut is
	 * dropped without an applet. Either way the pending shortcut is cleared, so it is handled
	 * once.
	 */
	public final void handlePendingShortCut() {
		if(!uiInitialized)
			return;
		ExtShortCutInfo shortCutInfo = LauncherModel.getInstance().getPendingExtShortCutInfo();
		if(shortCutInfo == null)
			return;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			String name = shortCutInfo.getPackage();
			UserHandle userHandle = shortCutInfo.getUserHandle();
			long serial = UserManagerHelper.getInstance().getSerialNumberForUser(userHandle);
			String shortcutId = shortCutInfo.getId();
			ItemBundle eb = new ItemBundle();
			eb.putString("pn", name);
			eb.putString("id", shortcutId);
			if(serial != 0) {
				eb.putLong("sr", serial);
			}
			WidgetPreview wp = WidgetPreview.controlWidgetPreview(529);
			PointF freePos = findFreePosition(0.5f, 0.5f);
			Point pos = new Point((int)AppPrefs.getInstance().convertRXToX(freePos.x), (int)AppPrefs.getInstance().convertRYToY(freePos.y));
			AppletCreateInfo cr = new AppletCreateInfo(pos.x, pos.y, wp, this);
			cr.setExtraParam(eb);
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CREATE_NEW_APPLET, cr);
		}
		LauncherModel.getInstance().setPendingExtShortCutInfo(null);
	}

	/**
	 * Draws the whole swipe layout into an RGB_565 bitmap, between the pre- and post-capture
	 * events, and shows it as the cover used while the next room loads.
	 */
	public final void captureScreenshot() {
		Bitmap bitmap = Bitmap.createBitmap(swipeLayout.getWidth(), swipeLayout.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		EventDispatcher eventDispatcher = EventDispatcher.getInstance();
		Boolean capturing = Boolean.TRUE;
		eventDispatcher.dispatchEvent(LauncherHelper.EVTID_PRE_CAPTURE, capturing);
		swipeLayout.draw(canvas);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_POST_CAPTURE, capturing);
		canvas.setBitmap(null);
		screenshotView.setImageBitmap(bitmap);
	}

	/**
	 * The last control is the topmost one. Callers compare it before and after a create request to
	 * tell whether a new control was added.
	 */
	public final ItemControl getLastItemControl() {
		if(itemControls.size() == 0)
			return null;
		return itemControls.get(itemControls.size() - 1);
	}

	/**
	 * Clamps the relative point into 0..1, then while any item sits on exactly that point moves by
	 * a random offset and tries again. The offset is getRandomInt(144) − 72 over 1440, so at most
	 * 0.05 of the room each way. Only exact float matches count as taken, so near neighbours do
	 * not trigger a move.
	 */
	public final PointF findFreePosition(float rx, float ry) {
		if(rx < 0.0f) {
			rx = 0.0f;
		} else if(rx > 1.0f) {
			rx = 1.0f;
		}
		if(ry < 0.0f) {
			ry = 0.0f;
		} else if(ry > 1.0f) {
			ry = 1.0f;
		}
		for(ItemControl ic : itemControls) {
			RoomItemInfo itemInfo = ic.getUserItemInfo();
			if(itemInfo != null && itemInfo.getPosX() == rx && itemInfo.getPosY() == ry) {
				// another item sits on the same spot, nudge randomly and retry
				return findFreePosition(rx + (AppBase.getInstance().getRandomInt(144) - 72.0f) / 1440.0f,
						ry + (AppBase.getInstance().getRandomInt(144) - 72.0f) / 1440.0f);
			}
		}
		return new PointF(rx, ry);
	}

	/**
	 * Starts the screen after createLayout. It checks the room data and sets snap and background
	 * options. It registers roomView's drag, click, touch and long-click listeners and subscribes
	 * to app events. It switches to Init and then to Play; the Play switch builds the room only
	 * once the pager has a size.
	 */
	@Override
	public void startHandler(LoginActivityBase activity, SwipeUpDownLayout tabHost1, SearchLauncherView searchView1, View v) {
		super.startHandler(activity, tabHost1, searchView1, v);

		BadgeManager.getInstance().updateDialApp();
		if(isFirstLaunch) {
			isFirstLaunch = false;
			isInitialLoad = true;
			showLoadingPopupView();
		}

		// check current room data
		ensureCurrentRoom();

		snapGridEnabled = SharedPrefs.getBoolValue(getContext(), "app.snap.grid", true);
		dropGridUnit = 1;

		backgroundImageView.setKeepLastImage(true);
		backgroundImageView.setForceShare(true);
		final float memLevel = LauncherHelper.getMemoryLevel();

		backgroundImageView.setMaxImageWidth((int)(1440.0f * memLevel));
		backgroundImageView.setMaxImageHeight((int)(memLevel * 1280.0f));
		backgroundImageView.setPreferLocalLoad(true);
		backgroundImageView.setResizeToFit(true);
		backgroundImageView.setCropCacheImage(true);

		screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);

		// room container drag listener
		roomView.setOnDragListener(new DragScrollListener(this));

		if(LauncherHelper.hasSoftNavigationBar()) {
			LauncherHelper.getSoftNavigationBarHeight();
		}

		EventDispatcher eventDispatcher = EventDispatcher.getInstance();
		eventDispatcher.registerObserver(LauncherHelper.EVTID_ROOM_BG_LOADED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_START_EDIT_SCREEN, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_START_EDIT_ITEM, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_REMOVE_ITEM_CONTROL, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_ADD_ITEM_TO_MYROOM, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_WIDGET_CREATED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_APPS_ADDED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_PET_AREA_SIZE_CHANGED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_SCREEN_OFF, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_SCREEN_ON, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_PET_SIZE_CHANGED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_SHARE_CURRENT_ROOM, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_ICON_SIZE_CHANGED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_ICON_SHAPE_CHANGED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_ICON_TRANS_CHANGED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_WIDGET_REMOVED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_SHOW_OVERSCROLL, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_START_DECO, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_DROP_SHORTCUT, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_TIP_OF_DAY_ACTION, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_EDIT_ITEM_INFO_CHANGED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_HIDE_PET_MENU, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_ADD_ROOM_ITEM, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_SHARE_TEXT, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_SHARE_URL, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_SHARE_IMAGE, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_HIDE_PET_CHANGED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_RELOAD_CURRENT_SCREEN, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_CREATE_FOLDER_WITH_SHORTCUTS, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_SET_TEMP_BG_IMAGE, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_ADD_SHORTCUT_TO_CENTER, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_APPLY_MODIFIED, this);
		eventDispatcher.registerObserver(LauncherHelper.EVTID_EXT_SHORTCUT_READY, this);

		// Play is set only on the first start, while loadState is still Unknown; later starts stay
		// in Init.
		setUiMode(RoomMode.Init);
		if(loadState == OwnerType.Unknown) {
			loadState = OwnerType.Me;
			setUiMode(RoomMode.Play);
		}
		scrollView.setListener(this);

		roomView.setOnClickListener(new DoubleTapClickListener(this));
		roomView.setOnTouchListener(new TouchDownPositionListener(this));
		roomView.setOnLongClickListener(new RoomLongClickListener(this));
		AppStateStore.getInstance().registerValueProvider("isEditMode", this);
	}

	/**
	 * Plays the heartbeat animation on the pager, when it exists.
	 */
	public void startHeartAttackAnimation() {
		Animation anim = AnimationUtils.loadAnimation(AppBase.getInstance().getContext(), AnimationResIds.heartattack);
		if(scrollView != null)
			scrollView.startAnimation(anim);
	}

	/**
	 * Handles a drop on the room from the drag's local state. X is clamped within sideMargin of
	 * the sides. Shortcuts, folders and controls from the bottom palette (tag 1) are only moved,
	 * and are turned into new room widgets when they come from elsewhere. Widget previews become
	 * applets, hosted widgets and items are moved, and a pet gets a fast-swipe toward the drop
	 * point. A pet preview starts an adoption after login.
	 */
	public final void handleDragDrop(DragEvent event) {
		if(AppLogger.canLog)
			AppLogger.writeLog("handleDragDrop : " + event.toString());
		Object obj = event.getLocalState();
		if(obj != null) {
			if(obj instanceof PaletteElement) {
				PaletteElement e = (PaletteElement) obj;
				PaletteObject po = e.getPaletteObject();
				LauncherPalette p = po == null ? null : po.getParentPalette();
				// items of the bottom palette cannot be dropped while editing is locked
				boolean isBottomPalette = p != null && (p.getTag() == 1 || e instanceof WidgetHostView);
				// With the editing lock on, nothing dragged from the bottom palette or from a
				// hosted widget is dropped.
				if(isBottomPalette && AppPrefs.getInstance().isUseEditingLock()) {
					return;
				}
				float dropX = event.getX();
				float dropY = event.getY();
				if(e instanceof BasePaletteView) {
					BasePaletteView pv = (BasePaletteView)e;
					PointF pt = dragCenterPoint;
					// A palette view's drop point is changed to the position of the dragged view's
					// centre.
					pv.convertDragCenterPos(dropX, dropY, pt);
					dropX = pt.x;
					dropY = pt.y;
				}
				if(dropX < sideMargin) {
					dropX = sideMargin;
				} else if(dropX > roomView.getWidth() - sideMargin) {
					dropX = roomView.getWidth() - sideMargin;
				}
				LauncherHelper.uiVibration();
				if(po instanceof ShortCut) {
					ShortCut cs = (ShortCut)po;
					addShortCutAt(dropX, dropY, cs, e);
				} else if(po instanceof Folder) {
					Folder folder = (Folder)po;
					p = folder.getParentPalette();
					if(p != null && p.getTag() == 1) {
						FolderView folderView = (FolderView)e;
						FolderWidget widget = (FolderWidget)folderView.getParent().getParent();
						moveItemTo(dropX, dropY, widget.getItemControl());
						folder.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
					} else {
						if(!canAddItem())
							return;
						WidgetPreview widgetPreview = WidgetPreview.folderWidgetPreview();
						ItemBundle eb = new ItemBundle();
						JSONObject object;
						try {
							object = folder.serialize(1);
						} catch (JSONException ex) {
							ex.printStackTrace();
							return;
						}
						eb.putString("fd", object.toString());
						if(folder.isUseCustom()) {
							eb.put("cl", folder.getColor());
						}
						ItemControl lastCtrl = getLastItemControl();
						// The folder leaves its palette only when the widget was created and the
						// palette allows removal.
						LauncherModel.getInstance().requestCreateWidget(widgetPreview, (int)dropX, (int)dropY, eb, false, false);
						ItemControl newCtrl = getLastItemControl();
						if(newCtrl != lastCtrl) {
							newCtrl.setNeedScaleAnim(true);
							p = folder.getParentPalette();
							if(p != null && p.isBlockRemove() == false) {
								p.removePaletteObject(folder);
							}
							saveRoomIfNeeded();
						}
					}
				} else if(po instanceof WidgetPreview) {
					WidgetPreview widgetPreview = (WidgetPreview)po;
					AppletCreateInfo cr = new AppletCreateInfo(dropX, dropY, widgetPreview, this);
					EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CREATE_NEW_APPLET, cr);
				} else if(e instanceof WidgetHostView) {
					WidgetHostView w = (WidgetHostView) e;
					ItemControl iv = (ItemControl)w.getParent();
					moveItemTo(dropX, dropY, iv);
				} else if(e instanceof PetControl) {
					PetControl pc = (PetControl)e;
					Point pt2 = pc.getObjPosition();
					int dx = (int)dropX - pt2.x, dy = (int)dropY - pt2.y;
					pc.playPettingScenario("fastSwipe", new Point(dx, dy));
				} else if(e instanceof PetPreviewView) {
					PetPreviewView w = (PetPreviewView) e;
					if(petPreviewLayer.getVisibility() == View.VISIBLE)
						return;
					if(AppPrefs.getInstance().isHidePet()) {
						showMessage(getString(StringResourceIds.myroom_hiding_pet));
						return;
					}
					controller.doLoginJob2(new PetPreviewAdoptHandler(this, dropX, dropY, w));
				} else if(po instanceof Control) {
					ControlPaletteView w = (ControlPaletteView) e;
					if(!canAddItem())
						return;
					Control control = w.getControl();
					if(w.getParent() != null) {
						if(control.getParentPalette().getTag() == 1) {
							ControlWidget widget = (ControlWidget)w.getParent().getParent();
							moveItemTo(dropX, dropY, widget.getItemControl());
							if(LauncherHelper.canScaleAnimation(control)) {
								control.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
							}
						} else {
							int ct = control.getParam().getInt("ct", 0);
							WidgetPreview widgetPreview = WidgetPreview.controlWidgetPreview(ct);
							ItemControl lastCtrl = getLastItemControl();
							LauncherModel.getInstance().requestCreateWidget(widgetPreview, (int) dropX, (int) dropY, control.getParam(), false, false);
							ItemControl newCtrl = getLastItemControl();
							if(newCtrl != lastCtrl) {
								if(LauncherHelper.canScaleAnimation(ct)) {
									newCtrl.setNeedScaleAnim(true);
								}
								PaletteData pd = control.getPaletteData();
								// Controls from a container palette carry their size as "sx"/"sy",
								// and their scale and angle from the dragged view, into the new
								// widget, which is then placed again with the new size.
								if(pd instanceof ContainerPaletteData) {
									ContainerPaletteData cpd = (ContainerPaletteData) pd;
									float newScale, newAngle;
									newCtrl.getUserItemInfo().putFloatItemData("sx", cpd.getVw());
									newCtrl.getUserItemInfo().putFloatItemData("sy", cpd.getVh());

									newScale = w.getItemControlScale();
									newAngle = w.getItemControlAngle();
									newCtrl.getUserItemInfo().setScale(newScale);
									newCtrl.getUserItemInfo().setAngle(newAngle);
									newCtrl.moveObjPosition(newCtrl.getObjPosition(), true);
								}
								p = control.getParentPalette();
								if(p != null && p.isBlockRemove() == false) {
									p.removePaletteObject(control);
								}
								saveRoomIfNeeded();
							}
						}
					}
				} else if(e instanceof ItemControl) {
					ItemControl iv = (ItemControl)e;
					PointF pt = new PointF();
					iv.convertDragCenterPos(dropX, dropY, pt);
					moveItemTo(pt.x, pt.y, iv);
				}
			}
		}
	}

	/**
	 * Moves an item to a pixel point, storing the point in relative coordinates and then saving or
	 * flagging the change.
	 */
	public final void moveItemTo(float dropX, float dropY, ItemControl iv) {
		float rx = AppPrefs.getInstance().convertXToRX(dropX);
		float ry = AppPrefs.getInstance().convertYToRY(dropY);
		iv.getUserItemInfo().setPosXY(rx, ry);
		iv.moveObjPosition(new Point((int)dropX, (int)dropY), true);
		saveRoomIfNeeded();
	}

	/**
	 * Drops a shortcut. One already in the bottom palette (tag 1) is moved with its widget, but
	 * only when the dragged element is a ShortCutView. Otherwise a new shortcut widget is created
	 * with the shortcut's source id, action and image. If it appears, the shortcut leaves its
	 * palette when allowed, and a container-palette shortcut passes its size, scale and angle on.
	 */
	public final void addShortCutAt(float dropX, float dropY, ShortCut cs, PaletteElement e) {
		LauncherPalette p = cs.getParentPalette();
		if(p != null && p.getTag() == 1) {
			if(e instanceof ShortCutView) {
				ShortCutView shortCutView = (ShortCutView) e;
				FolderDropTarget w = (FolderDropTarget) shortCutView.getParent().getParent();
				moveItemTo(dropX, dropY, w.getItemControl());
				cs.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
			}
		} else {
			if(!canAddItem())
				return;
			WidgetPreview widgetPreview = WidgetPreview.shortCutWidgetPreview();
			ItemBundle eb = new ItemBundle();
			eb.putString("si", cs.getSrcId());
			String action = cs.getAction();
			if(action != null) {
				eb.putString("ac", action);
			}
			ImageSrc imageSrc = cs.getImageSrc();
			if(imageSrc != null) {
				eb.putParcelable("url", imageSrc);
			}
			ItemControl lastCtrl = getLastItemControl();
			LauncherModel.getInstance().requestCreateWidget(widgetPreview, (int) dropX, (int) dropY, eb, false, false);
			ItemControl newCtrl = getLastItemControl();
			if(newCtrl != lastCtrl) {
				newCtrl.setNeedScaleAnim(true);
				PaletteData pd = cs.getPaletteData();
				if(pd instanceof ContainerPaletteData) {
					ContainerPaletteData cpd = (ContainerPaletteData) pd;
					float newScale, newAngle;
					newCtrl.getUserItemInfo().putFloatItemData("sx", cpd.getVw());
					newCtrl.getUserItemInfo().putFloatItemData("sy", cpd.getVh());

					ShortCutView ssv = (ShortCutView)e;
					newScale = ssv.getItemControlScale();
					newAngle = ssv.getItemControlAngle();
					newCtrl.getUserItemInfo().setScale(newScale);
					newCtrl.getUserItemInfo().setAngle(newAngle);
					newCtrl.moveObjPosition(newCtrl.getObjPosition(), true);
				}
				p = cs.getParentPalette();
				if(p != null && p.isBlockRemove() == false) {
					p.removePaletteObject(cs);
				}
				saveRoomIfNeeded();
			}
		}
	}

	public final ItemControl addPreviewWidget(PreviewWidgetCreateInfo createInfo) {
		float x = createInfo.getX();
		float y = createInfo.getY();
		float rx = AppPrefs.getInstance().convertXToRX(x);
		float ry = AppPrefs.getInstance().convertYToRY(y);
		if(createInfo.getProviderInfo().provider.getClassName().startsWith("item://")) {
			String UID = createInfo.getProviderInfo().provider.getClassName().substring(7);
			RoomItemInfo rii = new RoomItemInfo(UID, rx, ry);
			rii.setItemData(null);
			Point pt = new Point();
			int iAddPos = -1;
			// insert below the pets
			for(int i = 0, cnt = roomView.getChildCount();i < cnt;i++) {
				View v = roomView.getChildAt(i);
				if(v instanceof PetControl) {
					iAddPos = i;
					break;
				}
			}
			ItemControl ic = createItemControl(rii, pt, iAddPos);
			currentRoom.addItem(rii);
			saveRoomIfNeeded();
			return ic;
		} else {
			RoomItemInfo rii = new RoomItemInfo("widget", rx, ry);
			ItemBundle eb = createInfo.getExtra();
			if(eb != null) {
				rii.setItemData(eb);
			}
			String key = WidgetPreview.getKey(createInfo.getProviderInfo());
			rii.putStringItemData("ky", key);
			Point widgetDefSize = LauncherHelper.getWidgetDefSize(createInfo.getProviderInfo(), createInfo.getExtra());
			float sx = widgetDefSize.x / baseScale;
			float sy = widgetDefSize.y / baseScale;
			rii.putFloatItemData("sx", sx);
			rii.putFloatItemData("sy", sy);
			rii.putIntItemData("_wi", createInfo.getWidgetId());
			rii.setScale(LauncherHelper.getInitialWidgetScale(createInfo.getProviderInfo()));
			rii.setAngle(LauncherHelper.getInitialWidgetRotation(createInfo.getProviderInfo()));
			Point pt = new Point();
			int iAddPos = -1;
			for(int i = 0, cnt = roomView.getChildCount();i < cnt;i++) {
				View v = roomView.getChildAt(i);
				if(v instanceof PetControl) {
					iAddPos = i;
					break;
				}
			}
			ItemControl ic = createItemControl(rii, pt, iAddPos);
			ic.setTemporaryWidget(createInfo.isTemporary());
			currentRoom.addItem(rii);
			saveRoomIfNeeded();
			if(key.equals("c_500")) {
				ic.setNeedScaleAnim(true);
			}
			return ic;
		}
	}

	/**
	 * Outside editing, a double tap runs the home double-tap action with a vibration. In Edit mode
	 * it clears the selection and, when asked, runs "change_photo".
	 */
	public final void handleHomeDoubleTap(boolean showPhotoChangeMenu) {
		if(!isEditingMode()) {
			String doubleTapAction = AppPrefs.getInstance().getHomeDoubleTapAction();
			LauncherHelper.uiVibration();
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, doubleTapAction);
			return;
		}
		clearSelection();
		if(showPhotoChangeMenu) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, "change_photo");
		}
	}

	/**
	 * Outside editing, closes the swipe layout and runs the home long-tap action when one is set,
	 * reporting the tap handled. In Edit mode it returns false.
	 */
	public final boolean onHomeLongTap() {
		if(isEditingMode())
			return false;

		swipeLayout.stopSwipe(false, false);
		String longTapAction = AppPrefs.getInstance().getHomeLongTapAction();
		if(longTapAction != null)
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, longTapAction);
		return true;
	}

	/**
	 * Writes an item control's current pixel centre back into its info as relative coordinates,
	 * then saves or flags the change; a control without an info is skipped.
	 */
	public final void syncItemPosition(PetObjectView v) {
		ItemControl ic = (ItemControl)v;
		RoomItemInfo itemInfo = ic.getUserItemInfo();
		if(itemInfo == null)
			return;
		// position 업데이트
		Point pt = ic.getObjPosition();
		int cx = pt.x, cy = pt.y;
		PointF pos = new PointF(AppPrefs.getInstance().convertXToRX(cx), AppPrefs.getInstance().convertYToRY(cy));
		itemInfo.setPosXY(pos.x, pos.y);
		saveRoomIfNeeded();
	}
}
