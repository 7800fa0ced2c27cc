/*
 * Runs the non-cancellable first-launch intro: a guide pager, then a permission panel, then an app
 * category panel, each advanced through SwitchClickListener instances indexed 0 to 6.
 * getContentView builds the views and, for an existing account, may open the permission panel
 * straight away; otherwise the guide's next step either uses the static initDataResult or opens an
 * InitDataPopup. The permission panel's visibility and the enabled state of its rows act as shared
 * state: refreshPermissionStates sets them, and proceedIfPermissionsGranted reads them to either
 * advance after a delay or schedule another check. The category panel loads the app list if
 * needed, runs AppCategoryLoader with progress, then waits for app usage info before finishing.
 * DelayedCommand instances sequence each step, and dismiss cancels the ones held in fields.
 */
package com.peltazo.widelauncher.popups;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.GetInitDataResult;

import analytics.AnalyticsManager;
import app.ui.binding.IntroPopupBinding;
import app.dialog.LoginActivityBase;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import popup.PopupView;
import popup.DialogPopupView;
import popup.PopupHost;
import app.launcher.task.AppCategoryLoader;
import app.launcher.task.AppListCommandType;
import app.launcher.task.LoadAppListCommand;
import app.ui.SharedPrefs;
import app.ui.DisplayUtils;
import app.ui.AppUtils;
import app.ui.ViewAnimations;
import app.ui.ViewUtils;

import java.util.ArrayList;

public class IntroPopup extends PopupView {
    /**
     * On API levels above 32 only READ_MEDIA_IMAGES is needed; older levels ask for read and write
     * external storage. The same array is checked in refreshPermissionStates and requested in
     * onPermissionContactClick.
     */
    public final String[] permissions = (Build.VERSION.SDK_INT > 32) ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public IntroPopupBinding binding;

    /**
     * Static, so it outlives this popup; when set, the guide's next step skips InitDataPopup and
     * selects directly.
     */
    public static GetInitDataResult initDataResult;      // data for offline mode

    public AppCategoryLoader categoryLoadCommand;
    public LoadAppListCommand initDataCommand;
    /**
     * Pending recheck of the permission rows, kept in a field rather than in the managed list so
     * dismiss and onVisibilityChanged can cancel it.
     */
    public DelayedCommand permissionCheckCommand;
    /**
     * Set once startCategoryStep runs, so a later 100% progress update does not start it again.
     */
    public boolean categoryStarted;
    /**
     * Skip-category confirmation, kept so startCategoryStep can close it if loading finishes while
     * it is open.
     */
    public DialogPopupView confirmPopup;

    public IntroPopup(Context context, PopupHost popupHost) {
        super(context, popupHost);
        setCancellable(false);
    }

    @Override
    public void dismiss() {
        // Each command held in a field is cancelled and cleared before the base dismissal.
        if (permissionCheckCommand != null) {
            permissionCheckCommand.cancel();
            permissionCheckCommand = null;
        }

        if (initDataCommand != null) {
            initDataCommand.cancel();
            initDataCommand = null;
        }

        if (categoryLoadCommand != null) {
            categoryLoadCommand.cancel();
            categoryLoadCommand = null;
        }

        super.dismiss();
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_intro, this, false);
        binding = IntroPopupBinding.bind(contentView);
        AnalyticsManager.getInstance().reportEvent("start_intro", null);

        ViewUtils.setTextViewDrawable(getContext(), binding.vPermission.tvPermissionWidget, DrawableIds.btn_join, false);
        ViewUtils.setTextViewDrawable(getContext(), binding.vPermission.tvPermissionUsage, DrawableIds.btn_join, false);
        ViewUtils.setTextViewDrawable(getContext(), binding.vPermission.tvPermissionContact, DrawableIds.btn_join, false);

