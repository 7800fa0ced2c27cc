/*
 * Handles maintenance commands sent with action com.peltazo.widelauncher.EXT_API and a "cmd"
 * string extra. Depending on the command it switches logging flags, persists config switches
 * through SharedPrefs, dispatches events through the EventDispatcher singleton, deletes a stored
 * room file and ends the process, or copies a pet's three resource files to external storage.
 * Unknown commands do nothing, and every branch uses AppBase's context rather than the one passed
 * in.
 */
package com.peltazo.widelauncher.receiver;

import app.launcher.LauncherHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;

import app.resource.ResourceType;

import app.ui.FileUtil;
import app.ui.AppLogger;
import app.ui.SharedPrefs;

public class ExtAPIReceiver extends BroadcastReceiver {
    public ExtAPIReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        String cmd;
        String action = intent.getAction();
        if (action == null || !action.equals("com.peltazo.widelauncher.EXT_API"))
            return;

        cmd = intent.getStringExtra("cmd");
        if (cmd == null)
            return;
        // The check runs before the command is applied, so a log_on command is itself not logged,
        // while a log_off command is.
        if (AppLogger.canLog)
            AppLogger.writeLog("EXTAPI : " + cmd);

        if(cmd.equals("log_on")) {
            // canLog is only a static field; unlike the debug_log commands nothing is written to
            // prefs here, so the switch lasts only as long as the process.
            AppLogger.canLog = true;
            Toast.makeText(AppBase.getInstance().getContext(), "Log On", Toast.LENGTH_SHORT).show();
        } else if(cmd.equals("log_off")) {
            AppLogger.canLog = false;
            Toast.makeText(AppBase.getInstance().getContext(), "Log Off", Toast.LENGTH_SHORT).show();
        } else if(cmd.equals("show_reload")) {
            Toast.makeText(AppBase.getInstance().getContext(), "Show Reload", Toast.LENGTH_SHORT).show();
            SharedPrefs.setConfigBool(AppBase.getInstance().getContext(), "raw.data.can.reload", true);
        } else if(cmd.equals("hide_reload")) {
            Toast.makeText(AppBase.getInstance().getContext(), "Hide Reload", Toast.LENGTH_SHORT).show();
            SharedPrefs.setConfigBool(AppBase.getInstance().getContext(), "raw.data.can.reload", false);
        } else if(cmd.equals("debug_log_on")) {
            // The flag is applied to FileUtil now and also stored under write_debug_log, so both
            // are set together.
            FileUtil.setWriteDebugLog(true);
            SharedPrefs.setConfigBool(AppBase.getInstance().getContext(), "write_debug_log", true);
            Toast.makeText(AppBase.getInstance().getContext(), "Debug Log On", Toast.LENGTH_SHORT).show();
        } else if(cmd.equals("debug_log_off")) {
            FileUtil.setWriteDebugLog(false);
            SharedPrefs.setConfigBool(AppBase.getInstance().getContext(), "write_debug_log", false);
            Toast.makeText(AppBase.getInstance().getContext(), "Debug Log Off", Toast.LENGTH_SHORT).show();
        } else if(cmd.equals("log_status")) {
            // This event carries null as its data.
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LOG_STATUS, null);
        } else if(cmd.equals("turn_on_remove_check")) {
            // The Boolean payload tells listeners which way to switch the check.
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_TURN_REMOVE_CHECK, Boolean.TRUE);
        } else if(cmd.equals("turn_off_remove_check")) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_TURN_REMOVE_CHECK, Boolean.FALSE);
        } else if (cmd.equals("crash_room_info")) {
            // Deletes the file and then ends the process with System.exit(0); crash_room_info2
            // does the same through deleteFileWthBackup.
            FileUtil.deleteFile(AppBase.getInstance().getContext().getFilesDir() + "/MP_rooms.dat");
            System.exit(0);
        } else if (cmd.equals("crash_room_info2")) {
            FileUtil.deleteFileWthBackup(AppBase.getInstance().getContext().getFilesDir() + "/MP_rooms.dat");
            System.exit(0);
        } else if (cmd.equals("save_pet_res")) {
            Context ctx = AppBase.getInstance().getContext();
            // petId is passed to getObjResFilename as is, even when the extra is missing.
            String objId = intent.getStringExtra("petId");
            // Scenario, Info and Media files are copied in that order; the first missing file
            // shows a toast and returns, so files copied before it stay in external storage.
            String path = LauncherHelper.getObjResFilename(ctx, "pet", objId, ResourceType.Scenario, true);
            if (!FileUtil.fileExists(path)) {
                Toast.makeText(ctx, objId + " 펫 리소스 파일 없음", Toast.LENGTH_SHORT).show();
                return;
            }

            // The copy goes to the root of external storage under the source's own file name.
            FileUtil.copy(path, Environment.getExternalStorageDirectory() + "/" + FileUtil.extractFileName(path));

            path = LauncherHelper.getObjResFilename(ctx, "pet", objId, ResourceType.Info, true);
            if (!FileUtil.fileExists(path)) {
                Toast.makeText(ctx, objId + " 펫 리소스 파일 없음", Toast.LENGTH_SHORT).show();
                return;
            }
            FileUtil.copy(path, Environment.getExternalStorageDirectory() + "/" + FileUtil.extractFileName(path));

            path = LauncherHelper.getObjResFilename(ctx, "pet", objId, ResourceType.Media, true);
            if (!FileUtil.fileExists(path)) {
                Toast.makeText(ctx, objId + " 펫 리소스 파일 없음", Toast.LENGTH_SHORT).show();
                return;
            }
            FileUtil.copy(path, Environment.getExternalStorageDirectory() + "/" + FileUtil.extractFileName(path));
            Toast.makeText(ctx, objId + " 펫 리소스 저장 완료", Toast.LENGTH_SHORT).show();
        }
    }
}
