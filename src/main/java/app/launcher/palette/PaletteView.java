/*
 * Keeps a ViewGroup's children matched to a LauncherPalette's objects by identity. The view
 * registers as the palette's single event listener and as its own drag listener. Each palette
 * event adds, removes or reloads the matching child and then reports to an optional
 * PaletteViewChangedListener. The boolean fields are per-grid switches that subclasses and drag
 * handling read.
 */
package app.launcher.palette;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PaletteObject.PaletteObjectAnimation;

/**
 * Base of every palette grid: shows one view per object of its palette and keeps them in step
 * with the palette's add, remove and update events. The subclasses place the views
 * (onMeasure/onLayout) and answer the drags that PaletteDragListener hands on.
 */
public abstract class PaletteView extends ViewGroup implements LauncherPalette.PaletteEventListener {
	/**
	 * Fixed for the life of the view. Its event listener is set to this view here and again on
	 * every attach.
	 */
	public final LauncherPalette palette;
	/**
	 * Objects may be dropped here (setCanDrop); the subclasses' constructors turn it on.
	 */
	public boolean dropEnabled;
	/**
	 * Placed app widgets and every widget preview may be dropped here (setCanHostWidget).
	 */
	public boolean allowAllWidgets;
	/**
	 * Every object type may be dropped here, with no filter by type.
	 */
	public boolean acceptAnyObject;
	/**
	 * Relocation refills the cells in reading order instead of pushing items aside.
	 */
	public boolean wrapRows;
	/**
	 * The even padding a subclass gave itself on all sides, in pixels.
	 */
	public int padding;
	/**
	 * Views made here start drags from the drawer's all-apps palettes.
	 */
	public boolean fromAllAppsPalette;
	/**
	 * Optional; while it is null, layout changes go unreported.
	 */
	public PaletteViewChangedListener paletteChangeListener;

	public PaletteView(Context context, LauncherPalette palette) {
		super(context);
		this.palette = palette;
		// Listening starts before any object view exists, because object views are only created in
		// onAttachedToWindow.
		palette.setEventListener(this);
		setOnDragListener(new PaletteDragListener(this));
	}

	public LauncherPalette getPalette() {
		return palette;
	}

	public void setPaletteChangeListener(PaletteViewChangedListener listener) {
		paletteChangeListener = listener;
	}

	/**
	 * Tells the listener that the objects or their places changed, so that it saves them.
	 */
	public void notifyLayoutChanged() {
		if (paletteChangeListener != null)
			paletteChangeListener.onPaletteViewChangedListener(this);
	}

	public void setCanDrop(boolean canDrop) {
		dropEnabled = canDrop;
	}

	public boolean isCanHostWidget() {
		return allowAllWidgets;
	}

	public void setCanHostWidget(boolean canHostWidget) {
		allowAllWidgets = canHostWidget;
	}

	public void setFromAllAppsPalette(boolean fromAllAppsPalette) {
		this.fromAllAppsPalette = fromAllAppsPalette;
		// Children that already exist are updated too, so the flag covers views made both before
		// and after this call.
		for (int i = 0, cnt = getChildCount(); i < cnt; i++) {
			if (getChildAt(i) instanceof BasePaletteView)
				((BasePaletteView) getChildAt(i)).setFromAllAppsPalette(fromAllAppsPalette);
		}
	}

	/**
	 * The view showing po here, or null.
	 */
	public PaletteElement findPaletteObjectView(PaletteObject po) {
		for (int i = 0, cnt = getChildCount(); i < cnt; i++) {
			View child = getChildAt(i);
			// Matches by reference, not equals, so an equal but distinct object counts as having
			// no view.
			if (child instanceof PaletteElement && ((PaletteElement) child).getPaletteObject() == po)
				return (PaletteElement) child;
		}
		return null;
	}

	/**
	 * The object views are made when the view is first shown, after the subclass's own children,
	 * and any object added meanwhile by another view of the same palette is caught up.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		palette.setEventListener(this);
		// Walks backwards so that removeViewAt does not shift the indexes still to visit; children
		// whose object left the palette are dropped.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child instanceof PaletteElement && !palette.hasPaletteObject(((PaletteElement) child).getPaletteObject()))
				removeViewAt(i);
		}
		// Then each object without a view gets one, in palette order, appended after the existing
		// children.
		for (PaletteObject po : palette.getPaletteObjects()) {
			if (findPaletteObjectView(po) == null)
				addObjectView(po);
		}
	}

	/**
	 * An object whose view can't be made (its app or widget provider is gone) stays in the palette
	 * without a view.
	 */
	public final void addObjectView(PaletteObject po) {
		View view = po.createPaletteObjectView(this);
		if (view == null)
			return;
		if (view instanceof BasePaletteView)
			((BasePaletteView) view).setFromAllAppsPalette(fromAllAppsPalette);
		addView(view);
		// An object that arrives with a pending animation plays it as soon as its view is added.
		if (po.getObjectAnimation() != null)
			onPaletteObjectNeedAnimation(po);
	}

	@Override
	public void onPaletteObjectAdded(PaletteObject po) {
		// The lookup prevents a second view for an object that is already shown. The listener is
		// told either way, even when no view could be made.
		if (findPaletteObjectView(po) == null)
			addObjectView(po);
		notifyLayoutChanged();
	}

	@Override
	public void onPaletteObjectRemoved(PaletteObject po) {
		PaletteElement pe = findPaletteObjectView(po);
		// The element's own view is removed. An object without a view only triggers the
		// notification.
		if (pe != null)
			removeView(pe.getView());
		notifyLayoutChanged();
	}

	/**
	 * The object moved or its settings changed (a control's notifyControlChange): its view is
	 * rebuilt from it, so that it shows the new settings.
	 */
	@Override
	public void onPaletteObjectUpdated(PaletteObject po) {
		PaletteElement pe = findPaletteObjectView(po);
		if (pe != null)
			pe.reload();
		// Layout is requested and the listener notified even when po has no view here.
		requestLayout();
		notifyLayoutChanged();
	}

	/**
	 * Plays the object's requested animation once its view is here, then clears the request.
	 */
	@Override
	public void onPaletteObjectNeedAnimation(PaletteObject po) {
		PaletteElement pe = findPaletteObjectView(po);
		if (pe == null)
			return;
		// Only Scale has a visible effect, and only on a BasePaletteView. Every request is still
		// cleared.
		if (po.getObjectAnimation() == PaletteObjectAnimation.Scale && pe instanceof BasePaletteView)
			((BasePaletteView) pe).startScaleAnimation();
		// Clearing the request stops addObjectView from replaying the animation when the view is
		// made again.
		po.setObjectAnimation(null);
	}

	/**
	 * A move animation of an element has ended; the view has then reached its planned cell.
	 */
	public void onViewAnimationEnd(PaletteElement pe) {
		pe.getView().invalidate();
	}

	/**
	 * The default drag handlers refuse moves and drops and ignore exit and end. Subclasses that
	 * accept drops override them.
	 */
	public boolean onDragMove(DragEvent ev) {
		return false;
	}

	public boolean onDrop(DragEvent ev) {
		return false;
	}

	public void onDragExited() {
	}

	public void onDragEnded() {
	}
}
