/*
 * Resets a palette view's translation through ViewTranslator, using 0, 0 as the target, and clears
 * its owner's reference when done.
 */
package app.launcher.palette;

import app.ui.ViewTranslator;

public final class TranslationResetAnimation extends ViewTranslator {

    public final BasePaletteView owner;

    public TranslationResetAnimation(BasePaletteView owner, BasePaletteView view) {
        super(view, 0, 0);
        this.owner = owner;
    }

    @Override
    public final void clearAnimator() {
        animator = null;
        // Clearing the owner's field stops resetTranslation from cancelling an animation that has
        // already finished.
        owner.translationAnimation = null;
    }
}