        binding.ivIntroLog.setImageResource(DrawableIds.intro_logo);

        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        // Zero when there is no soft navigation bar, so the bottom padding below collapses.
        int navBarHeight = LauncherHelper.hasSoftNavigationBar() ? LauncherHelper.getSoftNavigationBarHeight() : 0;
        binding.vPermission.getRoot().setPadding(0, 0, 0, navBarHeight);
        // Headers are padded by the status bar height and panel roots by the navigation bar
        // height, so content clears both system bars.
        binding.vPermission.getRoot().findViewById(ViewIds.ll_header).setPadding(0, statusBarHeight, 0, 0);

        binding.vCategory.getRoot().setPadding(0, 0, 0, navBarHeight);
        binding.vCategory.getRoot().findViewById(ViewIds.ll_header).setPadding(0, statusBarHeight, 0, 0);
        binding.flIntroBody.setPadding(0, statusBarHeight, 0, navBarHeight);

        binding.btnGuideNext.setVisibility(View.GONE);
        // Indices 0 to 6 map to guide next, the three permission rows, permission next, category
        // next and skip category.
        binding.btnGuideNext.setOnClickListener(new SwitchClickListener(this, 0));
        binding.vPermission.btnPermissionWidget.setOnClickListener(new SwitchClickListener(this, 1));
        binding.vPermission.btnPermissionUsage.setOnClickListener(new SwitchClickListener(this, 2));
        binding.vPermission.btnPermissionContact.setOnClickListener(new SwitchClickListener(this, 3));
        binding.vPermission.btnPermissionNext.setOnClickListener(new SwitchClickListener(this, 4));
        binding.vCategory.btnCategoryNext.setOnClickListener(new SwitchClickListener(this, 5));
        binding.vCategory.btnSkipCategory.setOnClickListener(new SwitchClickListener(this, 6));

        IntroPagerAdapter adapter = new IntroPagerAdapter();
        binding.viewPager.setAdapter(adapter);
        binding.vPageIndicator.setViewPager(binding.viewPager);
        // INVISIBLE marks the permission panel as inactive; proceedIfPermissionsGranted and
        // onVisibilityChanged act only while it is VISIBLE.
        binding.vPermission.getRoot().setVisibility(View.INVISIBLE);

        DisplayUtils.getDisplayWidth(false);

