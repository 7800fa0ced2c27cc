/*
 * Completion callback for the zero-delay command from FortuneWidget.onSizeChanged; it refits the
 * owner's card through fitCardToView.
 */
package app.widget;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RefreshOnCompleteListener implements OnCommandCompletedListener {
    public final FortuneWidget owner;

    public RefreshOnCompleteListener(FortuneWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command c) {
        owner.fitCardToView();
    }
}
