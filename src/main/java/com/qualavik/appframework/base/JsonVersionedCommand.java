/*
 * Protocol result that also reads a data version and the latest market version from a response
 * JSON object. RawDataManager.updateRawData copies the parsed dataVersion, and the static
 * latestMarketVersion is kept in step with the latestAppVersion2 preference.
 */
package com.qualavik.appframework.base;

import android.content.Context;

import app.http.ProtocolResult;
import app.ui.AppUtils;
import app.ui.JsonHelper;
import app.ui.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonVersionedCommand extends ProtocolResult {

	public int dataVersion;
	
	/**
	 * Shared by every instance; it is loaded lazily from the latestAppVersion2 preference and
	 * rewritten only when a different value arrives.
	 */
	public static String latestMarketVersion; 
	
	public JsonVersionedCommand(int resultCode, String errorMsg, JSONObject jsonObject, Object bodyData) {
		super(resultCode, errorMsg, jsonObject, bodyData);
	}

	public int getDataVersion() {
		return dataVersion;
	}

	/**
	 * A missing version key leaves dataVersion unchanged, while a value without a dot or with a
	 * non-numeric second part throws JSONException.
	 */
	public void parseDataVersion(JSONObject jsonObject) throws JSONException {
		String version = JsonHelper.getJsonString(jsonObject, "version");
		if (version == null) return;
		
		// 비교를 위해서 구버전 버전값도 수정하기
		String[] comps = version.split("\\.");
		if (comps.length < 2)
			throw new JSONException("Invalid Version Format");
		
		try {
			dataVersion = Integer.valueOf(comps[1]);
		} catch (Throwable ex) {
			throw new JSONException("Invalid Version Format");
		}
		
		// Small values are offset by the installed app version: data "1.5" with app "2.3.4" gives
		// 5 + 2000 + 300 + 4 = 2309.
		if (dataVersion < 1000) {
			String current = AppUtils.getAppVersion(AppBase.instance.getContext());
			String[] comps2 = current.split("\\.");
			int verCode = Integer.valueOf(comps2[0]) * 1000 + Integer.valueOf(comps2[1]) * 100 + Integer.valueOf(comps2[2]);
			dataVersion += verCode;
		}
		
		// 버전값 파싱
		String marketVersion = JsonHelper.getJsonString(jsonObject, "marketVersion");
		if (marketVersion != null && marketVersion.length() >= 4) {
			// The first four characters are read as a one-digit major, a one-digit minor and a
			// two-digit build, so "1203" becomes "1.2.3"; a non-digit among them throws
			// NumberFormatException.
			int major = Integer.valueOf(marketVersion.substring(0, 1));
			int minor = Integer.valueOf(marketVersion.substring(1, 2));
			int build = Integer.valueOf(marketVersion.substring(2, 4));

			Context context = AppBase.getInstance().getContext();
			if (latestMarketVersion == null)
				latestMarketVersion = SharedPrefs.getConfigString(context, "latestAppVersion2", null);
			
			String newVersion = major + "." + minor + "." + build;
			if (!newVersion.equals(latestMarketVersion)) {
				SharedPrefs.setConfigString(context, "latestAppVersion2", newVersion);
				latestMarketVersion = newVersion;
			}
		}
	}
	
}
