/*
 * Non-touchable variant of the falling item. It uses the same 20 ms physics and drift, but it
 * never plays the "fall" scenario when velocity turns negative.
 */
package app.pet;

import android.content.Context;
import android.graphics.Point;

public class FloatingItemView extends FallingItemView {
	
	public FloatingItemView(Context context, String objId, String event, Point dropPosition, int driftMax, float upForce, float gravity) {
		super(context, objId, event, dropPosition, driftMax, upForce, gravity);
		
		setTouchable(false);
		moveObjPosition(dropPosition, false);
	}

	@Override
	public final void updateFall() {
		float accel = gravity * velocity + 2000;
		velocity = velocity - (accel < 0 ? 0 : accel) * 20 / 1000;
		float offsetY = velocity * 20 * baseImageScale / 1000;
		float offsetX = driftX * 20 * baseImageScale / 1000;
				
		Point curPos = new Point((int)(posX + offsetX), (int)(posY - offsetY));
		posX += offsetX;
		posY -= offsetY;
		moveObjPosition(curPos, true);
		if (objControlListener != null) {
			objControlListener.onObjMoved(this, curPos);
		}
		
        scheduleNextStep();
	}

}
