/*
 * Once the layout command completes, this listener clears it, marks the saying popup's layout as
 * ready and starts its show animation.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ShowAnimationListener implements OnCommandCompletedListener {
    public final SayingPopupView owner;

    public ShowAnimationListener(SayingPopupView sayingPopupView) {
        this.owner = sayingPopupView;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // This state is updated before the animation starts.
        owner.layoutCommand = null;
        owner.layoutReady = true;

        owner.startShowAnimation();
    }
}
