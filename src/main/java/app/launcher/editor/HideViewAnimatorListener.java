/*
 * Hides the tagged view when the screen's overscroll animation ends and clears the screen's
 * reference to that animator.
 */
package app.launcher.editor;

import android.animation.Animator;
import android.view.View;

import app.ui.ViewAnimations;

public final class HideViewAnimatorListener extends ViewAnimations.TaggedAnimatorListener
{
	public final RoomScreen screen;

	public HideViewAnimatorListener( RoomScreen screen, View view )
	{
		super(view);
		this.screen = screen;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		RoomScreen ah = this.screen;
		// When an animator other than the current one ends, the view and the field are left
		// untouched.
		if( ah.overscrollAnimator != animation )
			return;
		ah.overscrollAnimator = null;
		((View) tag).setVisibility(View.GONE);
	}

}
