/*
 * Decides when each of five timed home-screen balloons may be shown. A balloon is active only
 * inside one of its hour ranges, at most once per range per day, and only while its one-letter
 * code appears in the interest setting. init must run first: it fills balloonsByName, reads the
 * enabled flags and restores last-shown times, moving a legacy bundle file into the
 * PersistentStore format. It also tracks global flag keys, where persistent flags are written to
 * file and temporary ones live only in memory until the next reload.
 */
package app.resource;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.SharedPrefs;

import android.content.Context;
import android.os.BaseBundle;
import android.text.format.Time;

import com.qualavik.appframework.base.AppBase;

import java.util.HashMap;

public class BalloonStateManager {
	/**
	 * Hours form a half-open range, so startHour is included and endHour is not; an endHour of 24
	 * reaches 23:59.
	 */
	public class TimeRange {
		public int startHour, endHour;
		
		public TimeRange(int startHour, int endHour) {
			this.startHour = startHour;
			this.endHour = endHour;
		}
	}
	public class Balloon {
		public String name;
		public int hashCode;
		/**
		 * When the balloon was last shown; null means not shown since the last daily reset.
		 */
		public Time tLastEvent;
		public TimeRange[] timeRanges;
		public String prefValueName;
		public boolean isEnabled;
		
		public Balloon(String name, TimeRange[] timeRanges, String prefValueName) {
			this.name = name;
			// Cached so that checkRealtimeState can find a balloon by the hash of its name.
			hashCode = name.hashCode();
			this.timeRanges = timeRanges;
			this.prefValueName = prefValueName;
		}
	}
	public static String getGlobalStateFilename(Context ctx, boolean isSaved) {
		// isSaved selects the legacy file, which is read once and then deleted; false gives the
		// current file.
		if (isSaved) {
			return ctx.getFilesDir() + "/GlobalState.dat";
		}
		return ctx.getFilesDir() + "/GlobalState2.dat";
	}
	public static String getTimeStateFilename(Context ctx, boolean isSaved) {
		if (isSaved) {
			return ctx.getFilesDir() + "/TimeState.dat";
		}
		return ctx.getFilesDir() + "/TimeState2.dat";
	}
	
	/**
	 * Created lazily by getInstance without locking.
	 */
	public static BalloonStateManager	instance;
	
	public static BalloonStateManager getInstance() {
		if (instance == null) {
			instance = new BalloonStateManager();
		}
		return instance;
	}
	public BalloonStateManager() {	
		// Array order is priority order for checkRealtimeState, which lets an earlier active
		// balloon block the later ones.
		balloons = new Balloon[] {
			new Balloon("fortune", new TimeRange[]{ new TimeRange(5, 24) }, "f"),						// 05:00 - 23:59
			new Balloon("weather", new TimeRange[]{ new TimeRange(7, 10), new TimeRange(21, 24) }, "w"),	// 07:00 ~ 10:00, 21:00 ~ 23:59
			new Balloon("news", new TimeRange[]{ new TimeRange(8, 10), new TimeRange(12, 14), new TimeRange(20, 22) }, "n"),
			new Balloon("saying", new TimeRange[]{ new TimeRange(14, 17) }, "s"),
			new Balloon("pet_info", new TimeRange[]{ new TimeRange(17, 22) }, "p"),
		};
		balloonsByName = new HashMap<String, Balloon>();
		globalStates = new HashMap<String, Boolean>();
	}
	
	public final Balloon[]					balloons;
	public final HashMap<String, Balloon>	balloonsByName;
	public final HashMap<String, Boolean>  globalStates;

