/*
 * Presents the launcher's settings screen as a popup that mirrors stored preferences into its
 * buttons and writes the user's choices back. It binds its views from the layout, paints each
 * group through a refresh method, and routes clicks to handlers through listener objects. Most
 * handlers flip or set one AppPrefs value and then re-run the refresh method for that group, so
 * the refresh methods are where preferences are mapped onto selected, enabled and alpha states.
 * While attached it listens on EventDispatcher for profile, hidden-app and floating-view changes.
 * Dismissing it unregisters its data provider, syncs preferences, announces that settings closed
 * and clears the static instance.
 */
package com.peltazo.widelauncher.popups;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualavik.appframework.annotation.Data;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.FakeHomeActivity;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.cafe.ArticleData;
import com.peltazo.widelauncher.controls.launcher.SelectAllAppsView;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import java.util.ArrayList;

import org.json.JSONArray;

import app.home.ProfileSection;
import analytics.AnalyticsManager;
import app.dialog.LoginActivityBase;
import app.dialog.DialogPopupFactory;
import app.launcher.LauncherHelper;
import app.launcher.AppNameCache;
import app.launcher.AppPrefs;
import app.launcher.HomePaletteManager;
import app.launcher.LauncherModel;
import app.launcher.GestureType;
import app.launcher.MyProfile;
import provider.DataProvider;
import provider.DataProviderRegistry;
import app.http.JsonRequest;
import observable.IntData;
import app.launcher.palette.PaletteView;
import app.launcher.palette.PaletteViewChangedListener;
import app.launcher.palette2.TileLayout;
import popup.PopupHost;
import app.ui.SharedPrefs;
import app.ui.DataBinder;
import app.ui.AppUtils;
import util.StringUtils;

/**
 * Implements EventObserver so dispatcher events arrive in onEventDispatched, and
 * PaletteViewChangedListener so edits in the floating palette reach onPaletteViewChangedListener,
 * which debounces the save.
 */
public class SettingPopup extends NavPopupView implements EventObserver, PaletteViewChangedListener {

	/**
	 * Set to the most recently constructed popup. dismiss clears it only while it still points at
	 * that popup, so a popup closing after a newer one was created leaves the newer reference in
	 * place.
	 */
	public static SettingPopup instance = null;
	/**
	 * True from the construction of the latest popup until that popup is dismissed.
	 */
	public static boolean hasInstance() {
		return instance != null;
	}

	/**
	 * All view fields below are null until setOuterFrameLayout fills them, so every refresh method
	 * must run after it, as initViews does.
	 */
	public ScrollView scrollView;
	public View btnPetSmall, btnPetMedium, btnPetLarge;
	public View btnPetAreaSmall, btnPetAreaMedium, btnPetAreaLarge;
	public View btnMainMenuFix, btnMainMenuHome;
	public LinearLayout llLogoutPanel, llLoginPanel;
	public ImageView ivProfile;
	public TextView tvNickname, tvEmail;
	public View btnUseAutoBackup, btnUseEditingLock;
	public View btnMainFeatureTimeline, btnMainFeatureNotiList, btnMainFeatureMainPalette, btnMainFeatureStatusBar, btnMainFeatureHidePet, btnMainFeatureHideBadge;
	public View btnMainFeatureAllowLandscape, btnMainFeatureAddNewShortcut;
	public TextView tvCurrentLauncher;
	public View btnResetLauncher;
	public View flFloatingSection;
	public View btnFloatingUseFloating, btnFloatingUseOverlay, btnFloatingShowRecent, btnFloatingShowCustom;
	public FrameLayout flCustomPaletteHost;
	public TextView btnFloatingAction;
	public SelectAllAppsView selectAppsView;
	public View btnAddShortcut;
	public View btnFloatingUseQuickExec;
	public TextView btnTouchDoubleTap, btnTouchLongTap, btnTouchSwipeUp, btnTouchSwipeDown, btnTouchSwipeUp2, btnTouchSwipeDown2, btnTouchSwipeLeft2, btnTouchSwipeRight2, btnTouchPinchIn, btnTouchPinchOut, btnListTypePage, btnListTypeScroll, btnUse9Pages;
	public LinearLayout llTranslation;

	/**
	 * Observable count of hidden apps that are still installed, written only by
	 * refreshHidingAppCount. It starts at 0 and is attached to the layout through
	 * DataBinder.connectDataBinds in initViews.
	 */
	@Data
	IntData hidingAppCount = new IntData(0);

	/**
	 * Fixed at construction. "login" starts the login job on open and closes the popup when the
	 * login result arrives. Any other non-null value makes initViews scroll to the floating
	 * section. With null, neither happens.
	 */
	public final String entryMode;
	/** Only one settings popup is open at a time (see instance). */
	public boolean singleInstance;
	
	/**
	 * Created and registered with DataProviderRegistry in initViews. dismiss removes it and sets
	 * it to null, and that null check keeps a second dismiss from removing it twice.
	 */
	public DataProvider dataProvider;
	
	/**
	 * Replaces any earlier instance reference, so hasInstance reports on the newest popup even if
	 * an older one is still open.
	 */
	public SettingPopup(Context context, PopupHost host, String entryMode) {
		super(context, host);
		
		this.entryMode = entryMode;
		singleInstance = true;
		instance = this;
	}

	@Override
	public boolean closePopupView() {
		return super.closePopupView();
	}

	/**
	 * Registers for the login result before calling doLoginJob, so a result dispatched while the
	 * job runs still reaches onEventDispatched, which closes the popup. The cast assumes the
	 * hosting activity is a LoginActivityBase. dismiss unregisters under the same entryMode test.
	 */
	@Override
	public final void onPopupOpened() {
		if("login".equals(entryMode)) {
			EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LOGIN_RESULT, this);
			((LoginActivityBase)getBaseActivity()).doLoginJob(null, true);
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutRes.popup_setting;
	}

	@Override
	public CloseButtonType getCloseButtonType() {
		return CloseButtonType.RightBack;
	}

	@Override
	public final boolean hasEditControl() {
		return true;
	}

	/**
	 * The focusable editor is the search field of the app picker. It is null only if the picker
	 * view was not found in the layout.
	 */
	@Override
	public EditText getEditControl() {
		if(selectAppsView != null) {
			return selectAppsView.getEtSearch();
		}
		return null;
	}

	/**
	 * The scroll view is the body, and the scroll calls in onContentHidden and
	 * scheduleScrollToFloatingSection act on it.
	 */
	@Override
	public View getBodyView() {
		return scrollView;
	}

	@Override
	public String getTitle() {
		return getString(StringResourceIds.setting_title);
	}

