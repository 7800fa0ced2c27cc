package app.launcher;

import android.content.Context;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import app.ui.AppLogger;

import java.io.File;

/**
 * Background command that scans the cache directory to seed the initial cache state.
 */
public final class CacheScanJob
	extends ThreadCommand {

    public CacheScanJob(CacheManager owner) {
	super();
	this.owner = owner;
    }

    @Override
    public void Fire() {
	// Runs on the main thread once handleCommand has filled the cache state, so clearing initTask
	// here ends the owner's waitCompleteInit.
	this.owner.initTask = null;
	super.Fire();
    }

    @Override
    public void handleCommand() {
	final CacheManager owner = this.owner;
	Context context = AppBase.getInstance().getContext();
	String path = context.getCacheDir() + "/WideLauncher";
	File cacheDir = new File(path);
	File[] files = cacheDir.listFiles();
	// A missing cache directory gives null here and leaves the cache state unchanged.
	if (files == null) {
	    return;
	}

	// Holds the cacheOrder lock while cacheOrder, cacheIndex and totalSize are updated. Only plain
	// files are added, in listFiles order, and existing entries are not cleared.
	synchronized(owner.cacheOrder) {
	    for(File file : files) {
		if (!file.isDirectory()) {
		    path = file.getAbsolutePath();
		    owner.cacheOrder.add(path);
		    owner.cacheIndex.put(path, Boolean.TRUE);
		    // track the total size of the cached files
		    owner.totalSize += file.length();
		}
	    }

	    if (AppLogger.canLog) {
		StringBuilder log = new StringBuilder("Initial Cache Status - size : ");
		log.append(owner.totalSize);
		log.append(", count : ");
		log.append(owner.cacheOrder.size());
		AppLogger.writeLog(AppLogger.TAG_CACHE, log.toString());
	    }
	}
    }

    public final CacheManager owner;

}
