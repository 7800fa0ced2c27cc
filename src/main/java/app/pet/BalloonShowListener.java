/*
 * Completion callback for a command whose data is a PetBalloon. It clears the balloon view's
 * pendingCommand, then shows that balloon with false for both flags of showBalloon.
 */
package app.pet;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.pet.object.PetBalloon;

public final class BalloonShowListener implements OnCommandCompletedListener {
	public final BalloonPetView balloonOwner;
	
	public BalloonShowListener(BalloonPetView balloonView) {
		this.balloonOwner = balloonView;
	}

	@Override
	public void onCommandCompleted(Command command) {
		BalloonPetView owner = balloonOwner;
		owner.pendingCommand = null;
		owner.showBalloon((PetBalloon)(command.getData()), false, false);
	}
}