        binding.viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));

        // With an account, the permission panel is shown at once unless the profile is in offline
        // mode and account.selected is still false, in which case the guide stays in front.
        if (MyProfile.getInstance().hasAccount()) {    // signed-in & registered
            if (MyProfile.getInstance().isOfflineMode() && !SharedPrefs.getBoolValue(getContext(), "account.selected", false)) {
            } else {
                binding.vPermission.getRoot().setVisibility(View.VISIBLE);
                refreshPermissionStates();

                // A 10 ms command whose completion goes to CommandDoneRemover.
                DelayedCommand delayedCommand = new DelayedCommand(10);
                addManagedCommand(delayedCommand);
                delayedCommand.setOnCommandResult(new CommandDoneRemover(this));
                delayedCommand.execute();
            }
        }

        return contentView;
    }

    /**
     * Reads def_select_theme from remote config as an integer; "3" gives 3, and any failure, such
     * as a non-numeric value like "dark", gives 0.
     */
    public int getDefSelThemeIndex() {
        try {
            return Integer.valueOf(FirebaseRemoteConfig.getInstance().getString("def_select_theme"));
        } catch (Throwable e) {
        }
        return 0;
    }

    public void onGuideNextClick(View ignored) {
        // Acts only without an account or in offline mode, only while this is the sole open popup,
        // and only if the activity is not already logging in.
        if (!MyProfile.getInstance().hasAccount() || MyProfile.getInstance().isOfflineMode()) {
            PopupHost popupController = getPopupController();
            if (popupController != null && popupController.getPopupCount() <= 1) {
                AppBaseActivity baseActivity = popupController.getActivity();
                if (baseActivity != null && !baseActivity.isLoggingIn()) {
                    AnalyticsManager.getInstance().reportEvent("intro_select_screen", null);
                    // Cached init data lets selection run at once; otherwise InitDataPopup is
                    // shown and its outcome goes to LoginResultHandler.
                    if (initDataResult != null) {
                        onSelectClick(null);
                    } else {
                        PopupView popup = new InitDataPopup(getContext(), getPopupController());
                        popup.setUiCommandListener(new LoginResultHandler(this));
                        popup.show();
                    }
                }
            }
        }
    }

    public void onSelectClick(View view) {
        int defThemeIndex = getDefSelThemeIndex();
        // Starts offline mode with the remote default theme index and the cached init data; the
        // activity must be a LoginActivityBase for the cast below.
        MyProfile.getInstance().startOfflineMode(defThemeIndex, initDataResult);
        ((LoginActivityBase) getBaseActivity()).setFromIntro(true);
        // account.selected is the flag getContentView checks, so a later launch in offline mode
        // opens the permission panel directly.
        SharedPrefs.setBoolValue(getContext(), "account.selected", true);
        LauncherHelper.setNewDate("notice_mod_date", 1L);

        refreshPermissionStates();
        // The panel is made visible before proceedIfPermissionsGranted, which does nothing while
        // it is hidden.
        binding.vPermission.getRoot().setVisibility(View.VISIBLE);
        ViewAnimations.moveAndHideView(true, binding.vPermission.getRoot(), 1, 0);

        proceedIfPermissionsGranted();
    }

    /**
     * When the permission next button is enabled, replaces any pending recheck with a loading view
     * and a 2-second command handled by PermissionNextHandler. Otherwise it restarts a 1-second
     * command handled by CommandDoneRefresher. Nothing happens while the permission panel is not
     * visible.
     */
    public final void proceedIfPermissionsGranted() {
        if (binding.vPermission.getRoot().getVisibility() == View.VISIBLE) {
            if (binding.vPermission.btnPermissionNext.isEnabled()) {
                if (permissionCheckCommand != null) {
                    permissionCheckCommand.cancel();
                    permissionCheckCommand = null;
                }
                showLoadingPopupView();
                DelayedCommand delayedCommand = new DelayedCommand(2000);
                addManagedCommand(delayedCommand);
                delayedCommand.setOnCommandResult(new PermissionNextHandler(this));
                delayedCommand.execute();
            } else {
                if (permissionCheckCommand != null) {
                    permissionCheckCommand.cancel();
                    permissionCheckCommand = null;
                }
                if (!binding.vPermission.btnPermissionNext.isEnabled()) {
                    permissionCheckCommand = new DelayedCommand(1000);
                    permissionCheckCommand.setOnCommandResult(new CommandDoneRefresher(this));
                    permissionCheckCommand.execute();
                }
            }
        }
    }

    @Override
    public boolean handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Consumes only the intro permission request code, refreshing the rows and trying to
        // advance; other codes return false for other handlers.
        if (requestCode == LauncherHelper.REQ_INTRO_PERMISSION) {
            refreshPermissionStates();
            proceedIfPermissionsGranted();
            return true;
        }
        return false;
    }

    public void onPermissionWidgetClick(View ignored) {
        binding.vPermission.tvPermissionWidget.isEnabled();
    }

    @Override
    public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The widget request is consumed whatever its result, but the rows are refreshed only on
        // RESULT_OK.
        if (requestCode == LauncherHelper.REQ_WIDGET) {
            LauncherModel.getInstance().getWidgetHost().deleteAppWidgetId(0);
            if (resultCode == Activity.RESULT_OK) {
                refreshPermissionStates();
                proceedIfPermissionsGranted();
            }
            return true;
        }
        return false;
    }

    public void onPermissionUsageClick(View ignored) {
        // A disabled usage row means access is not yet granted, so only then is the usage access
        // settings screen opened. NEW_TASK is required because the start uses the application
        // context, and any failure to start it is ignored.
        if (!binding.vPermission.tvPermissionUsage.isEnabled()) {
            try {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppBase.getInstance().getContext().startActivity(intent);
            } catch (Throwable ignored2) {
            }
        }
    }

    public void onPermissionContactClick(View ignored) {
        // Requested only while the row shows the permissions missing; the request code is the one
        // handleOnRequestPermissionsResult accepts.
        if (!binding.vPermission.tvPermissionContact.isEnabled()) {
            LauncherModel.getInstance().getMainActivity().requestPermissions(LauncherHelper.REQ_INTRO_PERMISSION, permissions);
        }
    }

    public void onPermissionNextClick(View ignored) {
        AnalyticsManager.getInstance().reportEvent("intro_permission", null);

        // Swaps to the category panel, keeping its next button invisible at this point.
        binding.vPermission.getRoot().setVisibility(View.INVISIBLE);
        binding.vCategory.getRoot().setVisibility(View.VISIBLE);
        binding.vCategory.btnCategoryNext.setVisibility(View.INVISIBLE);

        ArrayList<LauncherActivityInfo> appInfoList = LauncherModel.getInstance().getAppInfoList();
        // A null app list means it is not loaded yet, so an initial LoadAppListCommand fetches it
        // and reports to AppListCommandListener; otherwise categories load now.
        if (appInfoList == null) {
            // wait until app list become available...
            showLoadingPopupView();

            initDataCommand = new LoadAppListCommand(AppListCommandType.Inital);
            initDataCommand.setOnCommandResult(new AppListCommandListener(this));
            initDataCommand.execute();
        } else {
            loadCategoryList(appInfoList);
        }
    }

    public final void startCategoryStep() {
        if (confirmPopup != null) {
            confirmPopup.closePopupView();
            confirmPopup = null;
        }

        // Marks the step started before finishing setup, so repeated 100% updates are ignored, and
        // passes true as a clicked start.
        categoryStarted = true;
        binding.vCategory.vLoading.getRoot().setVisibility(View.INVISIBLE);

        AnalyticsManager.getInstance().reportEvent("intro_category", null);
        finishCategorySetup(true);
    }

    public void onCategoryNextClick(View ignored) {
        // finish intro step
        SharedPrefs.setConfigBool(AppBase.getInstance().getContext(), "app.category.checked", true);
        AnalyticsManager.getInstance().reportEvent("finish_intro", null);
        closePopupView();
    }

    public void onSkipCategoryClick(View ignored) {
        AppBaseActivity activity = getBaseActivity();
        if (activity == null) return;

        // The confirmation's cancel button goes to DialogCancelClickListener and its UI commands
        // to UiCommandListener.
        confirmPopup = activity.showConfirmMessage(null, getString(StringResourceIds.intro_category_skip_confirm), new DialogCancelClickListener(this), null);
        confirmPopup.setUiCommandListener(new UiCommandListener(this));
    }

    public final void loadCategoryList(ArrayList<LauncherActivityInfo> appInfoList) {
        // An empty app list jumps straight to 100%, which starts the category step without running
        // the loader.
        if (appInfoList.size() == 0) {
            setCategoryProgress(100);
        } else {
            setCategoryProgress(0);
            categoryLoadCommand = new AppCategoryLoader(appInfoList);
            categoryLoadCommand.setListener(new CategoryProgressListener(this));
            categoryLoadCommand.setOnCommandResult(new CategoryCheckedCallback(this));
            categoryLoadCommand.execute();
        }
    }

    /**
     * Splits the bar between two weighted views that always sum to 100; for 30 the filled part
     * gets 30, the rest 70, and the label reads 30%. Reaching 100 starts the category step the
     * first time only.
     */
    public final void setCategoryProgress(int progress) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) binding.vCategory.vProgress.getLayoutParams();
        param.weight = progress;
        binding.vCategory.vProgress.setLayoutParams(param);

        param = (LinearLayout.LayoutParams) binding.vCategory.vProgress2.getLayoutParams();
        param.weight = 100 - progress;
        binding.vCategory.vProgress2.setLayoutParams(param);

        binding.vCategory.tvProgress.setText(progress + "%");
        if (progress == 100 && !categoryStarted) {
            startCategoryStep();
        }
    }

    public final void finishCategorySetup(boolean isClicked) {
        boolean gotAppUsage = LauncherModel.getInstance().hasAppUsageInfo();
        // Without app usage info, reloads it and schedules a 10 ms command handled by
        // RemoveCommandAndRefreshListener; the loading view is shown only for a clicked start.
        if (!gotAppUsage) {
            LauncherModel.getInstance().reloadAppUsage(true);
            if (isClicked) {
                showLoadingPopupView();
            }

            DelayedCommand delayedCommand = new DelayedCommand(10);
            managedCommands.add(delayedCommand);
            delayedCommand.setOnCommandResult(new RemoveCommandAndRefreshListener(this));
            delayedCommand.execute();
        } else {
            // The loading view is hidden here only when this is not a clicked start.
            if (!isClicked) {
                hideLoadingPopupView();
            }

            Context context = AppBase.getInstance().getContext();
            // The first-guide flag defaults to true, so on a fresh install all five guide flags
            // are set to true.
            if (SharedPrefs.getConfigBool(context, "app.need.first.guide", true)) {
                SharedPrefs.setConfigBool(context, "app.need.first.guide", true);
                SharedPrefs.setConfigBool(context, "app.need.edit.guide", true);
                SharedPrefs.setConfigBool(context, "app.need.main.menu.guide", true);
                SharedPrefs.setConfigBool(context, "app.need.app.menu.guide", true);
                SharedPrefs.setConfigBool(context, "app.need.theme.board.guide", true);
            }

            SharedPrefs.setConfigBool(context, "app.category.checked", true);
            // set new date for notice
            LauncherHelper.setNewDate("notice_mod_date", MyProfile.getProfile().getNoticeModDate());

            Toast.makeText(context, StringResourceIds.category_finished, Toast.LENGTH_SHORT).show();

            // After a 2-second pause, FinishIntroCommandListener receives the result.
            DelayedCommand command = new DelayedCommand(2000);
            managedCommands.add(command);
            command.setOnCommandResult(new FinishIntroCommandListener(this));
            command.execute();
        }
    }

    public final void refreshPermissionStates() {
        // Each row's enabled state records whether its permission is granted, and the next button
        // is enabled only when both the usage row and the storage or media row are.
        boolean enabled = AppUtils.checkUsageStatOn(AppBase.getInstance().getContext());
        binding.vPermission.tvPermissionUsage.setText(enabled ? StringResourceIds.intro_permission_already_set : StringResourceIds.intro_permission_need_set);
        binding.vPermission.tvPermissionUsage.setEnabled(enabled);

        // Needs an attached activity here.
        boolean needReq = getBaseActivity().needRequestPermissions(permissions);
        enabled = !needReq;
        binding.vPermission.tvPermissionContact.setText(enabled ? StringResourceIds.intro_permission_already_set : StringResourceIds.intro_permission_need_set);
        binding.vPermission.tvPermissionContact.setEnabled(enabled);

        enabled = binding.vPermission.tvPermissionUsage.isEnabled() && binding.vPermission.tvPermissionContact.isEnabled();
        binding.vPermission.btnPermissionNext.setEnabled(enabled);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible with the permission panel shown rechecks the rows and tries to advance;
        // any other change cancels the pending recheck so it does not run while hidden.
        if (visibility == View.VISIBLE && binding.vPermission.getRoot().getVisibility() == View.VISIBLE) {
            if (binding.vPermission.getRoot().getVisibility() == View.VISIBLE) {
                refreshPermissionStates();
                proceedIfPermissionsGranted();
            }
        } else {
            if (permissionCheckCommand != null) {
                permissionCheckCommand.cancel();
                permissionCheckCommand = null;
            }
        }
    }

}
