/*
 * A process-wide singleton that listens for platform location fixes and for screen on/off events
 * from EventDispatcher. start() must run first: it loads the saved screen-off time and previous
 * place from SharedPrefs, checks whether a new day has begun, and requests provider updates.
 * stop() reverses this. Screen-on events either restart location updates or schedule a restart
 * five minutes later. Fixes and timers are passed on to handler objects constructed with this
 * tracker. The tracker also writes Sleep, Wakeup and Place timeline items, using the static
 * lastLocation or the saved place as the item's location.
 */
package app.launcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.UsageTime;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.core.content.ContextCompat;
import util.StringUtils;
import app.timeline.TimelineItemType;
import app.timeline.commands.SaveTimelineItemCommand;
import app.launcher.task.UsageStatsLoader;
import app.ui.DateTime;
import app.ui.SharedPrefs;

public final class LocationTracker implements LocationListener, EventObserver {
    /**
     * Static and shared by all callers. startLocation sets it, preferring the first history entry
     * over the providers' last known fix.
     */
    public static Location lastLocation;
    public static LocationTracker instance;
    /**
     * True between a full start() and stop(). writeTimelinePlace does nothing while it is false.
     */
    public static boolean started = false;
    public boolean gpsEnabled;
    public boolean networkEnabled;
    public DateTime startTime;
    public ArrayList<Location> locationHistory;
    public double prevLatitude;
    public double prevLongitude;
    /**
     * True when a non-zero previous place was loaded or savePlace has run; it decides the
     * screen-on branch and the getElapseTime prefix.
     */
    public boolean placeRegistered;
    public LocationManager locationManager;
    /**
     * Set to -1 by start() and stop().
     */
    public long lastMoveTime;
    /**
     * Screen-off times are recorded and persisted only after this becomes true.
     */
    public static boolean screenOnSeen = false;
    public long lastScreenOffTime;
    /**
     * startTimer delays NetworkLocationStarter after a start. restartTimer holds the pending
     * five-minute restart. Both are cancelled before they are replaced.
     */
    public DelayedCommand startTimer, restartTimer;

    public LocationTracker() {
    }

    /**
     * Returns true when location1 is null or location is not older than it, so equal times count
     * as newer. For times 1000 and 2000 the difference is -1000, which gives false. location must
     * be non-null whenever location1 is.
     */
    public static boolean isNewerLocation(Location location, Location location1) {
        if (location1 != null) {
            Log.d("LOCATION", "distance = " + location.distanceTo(location1));
            if (location.getTime() - location1.getTime() < 0L) return false;
        }
        return true;
    }

    public static void logLocation(String s, Location location) {
        if (location != null) {
            DateTime time = new DateTime(location.getTime());
            String s1 = String.format("%d/%d %d:%d:%d", new Object[]{time.monthDay + 1, time.monthDay, time.hour, time.minute, time.second});
            Log.d("LOCATION", StringUtils.newBuilder(s, ": [").append(location.getProvider()).append("] lat:").append(location.getLatitude()).append(" long:").append(location.getLongitude()).append(" acc=").append(location.getAccuracy()).append(" time=").append(s1).toString());
        }
    }

    /**
     * Returns 0 until a fix is stored, the same value that marks "no place" in prevLatitude and
     * prevLongitude.
     */
    public static double getLatitude() {
        if (lastLocation == null) return 0;
        else return lastLocation.getLatitude();
    }

    public static double getLongitude() {
        if (lastLocation == null) return 0;
        else return lastLocation.getLongitude();
    }

    /**
     * True from start() until stop() clears instance.
     */
    public static boolean isLived() {
        return instance != null;
    }

    /**
     * Any exception while reading keys is swallowed, and the text built so far is returned.
     */
    public static String printBundle(Bundle bundle) {
        StringBuilder stringbuilder;
        stringbuilder = new StringBuilder();
        try {
            stringbuilder.append("extras = " + bundle);
            stringbuilder.append("\n");
            if (bundle != null) {
                stringbuilder.append("++ bundle key count = " + bundle.keySet().size());
                stringbuilder.append("\n");
                for (String key : bundle.keySet()) {
                    stringbuilder.append("key=" + key + " : " + bundle.get(key) + ",");
                }
                stringbuilder.append("\n");
            }
        } catch (Throwable throwable) {
        }
        return stringbuilder.toString();
    }