	public final boolean isBalloonActive(String name, Time tNow) {
		Balloon balloon = balloonsByName.get(name);
		if (balloon == null || balloon.isEnabled == false) {
			return false;
		}
		if (balloon.tLastEvent != null) {
			// Only the day of the month is compared; when it differs, the last showing is cleared,
			// which resets the balloon for the day.
			if (balloon.tLastEvent.monthDay != tNow.monthDay) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_STATE, "State - DailyReset : " + name);
				}
				balloon.tLastEvent = null;
			}
		}
		boolean rc = false;
		for (int i = 0; i < balloon.timeRanges.length; i++) {
			TimeRange tr = balloon.timeRanges[i];
			// The first range that contains the current hour decides the result; later ranges are
			// not checked.
			if (tNow.hour >= tr.startHour && tNow.hour < tr.endHour) {
				rc = true;
				if (balloon.tLastEvent != null && balloon.tLastEvent.monthDay == tNow.monthDay) {
					// Example with weather: last shown at 07:15 today, so at 08:30 (range 7-10)
					// the result is false, and at 21:00 (range 21-24) it is true.
					if (balloon.tLastEvent.hour >= tr.startHour && balloon.tLastEvent.hour < tr.endHour) {
						// 동일한 timerange내에서 이미 1번이상 실행이 된 경우니까 Balloon표시는 하지 않도록 한다
						rc = false;
						break;
					}
				}
				break;
			}
		}
		if (AppLogger.canLog) {
			if (rc) {
				AppLogger.writeLog(AppLogger.TAG_STATE, "State - OnState : " + name);
			}
		}
		return rc;
	}

	/**
	 * Walks the balloons in priority order. An active balloon ahead of the target returns FALSE;
	 * reaching the target returns its own active state; an unknown hash returns null.
	 */
	public Boolean checkRealtimeState(int hashCode) {
		Time tNow = new Time();
		tNow.set(System.currentTimeMillis());

		for (int i = 0; i < balloons.length; i++) {
			Balloon balloon = balloons[i];
			if (balloon.hashCode == hashCode) {
				return Boolean.valueOf(isBalloonActive(balloon.name, tNow));
			}
			if (isBalloonActive(balloon.name, tNow)) {
				return Boolean.FALSE;
			}
		}

		return null;
	}
	public void init(Context ctx) {
		String v;
		for (int i = 0; i < balloons.length; i++) {
			Balloon balloon = balloons[i];
			balloonsByName.put(balloon.name, balloon);
			// The default string lists every code, so all balloons start enabled; enabled means
			// the comma list contains the balloon's code.
			v = SharedPrefs.getConfigString(ctx, "setting.balloon.interest", "f,w,n,s,p");
			balloon.isEnabled = v.contains(balloon.prefValueName);
		}

		String timeFilename = getTimeStateFilename(ctx, true);
		if (FileUtil.fileExists(timeFilename)) {
			// Migrates the legacy bundle: restores times from it, rewrites them in the new format
			// and deletes the old file. A corrupt bundle is silently ignored.
			BaseBundle bundle = FileUtil.readBundleFromFile(ctx.getClassLoader(), timeFilename);
			try {
				if (bundle != null) {
					for (int i = 0; i < balloons.length; i++) {
						Balloon balloon = balloons[i];
						long tmVal = bundle.getLong(balloon.name, 0);
						if (tmVal != 0) {
							balloon.tLastEvent = new Time();
							balloon.tLastEvent.set(tmVal);
						}
					}
				}
			} catch (Throwable e) { }
			saveTimeStates(ctx);
			FileUtil.deleteFileWthBackup(timeFilename);

		} else {
			PersistentMap pm = PersistentStore.getInstance().readFromFile(getTimeStateFilename(ctx, false));
			for (int i = 0; i < balloons.length; i++) {
				Balloon balloon = balloons[i];
				balloonsByName.put(balloon.name, balloon);
				v = SharedPrefs.getConfigString(ctx, "setting.balloon.interest", "f,w,n,s,p");
				balloon.isEnabled = v.contains(balloon.prefValueName);
			}
			if (pm != null) {
				try {
					for (int i = 0; i < balloons.length; i++) {
						Balloon balloon = balloons[i];
						// A stored zero or a missing key leaves tLastEvent null, so the balloon
						// has not been shown today.
						long tmVal = pm.getLong(balloon.name, 0);
						if (tmVal != 0) {
							balloon.tLastEvent = new Time();
							balloon.tLastEvent.set(tmVal);
						}
					}
				} catch (Throwable e) { }
			}
		}
		// Global states load last, after the time states.
		loadGlobalStates(ctx);
	}

	public void updateTimeStateEnable() {
		String v;
		Context ctx = AppBase.getInstance().getContext();
		for (int i = 0; i < balloons.length; i++) {
			Balloon balloon = balloons[i];
			v = SharedPrefs.getConfigString(ctx, "setting.balloon.interest", "f,w,n,s,p");
			balloon.isEnabled = v.contains(balloon.prefValueName);
		}
	}

	public final void loadGlobalStates(Context ctx) {
		// Clearing first means any temporary entries set with setGlobalState are dropped by a
		// reload.
		globalStates.clear();
		
		String globalFilename = getGlobalStateFilename(ctx, true);
		if (FileUtil.fileExists(globalFilename)) {
			BaseBundle bundle = FileUtil.readBundleFromFile(ctx.getClassLoader(), globalFilename);
			try {
				if (bundle != null) {
					for (String key : bundle.keySet()) {
						globalStates.put(key, Boolean.TRUE);
    					if (AppLogger.canLog) {
    						AppLogger.writeLog(AppLogger.TAG_STATE, "Initial Global State : " + key);
    					}
					}
				}
			} catch (Throwable e) { }
			saveGlobalStates(ctx);
			FileUtil.deleteFileWthBackup(globalFilename);
		} else {
			PersistentMap pm = PersistentStore.getInstance().readFromFile(getGlobalStateFilename(ctx, false));
			try {
				if (pm != null) {
					for (String key : pm.keySet()) {
						globalStates.put(key, Boolean.TRUE);
    					if (AppLogger.canLog) {
    						AppLogger.writeLog(AppLogger.TAG_STATE, "Initial Global State : " + key);
    					}
					}
				}
			} catch (Throwable e) { }
		}
	}
	
	public final void saveGlobalStates(Context ctx) {
		PersistentMap pm = new PersistentMap();
		for (String key : globalStates.keySet()) {
			// Only TRUE values are persisted; temporary FALSE entries stay in memory only.
			if (globalStates.get(key) == Boolean.TRUE) {
				pm.putBoolean(key, true);
			}
		}
		PersistentStore.getInstance().writeToFile(getGlobalStateFilename(ctx, false), pm);
	}
	public final void saveTimeStates(Context ctx) {
		PersistentMap pm = new PersistentMap();
		for (int i = 0; i < balloons.length; i++) {
			Balloon balloon = balloons[i];
			if (balloon.tLastEvent != null) {
				pm.putLong(balloon.name, balloon.tLastEvent.toMillis(true));
			}
		}
		PersistentStore.getInstance().writeToFile(getTimeStateFilename(ctx, false), pm);		
	}
	
	public boolean getGlobalState(String key) {
		// True for both temporary and persistent flags, because only the key's presence is
		// checked.
		return globalStates.containsKey(key);
	}
	public void removeAllTempState() {
		// Reloading from file keeps the persistent flags and discards the temporary ones.
		loadGlobalStates(AppBase.getInstance().getContext());
	}
	
	public void setGlobalState(String key, boolean value) {
		if (value) {
			// FALSE marks the key as temporary, which saveGlobalStates skips; removal does not
			// touch the file.
			globalStates.put(key, Boolean.FALSE);
		} else {
			globalStates.remove(key);
		}
	}
	
	public void setGlobalPersistentState(String key, boolean value) {
		if (value) {
			// TRUE marks the key as persistent, and the whole set is saved at once.
			globalStates.put(key, Boolean.TRUE);
		} else {
			globalStates.remove(key);
		}
		saveGlobalStates(AppBase.getInstance().getContext());
	}
	
	public void updateTimeStates(Context ctx, String[] timeStates, Time tNow) {
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_STATE, "State - updateTimeStates");
		}
		if (timeStates == null) {
			return;
		}
		boolean needUpdate = false;
		for (int i =0; i < timeStates.length; i++) {
			Balloon balloon = balloonsByName.get(timeStates[i]);
			if (balloon != null) {
				// Every named balloon shares the same tNow object; unknown names are skipped, and
				// the file is written only if at least one name matched.
				balloon.tLastEvent = tNow;
				needUpdate = true;
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_STATE, "State - Updated : " + balloon.name);
				}
			}
		}
		if (needUpdate) {
			saveTimeStates(ctx);
		}
	}
}
