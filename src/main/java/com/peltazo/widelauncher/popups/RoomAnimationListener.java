/*
 * Completion callback that starts a folder popup's closing animation. It drops the finished
 * command and, unless closing is already set, marks the popup closing, calls animateFromFolder and
 * runs a 250 ms ValueAnimator from 0 to 1.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RoomAnimationListener implements OnCommandCompletedListener {
    public final FolderPopupView owner;

    public RoomAnimationListener(FolderPopupView owner) { this.owner = owner; }

	@Override
	public void onCommandCompleted(Command sender) {
		final FolderPopupView self = this.owner;
		self.managedCommands.remove(sender);

		// A repeat completion sees closing already set, so the animation starts only once.
		if (self.closing) return;

        self.closing = true;
		self.animateFromFolder();

		// animate
		self.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		self.animator.addListener(new AnimationEndListener(self));
		self.animator.addUpdateListener(new FolderOpenUpdateListener(self));
		self.animator.setDuration(250L);
		self.animator.start();
	}

}
