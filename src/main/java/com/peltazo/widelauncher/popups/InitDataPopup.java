/*
 * Non-cancellable popup that downloads the initial data and shows a two-part progress bar.
 * getContentView inflates the layout, hides OK, routes cancel through ClickHandler id 24,
 * subscribes to raw-data changes, resets progress to 0 and starts the download. The download's
 * result goes to IntroInitDataHandler. A raw-data change while no result is stored moves the bar
 * to half, and dismiss ends the subscription.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import analytics.AnalyticsManager;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.GetInitDataResult;

import app.ui.binding.LoadInitDataBinding;
import popup.PopupView;
import popup.PopupHost;
import app.launcher.ui.ClickHandler;
import app.ui.AppLogger;
import app.launcher.LauncherHelper;

/**
 * 초기 데이터를 로딩하는 팝업.
 */
public class InitDataPopup extends PopupView implements EventObserver {
    public GzipEnabledRequest initDataCommand;
    public LoadInitDataBinding loadingBinding;
    /**
     * Exposed through getResult. While it is null, raw-data events set progress to 0.5.
     */
    public GetInitDataResult result;

    public GetInitDataResult getResult() {
        return result;
    }

    public InitDataPopup(Context context, PopupHost host) {
        super(context, host);
        setCancellable(false);
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_load_init_data, this, false);
        loadingBinding = LoadInitDataBinding.bind(contentView);
        loadingBinding.getRoot().findViewById(ViewIds.btn_ok).setVisibility(View.GONE);
        loadingBinding.getRoot().findViewById(ViewIds.btn_cancel).setOnClickListener(new ClickHandler(this, 24));
        // Registered each time the content view is built and unregistered in dismiss.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_RAWDATA_CHANGED, this);
        setProgressWeight(0);
        loadInitData();
        return contentView;
    }

    public final void loadInitData(){
        String urlFormat = "";
        String langCode= AppBase.getInstance().getLangType();
        // Korean uses the base data path. Any other language code is inserted as an
        // underscore-prefixed path segment before data, e.g. "en" gives a "_en" segment.
        if("ko".equals(langCode)){
            urlFormat = "https://cdn.example/resource/data/initData";
        }else {
            urlFormat = "https://cdn.example/resource/_" + langCode + "/data/initData";
        }

        // The built path goes through localHost before the gzip request is made.
        initDataCommand = new GzipEnabledRequest(getContext(), com.qualavik.appframework.base.DefaultProtocolHandler.localHost(urlFormat));
        initDataCommand.setOnCommandResult(new IntroInitDataHandler(this));
        reportIntroEvent("intro_start_initdata");
        initDataCommand.execute();
    }

    /**
     * weight runs from 0 to 1 and splits the bar between vProgress and vProgress2. The label shows
     * the float product, so 0.5 reads "50.0%".
     */
    public final void setProgressWeight(float weight){
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)loadingBinding.vProgress.getLayoutParams();
        params1.weight = weight;
        loadingBinding.vProgress.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)loadingBinding.vProgress2.getLayoutParams();
        params2.weight = 1.0f-weight;
        loadingBinding.vProgress2.setLayoutParams(params2);

        loadingBinding.tvProgress.setText(weight*100 + "%");
    }

    /**
     * A missing command is skipped, but the popup still closes.
     */
    public void onBtnCancel(View view){
        if(initDataCommand != null){
            initDataCommand.cancel();
            initDataCommand = null;
        }
        closePopupView();
    }

    @Override
    public void onEventDispatched(int eventId, Object data) {
        if(result==null)
            setProgressWeight(0.5f);
    }

    public static void reportIntroEvent(String eventName){
        AnalyticsManager.getInstance().reportEvent(eventName, null);
        // The log line is written only when AppLogger.canLog is set. The analytics event is always
        // sent.
        if(AppLogger.canLog)
            AppLogger.writeLog(AppLogger.TAG_COMM,"JSONCommand : intro log - "+eventName);
    }

    /**
     * The observer is removed after the base dismissal, undoing the registration made in
     * getContentView.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_RAWDATA_CHANGED, this);
    }
}
