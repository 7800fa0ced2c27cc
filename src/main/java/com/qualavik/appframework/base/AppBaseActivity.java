/*
 * Abstract activity base that builds its content view, shows popups through an ActivityHolder, and
 * passes lifecycle, activity-result and permission-result callbacks on to registered
 * ActivityLifecycleHandler objects. onCreate restores a saved photo selector and handler state,
 * then calls setUpContent, which sets the layout, restores popup state and replays any activity
 * results that arrived before the view existed. Commands in managedCommands are cancelled in
 * onDestroy, and a timer with a nonzero tag replaces earlier commands with the same tag. The
 * billing adapter and the photo selector are each held one at a time and released in onDestroy;
 * the adapter is registered as a lifecycle handler, and the selector is kept in the saved-state
 * bundle.
 */
package com.qualavik.appframework.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import analytics.AnalyticsManager;
import com.qualavik.appframework.photo.PhotoSelector;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import provider.DataProvider;
import provider.DataProviderRegistry;
import inapp.AdapterInitState;
import inapp.BillingAdapterListener;
import inapp.InAppAdapter;
import popup.DialogPopupView;
import popup.EditDialogListener;
import popup.EditDialogPopup;
import popup.PopupHost;
import popup.PopupFactory;
import popup.PopupView;
import util.StringUtils;
import app.ui.FileUtil;
import videoad.VideoAd;
import videoad.VideoAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Activity base class.
 * - 다이얼로그, 팝업창 처리등을 지원함
 *
 */

public abstract class AppBaseActivity extends FragmentActivity implements BillingAdapterListener {
	/**
	 * Both start true and are cleared only in onResume and onStart, so a newly built activity
	 * reports paused and stopped until those callbacks run.
	 */
	public boolean activityPaused = true;
	public boolean activityStopped = true;
	/**
	 * Set only in onDestroy and never reset.
	 */
	public boolean activityDestroyed = false;
	/**
	 * Hosts the popups this activity shows; dialogs are built with it as their host, its state is
	 * written in onSaveInstanceState and read back in setUpContent.
	 */
	public final ActivityHolder popupController = new ActivityHolder(this);
	/**
	 * Commands that onDestroy cancels; entries also leave the list when they complete through the
	 * wrapping listeners, when replaced by tag, or when all are cleared.
	 */
	public final ArrayList<Command> managedCommands = new ArrayList();
	/**
	 * At most one selector at a time; starting a new selection closes the previous one, and it
	 * survives recreation through the "AF_CPS" bundle key.
	 */
	public PhotoSelector photoSelector;
	/**
	 * When true, onActivityResult dispatches at once even before the content view exists.
	 */
	public boolean loggingIn;
	/**
	 * If set, it is removed from DataProviderRegistry in onDestroy.
	 */
	public DataProvider dataProvider;
	public final FinishOnEventListener finishListener = new FinishOnEventListener(this);
	/**
	 * Becomes true on the first setUpContent call, even when the layout id is 0; onActivityResult
	 * queues results while it is false.
	 */
	public boolean contentViewInitialized;
	/**
	 * Bundle passed to onCreate, held until setUpContent restores popup state from it.
	 */
	public Bundle pendingSavedState;
	/**
	 * Results that arrived before the content view existed, each a map with keys "requestCode",
	 * "resultCode" and "data", replayed in arrival order by setUpContent.
	 */
	public ArrayList<HashMap> pendingActivityResults;
	/**
	 * Subdirectory of the app's internal files directory used by getTimeBaseFilename.
	 */
	public static final String EXT_PHOTO_BASEPATH = "/extPhoto";