	/**
	 * Calls super first and then looks up every view. The later setOnClickListener calls use
	 * findViewById results without a null check, so the layout must contain each of those ids.
	 */
	@Override
	public final void setOuterFrameLayout(View view) {
		super.setOuterFrameLayout(view);

		scrollView = view.findViewById(ViewIds.scroll_view);
		btnPetSmall = view.findViewById(ViewIds.btn_pet_small);
		btnPetMedium = view.findViewById(ViewIds.btn_pet_medium);
		btnPetLarge = view.findViewById(ViewIds.btn_pet_large);

		btnPetAreaSmall = view.findViewById(ViewIds.btn_pet_area_small);
		btnPetAreaMedium = view.findViewById(ViewIds.btn_pet_area_medium);
		btnPetAreaLarge = view.findViewById(ViewIds.btn_pet_area_large);

		btnMainMenuFix = view.findViewById(ViewIds.btn_main_menu_fix);
		btnMainMenuHome = view.findViewById(ViewIds.btn_main_menu_home);

		llLogoutPanel = view.findViewById(ViewIds.ll_logout_panel);
		llLoginPanel = view.findViewById(ViewIds.ll_login_panel);
		ivProfile = view.findViewById(ViewIds.iv_profile);
		tvNickname = view.findViewById(ViewIds.tv_nickname);
		tvEmail = view.findViewById(ViewIds.tv_email);
		btnUseAutoBackup = view.findViewById(ViewIds.btn_use_auto_backup);
		tvCurrentLauncher = view.findViewById(ViewIds.tv_current_launcher);
		btnResetLauncher = view.findViewById(ViewIds.btn_reset_launcher);
		btnUseEditingLock = view.findViewById(ViewIds.btn_use_editing_lock);

		btnMainFeatureTimeline = view.findViewById(ViewIds.btn_main_feature_timeline);
		btnMainFeatureNotiList = view.findViewById(ViewIds.btn_main_feature_noti_list);
		btnMainFeatureMainPalette = view.findViewById(ViewIds.btn_main_feature_main_palette);
		btnMainFeatureStatusBar = view.findViewById(ViewIds.btn_main_feature_status_bar);
		btnMainFeatureHidePet = view.findViewById(ViewIds.btn_main_feature_hide_pet);
		btnMainFeatureHideBadge = view.findViewById(ViewIds.btn_main_feature_hide_badge);
		btnMainFeatureAllowLandscape = view.findViewById(ViewIds.btn_main_feature_allow_landscape);
		btnMainFeatureAddNewShortcut = view.findViewById(ViewIds.btn_main_feature_add_new_shortcut);

		flFloatingSection = view.findViewById(ViewIds.fl_floating_section);
		btnFloatingUseFloating = view.findViewById(ViewIds.btn_floating_use_floating);
		btnFloatingUseOverlay = view.findViewById(ViewIds.btn_floating_use_overlay);
		btnFloatingShowRecent = view.findViewById(ViewIds.btn_floating_show_recent);
		btnFloatingShowCustom = view.findViewById(ViewIds.btn_floating_show_custom);
		flCustomPaletteHost = view.findViewById(ViewIds.fl_custom_palette_host);
		btnFloatingAction = view.findViewById(ViewIds.btn_floating_action);
		selectAppsView = view.findViewById(ViewIds.v_select_apps);
		btnAddShortcut = view.findViewById(ViewIds.btn_add_shortcut);
		btnFloatingUseQuickExec = view.findViewById(ViewIds.btn_floating_use_quick_exec);

		LinearLayout swipe_down_layout = view.findViewById(ViewIds.ll_swipe_down);
		btnTouchDoubleTap = view.findViewById(ViewIds.btn_touch_double_tap);
		btnTouchLongTap = view.findViewById(ViewIds.btn_touch_long_tap);
		btnTouchSwipeUp = view.findViewById(ViewIds.btn_touch_swipe_up);
		btnTouchSwipeDown = view.findViewById(ViewIds.btn_touch_swipe_down);
		btnTouchSwipeUp2 = view.findViewById(ViewIds.btn_touch_swipe_up2);
		btnTouchSwipeDown2 = view.findViewById(ViewIds.btn_touch_swipe_down2);
		btnTouchSwipeLeft2 = view.findViewById(ViewIds.btn_touch_swipe_left2);
		btnTouchSwipeRight2 = view.findViewById(ViewIds.btn_touch_swipe_right2);
		btnTouchPinchIn = view.findViewById(ViewIds.btn_touch_pinch_in);
		btnTouchPinchOut = view.findViewById(ViewIds.btn_touch_pinch_out);
		btnListTypePage = view.findViewById(ViewIds.btn_list_type_page);
		btnListTypeScroll = view.findViewById(ViewIds.btn_list_type_scroll);
		btnUse9Pages = view.findViewById(ViewIds.btn_use_9_pages);
		llTranslation = view.findViewById(ViewIds.ll_translation);

		// Each listener gets this popup, and the ActionClickListener and MainMenuClickListener
		// kinds also get an integer code. The two classes reuse the same numbers, for example 10
		// for the system setting button as an ActionClickListener and for btn_pet_medium as a
		// MainMenuClickListener. A code therefore only has meaning together with its listener
		// class.
		view.findViewById(ViewIds.btn_system_setting).setOnClickListener(new ActionClickListener(this, 10));
		view.findViewById(ViewIds.btn_restart_app).setOnClickListener(new ActionClickListener(this, 13));
		view.findViewById(ViewIds.btn_exit_app).setOnClickListener(new ActionClickListener(this, 23));
		view.findViewById(ViewIds.btn_homescreen).setOnClickListener(new MainMenuClickListener(this, 4));
		view.findViewById(ViewIds.btn_privacy_link).setOnClickListener(new MainMenuClickListener(this, 7));
		view.findViewById(ViewIds.btnAccountPrivacy).setOnClickListener(new MainMenuClickListener(this, 8));
		view.findViewById(ViewIds.btn_pet_small).setOnClickListener(new MainMenuClickListener(this, 9));
		view.findViewById(ViewIds.btn_pet_medium).setOnClickListener(new MainMenuClickListener(this, 10));
		view.findViewById(ViewIds.btn_pet_large).setOnClickListener(new MainMenuClickListener(this, 11));
		view.findViewById(ViewIds.btn_pet_area_small).setOnClickListener(new ActionClickListener(this, 0));
		view.findViewById(ViewIds.btn_pet_area_medium).setOnClickListener(new ActionClickListener(this, 1));
		view.findViewById(ViewIds.btn_pet_area_large).setOnClickListener(new ActionClickListener(this, 2));

		view.findViewById(ViewIds.btn_main_menu_fix).setOnClickListener(new ActionClickListener(this, 3));
		view.findViewById(ViewIds.btn_main_menu_home).setOnClickListener(new ActionClickListener(this, 4));

		view.findViewById(ViewIds.btn_unregister).setOnClickListener(new ActionClickListener(this, 5));

		view.findViewById(ViewIds.ll_logout_panel).setOnClickListener(new ActionClickListener(this, 6));
		view.findViewById(ViewIds.iv_profile).setOnClickListener(new ActionClickListener(this, 7));
		view.findViewById(ViewIds.menu_edit_nickname).setOnClickListener(new ActionClickListener(this, 8));
		view.findViewById(ViewIds.btn_hide_app).setOnClickListener(new ActionClickListener(this, 9));
		view.findViewById(ViewIds.btn_hidden_apps).setOnClickListener(new ActionClickListener(this, 11));
		view.findViewById(ViewIds.btn_reset_launcher).setOnClickListener(new ActionClickListener(this, 12));
		view.findViewById(ViewIds.btn_use_editing_lock).setOnClickListener(new UseEditingLockClickListener(this));
		view.findViewById(ViewIds.btn_main_feature_add_new_shortcut).setOnClickListener(new AddShortCutClickListener(this));
		view.findViewById(ViewIds.btn_main_feature_timeline).setOnClickListener(new TimelineClickListener(this));
		view.findViewById(ViewIds.btn_main_feature_noti_list).setOnClickListener(new NotiListClickListener(this));
		view.findViewById(ViewIds.btn_main_feature_main_palette).setOnClickListener(new MainPaletteClickListener(this));
		view.findViewById(ViewIds.btn_main_feature_status_bar).setOnClickListener(new MainFeatureStatusBarClickListener(this));
		view.findViewById(ViewIds.btn_main_feature_hide_pet).setOnClickListener(new HidePetClickListener(this));
		view.findViewById(ViewIds.btn_main_feature_hide_badge).setOnClickListener(new MainFeatureHideBadgeClickListener(this));
		view.findViewById(ViewIds.btn_main_feature_allow_landscape).setOnClickListener(new MainFeatureAllowLandscapeClickListener(this));
		// btn_touch_swipe_up gets no listener here. refreshTouchActions always shows it as the
		// all_apps action and disabled.
		view.findViewById(ViewIds.btn_touch_double_tap).setOnClickListener(new ActionClickListener(this, 14));
		view.findViewById(ViewIds.btn_touch_long_tap).setOnClickListener(new ActionClickListener(this, 15));
		view.findViewById(ViewIds.btn_touch_swipe_down).setOnClickListener(new ActionClickListener(this, 16));
		view.findViewById(ViewIds.btn_touch_swipe_up2).setOnClickListener(new ActionClickListener(this, 17));
		view.findViewById(ViewIds.btn_touch_swipe_down2).setOnClickListener(new ActionClickListener(this, 18));
		view.findViewById(ViewIds.btn_touch_swipe_left2).setOnClickListener(new ActionClickListener(this, 19));
		view.findViewById(ViewIds.btn_touch_swipe_right2).setOnClickListener(new ActionClickListener(this, 20));
		view.findViewById(ViewIds.btn_touch_pinch_in).setOnClickListener(new ActionClickListener(this, 21));
		view.findViewById(ViewIds.btn_touch_pinch_out).setOnClickListener(new ActionClickListener(this, 22));
		view.findViewById(ViewIds.btn_list_type_page).setOnClickListener(new ActionClickListener(this, 24));
		view.findViewById(ViewIds.btn_list_type_scroll).setOnClickListener(new ActionClickListener(this, 25));
		view.findViewById(ViewIds.btn_use_9_pages).setOnClickListener(new ActionClickListener(this, 26));

		view.findViewById(ViewIds.btn_floating_action).setOnClickListener(new ActionClickListener(this, 27));
		view.findViewById(ViewIds.btn_floating_use_floating).setOnClickListener(new ActionClickListener(this, 28));
		view.findViewById(ViewIds.btn_floating_use_overlay).setOnClickListener(new ActionClickListener(this, 29));
		view.findViewById(ViewIds.btn_floating_show_recent).setOnClickListener(new MainMenuClickListener(this, 0));
		view.findViewById(ViewIds.btn_floating_show_custom).setOnClickListener(new MainMenuClickListener(this, 1));
		view.findViewById(ViewIds.btn_floating_use_quick_exec).setOnClickListener(new MainMenuClickListener(this, 2));
		view.findViewById(ViewIds.btn_add_shortcut).setOnClickListener(new MainMenuClickListener(this, 3));
		view.findViewById(ViewIds.btn_report_translation).setOnClickListener(new MainMenuClickListener(this, 5));

		view.findViewById(ViewIds.btn_use_auto_backup).setOnClickListener(new MainMenuClickListener(this, 6));
	}

