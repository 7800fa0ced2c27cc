/*
 * Parses the initial-setup JSON into screen entries with their photo URLs, page entries, one
 * page-setting string, a page image URL and a login-pass flag. Only the pages section is optional.
 */
package com.peltazo.widelauncher.data;

import com.qualavik.appframework.base.AppBase;

import app.ui.JsonHelper;
import app.ui.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInitDataResult {
	String[] initialScreens;
	String[] initialScreensImg;
	String initialPagesSetting;
	String[] initialPages;
	String initialPagesImg;
	boolean loginPass;

	public GetInitDataResult(JSONObject json) {
		// initialScreens and initialScreensImg must be present, since their length is read without
		// a null check.
		JSONArray vs = JsonHelper.getJsonArray(json, "initialScreens");
		int i, cnt;
		
		cnt = vs.length();
		initialScreens = new String[cnt];
		for (i = 0; i < cnt; i++) {
			initialScreens[i] = JsonHelper.getJsonString(vs, i);
		}
		vs = JsonHelper.getJsonArray(json, "initialScreensImg");
		cnt = vs.length();
		initialScreensImg = new String[cnt];
		for (i = 0; i < cnt; i++) {
			String f = JsonHelper.getJsonString(vs, i);
			// Each image name is turned into a full URL by getPhotoUrl.
			initialScreensImg[i] = AppBase.getInstance().getPhotoUrl(f);
		}
		
		vs = JsonHelper.getJsonArray(json, "initialPages");
		if (vs != null) {
			cnt = vs.length();
			List<String> ret = new ArrayList<String>();
			for (i = 0; i < cnt; i++) {
				String pg = JsonHelper.getJsonString(vs, i);
				if (!TextHelper.isEmpty(pg)) {
					// Entries containing "ck":"pt" are pages; any other non-empty entry becomes
					// the setting, and a later one overwrites an earlier one.
					if (pg.contains("\"ck\":\"pt\"")) {
						ret.add(pg);
					}
					else {
						this.initialPagesSetting = pg;
					}
				}
			}
			initialPages = ret.toArray(new String[0]);
			// Set only when initialPages exists; otherwise it and initialPages stay null.
			this.initialPagesImg = AppBase.getInstance().getPhotoUrl(JsonHelper.getJsonString(json, "initialPagesImg"));
		}
		// True only for exactly "Y"; a missing key defaults to "N".
		loginPass = "Y".equals(JsonHelper.getJsonString(json, "loginPass", "N"));
	}
	
	public String[] getInitialPages() {
		return initialPages;
	}
	
	public String getInitialPagesImg() {
		return initialPagesImg;
	}
	
	public String getInitialPagesSetting() {
		return initialPagesSetting;
	}
	
	public String[] getInitialScreens() {
		return initialScreens;
	}
	
	public String[] getInitialScreensImg() {
		return initialScreensImg;
	}
	
	public boolean isLoginPass() {
		return loginPass;
	}
}
