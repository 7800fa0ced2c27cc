/*
 * Runs a launcher pet view on top of BalloonPetView. It plays sounds on touch events outside
 * desktop mode, swaps one speech view at a time, and times hungry scenarios to record feeding. It
 * also saves the pet's screen position and its true-valued states to per-pet files in the app
 * files directory. setUserPetInfo must come before any persistence call, because every file path
 * uses userPetInfo's objId, and it reloads states right away. Positions are stored as fractions of
 * the background size, and every persistent state change rewrites the whole state file.
 */
package com.peltazo.widelauncher.pet.view;

import app.audio.SoundPlayer;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.pet.DecoView;
import app.pet.ErrorSpeechView;
import app.pet.BalloonPetView;
import app.pet.ObjectControl;
import app.pet.SpeechOnView;
import app.pet.SpeechPlayView;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.resource.AppUtils;
import app.resource.BalloonStateManager;
import app.ui.AppLogger;
import app.ui.FileUtil;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.pet.data.PetInfo;
import com.peltazo.widelauncher.pet.data.UserPetInfo;
import com.peltazo.widelauncher.pet.object.Scenario;

import android.content.Context;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Iterator;

public class PetControl extends BalloonPetView
{
	/**
	 * Set through setUserPetInfo; while it is null, feed timing, state files and home position
	 * saving or loading all do nothing.
	 */
	public UserPetInfo userPetInfo;
	/**
	 * Filled on the first canFly call; nothing in this class resets it, so a later objId change is
	 * not picked up.
	 */
	public Boolean canFlyCache;
	/**
	 * The speech view currently shown, if any; it is cleared by hideSpeechBalloon or when the view
	 * is removed through notifyRemoveDecoView.
	 */
	public DecoView speechUI;
	/**
	 * Y ratio kept so that, while the fence state is on, saves write this earlier height instead
	 * of the current one.
	 */
	public float lastFenceRY;
	/**
	 * Milliseconds at which a hungry scenario started, or 0 when no feed time is pending.
	 */
	public long hungrySinceTime;

	public PetControl(Context context, boolean desktopMode)
	{
		super(context, desktopMode);
	}

	public PetControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final void onDragStarted()
	{
	}

	@Override
	public final void onDragEnded()
	{
	}

	/**
	 * These sound hooks play only when desktopMode is false; in desktop mode each of them is
	 * silent.
	 */
	@Override
	public final void onHidden()
	{
		if(!this.desktopMode)
			SoundPlayer.getInstance().playSound(null, "[pet_drop.ogg]", 0);
	}

	@Override
	public final void onShown()
	{
		if(!this.desktopMode)
			SoundPlayer.getInstance().playSound(null, "[pet_pick.ogg]", 0);
	}

	@Override
	public final void onPrepareDrag()
	{
		if(!this.desktopMode)
			SoundPlayer.getInstance().playSound(null, "[pet_petting.ogg]", 0);
	}

	@Override
	public final void onReady()
	{
		if(!this.desktopMode)
			SoundPlayer.getInstance().playSound(null, "[pet_tap.ogg]", 0);
	}

	@Override
	public final void onDragEnd()
	{
		if(!this.desktopMode)
			SoundPlayer.getInstance().playSound(null, "[pet_tap.ogg]", 0);
	}

	@Override
	public final void onDoubleTap()
	{
		// Taps and petting are ignored while imageHidden is set.
		if(this.imageHidden)
			return;

		super.onDoubleTap();
	}

	/**
	 * Same imageHidden guard as onDoubleTap, so a hidden pet passes no taps to the base view.
	 */
	@Override
	public final void onSingleTap()
	{
		if(this.imageHidden)
			return;

		super.onSingleTap();
	}

	@Override
	public final void onPettingBegan()
	{
		if(this.imageHidden)
			return;

		super.onPettingBegan();
	}

	/**
	 * Loading runs at once, so objStates is cleared and refilled from this pet's files.
	 */
	public void setUserPetInfo(UserPetInfo userPetInfo)
	{
		this.userPetInfo = userPetInfo;
		loadPetState();
	}

	public UserPetInfo getUserPetInfo()
	{
		return userPetInfo;
	}

	/**
	 * True only for the four listed objIds; the result is computed once and cached in canFlyCache.
	 */
	public boolean canFly()
	{
		if(canFlyCache == null)
			canFlyCache = "1014".equals(this.objId) || "1021".equals(this.objId) || "1023".equals(this.objId) || "1024".equals(this.objId);

		return canFlyCache;
	}

