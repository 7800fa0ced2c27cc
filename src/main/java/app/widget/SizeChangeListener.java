package app.widget;

import android.graphics.Point;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Waits until the widget size stops changing before calling fitClockScale.
 */
public final class SizeChangeListener implements OnCommandCompletedListener {
    public final ClockWidget owner;

    public SizeChangeListener(ClockWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // Cleared first so that after a matching check no command is left pending.
        owner.pendingResizeCommand = null;
        Point endSize = (Point)cmd.getData();
        int cw = owner.getWidth();
        int ch = owner.getHeight();
        // endSize is the size captured when the check was scheduled.
        if (cw == endSize.x && ch == endSize.y) {
            owner.fitClockScale();
        }
        else { // 사이즈가 또다시 바뀌었다면... 다시 한번 확인하기
                // Re-armed with zero delay and the current size. The loop ends once the
                // size stays the same between two checks.
                owner.pendingResizeCommand = new DelayedCommand(0L);
                owner.pendingResizeCommand.setData(new Point(cw, ch));
                owner.pendingResizeCommand.setOnCommandResult(new SizeChangeListener(owner));
                owner.pendingResizeCommand.execute();
        }
    }
}
