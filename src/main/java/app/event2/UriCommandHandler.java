/*
 * Executes commands carried by a Uri in event 1188. The command name comes from the "cmd" query
 * parameter, falling back to the Uri host. Each known name opens a popup, moves the swipe-up
 * layout, triggers a system action or dispatches an event. Any unknown name is looked up as a
 * launcher activity and started if one is found. The swipe layout and launcher popup view are read
 * from shared app state once, in the constructor, so they must be stored there before this handler
 * is created.
 */
package app.event2;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.net.Uri;
import android.os.Build;

import app.floating.QuickActionPopup;
import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.ScreenRecorder;
import app.photolist.PhotoSourceType;
import app.ui.TextHelper;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.WideAccessibilityService;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import com.peltazo.widelauncher.controls.photolist.DecoPhotoLoader;
import com.peltazo.widelauncher.popups.ArticleCommentPopup;
import com.peltazo.widelauncher.popups.CookieHistoryPopup;
import com.peltazo.widelauncher.popups.CookieStorePopup;
import com.peltazo.widelauncher.popups.HelpDeskListPopup;
import com.peltazo.widelauncher.popups.HelpQnaPopupView;
import com.peltazo.widelauncher.popups.HiddenAppsPopupView;
import com.peltazo.widelauncher.popups.IconPackPopup2;
import com.peltazo.widelauncher.popups.NavPopupView;
import com.peltazo.widelauncher.popups.NotiListPopup;
import com.peltazo.widelauncher.popups.SearchLauncherView;
import com.peltazo.widelauncher.popups.SettingPopup;
import com.peltazo.widelauncher.popups.TimelinePopup;
import com.peltazo.widelauncher.receiver.LockScreenReceiver;

import app.state.AppStateStore;

import java.lang.reflect.Method;
import app.launcher.LauncherHelper;

public class UriCommandHandler extends ManagedHandler {

    /**
     * Captured at construction, so a layout stored in app state later is not seen by this handler.
     */
    public final SwipeUpDownLayout swipeLayout;
    public final SearchLauncherView popupView;

    public UriCommandHandler() {
            super();
            this.swipeLayout = (SwipeUpDownLayout) AppStateStore.getInstance().getValue("swipeUpLayout");
            this.popupView = (SearchLauncherView) AppStateStore.getInstance().getValue("launcherPopupView");
    }

    @Override
    public int[] getEventIds() {
        return new int[] { 1188 };
    }

