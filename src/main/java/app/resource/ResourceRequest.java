/*
 * Describes one pet or item load: its id and type, the listeners waiting for it, and the loader
 * result that ResourceLoadTask fills in.
 */
package app.resource;

import android.content.Context;

import app.pet.resource.PetResourceLoader;
import app.ui.AppLogger;

import java.util.ArrayList;

public class ResourceRequest
{
	public final String objId;
	public final String resType;
	public final ArrayList<ResultListenerEntry> listeners;

	// Output
	public PetResourceLoader result;
	/**
	 * Set to true by ResourceLoadTask.Fire even when result is null.
	 */
	public boolean loaded;
	
	public final ResourceManager cache;
	
	public ResourceRequest(ResourceManager cache, String objId, String resType, ResultListenerEntry entry) {
		this.cache = cache;
		this.objId = objId;
		this.resType = resType;
		result = null;
		listeners = new ArrayList<ResultListenerEntry>();
		if (entry != null) {
			listeners.add(entry);
		}
	}
	
	/**
	 * Each call starts a new ResourceLoadTask, so calling it twice runs two loads.
	 */
	public void start(Context context) {
		if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_RES, "Cache Start : " + objId);
		new ResourceLoadTask(this, context).execute();
	}
}
