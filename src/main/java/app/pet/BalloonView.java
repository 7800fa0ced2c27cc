/*
 * Side balloon: isSideBalloon returning true makes PetBalloonView place it beside the host, not
 * centered above. It takes neither touches nor clicks.
 */
package app.pet;

import android.content.Context;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.pet.object.PetBalloon;

public class BalloonView extends PetBalloonView {
	
	public BalloonView(Context context, boolean useWindowManager, DecoControlHost owner, PetBalloon balloon, BalloonTagDecoder tagDecoder) {
		super(context, useWindowManager, owner, balloon, tagDecoder);
	}
	
	@Override
	public final void updateBackground() {
		// Only Left picks the _left background; Right or a null direction get the default one.
		if (balloonDirection == HorizontalSide.Left) {
			balloonLayout.setBackgroundResource(DrawableIds.bg_balloon_left);
		}
		else {
			balloonLayout.setBackgroundResource(DrawableIds.bg_balloon);
		}
	}
	

	@Override
	public final boolean isSideBalloon() {
		return true;
	}

	@Override
	public boolean isTouchable() {
		return false;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public DecoViewType getDecoViewType() {
		return DecoViewType.Balloon;
	}

}
