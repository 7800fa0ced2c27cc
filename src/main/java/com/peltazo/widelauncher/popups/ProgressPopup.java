/*
 * Non-cancellable popup that tracks a photo scan with a percentage bar. The first time the view
 * gets a non-zero size, it starts a PhotoScanTask and a 20 ms DelayedCommand. Each timer
 * completion, in TimelineProgressCallback, copies the scan's counts into totalProgress and
 * loadedCount, redraws, and schedules the next timer. The scan's own result goes to
 * DelayedResetHandler, and cancel or dismiss stops both commands.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.LayoutRes;

import app.ui.binding.InitTimelinePopupBinding;
import popup.PopupView;
import popup.PopupHost;
import app.timeline.commands.PhotoScanTask;

/**
 * 피드 정보를 초기에 로딩할 때 쓰이는 팝업.
 */
public class ProgressPopup extends PopupView {
    public InitTimelinePopupBinding binding;
    public PhotoScanTask downloadCommand;
    public DelayedCommand timerCommand;
    /**
     * Ensures the scan starts only once, even though size changes keep arriving.
     */
    public boolean started;
    /**
     * The scan's total, refreshed by each timer tick. updateProgress treats 0 as 0%.
     */
    public int totalProgress;
    public int loadedCount;

    public ProgressPopup(Context context, PopupHost popupController) {
        super(context, popupController);
        this.supportAnimation = true;
        this.cancellable = false;
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_init_timeline, this, false);
        binding = InitTimelinePopupBinding.bind(contentView);
        binding.btnCancel.setOnClickListener(new CancelClickListener(this));
        updateProgress();
        return contentView;
    }

    public final void updateProgress(){
        // A finished scan (dismissArg 1) forces 100. Otherwise it is an integer percent: 30 of 120 gives 25. A total of 0
        // shows 0 instead of dividing by zero.
        int percent = dismissArg==1 ? 100 : (totalProgress>0 ? loadedCount*100/totalProgress : 0);
        binding.tvProgress.setText(percent+"%");

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)binding.vProgress.getLayoutParams();
        // Weights percent and 100 - percent make the filled part proportional, e.g. 25 against 75.
        params1.weight = percent;
        binding.vProgress.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)binding.vProgress2.getLayoutParams();
        params2.weight = 100-percent;
        binding.vProgress2.setLayoutParams(params2);

        binding.tvLoaded.setText(loadedCount+" loaded");
    }

    /**
     * When no scan is running, the click does nothing and the popup stays open.
     */
    public void onCancelClick(View view){
        if(downloadCommand != null){
            downloadCommand.cancel();
            downloadCommand = null;
            closePopupView();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer is cancelled here as well, so the polling loop stops with the popup.
        if(timerCommand != null){
            timerCommand.cancel();
            timerCommand = null;
        }
        if(downloadCommand != null){
            downloadCommand.cancel();
            downloadCommand = null;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 처음 크기가 정해졌을 때 한 번만 로딩을 시작한다.
        if(started==false && w>0 && h>0){
            started = true;
            if(timerCommand != null){
                timerCommand.cancel();
                timerCommand = null;
            }
            // A 20 ms delay between progress polls.
            timerCommand = new DelayedCommand(20L);
            timerCommand.setOnCommandResult(new TimelineProgressCallback(this));
            timerCommand.execute();
            downloadCommand = new PhotoScanTask(getContext(), 0, true);
            downloadCommand.setOnCommandResult(new DelayedResetHandler(this));
            downloadCommand.execute();
        }
    }
}
