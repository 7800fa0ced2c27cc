/*
 * Pet-style view for a toy in play whose opacity follows the toy's remaining time. It registers
 * for EVTID_TOY_TIME_UPDATE once resources load and unregisters in clearAll. Events with id 1026
 * carrying its own PlayingToy set its alpha.
 */
package app.pet;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import app.pet.resource.PetResourceLoader;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.pet.data.ItemInfo;
import com.peltazo.widelauncher.pet.data.PlayingToy;
import app.launcher.LauncherHelper;

public class PlayingToyView extends DecoPetView {
	public PlayingToy playingInfo;
	public ItemInfo.ToyType toyType;
	public long lastRefreshTime;
	
	public ItemInfo.ToyType getToyType() {
		return toyType;
	}

	public PlayingToyView(Context context, boolean useWindowManager, PlayingToy toyInfo) {
		super(context, useWindowManager);
		this.playingInfo = toyInfo;
		this.toyType = ItemInfo.getToyTypeFromItemId(toyInfo.itemId);
		petDirection = HorizontalSide.Left;
	}
	
	public PlayingToyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		petDirection = HorizontalSide.Left;
	}
	
	@Override
	public void clearAll(boolean bOnDestroy) {
		super.clearAll(bOnDestroy);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_TOY_TIME_UPDATE, this);
	}
	
	public PlayingToy getPlayingInfo() {
		return playingInfo;
	}
	
	@Override
	public void onEventDispatched(int eventId, Object object) {
		// Identity check: only this view's own PlayingToy instance counts.
		if (eventId == 1026 && object == playingInfo) {
			// Alpha runs from 0.3 at zero remaining time up to 1 at 10000, capped there; e.g.
			// remainTime 5000 gives 0.3 + 0.35 = 0.65.
			final float a = 0.3f + playingInfo.remainTime * 0.7f / 10000;
			setAlpha(a > 1 ? 1 : a);
		}
		
		super.onEventDispatched(eventId, object);
	}
	
	@Override
	public void onObjResourceResult(PetResourceLoader loader) {
		super.onObjResourceResult(loader);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_TOY_TIME_UPDATE, this);
	}
	
	@Override
	public final void onSingleTapAction() {
		long currentTime = SystemClock.elapsedRealtime();
		// Taps within 1000 ms of the last accepted tap are ignored; only accepted taps move
		// lastRefreshTime.
		if (currentTime - lastRefreshTime < 1000) {
			return;
		}
		
		super.onSingleTapAction();
		lastRefreshTime = currentTime;
	}

}
