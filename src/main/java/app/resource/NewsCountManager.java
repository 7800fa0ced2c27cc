/*
 * Limits how often a news expression is shown, with a per-text countdown kept in an
 * insertion-ordered list plus a map keyed by text. Both collections must stay in step and hold at
 * most 100 entries, oldest dropped first. NewsCountLoader fills them in the background, and every
 * change rewrites the whole list to file.
 */
package app.resource;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;

import android.content.Context;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.pet.data.NewsCountInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsCountManager {
	public static NewsCountManager	instance;
	
	public ArrayList<NewsCountInfo>	logs = new ArrayList<NewsCountInfo>();
	public final HashMap<String, NewsCountInfo>	logsByText = new HashMap<String, NewsCountInfo>();

	public static NewsCountManager getInstance() {
		if (instance == null) {
			instance = new NewsCountManager();
		}
		synchronized (instance) {
			return instance;
		}
	}
	public String getFilename(Context ctx, boolean isSaved) {
		if (isSaved) {
			return ctx.getFilesDir() + "/NewCount.dat";
		}
		return ctx.getFilesDir() + "/NewCount2.dat";
	}

	public void init(Context ctx) {
		new NewsCountLoader(this, ctx).execute();
	}
	public void logout(Context ctx) {
		// Deletes the current file and empties the list and the map.
		FileUtil.deleteFileWthBackup(getFilename(ctx, false));
		logs.clear();
		logsByText.clear();
	}
	public final void saveLogs() {
		PersistentMap pm = new PersistentMap();
		pm.putPersistentArrayList("logs", logs);
		PersistentStore.getInstance().writeToFile(getFilename(AppBase.getInstance().getContext(), false), pm);
	}
	
	public void blockNewsExpression(String newsExp) {
		NewsCountInfo info = logsByText.get(newsExp);
		if (info == null) {
			// A count of zero blocks the text; checkNewsExpression then returns false for it until
			// the entry is evicted.
			info = new NewsCountInfo(newsExp, 0);
			logs.add(info);
			
			logsByText.put(newsExp,  info);
			// Evicts from the front, the oldest insertions, and drops the same entries from the
			// map.
			while ((logs.size()) > 100) {
				NewsCountInfo removingInfo = logs.remove(0);
				logsByText.remove(removingInfo.getText());
			}
		} else {
			info.setCount(0);
		}
		saveLogs();
	}

	public boolean checkNewsExpression(String newsExp) {

		NewsCountInfo info = logsByText.get(newsExp);
		if (info == null) {
			// A new text starts at 2 and returns true without a decrement, so it passes three
			// checks: 2 becomes 1, then 1 becomes 0, and the fourth check fails.
			info = new NewsCountInfo(newsExp, 2);
			logs.add(info);
			
			logsByText.put(newsExp,  info);
			while ((logs.size()) > 100) {
				NewsCountInfo removingInfo = logs.remove(0);
				logsByText.remove(removingInfo.getText());
			}
			saveLogs();
			return true;
		} else {
			if (info.getCount() > 0) {
				info.setCount(info.getCount() - 1);
				saveLogs();
				return true;
			}
			return false;
		}
	}
}
