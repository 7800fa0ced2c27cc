/*
 * The application object that sets up the launcher when the process starts. It hands the base
 * framework its collaborators: a notification handler, two analytics adapters, a billing adapter,
 * a protocol handler, a dialog factory and localized error strings. In initFramework it seeds
 * first-run config values, gives the persistent classes numeric ids and works out a screen scale.
 * It then initializes the manager singletons in a fixed order, fills LauncherModel with the
 * built-in palette and control widgets, creates notification channels and subscribes to three
 * events. Those events either rebuild the widget list or switch the package-change receiver on or
 * off; the packageReceiver field records whether that receiver is registered.
 */
package com.peltazo.widelauncher;

import analytics.AnalyticsAdapter;
import app.audio.VoiceRecorder;
import billing.BillingAdapter;
import app.dialog.DialogPopupFactory;
import app.analytics.FacebookEventReporter;
import analytics2.FirebaseReporter;
import app.launcher.AppPrefs;
import app.launcher.BadgeManager;
import app.launcher.BlockListManager;
import app.launcher.CacheManager;
import app.launcher.AsyncIconCache;
import app.launcher.ItemBundleSerializer;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.LoadImageCommand;
import app.launcher.MyProfile;
import app.launcher.SpeechManager;
import app.resource.BalloonStateManager;
import app.resource.BitmapCache;
import manager.ContentManager;
import app.resource.NewsCountManager;
import app.resource.NewsManager;
import app.resource.NewsFeedManager;
import app.resource.PlayingToyManager;
import app.resource.RawDataManager;
import app.palette.ControlWidget;
import app.palette.FolderDropTarget;
import app.palette.FolderWidget;
import app.palette.PaletteWidget;
import app.palette.PaletteWidget2;
import app.persistence.PersistentStore;
import app.receiver.CacheResetReceiver;
import app.receiver.PackageChangeReceiver;
import app.receiver.SdCardMountReceiver;
import app.resource.ResourceManager;
import resource.ResourceRegistry;
import resource.ResourceSetup;
import service.ServiceManager;
import app.ui.AppLogger;
import app.ui.AppUtils;
import app.ui.DisplayUtils;
import app.ui.FileUtil;
import app.ui.SharedPrefs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetHost;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseApplication;
import com.qualavik.appframework.base.DefaultProtocolHandler;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.google.firebase.heartbeatinfo.ApiCompat;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peltazo.widelauncher.data.CookieInfo;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.data.PageContext;
import com.peltazo.widelauncher.launcher.object.ContainerPalette;
import com.peltazo.widelauncher.launcher.object.ContainerPaletteData;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PetPreview;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.data.FeedItem;
import com.peltazo.widelauncher.pet.data.ItemInfo;
import com.peltazo.widelauncher.pet.data.MyItemInfo;
import com.peltazo.widelauncher.pet.data.NewsCountInfo;
import com.peltazo.widelauncher.pet.data.PetHeartCoolTime;
import com.peltazo.widelauncher.pet.data.PetInfo;
import com.peltazo.widelauncher.pet.data.PlayingToy;
import com.peltazo.widelauncher.pet.data.RawData;
import com.peltazo.widelauncher.pet.data.RawDataItem;
import com.peltazo.widelauncher.pet.data.RawDataPet;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.data.ThemeData;
import com.peltazo.widelauncher.pet.data.UserPetInfo;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.pet.object.ActionFrame;
import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.object.PetBalloon;
import com.peltazo.widelauncher.pet.object.Scenario;
import com.peltazo.widelauncher.pet.object.ScenarioAction;
import com.peltazo.widelauncher.receiver.AppBadgeReceiver;
import com.peltazo.widelauncher.receiver.HelloPetAlarmReceiver;

import java.util.Locale;

/**
 * Registered with EventDispatcher at the end of initFramework, so onEventDispatched only receives
 * the three event ids subscribed there.
 */
public class MyApplication extends AppBaseApplication implements EventObserver {

	public static final int NO_FLAG = 0;
	public SdCardMountReceiver notifier;
	public AppBadgeReceiver appBadgeReceiver;
	public CacheResetReceiver helper;
	/**
	 * Non-null only while the receiver is registered by setPackageReceiverEnabled; that method
	 * uses the null check to avoid registering twice or unregistering a receiver that was never
	 * registered.
	 */
	public PackageChangeReceiver packageReceiver;
	
