/*
 * On any completed command, puts the owning QuickActionView into the VertDragging touch state and
 * switches its background to the move drawable. The command argument is never read, so every
 * completion has the same effect.
 */
package app.floating;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.DrawableIds;

public final class DragCompleteListener implements OnCommandCompletedListener {
    public final QuickActionView owner;

    public DragCompleteListener(QuickActionView quickActionView) {
        owner = quickActionView;
    }

    @Override
    public void onCommandCompleted(Command command) {
        QuickActionView c = owner;
        c.touchState = DragState.VertDragging;
        c.backgroundView.setBackgroundResource(DrawableIds.bg_quick_action_view2_move);
    }
}