	/**
	 * The pending feed time is settled first, so a hungry scenario cut short by clearing still
	 * counts if it ran over 3 seconds. Scenario states are cleared while currentScenario is still
	 * set, before the base class clears the rest, and the speech view goes last.
	 */
	@Override
	public void clearAll(boolean keepState)
	{
		applyPendingFeedTime();
		if(this.currentScenario != null)
		{
			System.currentTimeMillis();
			clearScenarioStates();
		}

		super.clearAll(keepState);

		hideSpeechBalloon();
	}

	/**
	 * Keeps the target at the same relative spot when sizes change. Example: x 540 in a file width
	 * of 1080 gives a rate of 0.5, and on a background width of 1920 it becomes 960; then
	 * moveObjPosition runs with the previous size.
	 */
	public void updateRotation(Point prevFileSize, Point curFileSize, Point curBGSize)
	{
		float fNewX = this.targetPosition.x;
		float fNewY = this.targetPosition.y;
		float fRateX = fNewX / curFileSize.x;
		float fRateY = fNewY / curFileSize.y;

		int nXpos = (int) (curBGSize.x * fRateX);
		int nYpos = (int) (curBGSize.y * fRateY);

		this.targetPosition.x = nXpos;
		this.targetPosition.y = nYpos;

		this.moveObjPosition(prevFileSize, true);
	}

	/**
	 * Only "nickname" and "pet_type" are resolved here; "pet_type" casts the resource's info to
	 * PetInfo, and any other tag goes to the base class.
	 */
	@Override
	public String decodeBalloonTag(String tag)
	{
		String value = null;
		if(tag.equals("nickname"))
		{
			value = MyProfile.getProfile().getNickname();
		}
		else if(tag.equals("pet_type"))
		{
			PetInfo petInfo = (PetInfo) objResource.getObjInfo();
			value = petInfo.getName();
		}
		else
			return super.decodeBalloonTag(tag);

		return value;
	}

	/**
	 * Outside desktop mode the balloon is always shown. In desktop mode it is shown only when
	 * autoContinue is set and newNotiShown is off, and then this view becomes activeView.
	 * activeView is released first so that a hidden balloon does not keep it.
	 */
	@Override
	public final void playScenario(Scenario scenario, boolean autoContinue, ObjectControl petControl2)
	{
		this.balloonShown = false;
		if(activeView == this)
			activeView = null;

		if(!this.desktopMode || autoContinue)
		{
			if(!this.desktopMode)
				this.balloonShown = true;
			else if(!this.newNotiShown)
			{
				activeView = this;
				this.balloonShown = true;
			}
		}

		// A scenario whose name starts with "hungry" starts the feed timer; any other scenario, or
		// null, settles a pending one first.
		if(scenario != null && scenario.getName().startsWith("hungry"))
			this.hungrySinceTime = System.currentTimeMillis();
		else
			applyPendingFeedTime();

		super.playScenario(scenario, autoContinue, petControl2);
	}

	/**
	 * Example: hungry at 10000 ms and called at 14000 ms gives 4000 > 3000, so
	 * updateFeedTime(14000) runs. After 2500 ms nothing is recorded, but the timer is still reset.
	 * With userPetInfo null the timer is left as it is.
	 */
	public final void applyPendingFeedTime()
	{
		if(this.hungrySinceTime != 0 && this.userPetInfo != null)
		{
			long curTime = System.currentTimeMillis();
			if(curTime - this.hungrySinceTime > 3000)
				this.userPetInfo.updateFeedTime(curTime);

			this.hungrySinceTime = 0;
		}
	}

	// 음성 UI 제거
	public final void hideSpeechBalloon()
	{
		if(this.speechUI != null)
		{
			this.speechUI.hide();
			this.speechUI = null;
		}
	}

	/**
	 * A newly adopted pet answers false for every key. For the hungry key, true means more than
	 * 24*3600000/4 = 21,600,000 ms (6 hours) of server time has passed since the last feed. Other
	 * keys ask the base class and fall back to BalloonStateManager when it returns null.
	 */
	@Override
	public final Boolean queryNoTouchState(int objStateKey)
	{
		Boolean res;
		UserPetInfo userPetInfo = getUserPetInfo();
		if(userPetInfo != null && userPetInfo.isNewAdopted() == true)
			return false;

		if(objStateKey == LauncherHelper.STATE_HASH_HUNGRY)
		{
			if(this.userPetInfo == null)
				return false;

			long curTime = AppUtils.getCurrentServerTime();
			res = ((curTime - this.userPetInfo.getLastFeedTime()) > (24L * 3600000L / 4L)) ? true : false;
		}
		else
		{
			res = super.queryNoTouchState(objStateKey);
			if(res == null)
				res = BalloonStateManager.getInstance().checkRealtimeState(objStateKey);
		}
		return res;
	}

