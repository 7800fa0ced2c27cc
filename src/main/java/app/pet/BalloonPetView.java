/*
 * Shows speech balloons over a pet and keeps at most one on screen. applyActionEffects picks one
 * of an action's balloons by id, mode, time and a random draw, then passes it to showBalloon.
 * showBalloon either defers it through pendingCommand, whose BalloonShowListener is handed this
 * view, or builds a BalloonView or InfoBalloonView and starts durationCommand. When that timer
 * ends, onCommandCompleted calls hideBalloon, which also runs on detach, on resetScenario and on a
 * deco view's hideBalloon event. The fields currentBalloon, balloonView, balloonShown and
 * newNotiShown, and the static activeView, carry the state between these calls.
 */
package app.pet;

import app.audio.SpeechType;
import app.event2.ManagedHandler;
import app.launcher.LauncherHelper;
import app.launcher.SpeechManager;
import app.pet.resource.PetResourceLoader;
import app.receiver.BatteryLevelReceiver;
import app.resource.AppUtils;
import app.resource.BalloonStateManager;
import app.ui.AppLogger;
import app.ui.DateTime;
import app.ui.TextHelper;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.object.PetBalloon;
import com.peltazo.widelauncher.pet.object.Scenario;
import com.peltazo.widelauncher.pet.object.ScenarioAction;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;

import java.util.ArrayList;

/**
 * Pet view that shows at most one speech balloon at a time. In desktop mode, the static activeView
 * lets only one instance hold a non-data balloon.
 */
public abstract class BalloonPetView extends SpeechPetView implements BalloonTagDecoder {
	/**
	 * Deferred show of a balloon with a positive delay. At most one exists, since every
	 * showBalloon cancels it first, and its data is the waiting balloon.
	 */
	public DelayedCommand pendingCommand;

	/**
	 * Balloon on screen, or null. hideBalloon calls hide on it but leaves the field set. It
	 * returns to null through clearAll, through notifyRemoveDecoView, or when a balloon fails
	 * isValidBaloon.
	 */
	public PetBalloonView balloonView;
	/**
	 * Balloon last accepted by showBalloon, kept even while objResource is still loading;
	 * hideBalloon clears it.
	 */
	public PetBalloon currentBalloon;
	/**
	 * Timer for the current balloon's duration. This view is its result listener, so its
	 * completion lands in onCommandCompleted.
	 */
	public DelayedCommand durationCommand;
	/**
	 * Read by the weekday tag in decodeBalloonTag.
	 */
	public final String[] weekdayNames;

	/**
	 * Shared by every instance. Only clearAll releases it, and only when this view holds it;
	 * hideBalloon leaves it set.
	 */
	public static BalloonPetView activeView;

	/**
	 * Turned on by the first balloon that passes showBalloon's checks, and in this class only
	 * clearAll turns it off. A desktop view therefore claims activeView only on its first balloon.
	 */
	public boolean balloonShown = false;
	/**
	 * Multiplies every balloon's percent in applyActionEffects; 0 makes every threshold 0.
	 */
	public float extBalloonPercent = 1.f; // 풍선 표시 비율

