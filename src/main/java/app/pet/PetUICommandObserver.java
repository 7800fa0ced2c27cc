/*
 * Spawning runs as a chain of one-shot timers. onEventDispatched resets any earlier run and calls
 * spawnNext once. While items remain, spawnNext schedules a DelayedCommand, and its completion
 * calls spawnNext again. Each item reports back here through the gesture and resource callbacks,
 * which are the only path that drops items before unregister. stopSpawning resets command,
 * remaining and spawnTimer together.
 */
package app.pet;

import android.graphics.Point;
import android.widget.FrameLayout;

import app.launcher.LauncherHelper;
import app.pet.resource.PositionMode;
import app.ui.AppLogger;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Carries out the pet UI commands of event 1043 in a room layer, while registered. "fall" lets
 * count items (itemId) drift down from random spots along the top edge, one every interval ms;
 * "splash" throws them up at initSpeed from (sx, sy), or from the pet that sent it, and they fall
 * back. Items drift sideways by up to spread, and each leaves the layer once it is below the bottom
 * edge or its resource fails to load. A new command replaces the one still spawning.
 */
public class PetUICommandObserver implements EventObserver, OnCommandCompletedListener, ObjGestureListener,
		ObjResourceListener {
	/** Air drag of the thrown and drifting items: they fall at most 2000 / DRAG px/s at base scale. */
	static final float DRAG = 10;

	public final FrameLayout layer;
	/**
	 * Items currently in the layer; removeItem drops an entry at once but detaches its view later.
	 */
	public final ArrayList<ObjectControl> items = new ArrayList<ObjectControl>();
	/**
	 * Pending delay before the next spawn, or null when none is scheduled.
	 */
	public DelayedCommand spawnTimer;
	/**
	 * Parameters of the command still spawning, or null once its last item is out.
	 */
	public Map<String, Object> command;
	public int remaining;

	public PetUICommandObserver(FrameLayout layer) {
		this.layer = layer;
	}

	public void register() {
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PET_UI_COMMAND, this);
	}

	/**
	 * Stops spawning and takes every item out of the layer.
	 */
	public void unregister() {
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PET_UI_COMMAND, this);
		stopSpawning();
		// Views are removed directly here rather than posted, since no item callback follows.
		while (items.size() > 0) {
			layer.removeView(items.remove(0));
		}
	}

	public final void stopSpawning() {
		if (spawnTimer != null) {
			spawnTimer.cancel();
			spawnTimer = null;
		}
		command = null;
		remaining = 0;
	}

	@Override
	public void onEventDispatched(int eventId, Object param) {
		Map<String, Object> params = (Map<String, Object>) param;
		String uiCmd = (String) params.get("uiCmd");
		if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_PET, "Pet UI Command : " + params);

		// Other uiCmd values leave a running command untouched.
		if ("fall".equals(uiCmd) || "splash".equals(uiCmd)) {
			stopSpawning();
			command = params;
			// With count "3", the first item appears at once and leaves remaining at 2, so two
			// more follow at interval steps.
			remaining = getInt("count", 1);
			spawnNext();
		}
	}

	public final int getInt(String name, int defaultValue) {
		try {
			// A missing key, a non-String value or unparseable text all yield defaultValue.
			return Integer.parseInt((String) command.get(name));
		} catch (Throwable t) {
			return defaultValue;
		}
	}

	public final void spawnNext() {
		// The timer that called this has finished, so it must not be cancelled again by
		// stopSpawning.
		spawnTimer = null;
		if (command == null || remaining <= 0) {
			stopSpawning();
			return;
		}
		remaining--;

		String itemId = (String) command.get("itemId");
		int spread = getInt("spread", 0);
		float initSpeed = getInt("initSpeed", 0);
		ObjectControl item;
		if ("fall".equals(command.get("uiCmd"))) {
			Point pos = new Point(AppBase.getInstance().getRandomInt(layer.getWidth()), 0);
			item = new FloatingItemView(layer.getContext(), itemId, "start", pos, spread, initSpeed, DRAG);
		} else {
			Point pos = new Point(getInt("sx", 0), getInt("sy", 0));
			Object src = command.get("srcObj");
			// An "sx" key wins even if unparseable (giving 0); only without it is the sender's
			// position used, and with neither the origin is (0, 0).
			if (!command.containsKey("sx") && src instanceof ObjectControl) {
				pos.set(((ObjectControl) src).getObjPosition().x, ((ObjectControl) src).getObjPosition().y);
			}
			item = new FallingItemView(layer.getContext(), itemId, "start", pos, spread, initSpeed, DRAG);
		}
		item.setObjControlEvent(this);
		item.setObjResourceEvent(this);
		items.add(item);
		layer.addView(item);

		if (remaining > 0) {
			spawnTimer = new DelayedCommand(getInt("interval", 100));
			spawnTimer.setOnCommandResult(this);
			spawnTimer.execute();
		} else {
			// Clearing command here lets a stray later call end through the idle check.
			command = null;
		}
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		// A timer replaced by a newer command no longer matches spawnTimer, so its completion is
		// ignored.
		if (cmd == spawnTimer) spawnNext();
	}

	@Override
	public void onObjMoved(PetObjectView view, Point point) {
		// With layer height 800 and image height 50, the item goes once its y exceeds 850.
		if (point.y - view.getImageViewHeight() > layer.getHeight()) removeItem(view);
	}

	@Override
	public void onObjResourceFailed(PetObjectView view) {
		removeItem(view);
	}

	@Override
	public void onObjResourceReady(PetObjectView view) {
	}

	/**
	 * Taken out of the layer after the current step; the detach cancels the step it schedules.
	 */
	public final void removeItem(PetObjectView view) {
		// A second report for the same item finds nothing to remove and posts nothing.
		if (!items.remove(view)) return;

		final PetObjectView gone = view;
		layer.post(new Runnable() {
			@Override
			public void run() {
				layer.removeView(gone);
			}
		});
	}

	@Override
	public void onObjDoubleTapped(PetObjectView view, Point point) {
	}

	@Override
	public void onObjEndDragging(PetObjectView view, Point point) {
	}

	@Override
	public void onObjEndPetting(PetObjectView view, Point point) {
	}

	@Override
	public void onObjLongTapped(PetObjectView view, Point point) {
	}

	@Override
	public void onObjNeedLimitPosition(PetObjectView view, ObjDragMode dragMode, PositionMode positionMode, Point point, int width, int height) {
	}

	@Override
	public void onObjResumeDragging(PetObjectView view, Point point) {
	}

	@Override
	public void onObjSingleTapped(PetObjectView view, Point point) {
	}

	@Override
	public void onObjStartDragging(PetObjectView view, Point point) {
	}

	@Override
	public void onObjStartPetting(PetObjectView view, Point point) {
	}
}