    // abstract. ---------------------------------------------------------------------------------------------------------------------
    // 화면표시를 위한 레이아웃 resource아이디를 돌려준다.
    public abstract int getLayoutResId();
    // Content view생성 작업이 완료된 후에 호출됨.
    public abstract void onContentReady();
    // 화면 이름을 돌려준다.
    public abstract String getScreenName();
    // Activity생성시 content view를 setUp하는 작업을 자동으로 수행할것인지를 설정한다.
    // - default는 true(자동설정)
    public boolean shouldAutoSetUpContent()
    {
        return true;
    }
    // 액티비티가 destroy되었는지 아닌지를 돌려준다.
    public boolean isActivityDestroyed()
    {
        return activityDestroyed;
    }
    // 액티비티가 백그라운드로 이동되었는지를 돌려줌.
    public boolean isActivityPaused()
    {
        return activityPaused;
    }
    // 액티비티가 stop 상태인지를 돌려줌.
    public boolean isActivityStopped()
    {
        return activityStopped;
    }
    // 로그인 대기 중인지 아닌지를 반환한다.
    public boolean isLoggingIn()
    {
        return loggingIn;
    }
    // content view 세팅을 수행함. onCreate()에서 자동으로 호출되는것이 일반적이나 시점을 제어하는 경우를 위해 별도의 메서드로 제공함.
    public void setUpContent()
    {
        // The flag makes repeated calls no-ops, so calling this by hand after onCreate already ran
        // it does nothing.
        if (contentViewInitialized == false) {
            int layoutId = getLayoutResId();
            // A layout id of 0 skips setContentView and onContentReady but still marks the view
            // initialized, so queued results are still replayed below.
            if(layoutId != 0) {
                setContentView(layoutId);
                contentViewInitialized = true;
                onContentReady();
            } else {
                contentViewInitialized = true;
            }
            // Runs after the view is set, from the bundle onCreate stored just before calling
            // this; if onCreate stored it later, saved popups would not be restored.
            if (pendingSavedState != null) {
                popupController.onCreateInstanceState(pendingSavedState);
            }
            pendingSavedState = null;
            // contentViewInitialized is already true here, so each replayed onActivityResult goes
            // straight to the handlers instead of being queued again.
            if (pendingActivityResults != null) {
                for (HashMap rstInfo : pendingActivityResults) {
                    onActivityResult((Integer)rstInfo.get("requestCode"), (Integer)rstInfo.get("resultCode"), (Intent)rstInfo.get("data"));
                }
                pendingActivityResults = null;
            }
        }
    }
    // managed command 처리 ---------------------------------------------------------------------------------
    // Activity종료 시 자동으로 취소되는 command추가하는 함수.
    public void addManagedCommand(Command command)
    {
        managedCommands.add(command);
    }