	/**
	 * Desktop mode only; if a SpeechOnView is already showing it stays, and otherwise the current
	 * speech view is replaced.
	 */
	@Override
	public void showSpeechStartUI()
	{
		if(!this.desktopMode)
			return;

		if(this.speechUI != null)
		{
			if(this.speechUI instanceof SpeechOnView)
				return;
		}

		hideSpeechBalloon();

		this.speechUI = SpeechOnView.getInstance(this.getContext(), this.desktopMode, this);
		this.speechUI.show(this.getBGWidth(), this.getBGHeight());
	}

	/**
	 * Unlike the start and play views, the error view is shown in either mode, unless playback was
	 * stopped.
	 */
	@Override
	public void showSpeechErrorUI()
	{
		if(this.playStopped)
			return;

		hideSpeechBalloon();

		this.speechUI = new ErrorSpeechView(this.getContext(), this.desktopMode, this);
		this.speechUI.show(this.getBGWidth(), this.getBGHeight());
	}

	@Override
	public void showSpeechPlayUI()
	{
		if(!this.desktopMode)
			return;

		hideSpeechBalloon();

		this.speechUI = new SpeechPlayView(this.getContext(), this.desktopMode, this);
		this.speechUI.show(this.getBGWidth(), this.getBGHeight());
	}

	@Override
	public void hideSpeechUI()
	{
		if(this.desktopMode == false)
			return;

		hideSpeechBalloon();
	}

	@Override
	public void normalizeRecognizedTexts(String[] texts)
	{

	}

	public float getLastFenceRY()
	{
		return lastFenceRY;
	}

	/**
	 * Dereferences userPetInfo, so it must be set. true gives "/Pet2_<id>.dat", which is read as a
	 * Bundle; false gives "/Pet_<id>.dat", which is used with PersistentStore.
	 */
	public final String getPetDataPath(boolean old)
	{
		String petDataPath = this.getContext().getFilesDir() + (old ? "/Pet2_" : "/Pet_") + this.userPetInfo.getObjId() + ".dat";
		return petDataPath;
	}
	/**
	 * Here true gives "/PetState_" and false gives "/PetState2_"; the false path is the same file
	 * setInitialState writes.
	 */
	public final String getPetStatePath(boolean old)
	{
		String petStatePath = this.getContext().getFilesDir() + (old ? "/PetState_" : "/PetState2_") + this.userPetInfo.getObjId() + ".dat";
		return petStatePath;
	}
	/**
	 * Example: x 300 on width 1080 gives about 0.28; with auto-align this becomes 0 (left edge),
	 * and 0.5 or more becomes 1. If the Y ratio is exactly 0, neither key is put, and an empty map
	 * still overwrites the file.
	 */
	public void saveHomePetSetting(boolean doAutoAlignMove, boolean resetFence)
	{
		if(this.desktopMode == false || this.userPetInfo == null)
			return;

		PersistentMap petData = new PersistentMap();

		int bgWidth = this.getBGWidth();
		int bgHeight = this.getBGHeight();

		float fRateX = this.objPosition.x / (float) bgWidth;
		float fRateY = this.objPosition.y / (float) bgHeight;
		if(doAutoAlignMove)
		{
			if(fRateX < 0.5)
				fRateX = 0f;
			else
				fRateX = 1f;
		}

		if(fRateY != 0f)
		{
			petData.putFloat("x", fRateX);

			// While the fence state is on and no reset is asked for, the last fence height is
			// saved instead of the current Y.
			if(resetFence || this.getObjState("fence") == false)
			{
				petData.putFloat("y", fRateY);
				this.lastFenceRY = fRateY;
			}
			else
				petData.putFloat("y", this.lastFenceRY);
		}

		PersistentStore.getInstance().writeToFile(getPetDataPath(false), petData);
	}

