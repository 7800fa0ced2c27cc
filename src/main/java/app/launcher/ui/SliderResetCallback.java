/*
 * When the slider's pending command completes, drops the slider's reference to it and refreshes
 * the progress layout.
 */
package app.launcher.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.SliderView;

public final class SliderResetCallback implements OnCommandCompletedListener {
    public final SliderView sliderView;

    public SliderResetCallback(SliderView sliderView) {
        this.sliderView = sliderView;
    }

    @Override public void onCommandCompleted(Command cmd) {
        // Cleared before the layout update, so the slider no longer shows an outstanding command.
        this.sliderView.pendingCommand = null;
        this.sliderView.updateProgressLayout();
    }
}
