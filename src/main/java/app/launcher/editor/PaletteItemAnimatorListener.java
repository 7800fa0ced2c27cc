/*
 * Watches the end of an animation on one page container of a palette gallery. The container is
 * passed in as the listener's tag and stores its start animator in its own view tag. Only when the
 * ending animator is that stored one does the listener clear the tag and build the page view for
 * its palette index.
 */
package app.launcher.editor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import app.ui.AppLogger;
import app.ui.ViewAnimations;

import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;

public final class PaletteItemAnimatorListener extends ViewAnimations.TaggedAnimatorListener {
    public final PaletteGalleryView galleryView;
    public final int paletteIndex;

    public PaletteItemAnimatorListener(PaletteGalleryView gallery, View pageContainer, int index) {
        super(pageContainer);
        this.galleryView = gallery;
        this.paletteIndex = index;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View pageContainer = (View) this.tag;
        ObjectAnimator startAnimator = (ObjectAnimator) pageContainer.getTag();
        // If the container's tag now holds a different animator or none, only the cancelled log
        // line is written.
        if (startAnimator == animator) {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_CONTROL, "PaletteGalleryView - start animator finished : " + this.galleryView.pageContainer.indexOfChild(pageContainer));
            }
            // Clearing the tag means a later end reported for this same animator no longer matches
            // and is logged as cancelled.
            pageContainer.setTag(null);
            View pageView = this.galleryView.createPageView(this.paletteIndex);
            pageView.setAlpha(1);
            return;
        }
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_CONTROL, "PaletteGalleryView - start animator cancelled : " + this.galleryView.pageContainer.indexOfChild(pageContainer));
        }
    }
}
