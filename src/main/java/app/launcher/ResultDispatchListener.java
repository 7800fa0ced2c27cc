/*
 * After a command completes, starts NaverTrendManager if it has not started yet, otherwise asks it
 * for hot keywords again.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ResultDispatchListener implements OnCommandCompletedListener {
    public final NaverTrendManager owner;

    public ResultDispatchListener(NaverTrendManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command c) {
        NaverTrendManager self = this.owner;
        if (!self.managerStarted) {
            self.startManager();
        } else {
            self.requestHotKeywords();
        }
    }
}
