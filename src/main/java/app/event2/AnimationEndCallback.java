/*
 * When a tagged view animation ends, reads back the Boolean tag given at construction. It then
 * calls the owning swipe-up palette menu's showMenu with that value, false as the second argument,
 * and the stored palette element.
 */
package app.event2;

import app.launcher.palette.PaletteElement;
import app.ui.ViewAnimations;

public final class AnimationEndCallback extends ViewAnimations.TaggedViewAnimationEndListener {
    public final SwipeUpPaletteMenu owner;
    public final PaletteElement listener;

    public AnimationEndCallback(SwipeUpPaletteMenu owner, Boolean checkShow, PaletteElement listener) {
        super(checkShow);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onViewAnimationEnd() {
        // The tag is the checkShow value handed to the super constructor.
        boolean checkShow = (Boolean)this.tag;
        this.owner.showMenu(checkShow, false, this.listener);
    }
}
