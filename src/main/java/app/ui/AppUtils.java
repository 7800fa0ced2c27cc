/*
 * Wraps Android system services behind static helpers for permission and install checks, screen
 * and lock state, finding the foreground app, launching intents, comparing version strings and
 * logging a view tree. The service managers are cached in static fields on first use, so later
 * calls reuse the instance obtained from whichever context came first. Finding the foreground
 * package goes through usage events first and falls back to the running-task list. That path keeps
 * its progress in static fields shared across calls: the last event timestamp, the reusable event
 * object, a ready flag, a retry counter and a permanent unavailable flag.
 */
package app.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qualavik.appframework.base.AppBase;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;

/**
 * 앱 시스템 관련 유틸 기능을 제공하는 클래스
 */
public class AppUtils {

    public static ActivityManager activityManager;
    public static KeyguardManager keyguardManager;
    public static UsageStatsManager usageStatsManager;
    /**
     * Returned by the usage-event lookup until a MOVE_TO_FOREGROUND event has been seen, and kept
     * across later queries that contain no such event.
     */
    public static String lastForegroundPackage = "UK";

    public static boolean checkUsageStatOn(Context context) {
        boolean on = false;

        try {
            ApplicationInfo applicationInfo;
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            // MODE_DEFAULT leaves the decision to the regular permission, so only that case falls
            // back to checkCallingOrSelfPermission; any other mode counts only if it is
            // MODE_ALLOWED.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                on = context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
            }
            else on = mode == AppOpsManager.MODE_ALLOWED;

        } catch (Throwable ignore) {}