    /**
     * Returns at once when an instance exists, so repeated calls do not register observers twice.
     */
    public static void start() {
        if (instance != null) return;
        instance = new LocationTracker();
        instance.restartTimer = null;
        instance.startTimer = null;
        instance.gpsEnabled = false;
        instance.networkEnabled = false;
        instance.startTime = null;
        instance.prevLatitude = 0;
        instance.prevLongitude = 0;
        instance.placeRegistered = false;
        // Observer registration, preference loading and provider requests happen only in this
        // block.
        if (!started) {
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCREEN_ON, instance);
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCREEN_OFF, instance);
            instance.locationHistory = new ArrayList();
            instance.lastMoveTime = -1L;
            instance.startTime = new DateTime(System.currentTimeMillis());
            // When nothing has been saved, this defaults to now, so checkDayChange compares now
            // with now.
            instance.lastScreenOffTime = SharedPrefs.getConfigLong(AppBase.getInstance().getContext(), "lastScreenOffTime", System.currentTimeMillis());
            started = true;
            screenOnSeen = false;
            SharedPrefs.getConfigFloat(AppBase.getInstance().getContext(), "moveDistance", 0);
            SharedPrefs.getConfigLong(AppBase.getInstance().getContext(), "stepCount", 0);
            // This must come after lastScreenOffTime is loaded, because checkDayChange reads that
            // field.
            instance.checkDayChange();
            String latString = SharedPrefs.getConfigString(AppBase.getInstance().getContext(), "prev_location_lat", "0.0");
            String lngString = SharedPrefs.getConfigString(AppBase.getInstance().getContext(), "prev_location_lng", "0.0");
            // The saved strings are written by savePlace through string concatenation; a
            // non-numeric value here throws NumberFormatException.
            instance.prevLatitude = Double.valueOf(latString);
            instance.prevLongitude = Double.valueOf(lngString);
            // Exactly 0,0 means no saved place; any other pair counts as a registered place.
            if (instance.prevLatitude == 0 && instance.prevLongitude == 0) instance.placeRegistered = false;
            else instance.placeRegistered = true;
            instance.startLocation();
        }
    }

    /**
     * Does nothing unless started; afterwards instance is null, so the next start() builds a fresh
     * tracker.
     */
    public static void stop() {
        if (instance == null || !started) return;
        if (instance.locationManager != null) {
            try {
                instance.locationManager.removeUpdates(instance);
            } catch (Throwable t) {
            }
            instance.locationManager = null;
        }
        started = false;
        instance.locationHistory = null;
        instance.lastMoveTime = -1;
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SCREEN_OFF, instance);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SCREEN_ON, instance);
        instance = null;
    }

    public final void checkDayChange() {
        // The hours here come from DateTime; the day comparison uses Calendar in the default time
        // zone.
        DateTime dateNow = new DateTime(System.currentTimeMillis());
        DateTime lastOffday = new DateTime(lastScreenOffTime);
        // A new day begins at 04:00: usage stats load only when it is now past 4 o'clock and the
        // last screen-off was before 4 or on an earlier day.
        if (dateNow.hour >= 4 && (lastOffday.hour < 4 || isEarlierDay(lastScreenOffTime, dateNow.toMillis(false)))) {
            // The loader's result goes to ScreenOffTimeHandler with this tracker. For example, at
            // 09:00, a last screen-off at 23:00 on an earlier day loads, one at 03:30 today loads,
            // and one at 06:00 today does not.
            UsageStatsLoader usageStatsLoader = new UsageStatsLoader();
            usageStatsLoader.setOnCommandResult(new ScreenOffTimeHandler(this));
            usageStatsLoader.execute();

        }
    }

    /**
     * Returns false for the same calendar day and for a later one.
     */
    private static boolean isEarlierDay(long before, long after) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(before);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(after);
        // The year decides first. For example, day 365 of one year against day 1 of the next gives
        // true, even though 365 > 1.
        if (a.get(Calendar.YEAR) != b.get(Calendar.YEAR)) return a.get(Calendar.YEAR) < b.get(Calendar.YEAR);
        return a.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Drops any pending start, stops updates, and leaves exactly one pending restart.
     */
    public final void rescheduleRestart() {
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (Throwable t) {
            }
            locationManager = null;
        }
        // 5분 이후 자동으로 다시시작함..
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
        // 300000 ms is 5 minutes, after which LocationStartListener receives this tracker.
        restartTimer = new DelayedCommand(300000);
        restartTimer.setOnCommandResult(new LocationStartListener(this));
        restartTimer.execute();
    }

    /**
     * Null when the history is null, as after stop(), or empty.
     */
    public final Location getFirstHistoryLocation() {
        if (locationHistory != null && locationHistory.size() != 0) return (Location) locationHistory.get(0);
        else return null;
    }

    /**
     * Marks the place as registered, writes a Place timeline item, and saves the coordinates as
     * strings for start() to parse.
     */
    public final void savePlace(double lat, double lng) {
        placeRegistered = true;
        // Uses Java's default double text. For example, 37.5 and 127.0 give "37.5|127.0".
        String placeString = String.format("%s|%s", new Object[]{
                lat + "",
                lng + ""
        });
        writeTimelinePlace(placeString);
        SharedPrefs.setConfigString(AppBase.getInstance().getContext(), "prev_location_lat", lat + "");
        SharedPrefs.setConfigString(AppBase.getInstance().getContext(), "prev_location_lng", lng + "");
    }

    /**
     * Builds elapsed minutes and seconds since startTime, then the straight-line distance from the
     * previous place to the current fix. Units and prefixes are Korean literals.
     */
    public String getElapseTime() {
        DateTime dt = new DateTime(System.currentTimeMillis());
        long lElapseTime = dt.getDiffTime(startTime);
        // For example, 125000 ms gives 2 minutes and 5 seconds.
        long Min = lElapseTime / 60000;
        long Sec = (lElapseTime % 60000) / 1000;
        String strBase = StringUtils.appendAndBuild(StringUtils.newBuilder("" + Min, "분 "), Sec, "초");


        Location locD1 = new Location("start");
        float[] results = new float[3];
        // When no fix exists, getLatitude and getLongitude return 0, so the distance is measured
        // to 0,0.
        Location.distanceBetween(prevLatitude, prevLongitude, getLatitude(), getLongitude(), results);

        String oStr2 = StringUtils.newBuilder(strBase, "   ").append(results[0]).append("미터").toString();

        // The prefix depends only on placeRegistered, not on the distance.
        if (placeRegistered)
            return StringUtils.concat("등록장소: ", oStr2);
        else
            return StringUtils.concat("방문진행중: ", oStr2);
    }

    /**
     * With lastMoveTime at -1, the result is now + 1 ms.
     */
    public long getLastMoveMiliTime() {
        DateTime nowDate = new DateTime(System.currentTimeMillis());
        long now = nowDate.toMillis(false);
        return now - lastMoveTime;
    }

    /**
     * Screen-off only records the time. Screen-on first checks for a day change, then chooses
     * between an immediate restart and a five-minute rescheduled one.
     */
    @Override
    public void onEventDispatched(int type, Object data) {
        switch (type) {
            case LauncherHelper.EVTID_SCREEN_OFF:
                // This is persisted so a later start() can reload it.
                if (screenOnSeen) {
                    lastScreenOffTime = System.currentTimeMillis();
                    SharedPrefs.setConfigLong(AppBase.getInstance().getContext(), "lastScreenOffTime", lastScreenOffTime);
                }
                break;
            case LauncherHelper.EVTID_SCREEN_ON:
                checkDayChange();
                // With no registered place and more than 9 minutes since startTime, updates
                // restart at once.
                if (!placeRegistered) {
                    DateTime startDate = new DateTime(System.currentTimeMillis());
                    if (startDate.getDiffTime(startTime) > 9 * 60 * 1000) {
                        restartLocation();
                        break;
                    }
                }
                DateTime dt = new DateTime(System.currentTimeMillis());
                // A missing value defaults to 0, which makes the gap huge and forces a restart.
                DateTime lastMoveDt = new DateTime(SharedPrefs.getConfigLong(AppBase.getInstance().getContext(), "last_location_time", 0));
                long dt_old = dt.getDiffTime(lastMoveDt);
                // For example, a fix saved 6 minutes ago gives 360000 ms, which is more than
                // 300000, so updates restart.
                if (dt_old > 5 * 60 * 1000) {
                    restartLocation();
                    break;
                }
                // This is reached only for a screen-on when neither restart condition held.
                rescheduleRestart();
                break;
        }
        // This is checked after the switch for any type equal to 1064, independent of the cases
        // above.
        if (type == 1064) screenOnSeen = true;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is handled through a 1 ms DelayedCommand and LocationUpdateHandler rather than
        // inside the provider callback.
        DelayedCommand command = new DelayedCommand(1);
        // Each fix gets its own command; the location travels as the command's data.
        command.setData(location);
        command.setOnCommandResult(new LocationUpdateHandler(this));
        command.execute();
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.d("LOCATION", StringUtils.concat("onProviderDisabled ", s));
    }

    /**
     * Restarts updates so the newly enabled provider is requested.
     */
    @Override
    public void onProviderEnabled(String s) {
        Log.d("LOCATION", StringUtils.concat("onProviderEnabled ", s));
        update();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.d("LOCATION", "onStatusChanged " + s + " : " + i);
    }

    /**
     * Cancels the pending delayed restart so it does not run again after this immediate one.
     */
    public void restartLocation() {
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
        update();
    }

    /**
     * Without fine location permission, the whole tracker is stopped rather than left
     * half-started.
     */
    public void startLocation() {
        Context context = AppBase.getInstance().getContext();
        // Because stop() clears instance, a later start() is needed to resume after permission is
        // granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stop();
            return;
        }

        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // This local hides the static field of the same name; this.lastLocation below writes
            // the static.
            Location lastLocation = null;
            // With neither provider reported enabled, both are still requested, and the GPS
            // last-known fix is preferred over the network one.
            if (!gpsEnabled && !networkEnabled) {
                try {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                    Log.d("LOCATION", "Network Enabled");
                    if (locationManager != null) lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                    Log.d("LOCATION", "GPS Enabled");
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation == null) lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    // 트랙킹중에는, 시작시점 위치를 이용하도록 한다.
                    Location startLocation = getFirstHistoryLocation();
                    if (startLocation != null) this.lastLocation = startLocation;
                    else this.lastLocation = lastLocation;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                try {
                    if (gpsEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                        if (locationManager != null) {
                            Log.d("LOCATION", "GPS Enabled");
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            LocationTracker.logLocation("start", lastLocation);
                        } else Log.d("LOCATION", "GPS disabled");

                        // 트랙킹중에는, 시작시점 위치를 이용하도록 한다.
                        Location startLocation = getFirstHistoryLocation();
                        if (startLocation != null) this.lastLocation = startLocation;
                        else this.lastLocation = lastLocation;
                    }

                    // For example, GPS enabled with a last fix gives a 3000 ms delay before
                    // NetworkLocationStarter; otherwise the delay is 0.
                    int nDelay = (gpsEnabled && lastLocation != null) ? 3000 : 0;
                    startTimer = new DelayedCommand(nDelay);
                    startTimer.setOnCommandResult(new NetworkLocationStarter(this));
                    startTimer.execute();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Removes the current registration and clears the manager before starting again.
     */
    public void update() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (Throwable t) {
            }
            locationManager = null;
        }
        this.startLocation();
    }

    /**
     * Sleep and Wakeup items are written only when timeline logging, timeline display and the
     * matching sleep or wakeup setting are all on. Other types are not filtered here.
     */
    public void writeNowTimeLine(long mtimestamp, TimelineItemType flag, ArrayList<UsageTime> data) {
        if (flag == TimelineItemType.Sleep && (!AppPrefs.getInstance().isTimelineLogEnabled() || !AppPrefs.getInstance().isShowTimeline() || !AppPrefs.getInstance().isTimelineSleep()))
            return;

        if (flag == TimelineItemType.Wakeup && (!AppPrefs.getInstance().isTimelineLogEnabled() || !AppPrefs.getInstance().isShowTimeline() || !AppPrefs.getInstance().isTimelineWakeup()))
            return;

        String contents = "";
        String placeString = "";
        // Without a current fix, the saved place is used, with "0" for any missing part.
        if (lastLocation == null) {
            placeString = StringUtils.concatThree(SharedPrefs.getConfigString(AppBase.getInstance().getContext(), "prev_location_lat", "0"), "|",
                    SharedPrefs.getConfigString(AppBase.getInstance().getContext(), "prev_location_lng", "0"));
        } else {
            placeString = lastLocation.getLatitude() + "|" + lastLocation.getLongitude();
        }
        // 0 means "now".
        if (mtimestamp == 0) {
            DateTime dtretv = new DateTime(System.currentTimeMillis());
            mtimestamp = dtretv.toMillis(false);
        }

        Context context = AppBase.getInstance().getContext();
        try {
            long useSum = 0;
            StringBuffer sb = new StringBuffer();
            // Only Sleep items list app usage. The total covers every entry, but only the first
            // five are listed in the order given. For example, 7 entries are summed, and 5 are
            // listed.
            if (flag == TimelineItemType.Sleep && AppPrefs.getInstance().isTimelineAppUsage() && data != null && data.size() > 0) {
                for (UsageTime use : data)
                    useSum += use.getUseTime();
                sb.append(context.getString(StringResourceIds.timeline_all_app_usage));
                sb.append(' ');
                sb.append(LauncherHelper.getDurationHourMinues(useSum));

                int count = 0;
                for (UsageTime use : data) {
                    // The pre-increment makes the sixth pass break, so at most five lines are
                    // added.
                    if (++count > 5)
                        break;
                    sb.append('\n');
                    sb.append("- ");
                    sb.append(use.getAppName());
                    sb.append(" : ");
                    sb.append(LauncherHelper.getDurationHourMinues(use.getUseTime()));
                }
            }
            contents = sb.toString();

            // Contents are empty whenever the usage block was skipped; any save failure is only
            // printed.
            TimeLineItemBase dbRec = new TimeLineItemBase(flag, mtimestamp, contents, placeString);
            SaveTimelineItemCommand command = new SaveTimelineItemCommand(AppBase.getInstance().getContext(), dbRec, true);
            command.setData(dbRec);
            command.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a Sleep item, then a Wakeup item through WakeupTimelineWriter after one second.
     */
    public void writeTimelineActive(DateTime nowDate, ArrayList<UsageTime> data) {
        long lastTimeInDB = SharedPrefs.getConfigLong(AppBase.getInstance().getContext(), "last_db_save_time", 0);
        long sleepTime;
        // When the last saved entry is not older than now, place this one after it
        if (lastTimeInDB > 0 && nowDate.toMillis(false) <= lastTimeInDB)
            sleepTime = lastTimeInDB + (5 * 60 * 1000);
        else
            sleepTime = nowDate.toMillis(false);

        writeNowTimeLine(sleepTime, TimelineItemType.Sleep, data);

        // The 1000 ms delay runs the Wakeup writer after the Sleep save has been started.
        DelayedCommand command = new DelayedCommand(1000);
        command.setOnCommandResult(new WakeupTimelineWriter(this));
        command.execute();
    }

    /**
     * Does nothing unless the tracker has started; any exception is silently dropped.
     */
    public void writeTimelinePlace(final String placeString) {
        if (!started) return;
        DateTime nowDate = new DateTime(System.currentTimeMillis());
        try {
            TimeLineItemBase dbRec = new TimeLineItemBase(TimelineItemType.Place, nowDate.toMillis(false), null, placeString);
            // The item is built every time, but it is saved only when all three timeline settings
            // are on.
            if (AppPrefs.getInstance().isTimelineLogEnabled() && AppPrefs.getInstance().isShowTimeline() && AppPrefs.getInstance().isTimelineLocation()) {
                SaveTimelineItemCommand command = new SaveTimelineItemCommand(AppBase.getInstance().getContext(), dbRec, true);
                command.setData(dbRec);
                command.execute();

                // This is updated only when an item was saved; writeTimelineActive reads it to
                // place Sleep items after it, adding 300000 ms when now is not later.
                SharedPrefs.setConfigLong(AppBase.getInstance().getContext(), "last_db_save_time", nowDate.toMillis(false));
            }
        } catch (Throwable e) {
        }
    }
}