	public BalloonPetView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Indexed by Time.weekDay (0 = Sunday), so the resource needs at least seven
		// comma-separated names starting with Sunday.
		weekdayNames = LauncherHelper.getResString(StringResourceIds.pet_ui_weekdays).split(",");
	}
	
	public BalloonPetView(Context context, boolean desktopMode) {
		super(context, desktopMode);
		
		weekdayNames = LauncherHelper.getResString(StringResourceIds.pet_ui_weekdays).split(",");
	}
	
	
	@Override
	public void clearAll(boolean remove) {
		super.clearAll(remove);
		balloonShown = false;
		if(activeView == this)
			activeView = null;
		balloonView = null;
	}
	
	/**
	 * Sets the factor with no range check.
	 */
	public void setExtBalloonPossibility(float percent) {
		extBalloonPercent = percent;
	}
	
	/**
	 * Same object as balloonView, seen as a DecoView; null whenever balloonView is.
	 */
	public DecoView getCurrentBalloonDecoView() {
		return balloonView;
	}
	
	public boolean hasBalloonView() {
		return balloonView != null;
	}
	
	@Override
	public void onObjResourceResult(PetResourceLoader resource) {
		super.onObjResourceResult(resource);
		
		// Replays a balloon that showBalloon stored as current while objResource was still null.
		if(resource != null && currentBalloon != null) {
			// Passes false, so a delayed balloon waits out its delay again and the on-screen check
			// still applies.
			showBalloon(currentBalloon, false);
		}
	}
	
	@Override
	public final void onSingleTapAction() {
		super.onSingleTapAction();
		
		if(hasBalloonView()) {
			// The balloon's own click handling runs before any voice session starts.
			getCurrentBalloonDecoView().handlePetClick();
		}
		// A pet that records voice listens on a tap, and plays back what it heard (recordEnd).
		if(supportVoiceRecord() && !desktopMode) {
			SpeechManager.getInstance().startSession(ManagedHandler.getMainActivity(), this, SpeechType.Recorder, true);
		}
	}
	
	/**
	 * While true, showBalloon refuses every balloon and resetScenario keeps the current one.
	 * hideBalloon clears it together with the newNoti object state.
	 */
	public boolean newNotiShown = false;
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if(desktopMode) {
			// Desktop views listen for the data-balloon event that showBalloon dispatches; the
			// registration is undone on detach.
			EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_DATA_BALLOON, this);
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if(desktopMode) {
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_DATA_BALLOON, this);
		}
		// A temporary detach keeps the balloon so it survives reattachment.
		if(!temporaryDetach)
			hideBalloon(null, false);
	}
	
	@Override
	public void onCommandCompleted(Command com) {
		// The timer carries the balloon it was started for, so a balloon replaced in the meantime
		// is not hidden by a stale timer.
		if(durationCommand == com) {
			PetBalloon balloon = (PetBalloon) durationCommand.getData();
			if(currentBalloon == balloon)
				hideBalloon(balloon, true);
		} else {
			// Commands other than the duration timer go to the superclass unchanged.
			super.onCommandCompleted(com);
		}
	}
	
	@Override
	public void notifyEventDecoView(DecoView view, String eventName, int param) {
		super.notifyEventDecoView(view, eventName, param);
		// A deco view can end its balloon early; the states are saved just as on a timeout.
		if("hideBalloon".equals(eventName)) {
			hideBalloon(currentBalloon, true);
		}
		
	}
	
	@Override
	public void notifyRemoveDecoView(DecoView decoView) {
		super.notifyRemoveDecoView(decoView);
		// Forgets the view only when it is the one on screen, so removing an older, replaced
		// balloon view does not clear the new one.
		if(balloonView == decoView)
			balloonView = null;
	}

	@Override
	public final boolean resetScenario(boolean countRetry) {
		// A new-notification balloon survives action resets; any other balloon is dropped.
		if(balloonView != null && !newNotiShown) {
			hideBalloon(null, false);
		}
		return super.resetScenario(countRetry);
	}
	
	@Override
	public String decodeBalloonTag(String key) {
		if(key.equals("pet_message")) {
			return placeholderActionAlt;
		} else if(key.equals("battery")) {
			return BatteryLevelReceiver.currentLevel + "%";
		} else if(key.equals("speech")) {
			String[] texts = SpeechManager.getInstance().getLastRecognizedTexts();
			if(texts != null && texts.length != 0)
				return texts[0];
			else
				return null;
		} else if(key.equals("date")) {
			Time ctime = new Time();
			ctime.set(AppUtils.getCurrentServerTime());
			// Time.month is 0-based, so January becomes "1".
			return String.format(LauncherHelper.getResString(StringResourceIds.pet_ui_date_format), ctime.month+1+"", ctime.monthDay+"");
		} else if(key.equals("time")) {
			Time ctime = new Time();
			ctime.set(AppUtils.getCurrentServerTime());

			// 12-hour clock: 0 gives 12, 13 gives 1, 12 stays 12.
			int h = ctime.hour%12;
			if(h==0)
				h = 12;
			// h runs from 1 to 12. minute goes in as an int, so any zero padding depends on the
			// format string.
			return String.format(LauncherHelper.getResString(StringResourceIds.pet_ui_time_format), h, ctime.minute);
		} else if(key.equals("weekday")) {
			Time ctime = new Time();
			ctime.set(AppUtils.getCurrentServerTime());
			return weekdayNames[ctime.weekDay];
		} else
			return null;
	}

	/**
	 * Picks at most one balloon for the action just applied. It matches by id, then applies the
	 * mode filter, then the time filter, then a random pick and a percent draw. Each filter falls
	 * back to the balloons marked default for it when none match.
	 */
	@Override
	public final void applyActionEffects(ScenarioAction action, final ObjAction act) {
		super.applyActionEffects(action, act);

		PetBalloon[] balloons = action.getBalloons();
		if(balloons == null)
			return;
		
		ArrayList<PetBalloon> mlist = new ArrayList<PetBalloon>();
		// Action id as text, matched against each balloon's id list.
		String szId = "" + act.getActionId();

		// These flags let each filter run only when at least one candidate carries that kind of
		// constraint.
		boolean existModes = false, existTimes = false;
		for(PetBalloon b : balloons) {
			String ids = b.getActionIds();
			// "-1" stands for the placeholder action id.
			if("-1".equals(ids))
				ids = placeholderActionId;
			// A balloon with no id list matches every action.
			if(TextHelper.isEmpty(ids) || TextHelper.containsString(ids, szId, 0)) {
				mlist.add(b);
				if(!existModes && b.hasModesConstraints())
					existModes = true;
				if(!existTimes && b.hasTimeRangesConstraints())
					existTimes = true;
			}
		}

		// 여기서 modes와 timeRanges제한이 있는것만 골라낸다.
		if(existModes) {
			// Mode filtering runs first, so the time filter only sees balloons that passed it.
			String modeKey = LauncherHelper.getModeString(petMoveMode, canMove);
			ArrayList<PetBalloon> result = new ArrayList<>();
			ArrayList<PetBalloon> defaultBalloons = new ArrayList<>();
			for(PetBalloon balloon : mlist) {
				if(balloon.canApplyMode(modeKey)) {
					result.add(balloon);
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_PET,"Select by Mode " + modeKey + " - balloon : " + balloon.toString());
				} else {
					// Defaults are kept only as a fallback for when no balloon matches the mode.
					if(balloon.isDefaultApplyModes())
						defaultBalloons.add(balloon);
				}
			}
			// With no match and no defaults, mlist ends up empty and no balloon is shown.
			if(result.size() == 0) {
				// 적용할 풍선이 없음. Default풍선을 적용함.
				if(defaultBalloons.size() != 0) {
					result = defaultBalloons;
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_PET, "Apply Default Balloon");
				} else {
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_PET, "No Default Balloon");
				}
			} 

			mlist = result;
		}
		if(existTimes) {
			// Time ranges use the device clock hour, while the text tags use server time.
			int curHour = new DateTime(System.currentTimeMillis()).hour;
			ArrayList<PetBalloon> result = new ArrayList<>();
			ArrayList<PetBalloon> defaultBalloons = new ArrayList<>();

			for(PetBalloon balloon : mlist) {
				if(balloon.canApplyTimeRanges(curHour)) {
					result.add(balloon);
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_PET, "Select by timeRanges " + curHour + " - balloon : " + balloon.toString());
				} else {
					if(balloon.isDefaultApplyTimeRanges())
						defaultBalloons.add(balloon);
				}
			}
			if(result.size() == 0) {
				// 적용할 풍선이 없음. Default풍선을 적용함.
				if(defaultBalloons.size() != 0) {
					result = defaultBalloons;
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_PET, "Apply Default Balloon");
				} else {
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_PET, "No Default Balloon");
				}
			}
			mlist = result;
		}

		int count = mlist.size();
		if(count != 0) {
			// 같은 조건을 만족하는 balloon이 두개 이상일 경우 그중에서 임의로 선택한다.
			int index = AppBase.getInstance().getRandomInt(count);
			PetBalloon balloon = mlist.get(index);
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_PET, "Selected Balloon : " + balloon.toString());

			// The draw is in hundredths of a percent, e.g. percent 30 with extBalloonPercent 0.5
			// gives threshold 1500, a 15% chance. Percent 100 with factor 1 always shows.
			int value = AppBase.getInstance().getRandomInt(10000);
			int threshold = (int) (balloon.getPercent() * 100 * extBalloonPercent);

			// forcePlay is passed as ignoreCondition, so a forced action's balloon may replace one
			// already on screen.
			if(value < threshold)
				showBalloon(balloon, forcePlay);
		}
	}
	/**
	 * Schedules the balloon to appear after its delay; what happens on completion is up to
	 * BalloonShowListener.
	 */
	public void setPendingBallon(PetBalloon balloon) {
		pendingCommand = new DelayedCommand(balloon.getDelay());
		// Storing the balloon as data lets hideBalloon cancel only this pending show.
		pendingCommand.setData(balloon);
		pendingCommand.setOnCommandResult(new BalloonShowListener(this));
		pendingCommand.execute();
	}

	public PetBalloon getCurrentBalloon() {
		return currentBalloon;
	}
	
	/**
	 * Shorthand that honours the balloon's delay.
	 */
	public void showBalloon(PetBalloon balloon, boolean ignoreCondition) {
		showBalloon(balloon, ignoreCondition, true);
	}

	/**
	 * Indexes are only checked against the upper bound. An unknown scenario or out-of-range index
	 * does nothing. The balloon is shown ignoring conditions.
	 */
	public void showBalloon(String scenId, int actionIndex, int balloonIndex) {
		Scenario scenario = objResource.getScenarioById(scenId);
		if(scenario != null) {
			ScenarioAction[] actions = scenario.getActions();
			if(actionIndex < actions.length) {
				PetBalloon[] balloons = actions[actionIndex].getBalloons();
				if(balloonIndex < balloons.length) {
					showBalloon(balloons[balloonIndex], true);
					return;
				}
			}
		}
	}
	
	/**
	 * Central show path, and its order matters. It cancels the pending show, defers the balloon if
	 * it is delayed, and refuses it during a new notification or when blocked. It then claims the
	 * shown state, requires a visible pet, records currentBalloon and waits for resources. Finally
	 * it replaces the view, validates it, restarts the duration timer and announces the show.
	 */
	public void showBalloon(PetBalloon balloon, boolean ignoreCondition, boolean applyDelay) {
		// Any earlier pending show is dropped, so only the latest request can appear.
		if(pendingCommand != null) {
			pendingCommand.cancel();
			pendingCommand = null;
		}
		// With applyDelay false, a balloon with a delay is shown at once.
		if(applyDelay && balloon.getDelay() > 0) {
			setPendingBallon(balloon);
			return;
		}
		if(newNotiShown)	// 알림 풍선만 보여주게 되었다면, 다른 것은 진행하지 않음
			return;

		boolean isDataBalloon = balloon.isDataBalloon();

		// Data balloons may replace a balloon already on screen; others are ignored unless
		// ignoreCondition is set.
		if(!ignoreCondition && balloonView != null && !isDataBalloon) {
			// Data 풍선인경우는 제한을 무시한다
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_PET, "Balloon Ignored(2) : " + balloon.toString());
			return;
		} else {
			// balloonShown is set before the visibility check, so it stays true even if the pet is
			// hidden and nothing is drawn.
			if(!balloonShown) {
				// 아직 표시 상태가 아니라면, 풍선 표시 상태로 바꾼다
				if (!desktopMode) {
					// 오버레이 모드의 경우에는 간단히 Shown 상태로 만들고 끝낸다
					balloonShown = true;
				} else {
					// 데스크톱 모드의 경우에는, 추가로 확인이 필요하다.
					if((newNotiShown || activeView != null) && !isDataBalloon) {// 알림 또는 풍선이 이미 보이고 있는경우. 다른 풍선은 보여줄 수 없다.
						return;
					}
					// Claims the desktop-wide slot; other instances now refuse non-data balloons.
					activeView = this;
					balloonShown = true;
				}
			}
			if(imageView.getVisibility() != View.VISIBLE) {
				// 펫이 보이지 않는 경우에는 풍선을 표시하지 않는다.
				return;
			}
			// Set before the objResource check so onObjResourceResult can replay it once resources
			// arrive.
			currentBalloon = balloon;
		}
		if(objResource == null) {
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_PET,"Pending " + balloon.toString());
			return;
		}

		// The old view is hidden before the new one is built, so the old and new balloons do not
		// show together.
		if(balloonView != null) {
			balloonView.hide();
		}
		if(balloon.isDataBalloon()) {
			try {
				balloonView = new InfoBalloonView(getContext(), desktopMode, BalloonPetView.this, balloon, BalloonPetView.this);
				// Data balloons are given the running scenario's states when a scenario is set.
				if(currentScenario != null)
					balloonView.setScenarioStates(currentScenario.getStates());
			} catch(Throwable th) {
				// 잘못된 객체 설정. 그냥 무시한다.
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_PET,"Invalid DataBalloon : " + balloon.toString());
				return;
			}
		} else 
			balloonView = new BalloonView(getContext(), desktopMode, BalloonPetView.this, balloon, BalloonPetView.this);

		// Sized to the pet background through getBGWidth and getBGHeight.
		balloonView.show(getBGWidth(), getBGHeight());
		// An invalid balloon is discarded before any duration timer or event starts.
		if(!balloonView.isValidBaloon()) {
			balloonView = null;
			return;
		}
		// Cancelling the old timer keeps it from firing against the new balloon.
		if(durationCommand != null) {
			durationCommand.cancel();
			durationCommand = null;
		}
		durationCommand = new DelayedCommand(balloon.getDuration());
		durationCommand.setOnCommandResult(this);
		durationCommand.setData(balloon);
		durationCommand.execute();

		// The show time is stamped only for valid balloons, after the view and timer are in place.
		balloon.setShowTime(System.currentTimeMillis());
		// Sent for every shown balloon, with this view as the event data.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_BALLOON, this);

		if(AppLogger.canLog)
			AppLogger.writeLog(AppLogger.TAG_PET, balloon.toString());
		if(isDataBalloon) {
			// Data balloons also dispatch 1024, the event this view observes in desktop mode.
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_DATA_BALLOON, this);
		}
	}

	/**
	 * Cancels the matching pending show. Then, only if a view is on screen, it ends the
	 * new-notification state and saves scenario states on request. It hides the view, stops the
	 * timer, stamps the hide time, and announces the hide before clearing currentBalloon.
	 */
	public void hideBalloon(PetBalloon balloon, boolean saveStates) {
		// A null balloon cancels any pending show; a specific balloon cancels it only if it is the
		// one pending.
		if(pendingCommand != null && (balloon == null || balloon == pendingCommand.getData())) {
			pendingCommand.cancel();
			pendingCommand = null;
		}

		// With no view on screen the method ends here, so currentBalloon, the duration timer and
		// newNotiShown stay as they were.
		if(balloonView == null)	// 숨길 풍선이 없다.
			return;

		// Hiding any balloon also ends the new-notification state.
		if(newNotiShown) {	// 새 알림이 보여지고 있을 때에는 사라지게 해줌.
			setObjState("newNoti", false);
			newNotiShown = false;
		}

		// Scenario states are recorded only in Free move mode, stamped with device time.
		if(saveStates && petMoveMode == ObjMoveLimit.Free) {
			String[] states = balloonView.getScenarioStates();
			if(states != null) {
				Time ctime = new Time();
				ctime.set(System.currentTimeMillis());
				BalloonStateManager.getInstance().updateTimeStates(getContext(), states, ctime);
			}
		}
		balloonView.hide();
		if(durationCommand != null) {
			durationCommand.cancel();
			durationCommand = null;
		}
		if(currentBalloon != null)
			currentBalloon.setHideTime(System.currentTimeMillis());
		// Dispatched while currentBalloon is still set, so observers handed this view can still
		// read it through getCurrentBalloon.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_BALLOON, this);
		currentBalloon = null;
	}

}
