/*
 * Schedules and handles the app's own alarms: every alarm set here targets this receiver with
 * action com.peltazo.widelauncher.ALARM and a "type" extra, and onReceive routes by that type to a
 * news reload, a service log, the daily tip notification or a floating-view event. Each reserve
 * method cancels and re-sets one alarm under its own LauncherHelper request code, so at most one
 * alarm of each kind is pending. Tip progress lives in the tip.of.day.step preference, written by
 * onReceive and read by reserveTipOfDay. Service logs pass through sendServiceLog, which checks a
 * per-type last-send preference and the in-process sentLogTypes map before postServiceLog posts
 * them.
 */
package com.peltazo.widelauncher.receiver;

import app.launcher.MyProfile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.http.JsonRequest;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.DrawableRes;
import com.peltazo.widelauncher.ArrayResIds;
import com.peltazo.widelauncher.MainActivity;

import notification.NotificationItem;
import notification.NotificationTarget;
import notification.DataManager;

import app.resource.AppUtils;
import app.resource.NewsFeedManager;

import analytics.AnalyticsManager;

import app.ui.AppLogger;
import app.ui.DateTime;
import app.ui.SharedPrefs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import app.receiver.AlarmLogResultHandler;
import app.launcher.LauncherHelper;

public class HelloPetAlarmReceiver extends BroadcastReceiver {
    public HelloPetAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        String type = intent.getStringExtra("type");
        if ("newCheck".equals(type))
            NewsFeedManager.getInstance().checkReload(false);
        else if ("log".equals(type))
            sendServiceLog("D", intent.getIntExtra("retry", 0));
        else if ("active".equals(type)) {
            // Active alarms carry their log type; a missing one falls back to A, the type whose
            // last send is kept in app.last.active.log.time.
            String logType = intent.getStringExtra("logType");
            if (logType == null)
                logType = "A";
            sendServiceLog(logType, intent.getIntExtra("retry", 0));
        } else if ("tip".equals(type)) {
            // day indexes the tip_of_day array; reserveTipOfDay always sends the stored step plus
            // one, so alarms it sets carry day 1 or more.
            int day = intent.getIntExtra("day", 1);
            Context ac = AppBase.getInstance().getContext();
            String[] dayArr = ac.getResources().getStringArray(ArrayResIds.tip_of_day);
            if (day < dayArr.length) {
                // Each entry must have at least three '|'-separated fields; the third is the
                // message text.
                String msg = dayArr[day].split("\\|")[2];
                // The fixed type noti_tip gives every tip the same notification id, and the click
                // URL carries the day.
                showNotification("noti_tip", "", msg, "action?cmd=tip&day=" + day);
                // Storing -1 after day 5 makes reserveTipOfDay return without scheduling, which
                // ends the series; other days store the day just shown so the next alarm carries
                // day + 1.
                if (day == 5)
                    SharedPrefs.setConfigLong(ac, "tip.of.day.step", -1);
                else
                    SharedPrefs.setConfigLong(ac, "tip.of.day.step", day);

                Bundle evtData = new Bundle();
                evtData.putInt("day", day);

                // The event name depends on whether an online account exists; both names carry the
                // same day bundle.
                if (MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode()) {
                    AnalyticsManager.getInstance().reportEvent("tod_push", evtData);
                    if (AppLogger.canLog)
                        AppLogger.writeLog(AppLogger.TAG_ALARM, "tod_push : " + day);
                } else {
                    AnalyticsManager.getInstance().reportEvent("unregister_push", evtData);
                    if (AppLogger.canLog)
                        AppLogger.writeLog(AppLogger.TAG_ALARM, "unregister_push : " + day);
                }

                if (day == 1)
                    AnalyticsManager.getInstance().reportEvent("tod_push_first", evtData);

                try {
                    // Reserves the next tip; a failure here is ignored, so the notification
                    // already shown still stands.
                    reserveTipOfDay();
                } catch (Throwable ignored) { }
            }
        } else if ("floating".equals(type)) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, null);
        }
    }

    // 오늘의 팁을 알려주는 메시지 보내기
    public static void reserveTipOfDay() {
        Context context = AppBase.getInstance().getContext();
        // day 번째 완료되었음을 의미함
        int dayCount = (int)SharedPrefs.getConfigLong(context, "tip.of.day.step", -1);
        if (dayCount == -1)
            return;

        long now = System.currentTimeMillis();
        DateTime todayStart = new DateTime(now);
        todayStart.setToDayStart();
        long todayStartTime = todayStart.toMillis(false);

        // Both products fit in an int: 21 h is 75,600,000 ms and 45 h is 162,000,000 ms after
        // today's start.
        long fireTime = todayStartTime + 3600000 * 21;          // 오후 9시
        long secondFireTime = todayStartTime + 3600000 * 45;    // 다음날 오후 9시
        long offset = fireTime - now;

        // First tip: it waits at least one hour after the tutorial, e.g. finished 20:30 gives
        // 21:30 today, but finished 22:30 gives 23:30, which is later than 23:00, so it moves to
        // tomorrow 21:00.
        if (dayCount == 0) {
            long tutorialFinishTime = SharedPrefs.getConfigLong(context, "tutorial.finish.time", 0);
            if (fireTime < tutorialFinishTime + 3600000) {
                if (tutorialFinishTime + 3600000 <= todayStartTime + 3600000 * 23) {
                    fireTime = tutorialFinishTime + 3600000;
                } else {
                    // 다음날 오후 9시부터 1일 1회 방송 시작
                    fireTime = secondFireTime;
                }
            }
        } else {
            // Later tips: at 22:10 the offset is negative, so tomorrow 21:00 is used; at 18:00
            // today's 21:00 stands.
            if (offset < 0)
                fireTime = secondFireTime;
        }

        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, HelloPetAlarmReceiver.class);
        intent.setAction("com.peltazo.widelauncher.ALARM");
        intent.putExtra("type", "tip");
        intent.putExtra("day", dayCount + 1);
        // The same request code and action match the earlier tip alarm, so the cancel below
        // removes it before the new one is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, LauncherHelper.REQ_ID_TIP_OF_DAY, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmMgr.cancel(pendingIntent);
        try {
            // set() is inexact on API 19 and later, so delivery can come later than fireTime.
            alarmMgr.set(AlarmManager.RTC_WAKEUP, fireTime, pendingIntent);
        } catch (Throwable ignored) { }
        if (AppLogger.canLog) {
            DateTime dt = new DateTime(fireTime);
            AppLogger.writeLog(AppLogger.TAG_ALARM, String.format("Reserved TipOfDay(%d) Time : %s", dayCount + 1, dt.simpleFormat("yyyy/MM/dd HH:mm:ss")));
        }
    }

    public static void reserveCheckFloatingShow() {
        Context context = AppBase.getInstance().getContext();
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;

        // 60 * 5000 is 300,000 ms, so the alarm fires 5 minutes and 1 second from now.
        long fireTime = System.currentTimeMillis() + 60 * 5000 + 1000;

        Intent intent = new Intent(context, HelloPetAlarmReceiver.class);
        intent.setAction("com.peltazo.widelauncher.ALARM");
        intent.putExtra("type", "floating");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, LauncherHelper.REQ_CHECK_FLOATING, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmManager.cancel(pendingIntent);
        try {
            alarmManager.set(AlarmManager.RTC_WAKEUP, fireTime, pendingIntent);
        } catch (Throwable ignored) { }
        if (AppLogger.canLog) {
            DateTime dt = new DateTime(fireTime);
            AppLogger.writeLog(AppLogger.TAG_ALARM, "Reserved check floating Time : " + dt.simpleFormat("yyyy/MM/dd HH:mm:ss"));
        }


    }
    public static void showNotification(String nType, String title, String msg, String clickUrl) {
        Context context = AppBase.getInstance().getContext();

        // Noti 클릭 시 기동하게 될 Intent
        Intent intent;
        intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes a tap open MainActivity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (clickUrl != null)
            intent.setData(Uri.parse("wlauncher://" + clickUrl));
        NotificationItem item = new NotificationItem(DrawableRes.ic_noti, title, msg, null, NotificationTarget.Activity, intent);
        // The id comes from nType's hash, so every call with the same nType gets the same id.
        int notiId = nType.hashCode();
        item.setNotiId(notiId);
        DataManager.getInstance().showNotification(context, item);

        if (AppLogger.canLog)
            AppLogger.writeLog(AppLogger.TAG_ALARM, "showNotification : " + title + " - " + msg + " - " + clickUrl);
    }

    public static void reserveActiveLog(String logType, int retry) {
        Context context = AppBase.getInstance().getContext();
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr == null)
            return;

        long now = System.currentTimeMillis();
        // The cast applies after Math.min, so retry 0 gives 2^-1 = 0.5, truncated to 0, and the
        // alarm is set for now.
        long logTime = now + 1000 * 60 * (long)Math.min(60, Math.pow(2, (retry - 1)));  // 1,2,4,8,16,32,60,60....

        Intent intent = new Intent(context, HelloPetAlarmReceiver.class);
        intent.setAction("com.peltazo.widelauncher.ALARM");
        intent.putExtra("type", "active");
        // onReceive's active branch passes this type and retry straight back into sendServiceLog.
        intent.putExtra("logType", logType);
        intent.putExtra("retry", retry);
        // Extras do not take part in PendingIntent matching, so all active alarms share one slot
        // and a new logType replaces any pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, LauncherHelper.REQ_ID_ALARM_ACTIVE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 이미 활성화 예약되어 있던것 취소
        alarmMgr.cancel(pendingIntent);

        // 재시도 시간에 로그를 송신하도록 알람 등록
        try {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, logTime, pendingIntent);
        } catch (Throwable ignored) { }

        if (AppLogger.canLog) {
            DateTime dt = new DateTime(logTime);
            AppLogger.writeLog(AppLogger.TAG_ALARM, "Reserved " + logType + " Type Log Time : " + dt.simpleFormat("yyyy/MM/dd HH:mm:ss"));
        }
    }

    public static void reserveDailyLog(int retry) {
        Context context = AppBase.getInstance().getContext();
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr == null)
            return;

        // Log 송신 시간 예약
        long logTime;
        // The uuid is created once and stored, and it seeds Random, so the same install gets the
        // same send offset every day.
        String uuid = SharedPrefs.getConfigString(context, "app.uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPrefs.setConfigString(context, "app.uuid", uuid);
        }
        Random rand = new Random();
        rand.setSeed(uuid.hashCode());
        // nextInt(28800) gives 0 to 28,799 s; adding 14,400 s puts the offset between 14,400 and
        // 43,199 s after midnight, then it is turned into ms.
        logTime = (rand.nextInt(3600 * 8) + 3600 * 4L) * 1000;  // 4시간 ~ 12시간 사이에 1일 1회 로그를 날림

        // 송신 시간이 되었음에도 앱이 실행되지 않아 아직 날리지 않은 로그가 있으면 로그 송신
        // Calculate Log Reserve Time
        long lastLog = SharedPrefs.getConfigLong(context, "app.last.daily.log.time", 0);
        if (lastLog == 0) {
            logTime = 0;    // 최초 시간이 결정되면 즉시 로그를 날려서 서버에 등록함
        }

        long now = AppUtils.getCurrentServerTime();
        DateTime dt = new DateTime(now);
        // Rebuilding dt from the date alone gives the start of the server's current day as the
        // base for the offset.
        dt.set(dt.monthDay, dt.month, dt.year);
        long todayStartTime = dt.toMillis(false);
        todayStartTime += logTime;      // 오전 0시 + logTime

        // A retry ignores the daily offset and uses backoff from now, e.g. retry 2 gives 2
        // minutes.
        if (retry > 0)
            todayStartTime = now + 1000 * 60 * (long)Math.min(60, Math.pow(2, (retry - 1)));  // 1,2,4,8,16,32,60,60....

        boolean sendLogNow = false;
        // Example with a 5 h offset: at 09:00 with the last send yesterday, the log is sent now;
        // if the last send was today, the alarm goes to tomorrow 05:00; at 03:00 with the last
        // send yesterday, it is set for 05:00 today.
        if (!DateTime.isSameDate(now, lastLog) && now > todayStartTime) {
            // 하루에 1회만 로그를 보내도록 함
            sendLogNow = true;
        } else if (DateTime.isSameDate(now, lastLog))
            todayStartTime += 86400000L;     // 실행시간이 지났어도 로그을 이미 보낸 경우 다음날로 예약함

        if (sendLogNow) {
            // sendServiceLog checks the same app.last.daily.log.time preference again before
            // posting.
            sendServiceLog("D", retry);
        } else {
            Intent intent = new Intent(context, HelloPetAlarmReceiver.class);
            intent.setAction("com.peltazo.widelauncher.ALARM");
            intent.putExtra("type", "log");
            intent.putExtra("retry", retry);
            // One request code for every daily log alarm, so the cancel below replaces any pending
            // one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, LauncherHelper.REQ_ID_ALARM_LOG, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // 이미 활성화 예약되어 있던것 취소
            alarmMgr.cancel(pendingIntent);

            // 매일 정해진 시간에 로그를 송신하도록 알람 등록
            try {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, todayStartTime, pendingIntent);
            } catch (Throwable ignored) { }

            if (AppLogger.canLog) {
                // dt is reused here only to format the reserved time for the log.
                dt.set(todayStartTime);
                AppLogger.writeLog(AppLogger.TAG_ALARM, "Reserved Daily Log Time : " + dt.simpleFormat("yyyy/MM/dd HH:mm:ss"));
            }
        }
    }

    public static void sendServiceLog(String logType, int retry) {
        try {
            AppLogger.writeLog(AppLogger.TAG_ALARM, "Try sendServiceLog : logType - " + logType + ", retryCount - " + retry);
            Context context = AppBase.getInstance().getContext();

            // Uses server time, the same clock reserveDailyLog compares against, so both agree on
            // what counts as today.
            long now = AppUtils.getCurrentServerTime();
            String prefField = null;
            // Only A and D have a last-send preference; any other type keeps lastLog at 0 and is
            // limited only by sentLogTypes.
            if ("A".equals(logType))
                prefField = "app.last.active.log.time";
            else if ("D".equals(logType))
                prefField = "app.last.daily.log.time";
            long lastLog = 0;
            if (prefField != null)
                lastLog = SharedPrefs.getConfigLong(context, prefField, 0);
            if (DateTime.isSameDate(now, lastLog)) {
                // 같은 날자에 로그가 던져지면 다음날로 재예약
                if ("D".equals(logType))
                    reserveDailyLog(0);
                return;
            }

            // 한번 Session 당 로그 타입별로 1번만 호출이 이루어 지도록 함
            if (!sentLogTypes.containsKey(logType)) {
                // The entry is added before postServiceLog runs, and nothing in this class removes
                // it.
                sentLogTypes.put(logType, Boolean.TRUE);
            } else
                return;

            HashMap<String, String> params = new HashMap<>();
            params.put("feeType", "free");  // 무료

            postServiceLog(logType, retry, params);
        } catch (Throwable ignored) { }
    }

    // 이미 보낸 로그 타입 정보를 유지하기 위한 hash
    public static final HashMap sentLogTypes = new HashMap();

    public static void postServiceLog(String logType, int retry, HashMap params) {
        Context context = AppBase.getInstance().getContext();
        String url = AppBase.getInstance().getAPIUrl("ServiceLog");
        // Offset in hours, e.g. 32,400,000 ms gives 9.0 and 19,800,000 ms gives 5.5, sent with one
        // decimal place.
        float utcTimeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L / 3600.0f;

        JsonRequest req = new JsonRequest(context, url);
        req.addPostBodyVariable("timezone", String.format("%.1f", utcTimeZone));
        req.addPostBodyVariable("sysLang", Locale.getDefault().getLanguage());
        req.addPostBodyVariable("logType", logType);
        // Every key and value must be a String or the casts throw; sendServiceLog's catch swallows
        // that on its path.
        for (Object key : params.keySet())
            req.addPostBodyVariable((String)key, (String)params.get(key));
        // The handler receives logType and retry along with the request result.
        req.setOnCommandResult(new AlarmLogResultHandler(logType, retry));
        req.execute();
    }

}
