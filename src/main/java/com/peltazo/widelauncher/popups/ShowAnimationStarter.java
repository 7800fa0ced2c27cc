/*
 * Runs when PostItViewerPopup's zero-delay command completes. It clears pendingCommand first so a
 * later close does not cancel a finished command, then sets the animationReady flag that
 * startShowAnimation requires.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/** Starts PostItViewerPopup show animation once its layout is ready. */
public final class ShowAnimationStarter implements OnCommandCompletedListener {
    public final PostItViewerPopup owner;

    public ShowAnimationStarter(PostItViewerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.pendingCommand = null;
        owner.animationReady = true;
        owner.startShowAnimation();
    }
}
