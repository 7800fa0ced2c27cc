/*
 * The end listener for ItemMenuPopup2's show animation. It clears the animation state, restores
 * the panel's full measured size and marks the menu as shown. If a dismiss was requested while the
 * menu was opening, it starts hiding it now.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;
import android.widget.FrameLayout;

import app.ui.ViewAnimations;

public final class MenuCloseEndListener extends ViewAnimations.TaggedAnimatorListener {
    public final ItemMenuPopup2 popup;

    public MenuCloseEndListener(ItemMenuPopup2 popup) {
        super(null);
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ItemMenuPopup2 host = this.popup;
        
        host.animating = false;
        host.animator = null;
        // The layout params are reset to menuWidth and menuHeight, so the panel ends at its full
        // measured size whatever size it had during the animation.
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) host.menuPanel.getLayoutParams();
        layoutParam.width = host.menuWidth;
        layoutParam.height = host.menuHeight;
        host.menuPanel.setLayoutParams(layoutParam);
        host.shown = true;
        // A dismiss that came in during the show is deferred until this point and then run.
        if (host.dismissRequested)
            host.startHideAnimation();
    }
}
