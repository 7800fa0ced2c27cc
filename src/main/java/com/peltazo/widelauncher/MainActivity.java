/*
 * Runs the launcher's home screen. On creation it releases any earlier instance registered with
 * LauncherModel. Once the base class lets content set up, onContentReady binds the views, builds
 * the home layout through a BaseScreenHandler chosen by the tile preference, and registers itself
 * and a list of ManagedHandler observers on the shared EventDispatcher. Lifecycle calls are passed
 * on to that handler and to the search popup. Intents, event requests and first-run prompts all go
 * through processPendingActions, which shows at most one of its popups or dialogs per call, while
 * release undoes the registrations once.
 */
package com.peltazo.widelauncher;

import compat.WindowAttributeHelper;
import observable.IntData;
import observable.StringData;
import provider.DataProvider;
import provider.DataProviderRegistry;

import app.dialog.DialogPopupFactory;
import app.dialog.LoginActivityBase;
import app.event2.AppletCreateHandler;
import app.event2.BatteryMonitor;
import app.event2.FolderOpenHandler;
import app.event2.HomeTouchActionHandler;
import app.event2.ItemMenuHandler;
import app.event2.LocationTrackingHandler;
import app.event2.MainMenuPolicy;
import app.event2.ManagedHandler;
import app.event2.OrientationHandler;
import app.event2.PhotoResultHandler;
import app.event2.ProfileUpdater;
import app.event2.ReviewPromptHandler;
import app.event2.ResetCommandHandler;
import app.event2.RoomSwitchHandler;
import app.event2.ScreenShotCapturer;
import app.event2.StatusBarToggleHandler;
import app.event2.SwipeCloseHandler;
import app.event2.SwipeUpPaletteMenu;
import app.event2.TimelineLogHandler;
import app.event2.TimelinePhotoHandler;
import app.event2.TimelinePostHandler;
import app.event2.UriCommandHandler;
import app.event2.WallpaperBlurHandler;
import app.launcher.AppPrefs;
import app.launcher.BadgeManager;
import app.launcher.ItemBundleSerializer;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.FolderState;
import app.launcher.LocationTracker;
import app.launcher.MyProfile;
import app.launcher.PaletteManager;
import app.launcher.editor.BaseScreenHandler;
import app.launcher.editor.RoomScreen;
import app.launcher.editor.TileHomeFragment;
import app.launcher.task.AddShortCutCommand;
import app.launcher.task.RetentionReportTask;
import app.launcher.task.WidgetCleaner;
import app.floating.OverlayService;
import app.floating.QuickActionView;
import app.resource.BitmapCache;
import popup.PopupView;
import app.ui.AppLogger;
import app.ui.AppUtils;
import app.ui.DataBinder;
import app.ui.DisplayUtils;
import app.ui.SharedPrefs;
import app.ui.TextHelper;
import app.ui.binding.MainActivityBinding;
import analytics.AnalyticsManager;
import com.qualavik.appframework.annotation.Data;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.photo.PhotoSelector;
import com.bumptech.glide.Glide;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.global.SyncDataService;
import com.peltazo.widelauncher.pet.data.RawData;
import com.peltazo.widelauncher.popups.FirstGuidePopup;
import com.peltazo.widelauncher.popups.IntroPopup;
import com.peltazo.widelauncher.popups.SearchLauncherView;
import com.peltazo.widelauncher.popups.TimelinePopup;
import com.peltazo.widelauncher.receiver.HelloPetAlarmReceiver;
import app.state.AppStateStore;
import app.state.ValueProvider;
import app.compat.ActivityListProvider;
import app.shortcut.ExtShortCutInfo;
import app.shortcut.UserManagerHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Acts as the observer for its own event ids in onEventDispatched and as the AppStateStore value
 * provider through getValue; both rely on viewBinding, which exists only after onContentReady.
 */
public class MainActivity extends LoginActivityBase implements EventObserver, ValueProvider {
	/**
	 * Dark-mode state seen by the last onResume; being static it carries over to a new instance,
	 * and a change against it clears TimelinePopup's cached view.
	 */
	public static boolean darkMode;
	
	/**
	 * Intent waiting for processPendingActions: taken from getIntent only on a fresh create and
	 * from every onNewIntent, and set to null once it is taken or when onNewIntent just closes the
	 * slide view.
	 */
	public Intent pendingIntent;
	/**
	 * True when pendingIntent came from onCreate; processPendingActions then does not offer that
	 * intent to mainUiHandler.onNewIntent.
	 */
	public boolean intentFromCreate;
	/**
	 * One-shot request set by EVTID_CONFIRM_INSTALL_ICONPACK and cleared by the next
	 * processPendingActions that gets past its early returns.
	 */
	public boolean needIconPackDownload;
	/**
	 * Current home implementation, TileHomeFragment or RoomScreen; null before createMainLayout
	 * and after removeMainView, so each caller checks it.
	 */
	public BaseScreenHandler mainUiHandler;
	/**
	 * Stops repeated shouldAutoSetUpContent calls from showing the loading popup more than once;
	 * onContentReady hides it and clears the flag.
	 */
	public boolean loadingPopupShown;
	public SearchLauncherView launcherPopupView;
	/**
	 * Set by EVTID_CONFIRM_RELOAD_ICONPACK; while it is non-null, processPendingActions ends with
	 * the reload message instead of dispatching EVTID_CHECK_DEF_LAUNCHER, and nothing in this
	 * class sets it back to null.
	 */
	public IconPackRenderer pendingIconPackData;
	/**
	 * In-window quick action view, used when overlay mode is off or overlay drawing is not
	 * allowed; null otherwise.
	 */
	public QuickActionView floatingView;
	
