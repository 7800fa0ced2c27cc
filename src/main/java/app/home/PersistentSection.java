/*
 * Base for data sections saved to app-private files under a per-section key, with a transaction
 * serial stored as "txno" next to the fields. Subclasses supply the key and the code that reads
 * and writes their fields; this class picks the file, moves data from the old Bundle file format
 * to the PersistentMap format, and saves. loadFromFile prefers an old-format file when one exists,
 * rewrites its data in the new format and deletes it only after that save succeeds. update applies
 * a server JSON response, takes its txno as the new serial and saves.
 */
package app.home;

import app.launcher.CacheManager;

import android.content.Context;
import android.os.Bundle;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;

import app.ui.FileUtil;
import app.ui.JsonHelper;

import org.json.JSONObject;

public abstract class PersistentSection {
    public int serial;

    public abstract void readFields(PersistentMap map)   ;
    public abstract void readFromBundle(Bundle data);
    public abstract void writeToBundle(PersistentMap map);
    public abstract void updateFromJson(JSONObject data, boolean partial);
    public abstract String getSectionKey();

    /**
     * Example: key "pets" gives <filesDir>/MP_pets.dat for the old Bundle file and
     * <filesDir>/MP_pets2.dat for the current PersistentMap file.
     */
    public String buildFilePath(Context context, boolean isOld) {
        String fileName = context.getFilesDir() + "/MP_" + getSectionKey();
        if (isOld)
            fileName = fileName + ".dat";
        else
            fileName = fileName + "2.dat";
        return fileName;
    }

    public void loadFromFile(Context context) {
        String filePath = buildFilePath(context, true);
        // With no old-format file, the current file is read; a null map still calls
        // readFields(null) so the subclass can fall back to defaults.
        if (!FileUtil.fileExists(filePath)) {
            PersistentMap persistentMap = PersistentStore.getInstance().readFromFile(buildFilePath(context, false));
            serial = 0;
            try {
                if (persistentMap != null) {
                    serial = persistentMap.getInt("txno");
                    readFields(persistentMap);
                }
                else {
                    readFields(null);
                }
            }
            catch (Throwable e) {
                // serial keeps the txno already read, and readFields(null) is retried only when a
                // map was read, so a throw from readFields(null) in the null branch is dropped
                // without a retry.
                if (persistentMap != null) {
                    try {
                        readFields(null);
                    }
                    catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        else {
            // Old-format path: the Bundle is read with this section's class loader, and a failed
            // read follows the same fallback rules as the new format.
            Bundle bundle = FileUtil.readBundleFromFile(getClass().getClassLoader(), filePath);
            serial = 0;
            try {
                if (bundle != null) {
                    serial = bundle.getInt("txno");
                    readFromBundle(bundle);
                }
                else {
                    readFields(null);
                }
            }
            catch (Throwable e) {
                if (bundle != null) {
                    try {
                        readFields(null);
                    }
                    catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Migration: the loaded data is rewritten in the new format, and the old file is
            // deleted only if that write returned true, so a failed save leaves it to be migrated
            // on the next load.
            if (saveToFile(context))
                FileUtil.deleteFileWthBackup(filePath);
        }
    }

    public boolean saveToFile(Context context) {
        return saveToFile(context, false);
    }

    public void resetSerial() {
        serial = 1;
    }

    /**
     * With incSerial the serial is incremented before it is written as "txno", and it stays
     * incremented even if the write then fails.
     */
    public boolean saveToFile(Context context, boolean incSerial) {
        if (incSerial)
            serial++;
        try {
            String filePath = buildFilePath(context, false);
            PersistentMap persistentMap = new PersistentMap();
            persistentMap.putInt("txno", serial);
            writeToBundle(persistentMap);
            boolean res = PersistentStore.getInstance().writeToFile(filePath, persistentMap);
            if (!res) {
                // A false result from the store shrinks the cache and logs a debug toast; the
                // caller still gets false.
                CacheManager.getInstance().shrinkCache();
                FileUtil.toastDebugLog("Save Bundle Failed : " + filePath);
            }
            return res;
        }
        catch (Throwable e) {
            e.printStackTrace();
            FileUtil.toastDebugLog("Save Bundle Failed : " + e.toString());
        }
        return false;
    }

    public void clear(Context context) {
        FileUtil.deleteFileWthBackup(buildFilePath(context, false));
    }

    public int getSerial() {
        return serial;
    }

    public void addSerial() {
        serial++;
    }

    /**
     * The response's txno replaces the local serial (0 when absent) before the fields are applied;
     * the save result is ignored.
     */
    public void update(Context context, JSONObject data, boolean partial) {
        serial = JsonHelper.getJsonInt(data, "txno", 0);
        updateFromJson(data, partial);
        saveToFile(context);
    }
}