    /**
     * Starts a DelayedCommand that fires after timeMillis with the given tag and data. A nonzero
     * tag first cancels and removes every managed command with that tag, so only the newest timer
     * per tag stays live; tag 0 never replaces anything. The caller's listener is wrapped so the
     * command leaves managedCommands before that listener runs.
     */
    public void addManagedTimer(long timeMillis, int timerTag, Object data, OnCommandCompletedListener listener)
    {
        if (timerTag != 0)
            removeManagedCommandWithTag(timerTag);
        DelayedCommand cmd = new DelayedCommand(timeMillis);
        // Registered before execute so onDestroy can cancel it while it is still pending.
        addManagedCommand(cmd);
        cmd.setOnCommandResult(new ManagedCommandResultListener(this, listener));
        cmd.setTag(timerTag);
        cmd.setData(data);
        cmd.execute();
    }
    // 현재 실행이 진행중인 command리스트에서 해당 command를 제거하는 함수.
    public void removeManagedCommand(Command command)
    {
        managedCommands.remove(command);
    }
    // 지정된 tag의 command를 취소하는 함수.
    public void removeManagedCommandWithTag(int cmdTag)
    {
        // Iterates over a copy because removeManagedCommand changes managedCommands, which would
        // make a direct for-each loop throw ConcurrentModificationException.
        ArrayList<Command> allCmds = new ArrayList(managedCommands);
        for (Command command : allCmds) {
            if (command.getTag() == cmdTag) {
                command.cancel();
                removeManagedCommand(command);
            }
        }
    }
    // 지정된 tag값과 같은 tag값을 가진 command를 찾아서 돌려줌
    public Command findManagedCommand(int cmdTag)
    {
        // Returns the first match in insertion order, or null when no command has the tag.
        for (Command command : managedCommands) {
            if (command.getTag() == cmdTag) {
                return command;
            }
        }
        return null;
    }
    // 현재 진행중이던 command를 모두 취소하는 함수
    // - Activity종료 시점에 자동으로 수행됨.
    public void clearAllManagedCommands()
    {
        // Cancels each command, then empties the list in one step.
        for (Command command : managedCommands) {
            command.cancel();
        }
        managedCommands.clear();
    }
    public void closeCurrentPhotoSelector()
    {
        // A null selector makes this a no-op; otherwise it is closed and forgotten.
        if (photoSelector != null) {
            photoSelector.close(this);
            photoSelector = null;
        }
    }
    // Popup를 위한 포워딩 ---------------------------------------------------------------------------------
    public PopupHost getPopupController()
    {
        return popupController;
    }
    public void showLoadingPopupView()
    {
        PopupFactory popupFactory = AppBase.getInstance().getCommonPopupHandler();
        popupFactory.createLoadingPopupView(this).show();
    }
    public PopupView getLoadingPopupView()
    {
        return popupController == null ? null : popupController.getLoadingPopupView();
    }
    // 지정된 시간 동안만 로딩바를 보여줌.
    public void showLoadingPopupView(int timeoutTime)
    {
        showLoadingPopupView();
        // 지정된 시간 이후에 hide하는 command를 추가함.
        DelayedCommand cmd = new DelayedCommand(timeoutTime);
        // The timer is managed, so it is cancelled with the others if the activity is destroyed
        // first; when it fires, LoadingCommandListener removes it from the list and hides the
        // popup.
        addManagedCommand(cmd);
        cmd.setOnCommandResult(new LoadingCommandListener(this));
        cmd.execute();
    }
    public void hideLoadingPopupView()
    {
        PopupView popupView = getLoadingPopupView();
        // With no loading popup this does nothing.
        if (popupView == null)
            return;
        popupView.dismiss();
    }
    // 팝업이 떠 있으면 (취소 가능할 때만) 맨 위 팝업을 닫고 true를 돌려줌.
    public boolean tryDismissPopupView()
    {
        // Returns true whenever a popup is shown, even one that cannot be cancelled, so
        // onBackPressed then consumes the back key without closing anything.
        if (popupController.hasPopupView()) {
            if (popupController.isCancellable()) {
                popupController.dismissTopPopupView();
            }
            return true;
        }
        return false;
    }