	/**
	 * Must run after setOuterFrameLayout, because every refresh method dereferences the bound
	 * views. hidingAppCount is computed before connectDataBinds, so the binding is attached with
	 * the current count already set. The scroll is scheduled last, after refreshFloatingOptions
	 * may have hidden the floating section.
	 */
	@Override
	public final void initViews() {
		AnalyticsManager.getInstance().reportEvent("settings", null);
		
		refreshHidingAppCount();
		
		dataProvider = new DataProvider();
		DataBinder.connectDataBinds(this, dataProvider);
		DataProviderRegistry.getInstance().addDataProvider(dataProvider);
	
		refreshProfile();
		refreshPetSize();
		refreshPetArea();
		refreshMainMenu();
		refreshHomeLauncherName();
		btnUseEditingLock.setSelected(AppPrefs.getInstance().isUseEditingLock());
		refreshMainFeatures();
		refreshTouchActions();
		refreshListType();
		btnUse9Pages.setSelected(AppPrefs.getInstance().isUse9Pages());
		refreshFloatingOptions();
		refreshFloatingPalette();

		scheduleScrollToFloatingSection();

		String lang_type = AppBase.getInstance().getLangType();
		// The translation report section is hidden for Korean and English.
		if(!"ko".equals(lang_type) && !"en".equals(lang_type)) {
			return;
		}

		llTranslation.setVisibility(View.GONE);
	}

	/**
	 * Unlike scheduleScrollToFloatingSection, this jumps to the floating section whenever content
	 * is hidden, whatever the entryMode.
	 */
	@Override
	public final void onContentHidden() {
		scrollView.scrollTo(0, flFloatingSection.getTop());
	}

