/*
 * Handles the end of a gallery page's hide animation. If the finished animator still owns the view
 * and the view is the current page, the gallery moves from hiding to hidden, pager pages get
 * identity transforms, the container, label and help icon are hidden, the indicator is shown, the
 * dim layer cleared and the listener told the gallery is not visible.
 */
package app.launcher.editor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import app.ui.AppLogger;
import app.ui.ViewAnimations;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;

public final class PaletteHideAnimationListener extends ViewAnimations.TaggedAnimatorListener
{
	public final PaletteGalleryView gallery;
	public final int position;
	
	public PaletteHideAnimationListener( PaletteGalleryView gallery, View view, int position )
	{
		super(view);
		this.gallery = gallery;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		View v = (View) tag;
		PaletteGalleryView gallery = this.gallery;

		ObjectAnimator anim = (ObjectAnimator) v.getTag();
		// A different animator in the tag means this run was superseded, so only a log line is
		// written.
		if (anim != animation)
		{
			if( AppLogger.canLog )
				AppLogger.writeLog(AppLogger.TAG_CONTROL, "PaletteGalleryView - hide animator cancelled : " + gallery.pageContainer.indexOfChild(v));
			return;
		}
		// Clearing the tag releases the view so the next animation can claim it.
		v.setTag(null);
		if( AppLogger.canLog )
			AppLogger.writeLog(AppLogger.TAG_CONTROL, "PaletteGalleryView - hide animator finished : " + gallery.pageContainer.indexOfChild(v));

		if (v == gallery.pageContainer.getChildAt(gallery.currentPage))
		{
			if( AppLogger.canLog )
				AppLogger.writeLog(AppLogger.TAG_CONTROL, "PaletteGalleryView - hideGalleryView");
			// Skips the hide steps when the gallery is already marked hidden.
			if (gallery.hidden == false)
			{
				gallery.hiding = false;
				gallery.hidden = true;

				gallery.viewPager.setAlpha(1);
				for (int i = 0; i < gallery.viewPager.getChildCount(); i++)
				{
					View page = gallery.viewPager.getChildAt(i);
					page.setTranslationX(0);
					page.setTranslationY(0);
					page.setScaleX(1);
					page.setScaleY(1);
				}
				gallery.pageContainer.setVisibility(View.INVISIBLE);
				gallery.pageIndicator.setVisibility(View.VISIBLE);
				gallery.pageCountLabel.setVisibility(View.INVISIBLE);
				gallery.helpIcon.setVisibility(View.GONE);
				gallery.dimLayer.setAlpha( 0 );
				PaletteGalleryListener listener = gallery.listener;
				if (listener != null)
					((PaletteGalleryListener) listener).onGalleryVisibileChange(gallery, false);
				if (AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_CONTROL, "PaletteGalleryView - hideGallery handled");
			}
		}
		// Runs for every end that was not superseded, whether or not this is the current page,
		// restoring full opacity on the page view at this position.
		View child = gallery.createPageView(position);
		child.setAlpha(1);
	}
}
