/*
 * Loads the news and balloon text JSON on a ThreadCommand while holding the NewsManager's lock. It
 * first migrates a legacy bundle file, otherwise reads the current file, and discards data whose
 * version is below 1. If nothing usable loads, it parses the bundled asset for the app language,
 * stamps it with version 1 and saves it.
 */
package app.resource;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;
import app.ui.JsonHelper;

import android.content.Context;
import android.os.BaseBundle;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import org.json.JSONObject;

public final class NewsCacheLoader extends ThreadCommand {
	public final NewsManager manager;
	public final Context context;

	public NewsCacheLoader(NewsManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void handleCommand() {
		synchronized (manager) {
			String oldFilename = NewsManager.getNewsFilename(context, true);
			if (FileUtil.fileExists(oldFilename)) {
				BaseBundle bundle = FileUtil.readBundleFromFile(
						manager.getClass().getClassLoader(),
						NewsManager.getNewsFilename(context, true));
				if (bundle != null) {
					try {
						// A missing string or bad JSON ends in the catch block and leaves newsInfo
						// null, which triggers the asset fallback below.
						manager.newsInfo = JsonHelper.parseJSONString(bundle.getString("newsInfo"));
						if (JsonHelper.getJsonInt(manager.newsInfo, "version", 0) < 1) {
							manager.newsInfo = null;
						}
					} catch (Throwable e) {
						manager.newsInfo = null;
					}
				}
				// Rewrites the migrated data in the new format before the old file is deleted;
				// saveNews skips the write when newsInfo is null.
				manager.saveNews(context);
				FileUtil.deleteFileWthBackup(oldFilename);

			} else {
				PersistentMap pm = PersistentStore.getInstance()
						.readFromFile(NewsManager.getNewsFilename(context, false));
				if (pm != null) {
					try {
						manager.newsInfo = JsonHelper.parseJSONString(pm.getString("newsInfo"));
						if (JsonHelper.getJsonInt(manager.newsInfo, "version", 0) < 1) {
							manager.newsInfo = null;
						}
					} catch (Throwable e) {
						manager.newsInfo = null;
					}
				}
			}
	
			if (manager.newsInfo == null) {

				String infoText = FileUtil.getStringFromAssets(context,
						"balloons_" + AppBase.getInstance().getLangType() + ".json");
	
				try {
					manager.newsInfo = new JSONObject(infoText);
					// The version stamp lets later loads accept this cache.
					manager.newsInfo.put("version", 1);
					manager.saveNews(context);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