	/**
	 * A height or top of 0 is taken to mean the section has not been laid out yet. In that case a
	 * 5-unit DelayedCommand is registered with addManagedCommand and its result goes to
	 * ReloadAfterCommandListener. Otherwise the scroll happens at once.
	 */
	public final void scheduleScrollToFloatingSection() {
		// Only when opened for a specific entry other than login, scroll to the floating settings.
		if(entryMode == null || "login".equals(entryMode)) {
			return;
		}

		if(flFloatingSection.getHeight() == 0 || flFloatingSection.getTop() == 0) {
			// Layout not ready yet; retry shortly.
			DelayedCommand delay_task = new DelayedCommand(5L);
			addManagedCommand(delay_task);
			delay_task.setOnCommandResult(new ReloadAfterCommandListener(this));
			delay_task.execute();
		} else {
			scrollView.scrollTo(0, flFloatingSection.getTop());
		}
	}

	/**
	 * Registration of the floating-view event depends on supportFloatingView, and
	 * onDetachedFromWindow uses the same test. Register and unregister stay paired as long as that
	 * check returns the same value both times.
	 */
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
		
		if(LauncherHelper.supportFloatingView()) {
			EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, this);
		}
		
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
		
		if(LauncherHelper.supportFloatingView()) {
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, this);
		}
		
	}

	/**
	 * Runs after super.dismiss. It removes the data provider once, flushes the preferences toggled
	 * during this session with syncAppPref, and then dispatches EVTID_CLOSE_SETTINGS. Observers of
	 * that event therefore see the synced values. The login observer added in onPopupOpened is
	 * released here under the same entryMode test.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		
		if(dataProvider != null) {
			DataProviderRegistry.getInstance().removeDataProvider(dataProvider);
			dataProvider = null;
		}
		
		AppPrefs.getInstance().syncAppPref();

		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLOSE_SETTINGS, null);
		
		if(instance == this) {
			instance = null;
		}

		if("login".equals(entryMode)) {
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_LOGIN_RESULT, this);
		}
	}

	/**
	 * Only dispatches EVTID_EDIT_PROFILE_IMAGE. Changing the image is up to the event's observers,
	 * and refreshProfile repaints once EVTID_PROFILE_CHANGED comes back.
	 */
	public void onProfileClick(View v) {
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EDIT_PROFILE_IMAGE, null);
	}

	/**
	 * The logout panel is shown only when the profile has no email (see refreshProfile). Tapping
	 * it clears any earlier login job before starting a fresh one.
	 */
	public void onLogoutPanelClick(View v) {
		((LoginActivityBase)getBaseActivity()).clearLoginJob();
		((LoginActivityBase)getBaseActivity()).doLoginJob(null, true);
	}

	public void onEditNicknameClick(View v) {
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EDIT_NICKNAME, null);
	}

	/**
	 * This handler and onHiddenAppsClick open the same HiddenAppsPopupView and differ only in the
	 * boolean they pass.
	 */
	public void onHideAppClick(View v) {
		new HiddenAppsPopupView(getContext(), getPopupController(), false).show();
	}

	public void onHiddenAppsClick(View view) {
		new HiddenAppsPopupView(getContext(), getPopupController(), true).show();
	}

	/**
	 * Flips the stored flag and then reads it back from AppPrefs, so the button shows the stored
	 * value rather than a local guess.
	 */
	public void onUseEditingLockClick(View v) {
		AppPrefs.getInstance().setUseEditingLock(!AppPrefs.getInstance().isUseEditingLock());
		btnUseEditingLock.setSelected(AppPrefs.getInstance().isUseEditingLock());
	}

	/**
	 * List type 1 is the page layout and 0 is the scroll layout, matching refreshListType. After
	 * the change, EVTID_CLEAR_LAUNCHER_PAGES is dispatched with TRUE.
	 */
	public void onListTypePageClick(View v) {
		AppPrefs.getInstance().setListType(1);
		refreshListType();

		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, Boolean.TRUE);
	}

	public void onListTypeScrollClick(View v) {
		AppPrefs.getInstance().setListType(0);
		refreshListType();

		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, Boolean.TRUE);
	}
	/**
	 * Same flip-then-read-back pattern as the editing lock toggle.
	 */
	public void onUse9PagesClick(View v) {
		AppPrefs.getInstance().setUse9Pages(!AppPrefs.getInstance().isUse9Pages());
		btnUse9Pages.setSelected(AppPrefs.getInstance().isUse9Pages());
	}

	/**
	 * When this app is the default home, its package's preferred activities are cleared. Otherwise
	 * the chooser flow in resetPreferredLauncherAndOpenChooser runs. Main features and main menu
	 * are refreshed afterward because refreshMainMenu's enabling depends on isDefaultHomeLauncher.
	 * The home settings screen is then opened in either case.
	 */
	public void onResetLauncherClick(View v) {
		PackageManager pm = getContext().getPackageManager();
		if(isDefaultHomeLauncher()) {
			pm.clearPackagePreferredActivities(getContext().getPackageName());
			refreshHomeLauncherName();
		} else {
			resetPreferredLauncherAndOpenChooser(getBaseActivity());
			refreshHomeLauncherName();
		}

		refreshMainFeatures();
		refreshMainMenu();

		Intent i = new Intent("android.settings.HOME_SETTINGS");
		getBaseActivity().startActivity(i);
	}

	/**
	 * Asks for confirmation first. LogoutClickListener receives the confirm, and cancelling passes
	 * null, so nothing runs.
	 */
	public void onUnregisterClick(View v) {
		getBaseActivity().showConfirmMessage("", getString(StringResourceIds.setting_confirm_unregister), new LogoutClickListener(this), null, DialogPopupFactory.DT_COMMON_CONFIRM_UNREGISTER);
	}

	/**
	 * Toggles the app picker and keeps btnAddShortcut's selected state in step with whether the
	 * picker is showing.
	 */
	public void onAddShortCutClick(View v) {
		if(selectAppsView.isShowing()) {
			selectAppsView.hide();
			btnAddShortcut.setSelected(false);
		} else {
			selectAppsView.show();
			btnAddShortcut.setSelected(true);
		}
	}

	/**
	 * Skips the call when there is no base activity. Any Throwable from startActivity, such as a
	 * missing settings activity, is swallowed so the tap cannot crash the popup.
	 */
	public void onClickSystemApp(View v) {
		Context baseActivity = getBaseActivity();
		if(baseActivity != null) {
			try {
				baseActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
			}catch(Throwable e) { }
		}
	}

	public void onClickRestartApp(View v) {
		getBaseActivity().showConfirmMessage("", getString(StringResourceIds.setting_restart_app_desc), new RestartAppClickListener(this), null, DialogPopupFactory.DT_COMMON_CONFIRM_DIALOG);
	}

	/**
	 * The tapped view is handed to ExitAppClickListener, which lets onExitApp tell a view-driven
	 * exit from a call with null.
	 */
	public void onClickExitApp(View v) {
		getBaseActivity().showConfirmMessage("", getString(StringResourceIds.setting_exit_app_desc), new ExitAppClickListener(this,v), null, DialogPopupFactory.DT_COMMON_CONFIRM_DIALOG);
	}

	/**
	 * When this app is the default home, its preferred-activity default is cleared before exiting.
	 * With a null view the screen refreshes are skipped. The finish and System.exit(0) happen only
	 * when a base activity exists, and they end the whole process, not just this popup.
	 */
	public void onExitApp(View v) {
		PackageManager pm = getContext().getPackageManager();
		if(isDefaultHomeLauncher()) {
			pm.clearPackagePreferredActivities(getContext().getPackageName());
			if(v != null) {
				refreshHomeLauncherName();
				refreshMainFeatures();
				refreshMainMenu();
			}
		}

		if(getBaseActivity() != null) {
			getBaseActivity().finish();
			System.exit(0);
		}
	}

	/**
	 * All popups are dismissed before the screen_setting action is dispatched, so the action runs
	 * with no settings popup on top.
	 */
	public void onClickHomeScreen(View v) {
		getPopupController().dismissAllPopupView();
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=screen_setting"));
	}

	/**
	 * Each main-feature handler flips one AppPrefs flag and repaints through refreshMainFeatures.
	 */
	public void onMainFeatureTimelineClick(View v) {
		AppPrefs.getInstance().setShowTimeline(!AppPrefs.getInstance().isShowTimeline());
		refreshMainFeatures();
	}

	public void onMainFeatureNotiListClick(View v) {
		AppPrefs.getInstance().setShowNotList(!AppPrefs.getInstance().isShowNotList());
		refreshMainFeatures();
	}

	/**
	 * The main palette flag also feeds refreshMainMenu, which enables or disables the menu
	 * buttons, and refreshTouchActions, which enables or disables long tap, so both are re-run
	 * here.
	 */
	public void onMainFeatureMainPaletteClick(View v) {
		AppPrefs.getInstance().setShowMainPalette(!AppPrefs.getInstance().isShowMainPalette());
		refreshMainFeatures();
		refreshMainMenu();
		refreshTouchActions();
	}

	public void onMainFeatureStatusBarClick(View v) {
		AppPrefs.getInstance().setShowStatusBar(!AppPrefs.getInstance().isShowStatusBar());
		refreshMainFeatures();
	}

	public void onMainFeatureAddNewShortCutClick(View v) {
		AppPrefs.getInstance().setAddNewShortCut(!AppPrefs.getInstance().isAddNewShortCut());
		refreshMainFeatures();
	}

	public void onMainFeatureHidePetClick(View v) {
		AppPrefs.getInstance().setHidePet(!AppPrefs.getInstance().isHidePet());
		refreshMainFeatures();
	}

	public void onMainFeatureHideBadgeClick(View v) {
		AppPrefs.getInstance().setHideBadge(!AppPrefs.getInstance().isHideBadge());
		refreshMainFeatures();
	}

	public void onMainFeatureAllowLandscapeClick(View v) {
		AppPrefs.getInstance().setAllowLandscape(!AppPrefs.getInstance().isAllowLandscape());
		refreshMainFeatures();
	}

	public void onTouchDoubleTapClick(View v) {
		showTouchActionPicker(GestureType.DoubleTap);
	}

	public void onTouchLongTapClick(View v) {
		showTouchActionPicker(GestureType.LongTap);
	}

	public void onTouchSwipeDownClick(View v) {
		showTouchActionPicker(GestureType.SwipeDown);
	}

	public void onTouchSwipeUp2Click(View v) {
		showTouchActionPicker(GestureType.SwipeUp2);
	}
	public void onTouchSwipeDown2Click(View v) {
		showTouchActionPicker(GestureType.SwipeDown2);
	}

	public void onTouchSwipeLeft2Click(View v) {
		showTouchActionPicker(GestureType.SwipeLeft2);
	}
	public void onTouchSwipeRight2Click(View v) {
		showTouchActionPicker(GestureType.SwipeRight2);
	}
	public void onTouchPinchInClick(View v) {
		showTouchActionPicker(GestureType.PinchIn);
	}

	public void onTouchPinchOutClick(View v) {
		showTouchActionPicker(GestureType.PinchOut);
	}

	/**
	 * SelectShortcutPopup gets true here, while the floating action picker passes false. The
	 * HomeTouchActionCommand listener is built with the gesture that was tapped, so one picker
	 * serves every gesture button.
	 */
	public final void showTouchActionPicker(GestureType paletteItem) {
		SelectShortcutPopup popup = new SelectShortcutPopup(getContext(), getPopupController(), true);
		popup.setUiCommandListener(new HomeTouchActionCommand(this, paletteItem));
		popup.show();
	}

	public void onFloatingActionClick(View v) {
		SelectShortcutPopup popup = new SelectShortcutPopup(getContext(), getPopupController(), false);
		popup.setUiCommandListener(new FloatingActionListener(this));
		popup.show();
	}

	/**
	 * The stored "hide.floating.until" config value is removed before the floating flag is
	 * flipped.
	 */
	public void onFloatingUseFloatingClick(View v) {
		SharedPrefs.removeConfigValue(getContext(), "hide.floating.until");
		AppPrefs.getInstance().setUseFloatingView(!AppPrefs.getInstance().isUseFloatingView());
		refreshFloatingOptions();
	}

	/**
	 * Turning overlay off is immediate. Turning it on needs draw-over-apps permission. Without it,
	 * the system overlay-permission screen opens for this package with request code
	 * REQ_OVERLAY_SETTING, and neither the preference nor the buttons change here.
	 * refreshFloatingOptions shows overlay as selected only when both the preference and the
	 * permission hold.
	 */
	public void onFloatingUseOverlayClick(View v) {
		boolean use_overlay = AppPrefs.getInstance().isUseOverlayMode();
		if(use_overlay) {
			AppPrefs.getInstance().setUseOverlayMode(false);
		} else {
			if(AppUtils.checkCanDrawOverlays(getContext())) {
				AppPrefs.getInstance().setUseOverlayMode(true);
			} else {
				getBaseActivity().startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppBase.getInstance().getPackageName())), LauncherHelper.REQ_OVERLAY_SETTING);
			}
		}
	}

	public void onShowRecentClick(View v) {
		AppPrefs.getInstance().setShowRecent(!AppPrefs.getInstance().isShowRecent());
		refreshFloatingOptions();
	}

	public void onShowCustomClick(View v) {
		AppPrefs.getInstance().setShowCustom(!AppPrefs.getInstance().isShowCustom());
		refreshFloatingOptions();
	}

	public void onUseQuickExecClick(View v) {
		AppPrefs.getInstance().setUseQuickExec(!AppPrefs.getInstance().isUseQuickExec());
		refreshFloatingOptions();
	}

	/**
	 * Holds the pending save so the next change can cancel it.
	 */
	public DelayedCommand paletteCommand;
	@Override
	public void onPaletteViewChangedListener(PaletteView evt) {
		if(paletteCommand != null) {
			paletteCommand.cancel();
		}
		paletteCommand = new DelayedCommand(1L);
		paletteCommand.setOnCommandResult(new SaveFloatingAppsListener(this));
		paletteCommand.execute();
	}

	/**
	 * Opens WriteArticlePopup prefilled with "#TRANSLATION" plus CRLF and no existing ArticleData.
	 * It uses the popupController field directly rather than getPopupController().
	 */
	public void onReportTranslationClick(View v) {
		ArticleBundle article_type = new ArticleBundle("QNA", "98", (ArticleData)null);
		article_type.setInitialContent("#TRANSLATION\r\n");
		new WriteArticlePopup(getContext(), popupController, article_type).show();
	}

	/**
	 * Enabling checks PermissionPopup.needPopup for installed apps. If a prompt is needed,
	 * PermissionGrantedListener is left to continue. Otherwise the upload starts directly.
	 * Disabling posts autoBackup=N to the SetConfig API behind a loading popup, and
	 * AutoBackupResultListener receives the outcome. The preference itself is not changed in this
	 * method.
	 */
	public void onUseAutoBackupClick(View v) {
		if(!AppPrefs.getInstance().isUseAutoBackup()) {
			if(PermissionPopup.needPopup(AppSourceType.InstalledApp)) {
				new PermissionPopup(getContext(), getPopupController(), AppSourceType.InstalledApp, new PermissionGrantedListener(this, 0)).show();
			} else {
				uploadAutoBackup();
			}
		} else {
			showLoadingPopupView();
			JsonRequest req = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("SetConfig"));
			req.addPostBodyVariable("autoBackup", "N");
			req.setOnCommandResult(new AutoBackupResultListener(this));
			req.execute();
		}
	}

	/**
	 * A loading popup is shown before the request. The request comes from
	 * AppPrefs.createJSONCommand and carries autoBackup=Y plus the rooms' screens JSON, gzipped as
	 * the screensGZ field with file name screens.json. RoomSaveCompletionListener gets the result.
	 */
	public final void uploadAutoBackup() {
		showLoadingPopupView();
		JSONArray screensJSON = MyProfile.getRooms().getScreensJSONArray();

		JsonRequest req = AppPrefs.getInstance().createJSONCommand();
		req.addPostBodyVariable("autoBackup", "Y");
		req.addPostBodyGZipVariable("screensGZ", "screens.json", screensJSON.toString());
		req.setOnCommandResult(new RoomSaveCompletionListener(this));
		req.execute();
	}

	/**
	 * Resolves the MAIN/HOME intent with MATCH_DEFAULT_ONLY and compares the package that wins
	 * with this app's package. With no home resolved, or with another package winning (such as the
	 * system chooser when no default is set), the result is false.
	 */
	public final boolean isDefaultHomeLauncher(){
		boolean result = false;

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		ResolveInfo res = getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if(res != null && getContext().getPackageName().equals(res.activityInfo.packageName)) result = true;
		return result;

	}
	
	/**
	 * A login result closes the popup, while the other three codes repaint their section. Codes
	 * not listed are ignored.
	 */
	@Override
	public void onEventDispatched(int eventCode, Object data) {
		switch(eventCode) {
		case LauncherHelper.EVTID_PROFILE_CHANGED:
			refreshProfile();
			break;

		case LauncherHelper.EVTID_HIDDEN_APP_CHANGED:
			refreshHidingAppCount();
			break;
			
		case LauncherHelper.EVTID_FLOATING_VIEW_CHANGED:
			refreshFloatingOptions();
			break;

		case LauncherHelper.EVTID_LOGIN_RESULT:
			closePopupView();
			break;
		}
	}

	/**
	 * Sizes are 0, 1 and 2 for small, medium and large. A stored value outside that range leaves
	 * all three buttons unselected.
	 */
	public final void refreshPetSize() {
		int pet_size = AppPrefs.getInstance().getPetSize();
		btnPetSmall.setSelected(pet_size == 0);
		btnPetMedium.setSelected(pet_size == 1);
		btnPetLarge.setSelected(pet_size == 2);
	}

	/**
	 * Menu type 0 selects the fix button and any other value selects the home button. Both buttons
	 * are disabled at half alpha unless this app is the default home and the main palette is
	 * shown. Touch actions are refreshed here because long-tap enabling reads the menu type.
	 */
	public final void refreshMainMenu() {
		if(AppPrefs.getInstance().getMainMenuType() == 0) {
			btnMainMenuFix.setSelected(true);
			btnMainMenuHome.setSelected(false);
		} else {
			btnMainMenuFix.setSelected(false);
			btnMainMenuHome.setSelected(true);
		}

		refreshTouchActions();

		if(!isDefaultHomeLauncher() || !AppPrefs.getInstance().isShowMainPalette()) {
			btnMainMenuFix.setEnabled(false);
			btnMainMenuFix.setAlpha(0.5f);

			btnMainMenuHome.setEnabled(false);
			btnMainMenuHome.setAlpha(0.5f);
		} else {
			btnMainMenuFix.setEnabled(true);
			btnMainMenuFix.setAlpha(1.0f);

			btnMainMenuHome.setEnabled(true);
			btnMainMenuHome.setAlpha(1.0f);
		}
	}

	/**
	 * Same 0/1/2 mapping as refreshPetSize, for the pet area buttons.
	 */
	public final void refreshPetArea() {
		int pet_area_size = AppPrefs.getInstance().getPetAreaSize();
		btnPetAreaSmall.setSelected(pet_area_size == 0);
		btnPetAreaMedium.setSelected(pet_area_size == 1);
		btnPetAreaLarge.setSelected(pet_area_size == 2);
	}

	/**
	 * An empty email counts as logged out and shows only the logout panel. With an email, the
	 * login panel shows the photo, nickname, email and auto-backup state.
	 */
	public final void refreshProfile() {
		final ProfileSection profile = MyProfile.getProfile();
		String email = profile.getEmail();
		if(StringUtils.isEmpty(email)) {
			llLogoutPanel.setVisibility(View.VISIBLE);
			llLoginPanel.setVisibility(View.GONE);
		} else {
			llLogoutPanel.setVisibility(View.GONE);
			llLoginPanel.setVisibility(View.VISIBLE);
			LoginActivityBase.setProfileImageViewWithUrl(ivProfile, AppBase.getInstance().getPhotoUrl(profile.getProfileImg()));
			tvNickname.setText(profile.getNickname());
			tvEmail.setText(email);
			btnUseAutoBackup.setSelected(AppPrefs.getInstance().isUseAutoBackup());
		}
	}

	/**
	 * A null resolution or a winner in package "android" (no default chosen) shows ui_none.
	 * Otherwise the resolved app's name comes from AppNameCache.
	 */
	public final void refreshHomeLauncherName() {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		ResolveInfo app = getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if(app == null|| "android".equals(app.activityInfo.packageName)) {
			tvCurrentLauncher.setText(StringResourceIds.ui_none);
			return;
		}

		String name = AppNameCache.getInstance().getAppName(app);
		tvCurrentLauncher.setText(name);
	}

	/**
	 * All eight toggles mirror their AppPrefs flags. With a tile-based layout the main palette
	 * toggle is locked at half alpha. The landscape toggle is hidden unless the display is tablet
	 * or foldable.
	 */
	public final void refreshMainFeatures() {
		btnMainFeatureTimeline.setSelected(AppPrefs.getInstance().isShowTimeline());
		btnMainFeatureNotiList.setSelected(AppPrefs.getInstance().isShowNotList());
		btnMainFeatureMainPalette.setSelected(AppPrefs.getInstance().isShowMainPalette());
		btnMainFeatureStatusBar.setSelected(AppPrefs.getInstance().isShowStatusBar());
		btnMainFeatureAllowLandscape.setSelected(AppPrefs.getInstance().isAllowLandscape());
		btnMainFeatureHideBadge.setSelected(AppPrefs.getInstance().isHideBadge());
		btnMainFeatureHidePet.setSelected(AppPrefs.getInstance().isHidePet());
		btnMainFeatureAddNewShortcut.setSelected(AppPrefs.getInstance().isAddNewShortCut());

		if(AppPrefs.getInstance().isTileBase()) {
			btnMainFeatureMainPalette.setEnabled(false);
			btnMainFeatureMainPalette.setAlpha(0.5f);
		} else {
			btnMainFeatureMainPalette.setEnabled(true);
			btnMainFeatureMainPalette.setAlpha(1.0f);
		}

		if(!LauncherHelper.isTabletDisplay() && !LauncherHelper.isFoldableDisplay()) {
			btnMainFeatureAllowLandscape.setVisibility(View.GONE);
		} else {
			btnMainFeatureAllowLandscape.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each gesture button shows the display name of its stored action. Long tap is disabled only
	 * when the navigation mode value is 2 and the main palette is not in use. In use means menu
	 * type 0 with the palette shown. For example, mode 2 with menu type 1 disables long tap, while
	 * mode 2 with type 0 and the palette shown keeps it enabled. Swipe up is fixed to all_apps and
	 * never editable.
	 */
	public final void refreshTouchActions() {
		String action;
		action = LauncherHelper.getActionName(AppPrefs.getInstance().getHomeDoubleTapAction());
		btnTouchDoubleTap.setText(action);
		action = LauncherHelper.getActionName(AppPrefs.getInstance().getHomeLongTapAction());
		btnTouchLongTap.setText(action);

		boolean main_pate_use = AppPrefs.getInstance().getMainMenuType() == 0 && AppPrefs.getInstance().isShowMainPalette();

		int nav_mode = LauncherHelper.getNavBarInteractionMode();
		if(nav_mode == 2 && !main_pate_use) {
			btnTouchLongTap.setEnabled(false);
			btnTouchLongTap.setAlpha(0.5f);
		} else {
			btnTouchLongTap.setEnabled(true);
			btnTouchLongTap.setAlpha(1.0f);
		}

		action = LauncherHelper.getActionName("all_apps");
		btnTouchSwipeUp.setText(action);
		btnTouchSwipeUp.setEnabled(false);
		btnTouchSwipeUp.setAlpha(0.5f);

		action = LauncherHelper.getActionName(AppPrefs.getInstance().getHomeSwipeDownAction());
		btnTouchSwipeDown.setText(action);
		action = LauncherHelper.getActionName(AppPrefs.getInstance().getHomeSwipeUp2Action());
		btnTouchSwipeUp2.setText(action);
		action = LauncherHelper.getActionName(AppPrefs.getInstance().getHomeSwipeDown2Action());
		btnTouchSwipeDown2.setText(action);
		action = LauncherHelper.getActionName(AppPrefs.getInstance().getHomeSwipeLeft2Action());
		btnTouchSwipeLeft2.setText(action);
		action = LauncherHelper.getActionName(AppPrefs.getInstance().getHomeSwipeRight2Action());
		btnTouchSwipeRight2.setText(action);

		action = LauncherHelper.getActionName(AppPrefs.getInstance().getHomePinchInAction());
		btnTouchPinchIn.setText(action);
		action = LauncherHelper.getActionName(AppPrefs.getInstance().getHomePinchOutAction());
		btnTouchPinchOut.setText(action);
	}

	/**
	 * FakeHomeActivity is enabled while the home screen or chooser is launched and is set back to
	 * its default enabled state at the end. DONT_KILL_APP keeps this process alive across both
	 * component changes. Launch failures are printed and do not stop the final reset.
	 */
	public static void resetPreferredLauncherAndOpenChooser(AppBaseActivity context) {
		PackageManager packageManager = context.getPackageManager();

		ComponentName componentName = new ComponentName(context, FakeHomeActivity.class);
		packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

		// These manufacturers open the home settings screen instead of the chooser.
		String[] SPAStrings = {"oppo", "huawei"};
		// The manufacturer string is lowercased and compared for exact equality, so "OPPO" matches
		// "oppo" but a longer string containing it does not.
		String BRAND = Build.MANUFACTURER.toLowerCase();
		boolean isSpecialModel = false;

		for (String SPAString : SPAStrings) {
			if (SPAString.equals(BRAND)) {
				isSpecialModel = true;
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_HOME_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			}
		}
		if (!isSpecialModel) {
			Intent selector = new Intent(Intent.ACTION_MAIN);
			selector.addCategory(Intent.CATEGORY_HOME);
			selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(selector);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
	}

	/**
	 * The stored value is a comma-separated package list. Only packages that LauncherModel can
	 * still resolve are counted, so uninstalled ones drop out. For example, "a,b,c" with b
	 * uninstalled gives 2. A null string gives 0.
	 */
	public final void refreshHidingAppCount() {
		String packages = AppPrefs.getInstance().getHidingAppsString();
		int count = 0;
		if(packages != null) {
			String[] array = packages.split(",");
			for(String package_name : array) {
				boolean found = LauncherModel.getInstance().findLauncherActivityInfo(package_name) != null;
				if(found) count++;
			}
		}
		hidingAppCount.setValue(count);
	}

	/**
	 * On devices without floating-view support, the whole section is hidden and nothing else is
	 * painted. Otherwise every dependent option keeps showing its stored selection but is disabled
	 * at half alpha while floating is off.
	 */
	public final void refreshFloatingOptions() {
		if(!LauncherHelper.supportFloatingView()) {
			flFloatingSection.setVisibility(View.GONE);
			return;
		}

		boolean use_floating = AppPrefs.getInstance().isUseFloatingView();
		btnFloatingUseFloating.setSelected(use_floating);

		boolean use_overlay = AppPrefs.getInstance().isUseOverlayMode() && AppUtils.checkCanDrawOverlays(getContext());
		btnFloatingUseOverlay.setSelected(use_overlay);
		btnFloatingUseOverlay.setEnabled(use_floating);
		btnFloatingUseOverlay.setAlpha(use_floating ? 1.0f : 0.5f);

		boolean show_recent = AppPrefs.getInstance().isShowRecent();
		btnFloatingShowRecent.setSelected(show_recent);
		btnFloatingShowRecent.setEnabled(use_floating);
		btnFloatingShowRecent.setAlpha(use_floating ? 1.0f : 0.5f);

		boolean use_quickexec = AppPrefs.getInstance().isUseQuickExec();
		btnFloatingUseQuickExec.setSelected(use_quickexec);
		btnFloatingUseQuickExec.setEnabled(use_floating);
		btnFloatingUseQuickExec.setAlpha(use_floating ? 1.0f : 0.5f);

		boolean show_custom = AppPrefs.getInstance().isShowCustom();
		btnFloatingShowCustom.setSelected(show_custom);
		btnFloatingShowCustom.setEnabled(use_floating);
		btnFloatingShowCustom.setAlpha(use_floating ? 1.0f : 0.5f);

		btnFloatingAction.setText(LauncherHelper.getActionName(AppPrefs.getInstance().getFloatingAction()));
		btnFloatingAction.setEnabled(use_floating);
		btnFloatingAction.setAlpha(use_floating ? 1.0f : 0.5f);
	}
	
	/**
	 * Rebuilds the palette from scratch each time by clearing the host first. Each app takes a 1x1
	 * cell at its own column in row 0. Width is (shortcut size + 20dp padding) per column. For
	 * example, at density 2 with a shortcut size of 48 and 3 apps, that is (48 + 40) × 4 = 352.
	 * The palette reports edits back to this popup.
	 */
	public final void refreshFloatingPalette() {
		flCustomPaletteHost.removeAllViews();
		ArrayList<ShortCut> appList = HomePaletteManager.getInstance().getCustomFloatingApps();

		// One extra column leaves room for adding a new app.
		int column_count = appList.size() + 1;
		TilePalette palette = new TilePalette();
		palette.setTag(11);
		palette.setPaletteSize(column_count, 1);
		palette.setShowTitle(false);
		palette.setBlockRemove(true);
		
		int column = 0;
		for(ShortCut shortcut : appList) {
			shortcut = (ShortCut)shortcut.copy(true);
			palette.addPaletteObject(shortcut, new TilePaletteData(column++, 0, 1, 1));
		}
		
		TileLayout palette_view = (TileLayout)palette.createPaletteView(flCustomPaletteHost);
		palette_view.setCanPushFromOutside(true);
		palette_view.setPaletteChangeListener(this);
		int padding = (int)(20 * getContext().getResources().getDisplayMetrics().density);

		int totalWidth = (AppPrefs.getInstance().getShortCutSizeFromDP(0) + padding) * column_count;
		flCustomPaletteHost.addView(palette_view, new FrameLayout.LayoutParams(totalWidth, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Type 1 selects page and 0 selects scroll. Any other value leaves both unselected.
	 */
	public final void refreshListType() {
		int listType = AppPrefs.getInstance().getListType();
		btnListTypePage.setSelected(listType == 1);
		btnListTypeScroll.setSelected(listType == 0);
	}

	/**
	 * Main menu types are 0 for fix and 1 for home. refreshMainMenu also re-runs the touch-action
	 * refresh.
	 */
	public void onMainMenuFixClick(View view) {
		AppPrefs.getInstance().setMainMenuType(0);
		refreshMainMenu();
	}

	public void onMainMenuHomeClick(View view) {
		AppPrefs.getInstance().setMainMenuType(1);
		refreshMainMenu();
	}

	/**
	 * Opens the policy page inside the app's WideWebActivity, with the URL from string resources
	 * passed as the "url" extra.
	 */
	public void onPrivacyLinkClick(View v) {
		Intent i = new Intent(getContext(), WideWebActivity.class);
		String policy_url = getString(StringResourceIds.privacy_policy_url);
		i.putExtra("url", policy_url);
		getBaseActivity().startActivity(i);
	}

	/**
	 * Each pet size handler stores its value (0, 1 or 2) and repaints through refreshPetSize.
	 */
	public void onClickPetSmall(View v) {
		AppPrefs.getInstance().setPetSize(0);
		refreshPetSize();
	}

	public void onClickPetMedium(View v) {
		AppPrefs.getInstance().setPetSize(1);
		refreshPetSize();
	}

	public void onClickPetLarge(View v) {
		AppPrefs.getInstance().setPetSize(2);
		refreshPetSize();
	}

	/**
	 * Each pet area handler stores its value (0, 1 or 2) and repaints through refreshPetArea.
	 */
	public void onClickPetAreaSmall(View v) {
		AppPrefs.getInstance().setPetAreaSize(0);
		refreshPetArea();
	}

	public void onClickPetAreaMedium(View v) {
		AppPrefs.getInstance().setPetAreaSize(1);
		refreshPetArea();
	}

	public void onClickPetAreaLarge(View v) {
		AppPrefs.getInstance().setPetAreaSize(2);
		refreshPetArea();
	}
}