	/**
	 * The Bundle file at the true path is tried first, then the PersistentMap file, and otherwise
	 * the pet is placed at random. Missing keys fall back to the random ratios. X is clamped to
	 * 0..1 and Y to 0.1..0.9, so a stored Y of 0.95 loads as 0.9.
	 */
	public void loadHomePetSetting()
	{
		if(this.desktopMode == false || this.userPetInfo == null)
			return;

		Bundle petData = FileUtil.readBundleFromFile(this.getContext().getClassLoader(), getPetDataPath(true));
		if(petData == null)
		{
			PersistentMap petData2 = PersistentStore.getInstance().readFromFile(getPetDataPath(false));
			if(petData2 != null)
			{
				int bgWidth = this.getBGWidth();
				int bgHeight = this.getBGHeight();

				float fRateX = (AppBase.getInstance().getRandomInt(600) + 200f) / 1000;
				float fRateY = (AppBase.getInstance().getRandomInt(500) + 250f) / 1000;

				fRateX = petData2.getFloat("x", fRateX);
				fRateY = petData2.getFloat("y", fRateY);

				if(fRateX < 0f) fRateX = 0f;
				if(fRateX > 1f) fRateX = 1f;
				if(fRateY < 0.1f) fRateY = 0.1f;
				if(fRateY > 0.9f) fRateY = 0.9f;

				this.lastFenceRY = fRateY;
				this.objPosition.x = (int) (bgWidth * fRateX);
				this.objPosition.y = (int) (bgHeight * fRateY);
				return;
			}
		}
		// Reached only when neither file gave data, so the pet is placed at random ratios.
		if(petData == null)
		{
			int bgWidth = this.getBGWidth();
			int bgHeight = this.getBGHeight();

			float fRateX = (AppBase.getInstance().getRandomInt(600) + 200f) / 1000;
			float fRateY = (AppBase.getInstance().getRandomInt(500) + 250f) / 1000;
			if(fRateX < 0f) fRateX = 0f;
			if(fRateX > 1f) fRateX = 1f;
			if(fRateY < 0.1f) fRateY = 0.1f;
			if(fRateY > 0.9f) fRateY = 0.9f;

			this.objPosition.x = (int) (bgWidth * fRateX);
			this.objPosition.y = (int) (bgHeight * fRateY);
			this.lastFenceRY = fRateY;
			return;
		}

		// Bundle data was found: it is applied, written again to the PersistentMap path using the
		// docking state for alignment and with a fence reset, and the Bundle file is then deleted.
		int bgWidth = this.getBGWidth();
		int bgHeight = this.getBGHeight();

		float fRateX = (AppBase.getInstance().getRandomInt(600) + 200f) / 1000;
		float fRateY = (AppBase.getInstance().getRandomInt(500) + 250f) / 1000;
		fRateX = petData.getFloat("x", fRateX);
		fRateY = petData.getFloat("y", fRateY);

		if(fRateX < 0f)
			fRateX = 0f;
		if(fRateX > 1f)
			fRateX = 1f;

		if(fRateY < 0.1f)
			fRateY = 0.1f;
		if(fRateY > 0.9f)
			fRateY = 0.9f;

		this.lastFenceRY = fRateY;
		this.objPosition.x = (int) (bgWidth * fRateX);
		this.objPosition.y = (int) (bgHeight * fRateY);

		saveHomePetSetting(this.getInDockingArea(), true);
		FileUtil.deleteFileWthBackup(getPetDataPath(true));
	}
	/**
	 * Deletes only the PersistentMap files for position and state, not the Bundle-format paths.
	 */
	public void removeSavedData()
	{
		FileUtil.deleteFileWthBackup(getPetDataPath(false));
		FileUtil.deleteFileWthBackup(getPetStatePath(false));
	}

	/**
	 * Writes every true entry of objStates to the state file; the log lines appear only when
	 * AppLogger.canLog is set.
	 */
	public void savePetState()
	{
		if(this.userPetInfo == null)
			return;

		HashMap<String, Boolean> objStates = this.objStates;
		Iterator<String> keys = objStates.keySet().iterator();
		PersistentMap data = null;
		if(AppLogger.canLog)
			AppLogger.writeLog(AppLogger.TAG_STATE, "Save States");

		while(keys.hasNext())
		{
			String key = keys.next();
			Boolean boolValue = objStates.get(key);
			// Only states set to true are stored. If none are true, an empty map is written and
			// replaces any earlier file.
			if(boolValue)
			{
				if(data == null)
					data = new PersistentMap();

				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_STATE, "Save State : " + "key - " + key);
				data.putBoolean(key, true);
			}
		}

		if(data == null)
			data = new PersistentMap();