    // inapp adapter interface(BillingAdapterListener) ---------------------------------------------------------------------------
    public InAppAdapter inAppAdapter;
    public InAppAdapter getCurrentInAppAdapter()
    {
        return inAppAdapter;
    }
    /**
     * Returns false and does nothing when an adapter is already active. The loading popup shown
     * here is hidden by onInAppAdapterInitResult. On success the adapter is registered as a
     * lifecycle handler so it receives activity callbacks; on failure the field is cleared so a
     * later call can try again.
     */
    public boolean initInAppModule(String publicKey, boolean closeOnConnected, int flags)
    {
        if (inAppAdapter != null)
            return false;
        // 서버와 접속 완료할 때까지만 로딩바를 보여줌.
        showLoadingPopupView();
        inAppAdapter = AppBase.getInstance().getInAppAdapter();
        boolean rst = inAppAdapter.initAdapter(this, publicKey, flags, closeOnConnected, this);
        if (rst == true) {
            registerActivityEventHandler(inAppAdapter);
        } else {
            inAppAdapter = null;
        }
        return rst;
    }
    public void closeInAppModule() {
        if (inAppAdapter == null)
            return;
        // Unregistered before closeAdapter so no later lifecycle callback reaches the closed
        // adapter; the null check lets onDestroy call this unconditionally.
        unregisterActivityEventHandler(inAppAdapter);
        inAppAdapter.closeAdapter();
        inAppAdapter = null;
    }
    // BillingAdapterListener abstract methods. ------------------------------------------------------------------------------------
    @Override
    public void onInAppAdapterDisconnected(InAppAdapter inappAdapter) {
    }
    @Override
    public void onInAppAdapterInitResult(InAppAdapter inappAdapter, AdapterInitState initResult) {
        // Ends the loading popup started in initInAppModule, then hands the result to
        // popupController.
        hideLoadingPopupView();
        popupController.onInAppAdapterInitResult(inappAdapter, initResult);
    }
    @Override
    public void onInAppAdapterInventoryResult(InAppAdapter inappAdapter, boolean success) {
        popupController.onInAppAdapterInventoryResult(inappAdapter, success);
    }
    @Override
    public void onInAppAdapterPurchaseResult(InAppAdapter inappAdapter, boolean success) {
        popupController.onInAppAdapterPurchaseResult(inappAdapter, success);
    }
    @Override
    public void onInAppAdapterConsumeResult(InAppAdapter inappAdapter, boolean success) {
        popupController.onInAppAdapterConsumeResult(inappAdapter, success);
    }
    @Override
    public void onInAppAdapterAcknowledgeResult(InAppAdapter inappAdapter, boolean success) {
    }
    // 시스템 퍼미션을 요청함
    public boolean requestPermissions(int requestCode, String[] permissions)
    {
        // Only permissions not yet granted are requested. Returns false when all are already
        // granted, including for an empty array, so the caller can proceed at once; true means a
        // system request with requestCode was made and the answer arrives in
        // onRequestPermissionsResult.
        ArrayList<String> deniedPerms = new ArrayList<String>();
        for (String str : permissions) {
            if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                deniedPerms.add(str);
            }
        }
        if (deniedPerms.size() == 0) {
            return false;
        }
        String[] deniedPermStrs = deniedPerms.toArray(new String[0]);
        requestPermissions(deniedPermStrs, requestCode);
        return true;
    }
    // 지정된 퍼미션 중 허용되지 않은 것이 있는지를 돌려준다.
    public boolean needRequestPermissions(String[] permissions)
    {
        ArrayList<String> unGrantedPerms = new ArrayList<String>();
        for (String str : permissions) {
            if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                unGrantedPerms.add(str);
            }
        }
        // An empty array gives false.
        return unGrantedPerms.size() > 0;
    }

    public static String getTimeBaseFilename(Context context, String filename)
    {
        // Builds a path of the form baseDir/<millis><ext> under the internal files directory. If a
        // file with that path exists, the millisecond value is raised by one and tried again, so
        // with T taken and T+1 free the result uses T+1; the loop ends only on a path no file has.
        long todayInMillis = System.currentTimeMillis();
        String ext = FileUtil.extractFileExt(filename, "");
        String baseDir = context.getFilesDir() + EXT_PHOTO_BASEPATH;
        FileUtil.makeDirectory(baseDir);
        String newFilename = null;
        while (true) {
            newFilename = StringUtils.appendToString(StringUtils.newBuilder(baseDir, "/"), todayInMillis++, ext);
            if (FileUtil.fileExists(newFilename) == false)
                break;
        }
        return newFilename;
    }
    // 지정된 웹URL을 연다.
    public boolean openUrl(String webURL, boolean forceExternal)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // forceExternal adds FLAG_ACTIVITY_NEW_TASK so the viewer starts in its own task.
        if (forceExternal == true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(webURL));
        // open a browser on mobile
        try {
            // Any failure, such as no app able to handle the URL, is logged and reported as false
            // instead of propagating to the caller.
            startActivity(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
    public void selectPhotoFromAlbum(PhotoSelector photoSelector)
    {
        // The previous selector is closed first; the new one is stored before it starts so
        // onSaveInstanceState can save it and message type 1000 in
        // notifyActivityEventHandlerMessage can route its result back to it.
        closeCurrentPhotoSelector();
        this.photoSelector = photoSelector;
        photoSelector.init(this);
        photoSelector.selectPhotoFromAlbum(this);

    }
    public void selectPhotoFromCamera(PhotoSelector photoSelector, String photoTitle)
    {
        // Same flow as selectPhotoFromAlbum, with photoTitle passed to the camera request.
        closeCurrentPhotoSelector();
        this.photoSelector = photoSelector;
        photoSelector.init(this);
        photoSelector.selectPhotoFromCamera(this, photoTitle);
    }

    public boolean dispatchPhotoSelectResult(PhotoSelector photoSelector, int reqId, boolean resultOk, Uri[] photoUris)
    {
        // Returns exactly what popupController reports about handling the result.
        if (popupController.handleOnSelectPhotoResult(photoSelector, reqId, resultOk, photoUris) == true) {
            return true;
        }
        return false;
    }

    // 영상 광고 관련 인터페이스~~~ ---------------------------------------------------------------------------------------
    // 영상 광고 초기화/로드를 시작함
    public boolean loadVideoAd(boolean dbgFlag)
    {
        return loadVideoAd(dbgFlag, null);
    }
    public boolean loadVideoAd(boolean dbgFlag, VideoAdListener adListener)
    {
        return false;
    }

    public boolean showVideoAd()
    {
        return false;
    }

    public boolean canShowVideoAd()
    {
        return false;
    }

    public void stopLoadVideoAd()
    {
    }


    public void notifyOnVideoLoaded(VideoAd videoAd, boolean success)
    {
    }

    public void notifyOnVideoDismissed(VideoAd videoAd, boolean completed)
    {
    }
    // Popup View 처리 ---------------------------------------------------------------------------------------------------------------------
    public DialogPopupView showConfirmMessage(String title, String msg, DialogInterface.OnClickListener onOkClicked, DialogInterface.OnClickListener onCancelClicked)
    {
        // Confirm dialogs take the factory's default type for false, message dialogs the one for
        // true; overloads that take dialogStyle bypass the factory. Each dialog is built on the
        // application context with popupController as its host and is shown before it is returned.
        PopupFactory popupFactory = AppBase.getInstance().getCommonPopupHandler();
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, popupFactory.getDefaultDialogType(false), title, msg, onOkClicked, onCancelClicked, null);
        dialogPopup.show();
        return dialogPopup;
    }
    public DialogPopupView showConfirmMessage(String title, String msg, DialogInterface.OnClickListener onOkClicked, DialogInterface.OnClickListener onCancelClicked, int dialogStyle)
    {
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, dialogStyle, title, msg, onOkClicked, onCancelClicked, null);
        dialogPopup.show();
        return dialogPopup;
    }
    public DialogPopupView showConfirmMessage(String title, String msg, DialogInterface.OnClickListener onOkClicked, DialogInterface.OnClickListener onCancelClicked, DialogInterface.OnClickListener onNeutralClicked, int dialogStyle)
    {
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, dialogStyle, title, msg, onOkClicked, onCancelClicked, onNeutralClicked);
        dialogPopup.show();
        return dialogPopup;
    }
    public DialogPopupView showConfirmMessage(String msg, DialogInterface.OnClickListener onOkClicked, DialogInterface.OnClickListener onCancelClicked)
    {
        PopupFactory popupFactory = AppBase.getInstance().getCommonPopupHandler();
        // Same as the titled confirm above but with a null title.
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, popupFactory.getDefaultDialogType(false), null, msg, onOkClicked, onCancelClicked, null);
        dialogPopup.show();
        return dialogPopup;
    }

    public DialogPopupView showMessage(String msg)
    {
        PopupFactory popupFactory = AppBase.getInstance().getCommonPopupHandler();
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, popupFactory.getDefaultDialogType(true), null, msg, null, null, null);
        dialogPopup.show();
        return dialogPopup;
    }
    public DialogPopupView showMessage(String title, String msg)
    {
        PopupFactory popupFactory = AppBase.getInstance().getCommonPopupHandler();
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, popupFactory.getDefaultDialogType(true), title, msg, null, null, null);
        dialogPopup.show();
        return dialogPopup;
    }

    public DialogPopupView showMessage(String msg, DialogInterface.OnClickListener onOkClicked)
    {
        PopupFactory popupFactory = AppBase.getInstance().getCommonPopupHandler();
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, popupFactory.getDefaultDialogType(true), null, msg, onOkClicked, null, null);
        dialogPopup.show();
        return dialogPopup;
    }

    public DialogPopupView showMessage(String title, String msg, DialogInterface.OnClickListener onOkClicked)
    {
        PopupFactory popupFactory = AppBase.getInstance().getCommonPopupHandler();
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, popupFactory.getDefaultDialogType(true), title, msg, onOkClicked, null, null);
        dialogPopup.show();
        return dialogPopup;
    }

    public DialogPopupView showMessage(String title, String msg, DialogInterface.OnClickListener onOkClicked, int dialogStyle)
    {
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, dialogStyle, title, msg, onOkClicked, null, null);
        dialogPopup.show();
        return dialogPopup;
    }

    public DialogPopupView showMessage(String title, String msg, DialogInterface.OnClickListener okClick, int dialogStyle, int buttonFlags, Object userData)
    {
        // buttonFlags, userData는 사용하지 않음
        DialogPopupView dialogPopup = new DialogPopupView(getApplicationContext(), popupController, dialogStyle, title, msg, okClick, null, null);
        dialogPopup.show();
        return dialogPopup;
    }

    public EditDialogPopup showEditMessage(String title, String msg, String defaultText, String okText, EditDialogListener listener)
    {
        // The shorter edit overloads pass editFilterId 0 and null userData; this one also takes
        // the edit type from the factory.
        PopupFactory popupFactory = AppBase.getInstance().getCommonPopupHandler();
        EditDialogPopup dialogPopup = new EditDialogPopup(getApplicationContext(), popupController, popupFactory.getDefaultEditDialogType(), title, msg, defaultText, okText, listener, 0, null);
        dialogPopup.show();
        return dialogPopup;
    }

    public EditDialogPopup showEditMessage(String title, String msg, String defaultText, String okText, EditDialogListener listener, int editType)
    {
        EditDialogPopup dialogPopup = new EditDialogPopup(getApplicationContext(), popupController, editType, title, msg, defaultText, okText, listener, 0, null);
        dialogPopup.show();
        return dialogPopup;
    }

    public EditDialogPopup showEditMessage(String title, String msg, String defaultText, String okText, EditDialogListener listener, int editType, int editFilterId, Object userData)
    {
        EditDialogPopup dialogPopup = new EditDialogPopup(getApplicationContext(), popupController, editType, title, msg, defaultText, okText, listener, editFilterId, userData);
        dialogPopup.show();
        return dialogPopup;
    }
    // Activity Lifecycle relative methods.-------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 외부 모듈 핸들러(onCreate) 호출
        AppBase.getInstance().callExtModuleHandler("onCreate", this);
        if (savedInstanceState != null) {
            // The selector saved under "AF_CPS" is reattached to this activity through init before
            // use.
            photoSelector = savedInstanceState.getParcelable("AF_CPS");
            if (photoSelector != null) {
                photoSelector.init(this);
            }
            // Each bundle value that is itself an ActivityLifecycleHandler is given the whole
            // bundle to restore from; other values are ignored.
            Iterator<String> iter = savedInstanceState.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                Object obj = savedInstanceState.get(key);
                if (obj instanceof ActivityLifecycleHandler)
                    ((ActivityLifecycleHandler)obj).handleOnRestoreInstanceState(this, savedInstanceState);
            }
        }
        AnalyticsManager.getInstance().reportScreen(getScreenName());
        // Stored before setUpContent, which consumes and clears it; if auto setup is off, it waits
        // for the subclass's own setUpContent call.
        pendingSavedState = savedInstanceState;
        if (shouldAutoSetUpContent() == true)
            setUpContent();
        // 이벤트(10006) 수신 시 액티비티를 종료하는 observer를 등록함.
        EventDispatcher.getInstance().registerObserver(10006, finishListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        activityStopped = false;
        // 외부 모듈 핸들러(onStart) 호출
        AppBase.getInstance().callExtModuleHandler("onStart", this);
        if (activityEventHandlers != null) {
            // Dispatches over a copy so a handler may register or unregister handlers during the
            // callback without breaking the loop.
            for (ActivityLifecycleHandler handler : new ArrayList<ActivityLifecycleHandler>(activityEventHandlers)) {
                handler.handleOnStart(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activityPaused = false;
        if (activityEventHandlers != null) {
            for (ActivityLifecycleHandler handler : new ArrayList<ActivityLifecycleHandler>(activityEventHandlers)) {
                handler.handleOnResume(this);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        activityPaused = true;
        if (activityEventHandlers != null) {
            for (ActivityLifecycleHandler handler : new ArrayList<ActivityLifecycleHandler>(activityEventHandlers)) {
                handler.handleOnPause(this);
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        activityStopped = true;
        // 외부 모듈 핸들러(onStop) 호출
        AppBase.getInstance().callExtModuleHandler("onStop", this);
        if (activityEventHandlers != null) {
            for (ActivityLifecycleHandler handler : new ArrayList<ActivityLifecycleHandler>(activityEventHandlers)) {
                handler.handleOnStop(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Handlers write first, then the selector under "AF_CPS", then popup state, all into the
        // bundle that onCreate and setUpContent read back.
        if (activityEventHandlers != null) {
            for (ActivityLifecycleHandler handler : new ArrayList<ActivityLifecycleHandler>(activityEventHandlers)) {
                handler.handleOnSaveInstanceState(this, outState);
            }
        }
        if (photoSelector != null) {
            outState.putParcelable("AF_CPS", photoSelector);
        }
        popupController.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        activityDestroyed = true;
        popupController.dismissAllPopupView();
        stopLoadVideoAd();
        if (activityEventHandlers != null) {
            for (ActivityLifecycleHandler handler : new ArrayList<ActivityLifecycleHandler>(activityEventHandlers)) {
                handler.handleOnDestroy(this);
            }
        }
        // The billing adapter is closed only after the handlers received handleOnDestroy, so as a
        // registered handler it still gets that callback before being unregistered.
        closeInAppModule();
        clearAllManagedCommands();
        closeCurrentPhotoSelector();
        // Later dispatches then skip handlers entirely; a later register call would start a new
        // list.
        activityEventHandlers = null;
        if (dataProvider != null) {
            DataProviderRegistry.getInstance().removeDataProvider(dataProvider);
            dataProvider = null;
        }

        // Unregistered so this destroyed activity no longer receives the event that calls finish.
        EventDispatcher.getInstance().unregisterObserver(10006, finishListener);
    }
    /**
     * Created lazily on first registration; null means none, and every dispatch checks for it.
     */
    public ArrayList<ActivityLifecycleHandler> activityEventHandlers;
    public void registerActivityEventHandler(ActivityLifecycleHandler eventHandler)
    {
        if (activityEventHandlers == null)
            activityEventHandlers = new ArrayList();
        // Duplicates are not checked, so registering a handler twice delivers each callback to it
        // twice.
        activityEventHandlers.add(eventHandler);
    }

    public void unregisterActivityEventHandler(ActivityLifecycleHandler eventHandler)
    {
        if (activityEventHandlers == null)
            return;
        activityEventHandlers.remove(eventHandler);
    }
    @Override
    public void onBackPressed()
    {
        // Default back handling runs only when no popup is shown.
        if (!tryDismissPopupView()) {
            super.onBackPressed();
        }
    }

    public void notifyActivityEventHandlerMessage(int msgType, Object msgData)
    {
        switch (msgType) {
            case 1001:
                if (photoSelector != null) {
                    photoSelector.getReqId();
                    Parcelable[] parcels = (Parcelable[])msgData;
                }
                break;
            case 1000:
                if (photoSelector != null) {
                    Uri []uris = (Uri[]) msgData;
                    // A null or empty array is reported to the selector as a failed selection with
                    // no URIs.
                    if (msgData != null && uris != null && uris.length > 0) {
                        // 인코딩된 media content uri가 포함된 경우 MediaStore uri로 변환함.
                        Uri []newUris = null;
                        int newCount = 0;
                        for (int i = 0, sz = uris.length ; i < sz ; ++i) {
                            Uri uri = uris[i];
                            String uriStr = uri.toString();
                            int offset = uriStr.indexOf("content%3A%2F%2F");
                            if (offset == - 1)
                                continue;

                            String mediaPath = null;
                            try {
                                mediaPath = URLDecoder.decode(uriStr.substring(offset), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (mediaPath == null || mediaPath.startsWith("content://media/external/images/media/") == false) {
                                continue;
                            }
                            int idEnd = mediaPath.indexOf('/', 38);
                            if (idEnd == -1) {
                                continue;
                            }
                            String idStr = mediaPath.substring(38, idEnd);
                            // Converted URIs fill the new array from index 0, and that array
                            // replaces the whole original one, so URIs that did not convert are
                            // not carried over; if none converted, the originals are sent
                            // unchanged.
                            if (newUris == null) {
                                newUris = new Uri[uris.length];
                            }
                            newUris[newCount++] = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idStr);
                        }
                        if (newUris != null)
                            dispatchPhotoSelectResult(photoSelector, photoSelector.getReqId(), true, newUris);
                        else
                            dispatchPhotoSelectResult(photoSelector, photoSelector.getReqId(), true, uris);
                    } else {
                        dispatchPhotoSelectResult(photoSelector, photoSelector.getReqId(), false, null);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are queued while the content view is not set up, unless loggingIn is true;
        // setUpContent replays them in order.
        if (contentViewInitialized == false && loggingIn == false) {
            // deferred 처리.
            if (pendingActivityResults == null)
                pendingActivityResults = new ArrayList<HashMap>();
            HashMap<String, Object> arg = new HashMap<String, Object>();
            arg.put("requestCode", requestCode);
            arg.put("resultCode", resultCode);
            arg.put("data", data);
            pendingActivityResults.add(arg);
        } else {
            // dispatch directly.
            if (activityEventHandlers != null) {
                // Handlers are asked in registration order and the first to return true consumes
                // the result; otherwise popupController gets it, and only if that declines does
                // the default implementation run.
                for (ActivityLifecycleHandler handler : new ArrayList<ActivityLifecycleHandler>(activityEventHandlers)) {
                    if (handler.handleOnActivityResult(this, requestCode, resultCode, data))
                        return;
                }
            }
            if (popupController.handleOnActivityResult(requestCode, resultCode, data) == false) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityEventHandlers != null) {
            // Same chain as onActivityResult: handlers first, then popupController, then the
            // default implementation.
            for (ActivityLifecycleHandler handler : new ArrayList<ActivityLifecycleHandler>(activityEventHandlers)) {
                if (handler.handleOnRequestPermissionsResult(this, requestCode, permissions, grantResults))
                    return;
            }
        }

        if (popupController.handleOnRequestPermissionsResult(requestCode, permissions, grantResults) == false) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