    @Override
    public void handleEvent(int eventId, Object param) {
        Uri uri = (Uri) param;
        // A Uri whose host is all_apps and which has no cmd parameter yields "all_apps". Adding
        // cmd=store makes the command "store", because the query parameter takes priority over the
        // host.
        String command = uri.getQueryParameter("cmd");
        if (command == null) {
            command = uri.getHost();
            if (command == null) {
                // With neither a cmd parameter nor a host there is no command to run.
                return;
            }
        }

        // Three names share the same screen gallery event.
        if ("quick_menu".equals(command) || "main_menu".equals(command) || "myscreens".equals(command)) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_SCREEN_GALLERY, null);
        } else if ("screen_setting".equals(command)) {
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            // Nothing opens if any popup is already showing, so a second popup is not stacked on
            // top.
            if (!activity.getPopupController().hasPopupView()) {
                new IconPackPopup2(this.getAppContext(), activity.getPopupController()).show();
            }
        } else if ("change_photo".equals(command)) {
            // The screen photo request code is passed for both request code arguments, with the
            // wallpaper photo source.
            DecoPhotoLoader photoLoader = new DecoPhotoLoader(LauncherHelper.REQ_SCREEN_PHOTO, LauncherHelper.REQ_SCREEN_PHOTO, PhotoSourceType.WallPaper);
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            activity.selectPhotoFromAlbum(photoLoader);
        } else if ("show_pets".equals(command)) {
            // The swipe is stopped with (true, true) only while the slide view is hidden. The tab
            // is selected either way.
            if (!this.swipeLayout.isShowingSlideView()) {
                this.swipeLayout.stopSwipe(true, true);
            }

            this.popupView.selectTab(4);
        } else if ("all_apps".equals(command)) {
            if (!this.swipeLayout.isShowingSlideView()) {
                this.swipeLayout.stopSwipe(true, true);
            }

            this.popupView.showAllApps();
        } else if ("search_apps".equals(command)) {
            if (!this.swipeLayout.isShowingSlideView()) {
                this.swipeLayout.stopSwipe(true, true);
            }

            this.popupView.showSearchApps();
        } else if ("app_palettes".equals(command)) {
            if (!this.swipeLayout.isShowingSlideView()) {
                this.swipeLayout.stopSwipe(true, true);
            }

            this.popupView.showPalette();
        } else if ("control_pad".equals(command)) {
            if (!this.swipeLayout.isShowingSlideView()) {
                this.swipeLayout.stopSwipe(true, true);
            }
        } else if ("hidden_apps".equals(command)) {
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            new HiddenAppsPopupView(activity, activity.getPopupController(), true).show();
        } else if ("setting".equals(command)) {
            String target = uri.getQueryParameter("target");
            // Only one settings popup can open at a time. When the Uri has no target parameter, a
            // null target is passed on as is.
            if (!SettingPopup.hasInstance()) {
                AppBaseActivity activity = ManagedHandler.getMainActivity();
                new SettingPopup(activity, activity.getPopupController(), target).show();
            }

        } else if ("notice".equals(command)) {
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            new HelpDeskListPopup(activity, activity.getPopupController(), "NOTICE", null).show();
        } else if ("themes".equals(command)) {
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            new HelpDeskListPopup(activity, activity.getPopupController(), "THEME", null).show();
        } else if ("store".equals(command)) {
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            new CookieStorePopup(activity, activity.getPopupController()).show();
        } else if ("expand_noti".equals(command)) {
            try {
                // The status bar manager is reached by reflection on the "statusbar" system
                // service. Any exception, such as a missing method, is printed and the command
                // ends with no further action.
                Object statusBarService = this.getAppContext().getSystemService("statusbar");
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                Method expand = statusbarManager.getMethod("expandNotificationsPanel");
                expand.setAccessible(true);
                expand.invoke(statusBarService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("recent_apps".equals(command)) {
            // Recent apps needs the accessibility service. Without it the user is asked to enable
            // it, and confirming opens the accessibility settings.
            if (WideAccessibilityService.isServiceEnabled(this.getAppContext())) {
                WideAccessibilityService.showRecentApps(this.getAppContext());
            } else {
                AppBaseActivity mainActivity = ManagedHandler.getMainActivity();
                mainActivity.showConfirmMessage(this.getString(StringResourceIds.main_menu_recent_apps_confirm), new EnableAccessibilityClickListener(), null);
            }
        } else if ("cookiehistory".equals(command)) {
            new CookieHistoryPopup(this.getAppContext(), ManagedHandler.getMainActivity().getPopupController()).show();
        } else if ("dailylog".equals(command)) {
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            // Shown only outside edit mode, when the timeline is enabled and no popup is open.
            if (!AppStateStore.getInstance().getBoolean("isEditMode")) {
                if (AppPrefs.getInstance().isShowTimeline() && !activity.getPopupController().hasPopupView()) {
                    new TimelinePopup(this.getAppContext(), activity.getPopupController()).show();
                }
            }
        } else if ("notification".equals(command)) {
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            // Same rule as the daily log, but gated on the notification list setting.
            if (!AppStateStore.getInstance().getBoolean("isEditMode")) {
                if (AppPrefs.getInstance().isShowNotList() && !activity.getPopupController().hasPopupView()) {
                    new NotiListPopup(this.getAppContext(), activity.getPopupController()).show();
                }
            }
        } else if ("help".equals(command)) {
            // "help" and "qna" open the same popup type and differ only in the boolean flag passed
            // to it.
            new HelpQnaPopupView(this.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), false).show();
        } else if ("qna".equals(command)) {
            new HelpQnaPopupView(this.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), true).show();
        } else if ("lock_screen".equals(command)) {
            // Below API level 28, the screen is locked through device admin. If LockScreenReceiver
            // is an active admin it calls lockNow; otherwise it shows a confirmation whose
            // callback receives the component. From API level 28 up, it uses the accessibility
            // service's screenOff, or asks the user to enable that service.
            if (Build.VERSION.SDK_INT < 28) {
                ComponentName comp = new ComponentName(this.getAppContext(), LockScreenReceiver.class);

                AppBaseActivity mainActivity = ManagedHandler.getMainActivity();
                DevicePolicyManager mgr = (DevicePolicyManager) mainActivity.getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (mgr.isAdminActive(comp)) {
                    mgr.lockNow();
                } else {
                    mainActivity.showConfirmMessage(this.getString(StringResourceIds.main_menu_lock_screen_confirm), new LockScreenConfirmCallback(this, comp), null);
                }

            } else if (WideAccessibilityService.isServiceEnabled(this.getAppContext())) {
                WideAccessibilityService.screenOff(this.getAppContext());
            } else {
                AppBaseActivity mainActivity = ManagedHandler.getMainActivity();
                mainActivity.showConfirmMessage(this.getString(StringResourceIds.main_menu_lock_screen_confirm_above_p), new EnableAccessibilityAboveClickListener(), null);
            }
        } else if ("capture_on".equals(command)) {
            // "capture_on" and "capture_off" open and close the same screen recorder instance.
            ScreenRecorder.getInstance().open();
        } else if ("capture_off".equals(command)) {
            ScreenRecorder.getInstance().close();
        } else if ("quick_action".equals(command)) {
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            if (activity != null) {
                QuickActionPopup popup = new QuickActionPopup(activity, activity.getPopupController(), false);
                // The popup is shown first and its show animation is started afterwards.
                popup.show();
                popup.startShowAnimation();
            }
        } else if ("widgets".equals(command)) {
            if (!this.swipeLayout.isShowingSlideView()) {
                this.swipeLayout.stopSwipe(true, true);
            }

            // Works like the other tab commands but selects tab 0.
            this.popupView.selectTab(0);
        } else if ("post".equals(command)) {
            // Built from the target, targetUid and postUid parameters. Loaded article data is
            // preferred, then a non-empty post uid; if neither exists, no popup is shown.
            ArticleBundle articleBundle = new ArticleBundle(uri.getQueryParameter("target"), uri.getQueryParameter("targetUid"), uri.getQueryParameter("postUid"));
            NavPopupView popup = null;
            if (articleBundle.getArticleData() != null) {
                popup = new ArticleCommentPopup(this.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), articleBundle.getArticleData(), articleBundle.getTarget(), articleBundle.getTargetUid(), false);
            } else if (!TextHelper.isEmpty(articleBundle.getPostUid())) {
                popup = new ArticleCommentPopup(this.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), articleBundle.getPostUid(), articleBundle.getTarget(), articleBundle.getTargetUid(), false);
            }

            if (popup != null) {
                popup.show();
            }
        } else if ("tag".equals(command)) {
            String target = uri.getQueryParameter("target");
            if (target == null) {
                // With no target parameter the list defaults to "THEME". The tag parameter may be
                // null.
                target = "THEME";
            }

            String tag = uri.getQueryParameter("tag");
            new HelpDeskListPopup(this.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), target, tag).show();
        } else {
            // Any other name is treated as a launcher activity identifier; if nothing matches, the
            // Uri is ignored.
            LauncherActivityInfo appInfo = LauncherModel.getInstance().findLauncherActivityInfo(command);
            if (appInfo != null) {
                LauncherModel.getInstance().startActivityWithLauncherActivityInfo(this.getAppContext(), appInfo);
            }
        }
    }
}
