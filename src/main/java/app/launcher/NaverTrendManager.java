/*
 * Singleton that fetches hot keywords from the GetHotKeywords API for registered listeners while
 * the launcher is in use. It runs only while it has at least one observer and is not paused.
 * startObserver and event 1002 try to start it, and stopObserver and event 1003 try to stop it.
 * requestHotKeywords either sends a request and tells listeners that one began, or, when the last
 * update is under 30 minutes old, arms a 30-second timer handled by ResultDispatchListener. A
 * non-null hotKeywordsCommand keeps a second request from being sent.
 */
package app.launcher;

import android.content.Context;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.data.GetHotKeywordsResult;
import com.peltazo.widelauncher.data.NewsKeyword;

import java.util.ArrayList;

import app.http.JsonRequest;
import app.resource.AppUtils;
import app.ui.AppLogger;

public class NaverTrendManager implements EventObserver
{
	public static NaverTrendManager instance;
	/**
	 * Untyped list of NaverTrendListener objects; its size decides whether the manager may start
	 * or must stop.
	 */
	public final ArrayList observers = new ArrayList();
	public JsonRequest hotKeywordsCommand;
	public GetHotKeywordsResult hotKeywordsResult;
	/**
	 * Server time of the last update in milliseconds. It starts at 0, so the first check sends a
	 * request at once.
	 */
	public long lastUpdateTime;
	public DelayedCommand refreshTimer;

	public boolean managerStarted;
	public boolean appPaused;

	public static NaverTrendManager getInstance() {
		if (instance == null)
			instance = new NaverTrendManager();
		return instance;
	}

	public NaverTrendManager() {
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LAUNCHER_RESUMED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LAUNCHER_PAUSED, this);
	}

	public final void startManager() {
		// Start needs the manager not yet running, not paused, and at least one observer.
		if (managerStarted || appPaused || observers.size() == 0)
			return;
		if (AppLogger.canLog)
			AppLogger.writeLog("NTM : start manager");
		managerStarted = true;
		requestHotKeywords();
	}

	public final void stopManager() {
		// Stop happens only when the manager is running and it is either paused or left with no
		// observers.
		if (!managerStarted || (!appPaused && observers.size() > 0))
			return;

		managerStarted = false;
		if (AppLogger.canLog)
			AppLogger.writeLog("NTM : stop manager");
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
			if (AppLogger.canLog)
				AppLogger.writeLog("NTM : stop timer");
		}
	}

	public final void requestHotKeywords() {
		if (hotKeywordsCommand != null)
			return;
		if (!managerStarted)
			return;

		long time = AppUtils.getCurrentServerTime();
		long elapsed = time - lastUpdateTime; 
		// Example: an update 10 minutes ago gives an elapsed time of 600000 ms, which is under
		// 1800000. No request is sent, and the check runs again in 30 seconds.
		if (elapsed < 1000 * 60 * 30) {
			if (managerStarted) {
				if (AppLogger.canLog)
					AppLogger.writeLog("NTM : set timer");
				// Any earlier timer is cancelled first so that at most one is pending.
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer = null;
					if (AppLogger.canLog)
						AppLogger.writeLog("NTM : stop timer");
				}
				refreshTimer = new DelayedCommand(30 * 1000);
				refreshTimer.setOnCommandResult(new ResultDispatchListener(this));
				refreshTimer.execute();
			} 	
			return;
		}

		if (AppLogger.canLog)
			AppLogger.writeLog("NTM : start request");
		if (observers.size() != 0) {
			// Listeners are notified from a copy, so they may unregister while being called.
			ArrayList<NaverTrendListener> observers_clone = new ArrayList<NaverTrendListener>(observers);
			if (AppLogger.canLog)
				AppLogger.writeLog("NTM : fireOnStart");
			for(NaverTrendListener listener:observers_clone)
				listener.onNaverTrendStarted();
		}
		Context context = AppBase.getInstance().getContext();
		hotKeywordsCommand = new JsonRequest(context, AppBase.getInstance().getAPIUrl("GetHotKeywords"), GetHotKeywordsResult.class);
		hotKeywordsCommand.addPostBodyVariable("geo", AppBase.getInstance().getCountry());
		hotKeywordsCommand.setOnCommandResult(new NaverTrendResultListener(this));
		hotKeywordsCommand.execute();
	}

	public NewsKeyword[] getHotKeywords() {
		if (hotKeywordsResult == null)
			return null;
		return hotKeywordsResult.getKeywords();
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	@Override
	public void onEventDispatched(int event, Object data) {
		if (event == 1002) {
			appPaused = false;
			if (AppLogger.canLog)
				AppLogger.writeLog("NTM : app resumed");
			startManager();
		} else if (event == 1003) {
			appPaused = true;
			if (AppLogger.canLog)
				AppLogger.writeLog("NTM : app paused");
			stopManager();
		}
	}
	
	public void startObserver(NaverTrendListener observer) {
		observers.add(observer);
		startManager();
	}

	public void stopObserver(NaverTrendListener observer) {
		observers.remove(observer);
		stopManager();
	}
}
