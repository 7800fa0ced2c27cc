/*
 * Completion listener that calls scaleFace on its AnalogClockView when the rescale command
 * finishes.
 */
package app.widget;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ClockRefreshListener implements OnCommandCompletedListener {

    public final AnalogClockView owner;

    public ClockRefreshListener(AnalogClockView owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.scaleFace();
    }
}