		String dataPath = getPetStatePath(false);
		PersistentStore.getInstance().writeToFile(dataPath, data);
	}

	/**
	 * Unlike savePetState, nothing is written when no state is true, so an existing file is left
	 * alone.
	 */
	public static void setInitialState(String objId, HashMap<String, Boolean> states)
	{
		Iterator<String> keys = states.keySet().iterator();
		PersistentMap data = null;
		if(AppLogger.canLog)
			AppLogger.writeLog(AppLogger.TAG_STATE, "Save Initial States");

		while(keys.hasNext())
		{
			String key = keys.next();
			Boolean boolValue = states.get(key);
			if(boolValue)
			{
				if(data == null)
					data = new PersistentMap();

				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_STATE, "Save Initial State : " + "key - " + key);

				data.putBoolean(key, true);
			}
		}

		if(data != null)
		{
			String dataPath = AppBase.getInstance().getContext().getFilesDir() + "/PetState2_" + objId + ".dat";
			PersistentStore.getInstance().writeToFile(dataPath, data);
		}
	}

	/**
	 * States are cleared and checkFleeState runs before loading. A Bundle file contributes the
	 * keys of its nested "state" bundle; it is then saved again through savePetState and deleted.
	 * Otherwise every key of the PersistentMap file is marked true, whatever value it holds.
	 */
	public void loadPetState()
	{
		if(this.userPetInfo == null)
			return;

		HashMap<String, Boolean> objStates = this.objStates;
		objStates.clear();
		checkFleeState();
		Bundle states = FileUtil.readBundleFromFile(this.getContext().getClassLoader(), getPetStatePath(true));
		if(states != null)
		{
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_STATE, "Load States");

			BaseBundle data = states.getBundle("state");
			if(data != null)
			{
				for(Iterator<String> keys = data.keySet().iterator(); keys.hasNext();)
				{
					String key = keys.next();
					objStates.put(key, true);
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_STATE, "Load State : " + "key - " + key);
				}
			}
			savePetState();

			FileUtil.deleteFileWthBackup(getPetStatePath(true));
		}
		else
		{
			PersistentMap states2 = PersistentStore.getInstance().readFromFile(getPetStatePath(false));
			if(states2 != null)
			{
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_STATE, "Load States");
				for(Iterator<String> keys = states2.keySet().iterator(); keys.hasNext();)
				{
					String key = keys.next();
					objStates.put(key, true);
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_STATE, "Load State : " + "key - " + key);
				}
			}
		}

		// 펫 알 데이터 점검
		boolean isPetEgg = PetInfo.isChick(objId);
		// For chick-type ids, a pet with neither state gets "chick", "chick" wins when both are
		// set, and "egg" alone is kept.
		if(isPetEgg)
		{
			boolean isChick = objStates.containsKey("chick");
			boolean isEgg = objStates.containsKey("egg");
			if(isChick == false && isEgg == false)
				objStates.put("chick", true);
			if(isChick == true)
				objStates.remove("egg");
		}
	}

	/**
	 * Each persistent state change rewrites the whole state file right away.
	 */
	@Override
	public void setObjPersistentState(String objStateName, boolean state)
	{
		super.setObjPersistentState(objStateName, state);
		savePetState();
	}

	@Override
	public void notifyAddDecoView(DecoView view)
	{
		super.notifyAddDecoView(view);
	}

	/**
	 * Dropping the reference keeps hideSpeechBalloon from hiding a view that was already removed
	 * elsewhere.
	 */
	@Override
	public void notifyRemoveDecoView(DecoView view)
	{
		super.notifyRemoveDecoView(view);
		if(this.speechUI == view)
			this.speechUI = null;
	}

	/**
	 * While this is true, desktop-mode playScenario shows no balloon and does not take activeView.
	 */
	public void setBlockPetBalloon(boolean forcesBlock)
	{
		this.newNotiShown = forcesBlock;
	}

	/**
	 * When pet info is set, opacity returns to full after the base drag starts.
	 */
	@Override
	public boolean startDragAndDrop(float startX, float startY)
	{
		boolean res = super.startDragAndDrop(startX, startY);
		if(this.getUserPetInfo() != null)
			this.setAlpha(1f);

		return res;
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Registering only in desktop mode matches the unregister in onDetachedFromWindow, so the
		// observer is added and removed in pairs.
		if(this.desktopMode)
			EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_USER_PRESENT, this);
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		if(this.desktopMode)
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_USER_PRESENT, this);
	}

	@Override
	public void onEventDispatched(int event, Object msg)
	{
		switch(event)
		{
			case LauncherHelper.EVTID_USER_PRESENT:
				// On user-present the view is laid out again at finalPosition; other events go to
				// the base class.
				layoutAt(this.finalPosition.x, this.finalPosition.y);
				break;
			default:
				super.onEventDispatched(event, msg);
		}
	}
}
