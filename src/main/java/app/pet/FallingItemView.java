/*
 * An item that falls from a drop point with simple physics stepped every 20 ms. When the resources
 * load, onObjResourceResult schedules the first DelayedCommand. Each completion reaches
 * FallCommandListener, which calls updateFall; that moves the item and schedules the next step, so
 * pendingCommands holds the delay that is still live. clearResourceReady cancels and empties that
 * list, which stops the loop. Positive velocity means moving up the screen, because posY is
 * reduced by the offset.
 */
package app.pet;

import android.content.Context;
import android.graphics.Point;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import app.launcher.LauncherHelper;
import app.pet.resource.PetResourceLoader;

import java.util.ArrayList;

public class FallingItemView extends ObjectControl {
	public final FallCommandListener commandListener = new FallCommandListener(this);
	/**
	 * Delays scheduled but not yet completed; FallCommandListener removes each one on completion,
	 * and clearResourceReady cancels whatever remains.
	 */
	public final ArrayList<Command> pendingCommands = new ArrayList<>();
	public float velocity;
	public final float gravity;
	public final float driftX;
	public float posX, posY;
	
	public FallingItemView(Context context, String objId, String event, Point dropPosition, int driftMax, float upForce, float gravity) {
		super(context, false);

		AppBase app = AppBase.getInstance();
		// Random horizontal speed centred on zero: getRandomInt(driftMax * 2) minus driftMax.
		driftX = app.getRandomInt(driftMax * 2) - driftMax;
		velocity = upForce;
		this.gravity = gravity;
		this.objId = objId;
		posX = dropPosition.x; posY = dropPosition.y;
		
		setTouchable(true);
		setDraggable(false);
		setCanMove(true);
		setResetEvent(event);
		moveObjPosition(dropPosition, false);
		setResInfo("item", this.objId);
	}

	// 20ms 단위로 속도와 위치를 갱신하고 다음 단계를 예약함
	public void updateFall() {
		// Deceleration grows with upward velocity and is clamped at zero below. Example: gravity
		// 0.5 and velocity 1000 give accel 2500, so velocity becomes 1000 - 2500*20/1000 = 950,
		// and the item rises 950*20/1000 = 19 px times baseImageScale.
		float accel = gravity * velocity + 2000;
		// Holds whether velocity was positive before this step. Because accel is never negative,
		// velocity only falls, so the check below plays "fall" exactly once, at the apex.
		boolean goDown = velocity > 0;
		velocity = velocity - (accel < 0 ? 0 : accel) * 20 / 1000;
		float offsetY = velocity * 20 * baseImageScale / 1000;
		float offsetX = driftX * 20 * baseImageScale / 1000;
				
		// posX and posY stay floats so that sub-pixel steps add up; only the Point passed on is
		// truncated to int.
		Point curPos = new Point((int)(posX + offsetX), (int)(posY - offsetY));
		posX += offsetX;
		posY -= offsetY;
		moveObjPosition(curPos, true);
		if (objControlListener != null) {
			objControlListener.onObjMoved(this, curPos);
		}
		
		if (goDown && velocity <= 0) {
			playNewScenarioByEvent("fall", true);
		}
		
        scheduleNextStep();
	}
	
    public final void scheduleNextStep() {
		DelayedCommand delayCmd = new DelayedCommand(20L);
		pendingCommands.add(delayCmd);
		delayCmd.setOnCommandResult(commandListener);
		delayCmd.execute();
    }
    
	@Override
	public final Boolean queryNoTouchState(int queryKey) {
		// Always reports true for the bubble state key; every other key is left to the superclass.
		if (queryKey == LauncherHelper.STATE_HASH_BUBBLE) {
			return true;
		}
    	return super.queryNoTouchState(queryKey);
	}

    @Override
    public final void clearResourceReady() {
    	// Cancelling the pending delays ends the step loop, and resourceApplied is reset so the
    	// item can load its resources again.
    	for(Command cmd : pendingCommands) {
			cmd.cancel();
		}
		pendingCommands.clear();
		resourceApplied = false;
    }
    
    @Override
    public void onObjResourceResult(PetResourceLoader resLoader) {
        super.onObjResourceResult(resLoader);
        // A null loader does not start the loop, so the item stays still.
        if (resLoader != null) {
        	scheduleNextStep();
        }
    }

}
