/*
 * Contract for the object deco views attach to. The views read its bounds to anchor placement, its
 * direction for the balloon side and its scale for margins, and it receives add, remove and event
 * notices.
 */
package app.pet;

import android.graphics.Rect;
import android.view.View;

/*
 * DecoView를 붙여야 하는 주체
 */
public interface DecoControlHost {
	boolean isDecoControlOverlayMode();
	Rect getDecoControlBounds();
	HorizontalSide getDecoControlDirection();
	float getDecoControlViewScale();
	View getDecoControlView();
	boolean isDecoControlLeftSide();
	boolean isDecoControlHidingAction();
	void notifyAddDecoView(DecoView view);
	void notifyRemoveDecoView(DecoView view);
	void notifyEventDecoView(DecoView view, String action, int value);
}