	/**
	 * Builds a new handler bound to this application on every call; nothing is cached here.
	 */
	@Override
	public final NotificationMessageHandler getLauncherConfig() {
		return new NotificationMessageHandler(this);
	}

	/**
	 * Order is fixed: the Firebase reporter first, then the Facebook reporter, in a new array on
	 * each call.
	 */
	@Override
	public final AnalyticsAdapter[] createAnalyticsAdapters() {
		return new AnalyticsAdapter[]{new FirebaseReporter(), new FacebookEventReporter()};
	}
	
	@Override
	public final BillingAdapter getRemoteService() {
		return new BillingAdapter();
	}
	
	/**
	 * Maps the framework's numeric error codes to localized JSON error messages: 1 gives the
	 * no-connection text, 2 the server-error text, 3 the invalid-format text. Any other code,
	 * including 0, falls out of the switch and returns null, so callers must handle a missing
	 * string.
	 */
	@Override
	public final String getResourceString(int resId) {
		switch(resId){
		case 1: {
			return getString(StringResourceIds.json_err_no_connection);
		}
		case 2:{
			return getString(StringResourceIds.json_err_server_error);
		}
		case 3:{
			return getString(StringResourceIds.json_err_invalid_format);
		}
		}
		return null;
	}

	/**
	 * Returns the member uid held by the MyProfile singleton, not a label from resources.
	 */
	@Override
	public final String getAppName() {
		return MyProfile.getInstance().getMemberUid();
	}

	/**
	 * Combines the installed app version, the fixed backend host string and the RawData singleton
	 * into a new handler on each call.
	 */
	@Override
	public final DefaultProtocolHandler getPlatformFactory(){
		return new DefaultProtocolHandler(AppUtils.getAppVersion(this), 
				"backend.example",
				RawData.getInstance());
	}

	@Override
	public final DialogPopupFactory getRootComponent() {
		return new DialogPopupFactory();
	}
	
	/**
	 * The only work in this hook is deleting every pet cache through LauncherHelper.
	 */
	@Override
	public final void onPreInit() {
		LauncherHelper.deleteAllPetCaches(this);
	}

