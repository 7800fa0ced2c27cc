/*
 * Completion handler of each update timer: it forgets the finished timer, runs the owner's tick
 * and schedules the next period, which keeps the loop going until refreshState cancels it.
 */
package app.launcher.palette;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class UpdateCommandListener implements OnCommandCompletedListener {
    public final TimedPaletteControlView owner;
    public UpdateCommandListener(TimedPaletteControlView owner) { this.owner = owner; }

    @Override
    public void onCommandCompleted(Command command) {
        owner.updateTask = null;
        owner.onUpdateTick();
        owner.startUpdateTask();
    }
}