        // Any failure, such as a missing AppOpsManager or an unknown package, leaves the result
        // false.
        return on;
    }

    /**
     * 앱 버전 정보를 조회하는 함수
     * @param context   컨텍스트
     * @return          앱 버전 스트링
     */
    public static String getAppVersion(Context context) {
        // Returned unchanged when the package lookup throws.
        String version = "1.0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch(Exception ignored) {}

        return version;
    }

    /**
     * 저사양(low RAM) 기기인지 확인하는 함수
     *
     * @return  low RAM 기기이면 true, 아니면 false
     */
    public static boolean isLowMemoryDevice() {
        // Uses the framework singleton's context rather than a caller-supplied one.
        Context context = AppBase.getInstance().getContext();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        return am.isLowRamDevice();
    }

    /**
     * Zero means no query has succeeded yet or the window was reset; it then selects the one-hour
     * lookback.
     */
    public static long       lastEventTimestamp = 0;
    /**
     * Allocated once when the usage manager is first obtained and refilled by every getNextEvent
     * call.
     */
    public static UsageEvents.Event    lastEvent = null;
    public static boolean    usageEventsReady = false;

    /**
     * 해당 패키지가 Installed 되어있는지 확인하는 함수
     * @param context       컨텍스트
     * @param packageName   패키지 이름
     * @return              설치 되어있으면 true, 아니면 false
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName, true);
    }

    /**
     * With canUninstalled true the lookup also matches packages flagged as uninstalled but still
     * known to the package manager; a NameNotFoundException yields false.
     */
    public static boolean isAppInstalled(Context context, String packageName, boolean canUninstalled) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, canUninstalled?PackageManager.GET_UNINSTALLED_PACKAGES:0);

            return info != null;
        } catch (PackageManager.NameNotFoundException ignored) {}

        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static boolean isScreenOn(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    /**
     * 키가드가 켜졌는지 여부 확인하는 함수
     * @param context   컨텍스트
     * @return          키가드 켜졌으면 true, 아니면 false
     */
    public static boolean isKeyguardOn(Context context) {
        // Cached on first call, so later calls ignore the context argument.
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }

        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 현재 foreground 에 열린 app 의 pakcage name 를 usage 이벤트로 조회하는 함수. usage 조회가 안 되면 task API 로 조회한다.
     * @param context   컨텍스트
     * @param endTime   조회 종료 시각
     * @return          현재 foreground 에 열린 app 의 package name
     */
    public static String getForegroundAppPackageNameByAppUsage(Context context, long endTime) {
        // Once the usage manager has come back null, every later call goes straight to the task
        // list.
        if (usageStatsUnavailable) {
            return getForegroundPackageNameByTaskAPI(context);
        }

        if (usageStatsManager == null) {
            try {
                usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            } catch (Throwable ignore) {
            }

            if (usageStatsManager == null) {
                usageStatsUnavailable = true;

                return getForegroundPackageNameByTaskAPI(context);
            }

            lastEvent = new UsageEvents.Event();
        }

        // Queries when the last query succeeded or the retry counter has run out. After a failed
        // query the counter is left at 2, so the next two calls use the task list and the third
        // queries again.
        if (usageEventsReady || usageRetryCount <= 0) {
            usageRetryCount = 3;
            long startTime = lastEventTimestamp;
            // 처음 조회할 때는 한시간 전부터의 이벤트만 조회한다
            if (startTime == 0) startTime = endTime - 60 * 60 * 1000;
            else startTime = startTime - 1;

            UsageEvents events = usageStatsManager.queryEvents(startTime, endTime);
            if (events.hasNextEvent()) {
                // Walks every event in order; the package of the last foreground move wins, and
                // the timestamp is taken from every event type.
                while (events.getNextEvent(lastEvent)) {
                    if (lastEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)
                        lastForegroundPackage = lastEvent.getPackageName();
                    lastEventTimestamp = lastEvent.getTimeStamp();
                }
                usageEventsReady = true;

                return lastForegroundPackage;
            }

            // An empty incremental window clears the timestamp and counter, and the recursive call
            // then retries with a one-hour window. If that is also empty, the timestamp is 0, so
            // there is no further recursion.
            if (lastEventTimestamp > 0) {
                lastEventTimestamp = 0;
                usageRetryCount = 0;

                return getForegroundAppPackageNameByAppUsage(context, endTime);
            }
        }

        usageEventsReady = false;
        --usageRetryCount;

        return getForegroundPackageNameByTaskAPI(context);
    }

    public static String getForegroundAppPackagename ( Context context, long endTime ) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        return getForegroundAppPackageNameByAppUsage(context, endTime);
    }

    /**
     * Set permanently once the usage manager cannot be obtained.
     */
    public static boolean usageStatsUnavailable = false;
    /**
     * Counts down the calls left before the next usage query; it is reset to 3 on every query.
     */
    public static long usageRetryCount = 0;

    /**
     * 현재 foreground 에 열린 app 의 package name 를 task API 로 가져오는 함수
     * @param context   컨텍스트
     * @return          현재 foreground 에 열린 app 의 package name
     */
    public static String getForegroundPackageNameByTaskAPI(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        // Asks only for the top task.
        List<ActivityManager.RunningTaskInfo> task_info = activityManager.getRunningTasks(1);
        if (task_info == null || task_info.size() == 0) return "UK";

        ActivityManager.RunningTaskInfo runningTaskInfo = task_info.get(0);

        ComponentName topActivity = runningTaskInfo.topActivity;
        // The installer package is taken from the top activity; for every other task the base
        // activity's package is reported.
        if (topActivity != null && "com.android.packageinstaller".equals(topActivity.getPackageName()))
            return topActivity.getPackageName();

        ComponentName rootActivity = runningTaskInfo.baseActivity;
        if (rootActivity != null) {
            String rv = rootActivity.getPackageName();
            if (rv != null) return rv;
        }

        return "UK";
    }

    /**
     * 프로세스 id 를 이용해 해당 프로세스의 이름을 가져오는 함수
     * @param context   컨텍스트
     * @param pid       프로세스 id
     * @return          해당 프로세스 이름
     */
    public static String getProcessNameByPID(Context context, int pid) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();

        // Linear scan of running processes; an empty string means no process has that pid.
        for(ActivityManager.RunningAppProcessInfo info : pids) {
            if(info.pid == pid) {
                return info.processName;
            }
        }

        return "";
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        String prop = "";
        try {
            // Calls the hidden SystemProperties.get(String) through reflection. Both an empty
            // result and any reflection failure give defaultValue.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");

            Method getter = systemProperties.getDeclaredMethod("get", String.class);

            prop = (String) getter.invoke(null, propName);
            if (TextHelper.isEmpty(prop)) prop = defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            prop = defaultValue;
        }

        return prop;
    }

    public static boolean checkCanDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * 스트링 URL 을 파라메터에 담아 다른 프로세스를 실행시키는 함수
     * @param context       컨텍스트
     * @param action_url    실행시키려는 앱의 URL
     * @return              성공하면 true, 실패하면 false
     */

    public static boolean executeUrl(Context context, String action_url) {
        return executeUrl(context, action_url, true);
    }

    public static boolean executeUrl(Context context, String action_url, boolean addFlags) {
        if (action_url == null) return false;

        // When the listed app is installed, URLs with this web prefix are rewritten to its own
        // scheme with the original URL encoded as the href. If encoding fails, the URL is kept as
        // is.
        if (action_url.startsWith("https://www.facebook.com/")) {
            if (isAppInstalled(context, "com.facebook.katana")) {
                try {
                    action_url = "fb://facewebmodal/f?href=" + URLEncoder.encode(action_url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
        if (addFlags) webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webIntent.setData(Uri.parse(action_url));

        try {
            // A failure such as no matching handler is reported as false rather than thrown.
            context.startActivity(webIntent);
        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    public static boolean startActivityWithResolveInfo(Context context, ResolveInfo info) {
        try {
            // Builds an explicit launcher intent for the resolved activity. A null or incomplete
            // ResolveInfo throws inside the try block and gives false.
            Intent intent = new Intent ( Intent.ACTION_MAIN );
            intent.addCategory ( Intent.CATEGORY_LAUNCHER );

            String packageName = info.activityInfo.applicationInfo.packageName;

            ComponentName componentName = new ComponentName (packageName, info.activityInfo.name);

            intent.setComponent ( componentName );
            intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );

            context.startActivity( intent );
        } catch (Throwable e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * 업데이트가 필요한 버전 정보(스트링)인지 확인하는 함수
     * @param oldVersion    현재 버전 스트링
     * @param newVersion    업데이트 필요한 버전 스트링
     * @return              업데이트 필요하면 true, 아니면 false
     */
    public static boolean needUpdate(String oldVersion, String newVersion) {
        if (newVersion == null || oldVersion == null) return false;

        // Each dot-separated part must parse as an integer, or Integer.valueOf throws. Example:
        // old "1.10" against new "1.9" compares 9 < 10 and gives false. Old "1.2" against new
        // "1.2.1" matches both shared parts, and the longer new string gives true.
        String [] oldVer = oldVersion.split ( "\\." );
        String []    newVer = newVersion.split ( "\\." );

        int    size = Math.min ( oldVer.length, newVer.length );
        for ( int i = 0; i < size; ++i ) {
            int    version, device;

            version = Integer.valueOf ( oldVer[ i ] );
            device = Integer.valueOf ( newVer[ i ] );

            if ( device > version ) return true;
            else if ( device < version ) return false;
        }

        // Equal shared parts count as an update only when the new version has more parts, so
        // "1.2.1" against "1.2" gives false.
        return ( newVer.length > size );
    }

    /**
     * 디버깅용. 지정된 뷰를 로그에 출력하는 함수
     * @param view      디버깅할 뷰 객체
     * @param nDepth    뷰 뎁스
     */
    public static void printView(View view, int nDepth) {
        StringBuffer sb = new StringBuffer();
        // Indents by one space per depth level. Children are printed after their parent, depth
        // first.
        for (int i = 0; i < nDepth; i++) {
            sb.append(' ');
        }

        sb.append(view.toString());

        Log.d("XXXx", sb.toString());

        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup)view;
            for (int i = 0, nCount = vp.getChildCount(); i < nCount; i++) {
                View view_child = vp.getChildAt(i);
                printView(view_child, nDepth + 1);
            }
        }
    }
}
