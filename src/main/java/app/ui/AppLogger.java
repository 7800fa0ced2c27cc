/*
 * Logs app-wide through android.util.Log, under tags built from one app name, and can also
 * broadcast each tagged line. init sets appName, the tags and canLog. setBroadCastIntent turns
 * broadcasting on and captures the context. writeLog and writeBundleLog check canLog on every
 * call. All state is static, so one setting applies to the whole process.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

import util.StringUtils;
import com.qualavik.appframework.base.AppBase;

/**
 * Static log helper. Tags stay null until init runs, and nothing is written while canLog is false.
 */
public class AppLogger {
    /**
     * Set only by setBroadCastIntent; writeLog sends the broadcast through it.
     */
    public static Context context;
    /**
     * Each TAG_ field stays null until init builds it from appName.
     */
    public static String TAG_COMM;
    public static String TAG_IAB;
    public static String TAG_PREF;
    public static String TAG_SENSOR;
    public static String TAG_ALARM;
    public static String TAG_CACHE;
    public static String TAG_FCM;
    public static String TAG_DATABIND;
    public static String TAG_PET;
    public static String TAG_STATE;
    public static String TAG_EVENT;
    public static String TAG_SPEECH;
    public static String TAG_RES;
    public static String TAG_TOUCH;
    public static String TAG_LAUNCHER;
    public static String TAG_COUNTER;
    public static String TAG_STATUS;
    public static String TAG_THREAD;
    public static String TAG_CONTROL;
    public static String TAG_USER;
    public static String TAG_MIGRATE;
    public static String TAG_TEST;
    public static String TAG_APP_STAT;
    public static String TAG_PERSISTENT;
    /**
     * Defaults to true, with appName "Logger", so writeLog(String) called before init still writes
     * under "Logger_General".
     */
    public static boolean canLog = true;
    public static String appName = "Logger";
    /**
     * Non-null means broadcasting is on. It carries only the action, and writeLog fills in its
     * extras on each call.
     */
    public static Intent broadCastIntent;

    public static String getAppName() {
        return appName;
    }

    /**
     * Each tag is appName plus a suffix. For example, "Foo" gives "Foo_Comm". Call this before any
     * tag is used.
     */
    public static void init(String _appName, boolean _canLog) {
        // appName is assigned first because every tag below is built from it.
        appName = _appName;
        TAG_COMM = StringUtils.concat(appName, "_Comm");
        TAG_IAB = StringUtils.concat(appName, "_IAB");
        TAG_PREF = StringUtils.concat(appName, "_Pref");
        TAG_SENSOR = StringUtils.concat(appName, "_Sensor");
        TAG_ALARM = StringUtils.concat(appName, "_Alarm");
        TAG_CACHE = StringUtils.concat(appName, "_Cache");
        TAG_FCM = StringUtils.concat(appName, "_FCM");
        TAG_DATABIND = StringUtils.concat(appName, "_DataBind");
        TAG_PET = StringUtils.concat(appName, "_Pet");
        TAG_STATE = StringUtils.concat(appName, "_State");
        TAG_EVENT = StringUtils.concat(appName, "_Event");
        TAG_SPEECH = StringUtils.concat(appName, "_Speech");
        TAG_RES = StringUtils.concat(appName, "_Pet");
        TAG_TOUCH = StringUtils.concat(appName, "_Touch");
        TAG_LAUNCHER = StringUtils.concat(appName, "_Launcher");
        TAG_COUNTER = StringUtils.concat(appName, "_Counter");
        TAG_STATUS = StringUtils.concat(appName, "_Status");
        TAG_THREAD = StringUtils.concat(appName, "_Thread");
        TAG_CONTROL = StringUtils.concat(appName, "_Control");
        TAG_USER = StringUtils.concat(appName, "_User");
        TAG_MIGRATE = StringUtils.concat(appName, "_Migrate");
        TAG_TEST = StringUtils.concat(appName, "_Test");
        TAG_APP_STAT = StringUtils.concat(appName, "_AppStat");
        TAG_PERSISTENT = StringUtils.concat(appName, "_Persistent");
        canLog = _canLog;
    }

    public static String getBroadCastAction() {
        // null while broadcasting is off.
        return broadCastIntent == null ? null : broadCastIntent.getAction();
    }

    /**
     * A null id turns broadcasting off. Otherwise the context writeLog needs for sending is
     * captured here.
     */
    public static void setBroadCastIntent(String broadCastId) {
        if (broadCastId == null) {
            broadCastIntent = null;
        } else {
            context = AppBase.getInstance().getContext();
            // A new Intent replaces any earlier one, so an old action is dropped.
            broadCastIntent = new Intent();
            broadCastIntent.setAction(broadCastId);
        }

    }

    /**
     * A nested bundle is logged recursively after a "key : " line of its own.
     */
    public static void writeBundleLog(String tag, Bundle bundle) {
        if (canLog) {
            if (bundle == null) {
                // A null bundle still gives one line, so the call leaves a trace.
                writeLog(tag, "Null Bundle");
            } else {
                // Keys come out in whatever order the Bundle's key set gives, not in a fixed
                // order.
                Set<String> keys = bundle.keySet();
                Iterator<String> iterator = keys.iterator();

                while(iterator.hasNext()) {
                    String key = iterator.next();
                    Object val = bundle.get(key);
                    if (val instanceof Bundle) {
                        writeLog(tag, key + " : ");
                        // Nested keys are written without indent, so {a:1, b:{c:2}} gives "a : 1",
                        // "b : " and "c : 2", in the bundle's key order.
                        writeBundleLog(tag, (Bundle)val);
                    } else {
                        // String.valueOf writes a null value as "null".
                        writeLog(tag, StringUtils.builder(key, " : ").append(String.valueOf(val)).toString());
                    }
                }
            }
        }

    }

    /**
     * One Intent is reused. Each call overwrites its tag and log extras before sending, and
     * context must already have been set by setBroadCastIntent.
     */
    public static void writeLog(String tag, String log) {
        if (canLog) {
            Log.d(tag, log);
            if (broadCastIntent != null) {
                // putExtra overwrites the same two keys each time, so the receiver sees only this
                // call's tag and log.
                broadCastIntent.putExtra("tag", tag);
                broadCastIntent.putExtra("log", log);
                context.sendBroadcast(broadCastIntent);
            }
        }

    }

    /**
     * Logs under appName + "_General" and never broadcasts.
     */
    public static void writeLog(String log) {
        if (canLog) {
            // For example, appName "Foo" writes under "Foo_General".
            Log.d(appName + "_General", log);
        }

    }
}
