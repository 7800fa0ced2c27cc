/*
 * Keeps the DecoViews attached to a pet object and passes pet state on to them: hidden-image
 * changes, moves, overlay refreshes and clearing. DecoViews add and remove themselves through
 * notifyAddDecoView and notifyRemoveDecoView. They read the pet's bounds, direction, scale, side
 * and overlay mode back through the DecoControlHost getters. The decoViews list is the state
 * shared by those two paths, and each forwarding loop reads the list size once before it iterates.
 */
package app.pet;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * ObjectControl that keeps its attached DecoViews and forwards hidden-image, position and overlay
 * changes to each of them.
 */
public class DecoPetView extends ObjectControl implements DecoControlHost {

    /**
     * Holds the attached DecoViews in the order they were added; a view added twice is notified
     * twice, and remove drops only its first occurrence.
     */
    public final ArrayList decoViews = new ArrayList();

    /**
     * Reused output rect for getDecoControlBounds, so every caller receives this same instance.
     */
    public final Rect decoBounds = new Rect();

    /** clearAll hides the deco views even when not forced. */
    public boolean hideDecosOnClear;

    public DecoPetView(Context context, boolean desktopMode) {
        super(context, desktopMode);
    }

    @Override
    public void applyHiddenPetImage(boolean enable) {
        // The size is read once, so the callbacks must not add or remove deco views while the loop
        // runs.
        ArrayList decoViews = this.decoViews;
        int size = decoViews.size();
        for (int i = 0; i < size; i++) {
            ((DecoView) decoViews.get(i)).onApplyHiddenPetImage(this, enable);
        }
    }

    @Override
    public void clearAll(boolean forceClear) {
        super.clearAll(forceClear);
        // A forced clear, or hideDecosOnClear, hides each view. Otherwise the list is only
        // emptied, and the views stay as they were but no longer receive updates.
        if (this.hideDecosOnClear || forceClear) {
            // hide() detaches each deco view from this list
            while (this.decoViews.size() > 0) {
                ((DecoView) this.decoViews.get(0)).hide();
            }
        } else {
            this.decoViews.clear();
        }
    }

    @Override
    public Rect getDecoControlBounds() {
        Rect rect = this.decoBounds;
        // getObjHitRect fills the shared rect in place; a caller that keeps the result must copy
        // it, because the next call overwrites it.
        getObjHitRect(rect);
        return rect;
    }

    @Override
    public HorizontalSide getDecoControlDirection() {
        return getPetDirection();
    }

    @Override
    public View getDecoControlView() {
        return this;
    }

    @Override
    public float getDecoControlViewScale() {
        return getViewScale();
    }

    @Override
    public boolean isDecoControlHidingAction() {
        return this.imageHidden;
    }

    @Override
    public boolean isDecoControlLeftSide() {
        return isLeftSide();
    }

    @Override
    public boolean isDecoControlOverlayMode() {
        // Overlay mode is always the inverse of a phone-type window.
        return !this.isTypePhone;
    }

    @Override
    public void moveObjPosition(Point screenPos, boolean isLeftSide) {
        // The base class moves the object first; each deco view is then repositioned from the
        // current background width and height.
        super.moveObjPosition(screenPos, isLeftSide);
        ArrayList decoViews = this.decoViews;
        int size = decoViews.size();
        for (int i = 0; i < size; i++) {
            ((DecoView) decoViews.get(i)).updatePosition(getBGWidth(), getBGHeight());
        }
    }

    @Override
    public void notifyAddDecoView(DecoView decoView) {
        this.decoViews.add(decoView);
    }

    /**
     * Events reported by deco views are ignored here.
     */
    @Override
    public void notifyEventDecoView(DecoView decoView, String eventType, int delayTime) {
    }

    @Override
    public void notifyRemoveDecoView(DecoView decoView) {
        this.decoViews.remove(decoView);
    }

    @Override
    public final void refreshOverlay() {
        // Each deco view receives the same overlay flag that isDecoControlOverlayMode reports.
        super.refreshOverlay();
        ArrayList decoViews = this.decoViews;
        int size = decoViews.size();
        for (int i = 0; i < size; i++) {
            ((DecoView) decoViews.get(i)).changeOverlayMode(!this.isTypePhone);
        }
    }

    public DecoPetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
