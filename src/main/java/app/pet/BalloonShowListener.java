package app.pet;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.pet.object.PetBalloon;

/**
 * Clears pendingCommand before showing. The command's data must be a PetBalloon, or the cast
 * throws.
 */
public final class BalloonShowListener implements OnCommandCompletedListener {
	public final PetBalloonView2 balloonOwner;
	
	public BalloonShowListener(PetBalloonView2 balloonView) {
		this.balloonOwner = balloonView;
	}

	@Override
	public void onCommandCompleted(Command command) {
		PetBalloonView2 owner = balloonOwner;
		owner.pendingCommand = null;
		owner.showBalloon((PetBalloon)(command.getData()), false, false);
	}
}
