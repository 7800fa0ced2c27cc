/*
 * Fills the NewsCountManager's list and its text index on a ThreadCommand under the manager's
 * lock. A legacy bundle file is converted to the current format, saved and deleted; otherwise the
 * current file is read. Any failure is ignored and still leaves a non-null list.
 */
package app.resource;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;

import android.content.Context;
import android.os.Bundle;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.pet.data.NewsCountInfo;

import java.util.ArrayList;

public final class NewsCountLoader extends ThreadCommand {
	public final NewsCountManager manager;
	public final Context context;

	public NewsCountLoader(NewsCountManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}
	@Override
	public void handleCommand() {
		String oldFilename = manager.getFilename(context, true);
		synchronized (manager) {
			if (FileUtil.fileExists(oldFilename)) {
				Bundle bundle = FileUtil.readBundleFromFile(NewsCountInfo.class.getClassLoader(), 
						manager.getFilename(context, true));
				if (bundle != null) {
					try {
						manager.logs = bundle.getParcelableArrayList("logs");
						int size = manager.logs.size();
						for (int i = 0; i < size; i++) {
							NewsCountInfo info = manager.logs.get(i);
							// Rebuilds the text-to-entry map so that it holds the same objects as
							// the list.
							manager.logsByText.put(info.getText(), info);
						}
						manager.saveLogs();
					} catch (Throwable t) { }
				}
				// The legacy file is deleted even when the bundle could not be read.
				FileUtil.deleteFileWthBackup(manager.getFilename(context, true));

			} else {
				PersistentMap pm = PersistentStore.getInstance().readFromFile(
						manager.getFilename(context, false));
				try {
					if (pm != null) {
						manager.logs = pm.getPersistentArrayList("logs");
						int size = manager.logs.size();
						for (int i = 0; i < size; i++) {
							NewsCountInfo info = manager.logs.get(i);
							manager.logsByText.put(info.getText(), info);
						}
				    }
				} catch (Throwable t) { }
			}
			if (manager.logs == null) {
				// Covers a missing file or a stored list that was null.
				manager.logs = new ArrayList<NewsCountInfo>();
			}
		}
	}
}
