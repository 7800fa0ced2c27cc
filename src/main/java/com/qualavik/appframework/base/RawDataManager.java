/*
 * Keeps a versioned data set that subclasses parse and persist through the empty hooks.
 * initRawData, reached through init and RawDataLoadTask, prefers a newer bundled asset, else
 * migrates the old Bundle file or reads the current PersistentMap file, and otherwise retries the
 * asset. updateRawData stores a server response. getCurrentDataVersion, initRawData, saveToFile
 * and updateRawData synchronize on this manager, so a version read waits for a load in progress.
 */
package com.qualavik.appframework.base;

import android.content.Context;
import android.os.Bundle;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.JsonHelper;
import app.ui.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class RawDataManager {
	protected int dataVersion;
	
	public synchronized int getCurrentDataVersion() {
		return dataVersion;
	}
	
	public void init(Context context) {
		RawDataLoadTask loadTask = new RawDataLoadTask(this, context);
		loadTask.execute();
	}
	
	/**
	 * Empty hooks: parseRawData takes the JSON body, and the Bundle methods move data to and from
	 * the saved PersistentMap or the old Bundle format.
	 */
	public void parseRawData(JSONObject body) {
	}

	public void loadRawDataFromBundle(PersistentMap dict) {
	}
	
	public void saveRawDataToBundle(PersistentMap dict) {
	}
	
	public void loadOldRawDataFromBundle(Bundle bundle) {
	}
	
	public void handleOnRawDataUpdated() {
	}
	
	/**
	 * Current files end in "2.dat" and old ones in ".dat"; for language "en" the current file is
	 * RawData_en2.dat in the app's files directory.
	 */
	public String getFilename(Context context, boolean oldFile) {
		String langType = AppBase.getInstance().getLangType();
		return context.getFilesDir() + "/" + "RawData_" + langType + (oldFile ? ".dat" : "2.dat");
	}
	
	/**
	 * Null disables the asset branch of initRawData; a subclass that bundles data returns its name
	 * and a version above 0 from getAssetResVersion.
	 */
	public String getAssetFilename() {
		return null;
	}

	public int getAssetResVersion() {
		return 0;
	}

	public String getAssetPrefName() {
		return "raw.data.assets.version";
	}
	
	public synchronized void initRawData(Context context) {
		// 1. assets의 파일이 있는지 검사
		// 2. 파일버전이 preference에 지정된 버전보다 높으면 파일을 읽어들여 업데이트
		String assetFilename = getAssetFilename();
		if (assetFilename != null) {
			int assetVerPref = (int)SharedPrefs.getConfigLong(context, getAssetPrefName(), 0L);		// 마지막으로 읽어들인 assets 파일의 버전 항목
			int fileVer = getAssetResVersion(); 		// assets 파일의 버전 항목
			// The asset is parsed only when its version beats the one stored after the last asset
			// load. Success or failure both return without reading the saved file, and a failed
			// parse leaves the preference unchanged, so the asset is tried again next run.
			if (fileVer > assetVerPref) {
				// assets파일을 읽어서 처리, 버전값 업데이트
				String body = FileUtil.getStringFromAssets(context, assetFilename);
				if (body == null) return;
				
				JSONObject jsonBody = JsonHelper.getJsonObject(JsonHelper.parseJSONString(body), "body");
				try {
					parseRawData(jsonBody);
					dataVersion = fileVer;
					saveToFile(AppBase.getInstance().getContext());
					SharedPrefs.setConfigLong(context, getAssetPrefName(), dataVersion);
					if (AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_COMM, String.format("JSONCommand : Assets RawData Updated!! - filename(%s), version(%d)", assetFilename, dataVersion));
					handleOnRawDataUpdated();
				} catch (Throwable ex) {
					ex.printStackTrace();
					if (AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_COMM, "JSONCommand : Assets RawData Error!!");
				}
				return;
			}
		}
		
		boolean initDefault = true;
		String oldDataFile = this.getFilename(context, true);
		// The old file is converted by saving it in the new format, then removed even when it
		// could not be read.
		if (FileUtil.fileExists(oldDataFile)) {
			Bundle old = FileUtil.readBundleFromFile(getClass().getClassLoader(), oldDataFile);
			if (old != null) {
				initDefault = false;
				dataVersion = old.getInt("dataVersion");
				loadOldRawDataFromBundle(old);
				if (AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_COMM, "JSONCommand : RawData loaded!!");
				saveToFile(context);
			}
			FileUtil.deleteFileWthBackup(oldDataFile);
		} else {
			PersistentMap dict = PersistentStore.getInstance().readFromFile(getFilename(context, false));
			if (dict != null) {
				initDefault = false;
				dataVersion = dict.getInt("dataVersion");
				loadRawDataFromBundle(dict);
				if (AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_COMM, "JSONCommand : RawData loaded!!");
			}
		}
		
		// With nothing loaded, clearing the stored asset version lets the recursive call take the
		// asset branch, since any positive version beats 0; Java monitors are reentrant, so this
		// does not block.
		if (initDefault) {
			SharedPrefs.removeConfigValue(context, getAssetPrefName());
			if (getAssetFilename() != null && getAssetResVersion() > 0)
				initRawData(context);
			if (AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_COMM, "JSONCommand : No RawData!!");
		}
	}

	public synchronized void saveToFile(Context context) {
		String saveFile = getFilename(context, false);

		PersistentMap dict = new PersistentMap();
		dict.putInt("dataVersion", dataVersion);
		
		saveRawDataToBundle(dict);
		PersistentStore.getInstance().writeToFile(saveFile, dict);
	}
	
	
	/**
	 * The version comes from the command before parsing; the body must be a JSONObject or the cast
	 * throws ClassCastException.
	 */
	public synchronized void updateRawData(JsonVersionedCommand jsonCmd) throws JSONException {
		dataVersion = jsonCmd.getDataVersion();
		JSONObject jsonBody = (JSONObject)jsonCmd.getBodyData();
		
		parseRawData(jsonBody);
		if (AppLogger.canLog)
			AppLogger.writeLog(AppLogger.TAG_COMM, String.format("JSONCommand : RawData Updated!! - filename(%s), version(%d)", getAssetFilename(), dataVersion));
		
		this.saveToFile(AppBase.getInstance().getContext());
	}
}