	/**
	 * Makes release run once, though onDestroy and a newer instance's onCreate can both call it.
	 */
	public boolean released;
	/** While set, the intro's dismissal does not set up the home (MainUICommandListener). */
	public boolean setUpBlocked;
	/** The soft navigation bar height of the last window insets; a change fires event 1223. */
	public int lastSoftNavBarHeight;
	/**
	 * ManagedHandlers added by registerDataObserver; release closes them and sets the list to
	 * null, and onContentReady creates a new list.
	 */
	public ArrayList dataObservers = new ArrayList();
	
	/**
	 * elapsedRealtime of the last onPause; onNewIntent compares against it with a 200 ms window.
	 */
	public long lastPauseTime;
	/**
	 * Registered while the launcher state is not Opened during shouldAutoSetUpContent; release
	 * unregisters it.
	 */
	public AppStateEventObserver loginObserver;
	public MainActivityBinding viewBinding;
	/**
	 * Set when the intro popup is shown, which keeps processPendingActions from also asking for
	 * the overlay permission.
	 */
	public boolean overlayPromptDismissed;
	
	/**
	 * Observable values that DataBinder.connectDataBinds ties to views in onContentReady, which is
	 * also where appVersion gets its text.
	 */
	@Data StringData appVersion = new StringData("");
	@Data IntData freeCookies = new IntData(RawData.getInstance().getFreeCookies());
	/**
	 * Kept by updateMyCookies; 0 when there is no profile.
	 */
	@Data IntData myCookies = new IntData(0);
	/**
	 * Switched by onResume to "#eeeeee" in dark mode and back to "#000000" otherwise.
	 */
	@Data StringData blackColor = new StringData("#000000");
	@Data StringData linkColor = new StringData("#3366BB");

	
	public int noValue = -1;
	
	
	/**
	 * A saved state means recreation, so the launch intent is not queued again; pendingIntent
	 * stays null in that case.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			pendingIntent = getIntent();
			intentFromCreate = true;
		}
		
		// Drops the translucent status flag, draws a transparent status bar, and lays the content
		// out under it; any failure is swallowed so creation goes on.
		try {
			Window window = getWindow();
			int version = Build.VERSION.SDK_INT;
			int flags = LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.clearFlags(flags);
			window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		    
			// Cutout mode only exists from API 28 (P).
			if (version >= Build.VERSION_CODES.P) {
				WindowAttributeHelper.applyCutoutMode(getWindow().getAttributes());
			}
		} catch (Throwable e) {
		}
		
		if (AppLogger.canLog) AppLogger.writeLog("onCreate start");
		// An earlier MainActivity still held by LauncherModel is released and finished, which
		// drops its observers and main view, before this instance takes its place; failures there
		// are ignored.
		AppBaseActivity oldActivity = LauncherModel.getInstance().getMainActivity();
		if (oldActivity != null) {
			MainActivity oldMain = (MainActivity)oldActivity;
			try {
				oldMain.release();
				oldMain.finish();
			} catch (Throwable e) {
			}
		}
		// LauncherModel points at this instance before the base class's onCreate runs.
		LauncherModel.getInstance().setMainActivity(this);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The intent is always stored, even before the UI is ready, so a later processPendingActions
	 * can still handle it.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		if (AppLogger.canLog) AppLogger.writeLog("onNewIntent");
		super.onNewIntent(intent);
		pendingIntent = intent;
		intentFromCreate = false;
		if (mainUiHandler == null || mainUiHandler.isUiInitialized() == false) {
			return;
		} 
		
		boolean hasPopup = getPopupController().hasPopupView();
		if (hasPopup) {
			getPopupController().dismissAllPopupView(true);
		}
		
		// While the search slide view is showing, a new intent only closes it and is dropped.
		if (viewBinding.vDragEventDispatcher.isShowingSlideView()) {
			pendingIntent = null;
			viewBinding.vDragEventDispatcher.stopSwipe(false, true);
			return;
		}
		
		// More than 200 ms after the last pause the intent is processed as an action. Within that
		// window, for example a pause at 1000 ms and an intent at 1150 ms, it counts as a
		// home-button press, but only when no popup had to be closed; otherwise the intent waits
		// for onResume's processPendingActions.
		if (SystemClock.elapsedRealtime() - lastPauseTime > 200) {
			processPendingActions();
		} else if (hasPopup == false){
			mainUiHandler.handleHomeButton();
		}
	}
	
	@Override
	public final void onStart() {
		if (AppLogger.canLog) AppLogger.writeLog("onStart start");
		super.onStart();
		if (mainUiHandler != null) mainUiHandler.onStart();
	}

	/**
	 * Errors from the base restore are ignored, and the handler still gets the bundle.
	 */
	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Throwable e) {}
		if (mainUiHandler != null) {
			mainUiHandler.onRestoreInstanceState(savedInstanceState);
		}
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mainUiHandler != null) {
			mainUiHandler.onSaveInstanceState(outState);
		}
	}
	
	/**
	 * Any error during dispatch is reported as an unhandled event rather than thrown.
	 */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		try {
			return super.dispatchGenericMotionEvent(event);
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Two exception types from the base onResume are ignored so the rest of resume still runs.
	 */
	@Override
	public final void onResume() {
		if (AppLogger.canLog) AppLogger.writeLog("onResume start");
		try {
			super.onResume();
		} catch (RejectedExecutionException e) {
		} catch (IllegalArgumentException e) {}
		
		// Comparing with the previous static value tells whether the theme changed since the last
		// resume.
		boolean hasDarkMode = darkMode;
		darkMode = LauncherHelper.isDarkModeEnabled(this);
		if (darkMode) {
			blackColor.setValue("#eeeeee");
		} else {
			blackColor.setValue("#000000");
		}
		
		if (hasDarkMode != darkMode) {
			TimelinePopup.clearCachedView();
		}
		
		new RetentionReportTask().execute();
		// App usage is reloaded only when LauncherModel is in the Opened state.
		if (LauncherModel.getInstance().getState() == FolderState.Opened) {
			LauncherModel.getInstance().reloadAppUsage(false);
		}
		overridePendingTransition(AnimationResIds.fixedhome, AnimationResIds.fadeout);
		LauncherModel.getInstance().setLauncherResumed(true);
		HelloPetAlarmReceiver.sendServiceLog("A", 0);
		// Handles intents that onNewIntent stored within its 200 ms window, as well as any other
		// pending prompt.
		processPendingActions();
		
		// User data is refreshed when the stored profile time is more than one hour old (3600 ×
		// 1000 = 3,600,000 ms); having no account or being in offline mode skips it.
		if (MyProfile.getInstance().hasAccount() && MyProfile.getInstance().isOfflineMode() == false) {
			long lastProfileTime = MyProfile.getProfile().getLastProfileTime();
			if (app.resource.AppUtils.getCurrentServerTime() - lastProfileTime > 3600L * 1000) {
				requestGetUserData(null, false, true, 0);
			}
		}
		BadgeManager.getInstance().updateDialApp();
		
		// EVTID_MAIN_UI_RESUMED is only sent once a home handler exists.
		if (mainUiHandler != null) {
			mainUiHandler.onResume();
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_UI_RESUMED, this);
		}
		
		if (launcherPopupView != null) {
			launcherPopupView.onResume();
		}
	}
	
	@Override
	public final void onPause() {
		if (AppLogger.canLog) AppLogger.writeLog("onPause start");
		super.onPause();
		if (mainUiHandler != null) {
			mainUiHandler.onPause();
		}
		if (launcherPopupView != null) launcherPopupView.onPause();
		lastPauseTime = SystemClock.elapsedRealtime();
        
		// Sync is skipped while the activity is finishing or the home is in editing mode.
		if (finishRequested == false && (mainUiHandler == null || mainUiHandler.isEditingMode() == false)) {
			SyncDataService.startSyncData();
			AppPrefs.getInstance().syncAppPref();
		}
		overridePendingTransition(AnimationResIds.fadein, AnimationResIds.fixedhome);
		LauncherModel.getInstance().setLauncherResumed(false);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_UI_PAUSED, this);
	}
	
	@Override
	public final void onStop() {
		if (AppLogger.canLog) AppLogger.writeLog("onStop start");
		super.onStop();
		if (mainUiHandler != null) {
			mainUiHandler.onStop();
		}
	}
	
	/**
	 * The base class runs first, then release tears down the registrations; release does nothing
	 * here if a newer instance already called it.
	 */
	@Override
	public final void onDestroy() {
		if (AppLogger.canLog) AppLogger.writeLog("onDestroy start");
		super.onDestroy();
		release();
		if (AppLogger.canLog) AppLogger.writeLog("onDestroy end");
	}
	
	/**
	 * Handles the seven event ids registered in onContentReady and unregistered in release; any
	 * other id is ignored.
	 */
	@Override
	public void onEventDispatched(int evtId, Object data) {
		switch (evtId) {
		case LauncherHelper.EVTID_PROFILE_CHANGED:
			updateMyCookies();
			break;
		case LauncherHelper.EVTID_LAUNCHER_TYPE_CHANGED:
			// A launcher type change rebuilds the whole home layout with a new handler.
			createMainLayout();
			break;
		case LauncherHelper.EVTID_CONFIRM_RELOAD_ICONPACK:
			// The data for this event must be an IconPackRenderer.
			pendingIconPackData = (IconPackRenderer)data;
			processPendingActions();
			break;
		case LauncherHelper.EVTID_CONFIRM_INSTALL_ICONPACK:
			needIconPackDownload = true;
			processPendingActions();
			break;
		case LauncherHelper.EVTID_CHECK_ALL_POPUPS:
			processPendingActions();
			break;
		case LauncherHelper.EVTID_EXEC_ACTION:
			handleUri(data);
			break;
		case LauncherHelper.EVTID_FLOATING_VIEW_CHANGED:
			updateFloatingView();
			break;
		}
	}
	
	/**
	 * Subscribes the handler to each id it reports, keeps it for release, then calls init.
	 * dataObservers must be non-null, which onContentReady makes sure of before its first call.
	 */
	public final void registerDataObserver(EventDispatcher evtDispatcher, ManagedHandler observer) {
		int[] srcEvts = observer.getEventIds();
		for (int evtId : srcEvts) {
			evtDispatcher.registerObserver(evtId, observer);
		}
		dataObservers.add(observer);
		observer.init();
	}
	
	/**
	 * Answers AppStateStore lookups for the eight ids registered in onContentReady and returns
	 * null for any other id. The heights are read on each call, and navBarHeight is 0 without a
	 * soft navigation bar.
	 */
	@Override
	public Object getValue(String valueId) {
		if ("swipeUpLayout".equals(valueId)) {
			return viewBinding.vDragEventDispatcher;
		}
		
		if ("homePalette".equals(valueId)) {
			return viewBinding.flHomePalette;
		}
		
		if ("btnMainMenu".equals(valueId)) {
			return viewBinding.btnMainMenu;
		}
		
		if ("launcherPopupView".equals(valueId)) {
			return launcherPopupView;
		}
		
		if ("statusBarHeight".equals(valueId)) {
			return DisplayUtils.getStatusBarHeight();
		}
		
		if ("navBarHeight".equals(valueId)) {
			return LauncherHelper.hasSoftNavigationBar() ? LauncherHelper.getSoftNavigationBarHeight() : 0;
		}
		
		if ("homePaletteHeight".equals(valueId)) {
			return AppPrefs.getInstance().getHomePaletteHeight();
		}
		
		if ("mainUIHandler".equals(valueId)) return mainUiHandler;
		return null;
	}

	/**
	 * PhotoResultHandler gets the result first; the base class only sees results it does not take.
	 */
	@Override
	public final boolean dispatchPhotoSelectResult(PhotoSelector selector, int requestCode, boolean succeeded, Uri[] uris) {
		if (PhotoResultHandler.handleOnSelectPhotoResult(selector, requestCode, succeeded, uris)) {
			return true;
		}
		return super.dispatchPhotoSelectResult(selector, requestCode, succeeded, uris);
	}
	
	public final void release() {
		if (released) return;
		released = true;
    	
		// Removes this activity from the same seven ids onContentReady registered.
		EventDispatcher evtDispatcher = EventDispatcher.getInstance();
		evtDispatcher.unregisterObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
		evtDispatcher.unregisterObserver(LauncherHelper.EVTID_EXEC_ACTION, this);
		evtDispatcher.unregisterObserver(LauncherHelper.EVTID_CHECK_ALL_POPUPS, this);
		evtDispatcher.unregisterObserver(LauncherHelper.EVTID_LAUNCHER_TYPE_CHANGED, this);
		evtDispatcher.unregisterObserver(LauncherHelper.EVTID_CONFIRM_RELOAD_ICONPACK, this);
		evtDispatcher.unregisterObserver(LauncherHelper.EVTID_CONFIRM_INSTALL_ICONPACK, this);
		evtDispatcher.unregisterObserver(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, this);
    	
		// Each handler is closed before it leaves its event ids, and the list is then set to null.
		if (dataObservers != null) {
			int len = dataObservers.size();
			for (int ii = 0; ii < len; ii++) {
				ManagedHandler observer = (ManagedHandler)dataObservers.get(ii);
				observer.close();
        		
				int[] srcEvts = observer.getEventIds();
				for (int evtId: srcEvts) {
					evtDispatcher.unregisterObserver(evtId, observer);
				}
			}
			dataObservers = null;
		}
    	
		if (loginObserver != null) {
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_LAUNCHER_STATE_CHANGED, loginObserver);
			loginObserver = null;
		}
		// Pauses, stops and destroys the home handler and removes its view.
		removeMainView();
    	
		// The reference is cleared only if LauncherModel still points here, so a late release
		// never wipes out another instance.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_UI_DESTROYED, this);
		if (LauncherModel.getInstance().getMainActivity() == this) {
			LauncherModel.getInstance().setMainActivity(null);
		}
		LocationTracker.stop();
	}
	
	/**
	 * Open popups take the back press first, and nothing else happens before the content is set
	 * up. With the slide view showing, the view is closed unless launcherPopupView consumes the
	 * press; otherwise an initialized home handler gets it.
	 */
	@SuppressLint("GestureBackNavigation")
	@Override
	public void onBackPressed() {
		if (tryDismissPopupView()) return;
		if (contentViewInitialized == false) return;
		
		if (viewBinding.vDragEventDispatcher.isShowingSlideView()) {
			if (launcherPopupView.checkBackButton() == false) {
				viewBinding.vDragEventDispatcher.stopSwipe(false, true);
				return;
			}
		} else if (mainUiHandler != null && mainUiHandler.isUiInitialized()) {
			mainUiHandler.onBackPressed();
		}
	}
	
	/**
	 * Overlay mode is turned on only if overlay drawing is allowed when the settings screen
	 * returns.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LauncherHelper.REQ_OVERLAY_SETTING) {
			if (AppUtils.checkCanDrawOverlays(this)) {
				AppPrefs.getInstance().setUseOverlayMode(true);
			}
		} else if (requestCode == LauncherHelper.REQ_CREATE_SHORTCUT) {
			if (data != null) {
				try {
					// A result carrying EXTRA_SHORTCUT_INTENT is a legacy shortcut; one without it
					// is treated as a pin-shortcut request.
					Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
					if (intent != null) {
						// The shortcut is resolved for the user with serial number 0.
						UserHandle userHandle = UserManagerHelper.getInstance().getUserForSerialNumber(0L);
						String label = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
						// With no label in the result, the label of the activity the intent
						// resolves to is used.
						if (TextHelper.isEmpty(label)) {
							label = ActivityListProvider.getInstance().resolveActivity(intent, userHandle).getLabel().toString();
						}
						ItemBundle shortcutInfo = ItemBundleSerializer.getItemBundleFromIntent(intent);
						shortcutInfo.put("ti", label);
						Intent.ShortcutIconResource iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
						if (iconResource != null) {
							String packageName = shortcutInfo.getString("pn");
							// "ip" is stored only when the icon resource comes from another
							// package than the shortcut's "pn"; "rn" is always stored with a
							// resource.
							if (iconResource.packageName.equals(packageName) == false) {
								shortcutInfo.put("ip", iconResource.packageName);
							}
							shortcutInfo.put("rn", iconResource.resourceName);
						}
						// A bitmap icon extra needs the whole result, so AddShortCutCommand gets
						// data; otherwise only the bundle is passed on.
						if (data.hasExtra(Intent.EXTRA_SHORTCUT_ICON)) {
							new AddShortCutCommand(data, shortcutInfo).execute();
						} else {
							AddShortCutCommand.requestAddShortCut(shortcutInfo);
						}
					} else {
						handlePinShortcutRequest(data);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else if (mainUiHandler == null || mainUiHandler.onActivityResult(requestCode, resultCode, data) == false) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The home handler sees each result first. For the contacts request, whether it was granted is
	 * read again through needRequestPermissions instead of grantResults and sent as a boolean
	 * event.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (mainUiHandler != null && mainUiHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
			return;
		}
		if (requestCode == LauncherHelper.REQ_COMMON_CONTACTS) {
			boolean granted = needRequestPermissions(new String[]{Manifest.permission.READ_CONTACTS}) == false;
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_COMMON_CONTACTS_RESULT, granted);
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * Only works from API 26 (O) and only for shortcut-type pin requests; the shortcut is stored
	 * as pending only after accept() returns true, and any other request is ignored.
	 */
	public static void handlePinShortcutRequest(Intent data) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Parcelable pinItem = data.getParcelableExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST);
			LauncherApps.PinItemRequest requestInfo = (pinItem instanceof LauncherApps.PinItemRequest) ? (LauncherApps.PinItemRequest)pinItem : null;
		
			if (requestInfo != null && requestInfo.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT ) {
				ShortcutInfo sInfo = requestInfo.getShortcutInfo();
				if (sInfo != null && requestInfo.accept()) {
					LauncherModel.getInstance().setPendingExtShortCutInfo(new ExtShortCutInfo(sInfo));
				}
			}
		}
	}
	
	/**
	 * Swaps in a new home handler. It uses getLayoutId, or createLayout when that is 0, adds the
	 * view at full size, and starts it with the drag dispatcher and launcherPopupView, so both
	 * must already be set up by onContentReady.
	 */
	public final void createMainLayout() {
		AppPrefs.getInstance().setLatestPalette(false);
		removeMainView();
    	
		if (AppPrefs.getInstance().isTileBase()) {
			mainUiHandler = new TileHomeFragment();
		} else {
			mainUiHandler = new RoomScreen();
		}
		int layoutId = mainUiHandler.getLayoutId();
		View mainView = (layoutId == 0) ? mainUiHandler.createLayout(this) : getLayoutInflater().inflate(layoutId, null, false);
		
		viewBinding.flMainHost.addView(mainView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	
		mainUiHandler.startHandler(this, viewBinding.vDragEventDispatcher, launcherPopupView, mainView);
		// The new handler gets onStart and onResume only if the activity is started or resumed
		// right now, so its state matches the activity.
		if (activityStopped == false) mainUiHandler.onStart();
		if (activityPaused == false) mainUiHandler.onResume();
		updateFloatingView();
	}
	
	/**
	 * Brings the handler down in reverse order (pause, stop, destroy), calling pause and stop only
	 * if the activity is not already paused or stopped, so the handler is not paused twice.
	 */
	public final void removeMainView() {
		if (mainUiHandler != null) {
			if (activityPaused == false) mainUiHandler.onPause();
			if (activityStopped == false) mainUiHandler.onStop();
			mainUiHandler.onDestroy();
    			
			View currentMainView = mainUiHandler.getContentView();
			try {
				viewBinding.flMainHost.removeView(currentMainView);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			mainUiHandler = null;
		}
	}
    
	/**
	 * Shows the intro popup after clearing "app.category.checked"; its listener is
	 * MainUICommandListener.
	 */
	public final void showCategoryPopup() {
		SharedPrefs.setConfigBool(this, "app.category.checked", false);
		PopupView popupView = new IntroPopup(this, popupController);
		popupView.setUiCommandListener(new MainUICommandListener(this));
		popupView.show();
		overlayPromptDismissed = true;
	}
    
	/**
	 * Runs the first step that applies, in this order: retry while a popup is open, first guide,
	 * overlay prompt, pending intent, icon pack download, then icon pack reload or the
	 * default-launcher check.
	 */
	public final void processPendingActions() {
		// Before content setup or during editing nothing runs, and pending state waits for a later
		// call.
		if (contentViewInitialized == false || (mainUiHandler != null && mainUiHandler.isEditingMode())) return;
		// The timer tagged 1010 is removed before a new one is added, so repeated calls keep only
		// one MainRefreshCommandListener timer, due after 100 ms.
		if (popupController.hasPopupView()) {
			removeManagedCommandWithTag(1010);
			addManagedTimer(100L, 1010, null, new MainRefreshCommandListener(this));
			return;
		}
		
		// The flag is cleared before the popup shows, so the first guide appears only once.
		if (SharedPrefs.getConfigBool(this, "app.need.first.guide", false)) {
			SharedPrefs.setConfigBool(this, "app.need.first.guide", false);
			PopupView popupView = new FirstGuidePopup(this, popupController);
			popupView.setUiCommandListener(new MainUiCommandListener(this));
			popupView.show();
			return;
		}
		
		// From API 29 (Q), a stored value other than 425 is overwritten with 425 right away, so
		// the overlay prompt is looked at only once per change of that value. For example, a
		// stored 0 becomes 425 and may prompt, and the next call reads 425 and skips. The prompt
		// only shows if overlay drawing is not allowed and the intro was not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			long lastVersionCode = SharedPrefs.getConfigLong(this, "last.version.code", 0);
			if (lastVersionCode != 425L) {
				SharedPrefs.setConfigLong(this, "last.version.code", 425L);
				if (AppUtils.checkCanDrawOverlays(this) == false && overlayPromptDismissed == false) {
					showConfirmMessage(null, String.format(getString(StringResourceIds.confirm_overlay_setting), "1.7.10"), 
							new OverlayPermissionClickListener(this), new DialogClickListener(this),
							DialogPopupFactory.DT_COMMON_CONFIRM_OK_LATER);
					return;
				}
			}
		}
		
		// An unparsable "action" extra skips the rest of the intent handling
		Intent checkIntent = pendingIntent;
		intentCheck:
		if (checkIntent != null) {
			// Cleared before handling, so the intent is handled once even if handling fails.
			pendingIntent = null;
			
			boolean fromCreate = intentFromCreate;
			Uri action = checkIntent.getData();
			if (action == null) {
				String actionName = checkIntent.getStringExtra("action");
				if (TextHelper.isEmpty(actionName) == false) {
					try {
						action = Uri.parse("wlauncher://" + actionName);
					} catch (Throwable e) {
						e.printStackTrace();
						break intentCheck;
					}
				}
			}
			
			// Only a URI that handleUri reports as handled ends here; otherwise the send, pin and
			// handler checks follow.
			if (action != null && handleUri(action)) {
				return;
			}
			
			String excuteAction = checkIntent.getAction();
			if (Intent.ACTION_SEND.equals(excuteAction) || Intent.ACTION_SEND_MULTIPLE.equals(excuteAction)) {
				// A share that started the launcher goes back to ShareActivity, which the home now hears.
				startActivity(new Intent(checkIntent).setClass(this, ShareActivity.class));
				return;
			}
			// The pin intent is consumed even if handling it throws.
			if ("android.content.pm.action.CONFIRM_PIN_SHORTCUT".equals(excuteAction)) {
				try {
					handlePinShortcutRequest(checkIntent);
				} catch (Throwable t) {
					// no-op
				}
				return;
			}
			
			// Only intents from onNewIntent are offered to the home handler.
			if (fromCreate == false && mainUiHandler != null) {
				if (mainUiHandler.onNewIntent(checkIntent)) return;
			}
		}
		
		if (needIconPackDownload) {
			needIconPackDownload = false;
			
			// The download prompt only shows when the current room has an icon pack; otherwise the
			// flag is dropped and the checks go on.
			if (MyProfile.getRooms().getCurrentRoomInfo().getIconPack() != null) {
				String msg = getString(StringResourceIds.need_download_icon_pack);
				showConfirmMessage(msg, new IconPackMarketClickListener(this), null);
				return;
			}
		}

		if (pendingIconPackData != null) {
			showMessage(getString(StringResourceIds.reload_icon_pack), new IconPackResetClickListener(this));
		} else {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHECK_DEF_LAUNCHER, null);
		}
	}
	
	/**
	 * Frees the image caches and asks for a collection.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Glide.get(this).onLowMemory();
		BitmapCache.getInstance().clearCache();
		System.gc();
	}
    
	@Override
	public final int getLayoutResId() {
		return LayoutRes.activity_main;
	}

	@Override
	public final String getScreenName() {
		return "MainActivity";
	}
	
	/**
	 * Lets the base class know whether content may be set up. It returns true only with an
	 * account, essential permissions, a current room and LauncherModel in the Opened state. A
	 * missing account, missing permissions or a missing room (after a logout) shows the intro
	 * popup. A state not yet Opened registers loginObserver once and returns false. Each call
	 * reports "start_main", and on API 33+ asks for notification permission if it is not granted.
	 */
	@Override
	public final boolean shouldAutoSetUpContent() {
		AnalyticsManager.getInstance().reportEvent("start_main", null);
    	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, LauncherHelper.REQ_REQ_POST_NOTI);
			}
		}

		if (MyProfile.getInstance().hasAccount() == false) {
			showCategoryPopup();
			return false;
		}
    	
		if (hasEssentialPermissions() == false) {
			showCategoryPopup();
			return false;
		}
		
		if (loadingPopupShown == false) {
			loadingPopupShown = true;
			showLoadingPopupView();
		}
    	
		if (MyProfile.getRooms().getCurrentRoomInfo() == null) {
			MyProfile.getInstance().logout(false);
			showCategoryPopup();
			return false;
		} else if (LauncherModel.getInstance().getState() != FolderState.Opened) {
			if (loginObserver == null) {
				loginObserver = new AppStateEventObserver(this);
				EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LAUNCHER_STATE_CHANGED, loginObserver);
			}
			return false;
		}
		
		return true;
	}

	@Override
	public final void onContentReady() {
		// Shown as "1.7.10(425)".
		appVersion.setValue(String.format("%s(%d)", "1.7.10", 425));
		freeCookies.setValue(RawData.getInstance().getFreeCookies());

		if (loadingPopupShown) {
			loadingPopupShown = false;
			hideLoadingPopupView();
		}
		
		BadgeManager.getInstance().updateDialApp();
		
		// The binding is attached to the first child of the content frame, so viewBinding exists
		// only from here on.
		View rootView = ((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		viewBinding = MainActivityBinding.bind(rootView);
		// The data provider is created and registered only once per instance.
		if (dataProvider == null) {
			dataProvider = new DataProvider();
			DataProviderRegistry.getInstance().addDataProvider(dataProvider);
		}
		DataBinder.connectDataBinds(this, dataProvider);
        
		launcherPopupView = new SearchLauncherView(this);
		viewBinding.flLauncherPopupHost.addView(launcherPopupView, new FrameLayout.LayoutParams(-1, -1));
		// The launcher popup starts hidden below the screen
		int slideHeight = viewBinding.vDragEventDispatcher.getHeight();
		// Before layout the drag view's height is 0, so the display height plus any soft
		// navigation bar is used instead, for example 2280 + 120 = 2400 px.
		if (slideHeight == 0) {
			slideHeight = DisplayUtils.getDisplayHeight(false);
			if (LauncherHelper.hasSoftNavigationBar()) {
				slideHeight += LauncherHelper.getSoftNavigationBarHeight();
			}
		}
		launcherPopupView.setTranslationY(slideHeight);
    	
		viewBinding.vDragEventDispatcher.setAlphaView(viewBinding.flLauncherPopupHost);
		viewBinding.vDragEventDispatcher.setSlideView(launcherPopupView);
        
		viewBinding.flPopupSizeChecker.setDelaySizeChangeEvent(true);
		viewBinding.flPopupSizeChecker.setOnViewSizeListener(new ViewSizeChangeListener());
		
		getWindow().getDecorView().setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
		checkPushToken();
		updateMyCookies();
		HelloPetAlarmReceiver.reserveDailyLog(0);
		HelloPetAlarmReceiver.sendServiceLog("A", 0);
        
		// These eight ids are the ones getValue answers.
		AppStateStore stateStore = AppStateStore.getInstance();
		stateStore.registerValueProvider("swipeUpLayout", this);
		stateStore.registerValueProvider("homePalette", this);
		stateStore.registerValueProvider("btnMainMenu", this);
		stateStore.registerValueProvider("launcherPopupView", this);
		stateStore.registerValueProvider("statusBarHeight", this);
		stateStore.registerValueProvider("navBarHeight", this);
		stateStore.registerValueProvider("homePaletteHeight", this);
		stateStore.registerValueProvider("mainUIHandler", this);
		
		// Needs viewBinding and launcherPopupView set above, and comes before the observers are
		// registered.
		createMainLayout();
    	
		EventDispatcher evtDispatcher = EventDispatcher.getInstance();
		// The same seven ids that release unregisters.
		evtDispatcher.registerObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
		evtDispatcher.registerObserver(LauncherHelper.EVTID_EXEC_ACTION, this);
		evtDispatcher.registerObserver(LauncherHelper.EVTID_CHECK_ALL_POPUPS, this);
		evtDispatcher.registerObserver(LauncherHelper.EVTID_LAUNCHER_TYPE_CHANGED, this);
		evtDispatcher.registerObserver(LauncherHelper.EVTID_CONFIRM_RELOAD_ICONPACK, this);
		evtDispatcher.registerObserver(LauncherHelper.EVTID_CONFIRM_INSTALL_ICONPACK, this);
		evtDispatcher.registerObserver(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, this);

		// A new list replaces any earlier one; each handler's init runs as it is registered, in
		// this order.
		dataObservers = new ArrayList();
		registerDataObserver(evtDispatcher, new StatusBarToggleHandler());
		registerDataObserver(evtDispatcher, new HomeTouchActionHandler());
		registerDataObserver(evtDispatcher, new MainMenuPolicy());
		registerDataObserver(evtDispatcher, new UriCommandHandler());
		registerDataObserver(evtDispatcher, new WallpaperBlurHandler());
		registerDataObserver(evtDispatcher, new BatteryMonitor());
		registerDataObserver(evtDispatcher, new ReviewPromptHandler());
		registerDataObserver(evtDispatcher, new TimelineLogHandler());
		registerDataObserver(evtDispatcher, new SwipeUpPaletteMenu());
		registerDataObserver(evtDispatcher, new FolderOpenHandler());
		registerDataObserver(evtDispatcher, new AppletCreateHandler());
		registerDataObserver(evtDispatcher, new ItemMenuHandler());
		registerDataObserver(evtDispatcher, new ResetCommandHandler());
		registerDataObserver(evtDispatcher, new TimelinePhotoHandler());
		registerDataObserver(evtDispatcher, new LocationTrackingHandler());
		registerDataObserver(evtDispatcher, new TimelinePostHandler());
		registerDataObserver(evtDispatcher, new ProfileUpdater());
		registerDataObserver(evtDispatcher, new PhotoResultHandler());
		registerDataObserver(evtDispatcher, new OrientationHandler());
		registerDataObserver(evtDispatcher, new SwipeCloseHandler());
		registerDataObserver(evtDispatcher, new RoomSwitchHandler());
		registerDataObserver(evtDispatcher, new ScreenShotCapturer());
    	
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_UI_STARTED, this);
		// EVTID_MAIN_UI_RESUMED follows only if the activity is not stopped.
		if (activityStopped == false) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_UI_RESUMED, this);
		}
		processPendingActions();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			WidgetCleaner cleaner = new WidgetCleaner();
			cleaner.execute();
		}
		
		if (AppPrefs.getInstance().isTileBase()) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHECK_STATUS_COLOR, null);
		}
		
		// The palette is loaded only if it has no objects yet.
		if (PaletteManager.getInstance().getObjects() == null) {
			PaletteManager.getInstance().reload();
		}
	}
	
	/**
	 * Decides whether the floating view must be rebuilt. It rebuilds when the view is not wanted,
	 * when overlay mode is on but the service is not running, or when in-window mode has no view
	 * yet. A rebuild removes the in-window view and stops the service before starting the chosen
	 * kind. If overlay drawing is not allowed, overlay mode falls back to the in-window view.
	 */
	public final void updateFloatingView() {
		if (LauncherHelper.supportFloatingView()) {
			boolean useFloatingView = AppPrefs.getInstance().isUseFloatingView();
			if (useFloatingView) {
				// "hide.floating.until" hides the view until that time in ms; once it has passed,
				// the value is removed and the view is shown again.
				long tillTime = SharedPrefs.getConfigLong(this, "hide.floating.until", 0);
				if (tillTime > 0) {
					long currentTime = System.currentTimeMillis();
					if (currentTime < tillTime) {
						useFloatingView = false;
					} else {
						SharedPrefs.removeConfigValue(this, "hide.floating.until");
					}
				}
			}
			
			boolean refreshView = !useFloatingView;
			if (useFloatingView) {
				if (AppPrefs.getInstance().isUseOverlayMode()) {
					refreshView = !OverlayService.isRunning();
				} else {
					refreshView = (floatingView == null);
				}
			}
			
			if (refreshView) {
				if (floatingView != null) {
					viewBinding.flFloatingHost.removeView(floatingView);
					floatingView = null;
				}
				OverlayService.stopService(MainActivity.this);
				
				if (useFloatingView) {
					if (AppPrefs.getInstance().isUseOverlayMode() && AppUtils.checkCanDrawOverlays(this)) {
						OverlayService.startService(MainActivity.this);
					} else {
						floatingView = new QuickActionView(this);
						viewBinding.flFloatingHost.addView(floatingView);
						floatingView.startViewMode();
					}
				}
			}
		}
	}

	public final void updateMyCookies() {
		if (MyProfile.getProfile() != null) {
			myCookies.setValue(MyProfile.getProfile().getCookie());
		} else {
			myCookies.setValue(0);
		}
	}
	
	/**
	 * The home handler gets the first try. Otherwise EVTID_DEF_EXEC_COMMAND is sent and false is
	 * returned, even though some observer may act on it.
	 */
	public final boolean dispatchCommandAction(String command, Uri actionData) {
		if (mainUiHandler != null && mainUiHandler.execCommandAction(command, actionData)) {
			return true;
		}
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_DEF_EXEC_COMMAND, actionData);
		return false;
	}
	
	public final boolean handleUri(Object action) {
		if (action == null) return true;
		Uri url = null;
		if (action instanceof String) {
			String uriStr = (String) action;
			if (uriStr.startsWith("action?")) {
				url = Uri.parse(uriStr);
			} else {
				url = Uri.parse("action?cmd=" + action);
			}
		} else {
			url = (Uri) action;
		}
		
		String cmd = url.getQueryParameter("cmd");
		if (TextHelper.isEmpty(cmd) == false) {
			return dispatchCommandAction(cmd, url);
		}
		
		cmd = url.getHost();
		if (TextHelper.isEmpty(cmd) == false) {
			return dispatchCommandAction(cmd, url);
		}
		return false;
	}
}