	/**
	 * Only on Android O and later, every widget id currently allocated by the launcher's widget
	 * host is deleted. A null host or a null id array skips the loop entirely.
	 */
	@Override
	public final void onReady() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AppWidgetHost host = LauncherModel.getInstance().getWidgetHost();
			if (host != null) {
				int[] ids = host.getAppWidgetIds();
				if (ids != null) {
					for (int id : ids) {
						// Each deletion is wrapped separately and any Throwable is swallowed, so
						// one id that cannot be deleted does not stop the rest from being
						// processed.
						try {
							LauncherModel.getInstance().getWidgetHost().deleteAppWidgetId(id);
						} catch(Throwable e) {

						}
					}
				}
			}
		}
	}

	@Override
	public final void initFramework() {
		// The base framework is initialized first; everything below relies on it.
		super.initFramework();

		// The language is seeded from the device locale only when no value is stored yet, so a
		// stored language survives later launches.
		if(SharedPrefs.getConfigString(this, "langType", null) == null)
			SharedPrefs.setConfigString(this, "langType", Locale.getDefault().getLanguage());

		// The floating flag comes from a boolean resource. It is read back further down through
		// supportFloatingView to decide whether the notification channels are created.
		LauncherHelper.setSupportFloating(getResources().getBoolean(BoolResIds.use_floating));

		FileUtil.setWriteDebugLog(SharedPrefs.getConfigBool(this, "write_debug_log", false));//for debug

		ItemBundleSerializer.init(this);

		// Each class gets its position in this list as its id, starting at 1: LauncherItem is 1,
		// ShortCut is 2, and so on up to UserPetInfo at 34. Inserting or reordering entries shifts
		// the id of every class after that point, while appending at the end leaves existing ids
		// unchanged.
		PersistentStore store = PersistentStore.getInstance();
		
		int index = 1;
		store.registerPersistent(index++, LauncherItem.class);
		store.registerPersistent(index++, ShortCut.class);
		store.registerPersistent(index++, Folder.class);
		store.registerPersistent(index++, Control.class);
		store.registerPersistent(index++, Widget.class);
		store.registerPersistent(index++, WidgetPreview.class);
		store.registerPersistent(index++, PetPreview.class);
		store.registerPersistent(index++, TilePalette.class);
		store.registerPersistent(index++, ContainerPalette.class);
		store.registerPersistent(index++, UserRoomInfo.class);
		store.registerPersistent(index++, RoomItemInfo.class);
		store.registerPersistent(index++, PetBalloon.class);
		store.registerPersistent(index++, RawDataItem.class);
		store.registerPersistent(index++, RawDataPet.class);
		store.registerPersistent(index++, ThemeData.class);
		store.registerPersistent(index++, ObjAction.class);
		store.registerPersistent(index++, ActionFrame.class);
		store.registerPersistent(index++, ScenarioAction.class);
		store.registerPersistent(index++, Scenario.class);
		store.registerPersistent(index++, PetInfo.class);
		store.registerPersistent(index++, ItemInfo.class);
		store.registerPersistent(index++, MyItemInfo.class);
		store.registerPersistent(index++, PageContext.class);
		store.registerPersistent(index++, CookieInfo.class);
		store.registerPersistent(index++, ImageSrc.class);
		store.registerPersistent(index++, ItemBundle.class);
		store.registerPersistent(index++, ItemResource.class);
		store.registerPersistent(index++, FeedItem.class);
		store.registerPersistent(index++, NewsCountInfo.class);
		store.registerPersistent(index++, PetHeartCoolTime.class);
		store.registerPersistent(index++, PlayingToy.class);
		store.registerPersistent(index++, TilePaletteData.class);
		store.registerPersistent(index++, ContainerPaletteData.class);
		store.registerPersistent(index++, UserPetInfo.class);

		// The scale is the full screen height, including a soft navigation bar when one exists,
		// divided by a 1280-pixel reference height. For example, 1794 px plus a 126 px bar gives
		// 1920 / 1280 = 1.5; a 1280 px screen gives exactly 1.0.
		int height = DisplayUtils.getDisplayHeight(true);
		if(LauncherHelper.hasSoftNavigationBar()){
			height += LauncherHelper.getSoftNavigationBarHeight();
		}
		float scale = height / 1280.0f;
		LauncherHelper.setScreenScale(scale);

		// Fully qualified because a different AppUtils, from app.ui, is imported under the same
		// simple name.
		app.resource.AppUtils.init(this);
		// AppPrefs and LauncherModel are both initialized here before registerInternalWidgets
		// runs, and that method reads tile sizes from AppPrefs and registers into LauncherModel.
		AppPrefs.getInstance().init(this, true);
		ResourceManager.getInstance().init(this);

		ResourceRegistry.init(this);
		ResourceSetup.init(this);
		AsyncIconCache.getInstance().init(this, false);
		BadgeManager.getInstance().init(this);
		RawData.getInstance().init(this);
		RawDataManager.getInstance().init(this);
		BitmapCache.getInstance().init();
		MyProfile.getInstance().init(this);
		CacheManager.getInstance().init();
		LauncherModel.getInstance().init(this);

		// This first build of the widget list uses the scale and language set above; later locale
		// or display-size events run the same method again.
		registerInternalWidgets();
				
		BalloonStateManager.getInstance().init(this);

		VoiceRecorder.getInstance().init(this);
		SpeechManager.getInstance().init(this);
		ContentManager.getInstance().init(this);
		ServiceManager.getInstance().init(this);

		// Runs the receiver-registration command with this application as its context.
		new ReceiverRegistrationCommand(this).execute();
		
		NewsFeedManager.getInstance().init(this);
						
		// A stored long value overrides the static default. The current static value is used as
		// the fallback, so with nothing stored the field keeps its value; the result is narrowed
		// to int.
		LauncherHelper.SPEECH_VOLUME_TYPE = (int)SharedPrefs.getConfigLong(this, "SpeechVolumeType", LauncherHelper.SPEECH_VOLUME_TYPE);

		PlayingToyManager.getInstance().init();

		NewsCountManager.getInstance().init(this);
		
		NewsManager.getInstance().init(this);
		
		BlockListManager.getInstance().init(this);
		
		// Channels are created only on Android O and later, and only when floating support is
		// enabled. The update channel is created first, then the floating channel, each with a
		// localized name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			
			if (LauncherHelper.supportFloatingView()) {
				NotificationChannel channel = ApiCompat.updateChannel(
						getString(StringResourceIds.noti_channel_update_name));
				
				NotificationManager notificationManager
						= (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	
				notificationManager.createNotificationChannel(channel);

				ApiCompat.noOp();
	
				channel = ApiCompat.floatingChannel(
						getString(StringResourceIds.noti_channel_floating_name));
	
				notificationManager.createNotificationChannel(channel);
			}
		}
		


		LauncherHelper.storageAvailable();

		// These three event ids are the ones handled in onEventDispatched.
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LOCALE_CHANGED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_TURN_REMOVE_CHECK, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED, this);

		// An install time of 0 marks the very first run. That run records the current time and
		// sets the remaining palette-guide counts: 2 each for favorite, folder and latest, and 1
		// for other.
		if (SharedPrefs.getConfigLong(this, "app.install.time", 0) == 0) {
			SharedPrefs.setConfigLong(this, "app.install.time", System.currentTimeMillis());

			SharedPrefs.setConfigLong(this, "palette.guide.show.remain.favorite", 2);
			SharedPrefs.setConfigLong(this, "palette.guide.show.remain.folder", 2);
			SharedPrefs.setConfigLong(this, "palette.guide.show.remain.latest", 2);
			SharedPrefs.setConfigLong(this, "palette.guide.show.remain.other", 1);
		}

		if (AppLogger.canLog) {
			AppLogger.writeLog("Apply Config");
		}

		// Starts an asynchronous remote-config fetch; initFramework does not wait for it to
		// finish.
		applyFirebaseConfig();
		
		// A finish time of 0 means none was recorded. The current time is stored and the
		// tip-of-day step is reset to 0, so on later runs the stored time is kept and the step is
		// left alone.
		long finishTime = SharedPrefs.getConfigLong(this, "tutorial.finish.time", 0);
		if (finishTime == 0) {
			finishTime = System.currentTimeMillis();
			
			SharedPrefs.setConfigLong(AppBase.getInstance().getContext(), 
					"tutorial.finish.time", finishTime);
			
			SharedPrefs.setConfigLong(AppBase.getInstance().getContext(), 
					"tip.of.day.step", 0);
				
		}
		
		// Called on every initFramework, not only on first run.
		HelloPetAlarmReceiver.reserveTipOfDay();		

		// The token is logged only when logging is enabled and a token has already been stored.
		if (AppLogger.canLog) {
			String fcmToken = SharedPrefs.getConfigString(this, "FCMToken", null);
			
			if (fcmToken != null) {
				AppLogger.writeLog("FCM Token : " + fcmToken);
			}
		}
	}

	/**
	 * Only a success listener is attached to the fetch, so a failed fetch produces no action here.
	 * Any handling of the fetched values is left to RemoteConfigFetchListener.
	 */
	private void applyFirebaseConfig() {
		
		FirebaseRemoteConfig remoteCfg = FirebaseRemoteConfig.getInstance();
		
		remoteCfg.fetch().addOnSuccessListener(new RemoteConfigFetchListener());
	}

	
	/**
	 * Clears LauncherModel's internal widgets and registers the full built-in set again, so each
	 * call rebuilds the list from the current tile size, screen size and language. Most palettes
	 * are sized as whole cells, width = cellWidth × columns and height = cellHeight × rows +
	 * titleBarHeight. For example, with 150 × 160 px cells and a 60 px title bar, the 4x3 favorite
	 * palette is 600 × 540.
	 */
	public final void registerInternalWidgets() {
		LauncherModel lm = LauncherModel.getInstance();
		lm.clearInternalWidgets();
		
		int cellWidth = AppPrefs.getInstance().getTileWidthFromVP();
		int cellHeight = AppPrefs.getInstance().getTileHeightFromVP();		
		// Both values are converted from vp to pixels. The title bar height is truncated to int,
		// while margin stays a float until it is multiplied further down.
		int titleBarHeight = (int)LauncherHelper.VpToPixel(40);
		float margin = LauncherHelper.VpToPixel(2);
		// Chooses the icon of the widecast control further down: one icon when the language type
		// is "ko", another for every other language.
		boolean isKor =  "ko".equals(AppBase.getInstance().getLangType());
		
		// The 88 vp and 20 vp parts are converted and truncated separately, then added. For
		// example, conversions of 132.0 and 30.0 give a default size of 162 px.
		int defSize = (int)LauncherHelper.VpToPixel(88) + (int)LauncherHelper.VpToPixel(20);
				
		LoadImageCommand cmd = LoadImageCommand.Palette;

		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*4, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_4_2_favorite), 100,
				DrawableIds.img_palette_4x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*2, cellHeight*4 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_2_4_favorite), 101,
				DrawableIds.img_palette_2x4);
		
		// The 3x3 and 3x2 favorite palettes are registered with the Hidden command instead of
		// Palette.
		cmd = LoadImageCommand.Hidden;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_favorite), 102,
				DrawableIds.img_palette_3x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*2 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_2_favorite), 103,
				DrawableIds.img_palette_3x2);
		
		cmd = LoadImageCommand.Palette;
		// Fractional cell heights are computed by multiplying before dividing in integer math. For
		// example, with a 160 px cell, 160*18/10 = 288 and 160*12/10 = 192; writing 18/10 first
		// would truncate to 1 cell.
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*4, cellHeight*18/10 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_4_1_latest), 140,
				DrawableIds.img_palette_4x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*4, cellHeight*12/10 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_4_2_latest), 141,
				DrawableIds.img_palette_4x2);
		
		cmd = LoadImageCommand.Palette;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*1 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_1_contact), 120,
				DrawableIds.img_palette_3x1);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_2_contact), 121,
				DrawableIds.img_palette_3x3);
		
		//The fixed size of container tile palette are specified by rate of screen size.
		cmd = LoadImageCommand.Palette;
		// The container palette ignores cell sizes. It is 90% of the display width and 30% of the
		// display height (including any soft navigation bar). For example, 1080 × 1920 gives 972 ×
		// 576.
		int width = (int)(DisplayUtils.getDisplayWidth(false)  * 0.9f);
		
		int height = DisplayUtils.getDisplayHeight(false);
		if(LauncherHelper.hasSoftNavigationBar()){
			height += DisplayUtils.getSoftNavigationBarHeight();
		}
		height = (int)(height * 0.3f);
		
		lm.registerInternalWidget(cmd, PaletteWidget.class.getName(), 3, 
				width, height, cellWidth, cellHeight,
				getString(StringResourceIds.palette_container), 300,
				DrawableIds.img_palette_container);
		
		// The palette for another launcher is added only when LauncherModel reports an available
		// launcher name; that name is inserted into the title through the format string.
		String freeLauncherName = lm.getAvailLauncherItemName();
		if (freeLauncherName != null) {
			String otherFolder = String.format(getString(StringResourceIds.palette_4_3_other_launcher), freeLauncherName);
			
			cmd = LoadImageCommand.Palette;
			lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
					cellWidth*4, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
					otherFolder, 142,
					DrawableIds.img_palette_4x3);	
		}

		cmd = LoadImageCommand.Palette;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*4, cellHeight*2 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_4_2_foler), 104,
				DrawableIds.img_palette_4x2);		
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_foler), 130,
				DrawableIds.img_palette_3x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*2, cellHeight*4 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_2_4_foler), 105,
				DrawableIds.img_palette_2x4);
		
		cmd = LoadImageCommand.Palette;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*4, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_4_3_foler), 139,
				DrawableIds.img_palette_4x3);
		
		// The 4x1 folder palette passes Hidden directly, so cmd stays Palette for the
		// registrations that follow.
		lm.registerInternalWidget(LoadImageCommand.Hidden, PaletteWidget2.class.getName(), 3, 
				cellWidth*4, cellHeight*1 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_4_1_foler), 131,
				DrawableIds.img_palette_4x1);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_photo), 112,
				DrawableIds.img_palette_3x3);
						
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_social), 113,
				DrawableIds.img_palette_3x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_game), 114,
				DrawableIds.img_palette_3x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_shopping), 115,
				DrawableIds.img_palette_3x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_financial), 116,
				DrawableIds.img_palette_3x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_travel), 117,
				DrawableIds.img_palette_3x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_life), 118,
				DrawableIds.img_palette_3x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_tools), 119,
				DrawableIds.img_palette_3x3);
		
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_music), 133,
				DrawableIds.img_palette_3x3);

		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_enter), 134,
				DrawableIds.img_palette_3x3);

		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_edu), 132,
				DrawableIds.img_palette_3x3);

		cmd = LoadImageCommand.Palette;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*4, cellHeight + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_4_1_empty), 106,
				DrawableIds.img_palette_4x1);

		cmd = LoadImageCommand.Palette;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*4, cellHeight*2 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_4_2_empty), 107,
				DrawableIds.img_palette_4x2);
				
		cmd = LoadImageCommand.Palette;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*2, cellHeight*4 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_2_4_empty), 108,
				DrawableIds.img_palette_2x4);

		cmd = LoadImageCommand.Palette;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_1_empty), 109,
				DrawableIds.img_palette_3x1);

		cmd = LoadImageCommand.Palette;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth*3, cellHeight*3 + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_3_3_empty), 110,
				DrawableIds.img_palette_3x3);
		
		cmd = LoadImageCommand.Palette;
		lm.registerInternalWidget(cmd, PaletteWidget2.class.getName(), 3, 
				cellWidth, cellHeight + titleBarHeight, cellWidth, cellHeight, 
				getString(StringResourceIds.palette_1_1_empty), 111,
				DrawableIds.img_palette_1x1);
		
		// Gallery controls are sized in fractions of a cell, again multiplying before dividing.
		// For example, cellWidth*25/10 with 150 px cells is 375 px.
		cmd = LoadImageCommand.Gallery;
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*2, cellHeight, cellWidth/2, cellHeight/3, 
				getString(StringResourceIds.gallery_clock), 522,
				DrawableIds.img_clock);
		
		// Both dimensions use cellWidth, so the analog clock is always square, 1.5 cell widths on
		// each side.
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*3/2, cellWidth*3/2, cellWidth/2, cellWidth/2, 
				getString(StringResourceIds.gallery_a_clock), 525,
				DrawableIds.img_a_clock);
		
		lm.registerInternalWidget(LoadImageCommand.Hidden, ControlWidget.class.getName(), 3, 
				cellWidth*25/10, cellHeight*22/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_web_slice), 526,
				DrawableIds.img_web_slice);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*12/10, cellHeight*14/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_postit), 515,
				DrawableIds.img_postit_preview);
		
		int brunchIconId = isKor ? DrawableIds.icon_brunch : DrawableIds.icon_guardian;

		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*3/2, cellHeight*15/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_widecast), 514,
				brunchIconId);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*25/10, cellHeight*14/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_naver_trend), 516,
				DrawableIds.img_naver_trend);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*25/10, cellHeight*14/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_system_mon), 517,
				DrawableIds.img_system_mon);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*25/10, cellHeight*14/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_mini_map), 518,
				DrawableIds.img_minimap);

		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*25/10, cellHeight*10/10, cellWidth, cellHeight*8/10, 
				getString(StringResourceIds.gallery_search), 519,
				DrawableIds.img_search_box_preview);

		// The call control takes 0 in the third argument and the square defSize for all four
		// sizes, instead of cell multiples.
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 0, 
				defSize, defSize, defSize, defSize, 
				getString(StringResourceIds.gallery_call), 500,
				DrawableIds.img_unknown);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*25/10, cellHeight, cellWidth*2, cellHeight*8/10, 
				getString(StringResourceIds.gallery_saying), 523,
				DrawableIds.img_saying);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*25/10, cellHeight, cellWidth*2, cellHeight*8/10, 
				getString(StringResourceIds.gallery_fortune), 524,
				DrawableIds.img_fortune);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*12/10, cellHeight*12/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_tv_youtube), 512,
				DrawableIds.img_youtube);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*11/10, cellHeight*11/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_tv_kpop), 513,
				DrawableIds.img_kpop);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*15/10, cellHeight*8/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_url_bookmark), 520,
				DrawableIds.img_web_bookmark);
		
		// Twenty times the 2 vp margin, truncated once after the float multiplication; the sticker
		// passes it in place of cell sizes.
		int margin20 = (int)(margin*20);
		
		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*3/2, cellHeight*3/2, margin20, margin20, 
				getString(StringResourceIds.gallery_sticker), 502,
				DrawableIds.img_sticker);

		lm.registerInternalWidget(cmd, ControlWidget.class.getName(), 3, 
				cellWidth*25/10, cellHeight*14/10, cellWidth, cellHeight, 
				getString(StringResourceIds.gallery_calendar), 530,
				DrawableIds.img_calendar);
		
		// Eighty times the 2 vp margin; both toy controls use it as a square size for all four
		// size arguments.
		int longMargin = (int)(margin*80);
		
		lm.registerInternalWidget(LoadImageCommand.Hidden, ControlWidget.class.getName(), 0, 
				longMargin, longMargin, longMargin, longMargin, 
				getString(StringResourceIds.gallery_toy_bubble), 527,
				DrawableIds.img_toy_bubble);
		
		lm.registerInternalWidget(LoadImageCommand.Hidden, ControlWidget.class.getName(), 0, 
				longMargin, longMargin, longMargin, longMargin, 
				getString(StringResourceIds.gallery_toy_snowball), 528,
				DrawableIds.img_snowball);
		
		// The drop target and the folder take the small ids 1 and 2. The folder is 1.2 times as
		// tall as defSize, with each height truncated to int.
		lm.registerInternalWidget(LoadImageCommand.Hidden, FolderDropTarget.class.getName(), 0,
				defSize, defSize, defSize, defSize,
				getString(StringResourceIds.myroom_ui_icon), 1,
				DrawableIds.img_palette_1x1);
		
		lm.registerInternalWidget(LoadImageCommand.Hidden, FolderWidget.class.getName(), 0,
				defSize, (int)(defSize*1.2f), defSize, (int)(defSize*1.2f),
				getString(StringResourceIds.gallery_folder), 2,
				DrawableIds.img_palette_1x1);
		
		lm.registerInternalWidget(LoadImageCommand.Hidden, ControlWidget.class.getName(), 0,
				cellWidth, cellHeight, cellWidth, cellHeight,
				getString(StringResourceIds.myroom_ui_ex_shortcut), 529,
				DrawableIds.img_palette_1x1);
	}
	
	/**
	 * Routes the three subscribed events. Any other id falls through the switch and is ignored.
	 */
	@Override
	public void onEventDispatched(int eventId, Object data) {
		
		switch(eventId) {

		case LauncherHelper.EVTID_TURN_REMOVE_CHECK: {
			
			// For this event, data must be a non-null Boolean, because it is unboxed directly. The
			// toast is always requested from this path.
			setPackageReceiverEnabled((Boolean)data, true);
		}
		break;
		
		case LauncherHelper.EVTID_LOCALE_CHANGED:
		// Both a locale change and a display-size change rebuild every internal widget, so titles
		// and pixel sizes follow the new language or screen.
		case LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED:{
			
			registerInternalWidgets();
		}
		break;
		}		
	}
	
	/**
	 * Registers or unregisters the package-change receiver. The packageReceiver null check makes
	 * repeated calls with the same flag do nothing, and a toast appears only when the state
	 * actually changes and isShowToast is true.
	 */
	public final void setPackageReceiverEnabled(boolean isEnable, boolean isShowToast) {
		
		if(isEnable) {
			
			if(packageReceiver == null) {
				
				IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				// Package broadcasts carry a package: data URI, and an IntentFilter with no data
				// scheme does not match intents that have data. Each of the three filters
				// therefore needs this scheme.
				filter.addDataScheme("package");			
				// One receiver instance is created, stored in the field and registered for package
				// added. The same instance is then registered again for fully-removed and replaced
				// broadcasts.
				this.registerReceiver(packageReceiver = new PackageChangeReceiver(), filter);
		
				filter = new IntentFilter(Intent.ACTION_PACKAGE_FULLY_REMOVED);
				filter.addDataScheme("package");
				registerReceiver(packageReceiver, filter);

				filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED); 
				filter.addDataScheme("package");
				registerReceiver(packageReceiver, filter);

				if(isShowToast) {					
					Toast.makeText(this, "On", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else {
			if(packageReceiver != null) {
				
				// A single unregister call removes every filter this receiver was registered with,
				// covering all three actions. The field is then cleared so a later enable
				// registers the receiver again.
				unregisterReceiver(packageReceiver);
				packageReceiver = null;
				
				if(isShowToast) {					
					Toast.makeText(this, "Off", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
