/*
 * Loads pet and item resources through PetResourceLoader and caches them in resourceMap under
 * "resType_objId" keys. loadObjResource loads synchronously and stores a request that is already
 * finished. requestObjResource registers a listener on a ResourceRequest: on a miss it starts the
 * request, and when a result already exists it queues a zero-delay DelayedCommand whose completion
 * lands in onCommandCompleted. latestFileNames maps a file id to the newest known bundled file
 * name, and copyObjFileFromAsset and needUpdateObjResFile compare local names against it as plain
 * strings. Both maps exist only on the instance built by getInstance, so all use must go through
 * it.
 */
package app.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import app.launcher.LauncherHelper;
import app.pet.resource.PetResourceLoader;
import app.ui.AppLogger;
import app.ui.FileUtil;
import util.StringUtils;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.pet.data.ItemInfo;
import com.peltazo.widelauncher.pet.data.PetInfo;
import com.peltazo.widelauncher.pet.data.RawDataBase;
import com.peltazo.widelauncher.pet.data.RawDataItem;
import com.peltazo.widelauncher.pet.data.RawDataPet;
import com.peltazo.widelauncher.pet.object.ObjAction;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves both as the shared cache and as the listener of the delayed commands it queues itself.
 */
final public class ResourceManager implements OnCommandCompletedListener {
	/**
	 * infoFiles must hold the info, scenario and media names at indexes 0, 1 and 2, the layout
	 * loadObjResource builds; the result is the loader's own success flag.
	 */
	public static boolean loadResourceFiles(boolean bCompound, PetResourceLoader loader, String[] infoFiles) {
		// Compound loading needs all three files. Otherwise only the media file at index 2 is
		// used.
		if(bCompound) return loader.loadResource(infoFiles[0], infoFiles[1], infoFiles[2], false);
		else return loader.loadSingleResource(infoFiles[2], false);
	}
	
	public static ResourceManager instance;
	
	// hold all resource request but do not own a resource
	public HashMap resourceMap;
	
	/**
	 * Maps a file id to the newest known bundled file name: objId for media and items, objId plus
	 * "i" or "s" for pet info and scenario.
	 */
	public HashMap latestFileNames;
	/**
	 * Null until setLastError stores a message; in this class only getLastError reads it.
	 */
	public String lastError = null;

	public static ResourceManager getInstance() {
		// Both maps are created together with the instance on the first call.
		if(instance == null) {
			instance = new ResourceManager();
			instance.resourceMap = new HashMap();
			instance.latestFileNames = new HashMap();
		}
		
		synchronized (instance) {
			return instance;
		}
	}
	
	/**
	 * Each of the three file types is copied and cleaned up on its own, so a missing asset for one
	 * type does not stop the others.
	 */
	public final void copyAllFromAssets(Context context, String resType, String objId) {
		AssetManager am = context.getAssets();
		
		if(copyObjFileFromAsset(context, am, resType, objId, ResourceType.Info)) {
			// Cleanup runs only for types whose copy succeeded.
			LauncherHelper.clearLastResFiles(context, resType, objId, ResourceType.Info);
		}
		if(copyObjFileFromAsset(context, am, resType, objId, ResourceType.Scenario)) {
			LauncherHelper.clearLastResFiles(context, resType, objId, ResourceType.Scenario);
		}
		if(copyObjFileFromAsset(context, am, resType, objId, ResourceType.Media)) {
			LauncherHelper.clearLastResFiles(context, resType, objId, ResourceType.Media);
		}
	}
	
    /**
     * Reports true at the first file that is missing while a newer name is known; media is checked
     * first, and items stop after that single check.
     */
    public final boolean needUpdate(Context context, RawDataBase obj) {
    	String resType = obj.getResType();
    	String objId = obj.getObjId();
    	
    	String filename;
    	
    	filename = LauncherHelper.getObjResFilename(context, resType, objId, ResourceType.Media, false);
    	if(needUpdateObjResFile(filename)) return true;
    	
    	// Items are checked only for the media file. The info and scenario checks apply to other
    	// types.
    	if("item".equals(obj.getResType())) return false;
    	
    	filename = LauncherHelper.getObjResFilename(context, resType, objId, ResourceType.Info, false);
    	if(needUpdateObjResFile(filename)) return true;
    	
    	filename = LauncherHelper.getObjResFilename(context, resType, objId, ResourceType.Scenario, false);
    	if(needUpdateObjResFile(filename)) return true;
    	
    	return false;
    }

	public void clearCaches(ArrayList<RawDataBase> rawDataList) {
		// A null list clears every entry. Otherwise keys are built as resType_objId, the same form
		// loadObjResource uses.
		if(rawDataList == null) {
			// Clearing also drops unfinished requests and their listeners, so later
			// requestObjResource calls start fresh loads.
			resourceMap.clear();
		}
		else {
			for(RawDataBase rawData : rawDataList) {
				String key = rawData.getResType() + "_" + rawData.getObjId();
				resourceMap.remove(key);
			}
		}
	}

	/**
	 * Returns true only when a bundled asset was copied to the end of its stream;
	 * copyAllFromAssets clears the older files only then.
	 */
	public boolean copyObjFileFromAsset(Context context, AssetManager am, String resType, String objId, ResourceType type) {
		String srcFile = getAssetResName(resType, objId, type);
		// No known bundled name for this file id means there is nothing to copy.
		if(srcFile == null) return false;

		String currentFile = LauncherHelper.getObjResFilename(context, resType, objId, type, true);
		// The current file's name only supplies the target directory below.
		if(currentFile == null) return false;

		String assetFile = LauncherHelper.getObjResDownloadedFilename(context, resType, objId, type);
		if(assetFile != null) {
			String assetFileName = FileUtil.extractFileName(assetFile);
			// Asset file names are compared as plain strings. The bundled asset is copied only
			// when its name sorts strictly after the downloaded file's name, so an equal or later
			// downloaded file is kept.
			if(srcFile.compareTo(assetFileName) <= 0)
				return false;
		}

		String assetPath = FileUtil.extractFilePath(currentFile);
		// The copy keeps the asset's own name in the current file's directory, e.g. current
		// /d/res/a.dat and asset b.dat give /d/res/b.dat.
		String srcPathName = assetPath + "/" + srcFile;
		
		InputStream is = null;
		FileOutputStream fos = null;
		boolean result = false;
		
		try {
			FileUtil.makeDirectory(assetPath);
			
			is = am.open(srcFile);
			fos = new FileOutputStream(srcPathName);
			byte[] buffer = new byte[8192];
			int readCount;
				
			// Reads until read returns 0 or -1, the end of the stream.
			do {
				readCount = is.read(buffer);
				if(readCount > 0) fos.write(buffer, 0, readCount);
			} while(readCount > 0);
			
			// Reached only after the read loop ended without an IOException.
			result = true;
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		// Streams are closed after both success and IOException. The result stays false on
		// failure.
		FileUtil.safeCloseInputStream(is);
		FileUtil.safeCloseOutputStream(fos);
		
		return result;
	}
	
	public String getAssetResName(String resType, String objId, ResourceType type) {
		// Pet info and scenario names are looked up with an "i" or "s" suffix on objId. Media and
		// other types use objId unchanged.
		if("pet".equals(resType)) {
			switch(type) {
			case Info:
				objId += "i"; break;
			case Scenario:
				objId += "s"; break;
			}
		}
		// Null when no name is known; e.g. pet "p1" Info looks up "p1i", while its Media looks up
		// "p1".
		return (String)latestFileNames.get(objId);
	}
	
	public String getLastError() {
		return lastError;
	}

    /**
     * Pets are checked before items, and each returned entry is the raw data object itself, which
     * carries the resType and objId needed to fetch its files.
     */
    public ArrayList<RawDataBase> getUpdateNeededFiles() {
		Context context = AppBase.getInstance().getContext();
		ArrayList<RawDataBase> updateItems = new ArrayList<RawDataBase>();
		
		RawDataManager rdm = RawDataManager.getInstance();
		for(RawDataPet rdp : rdm.getPetRawData()) {
			if(needUpdate(context, rdp)) updateItems.add(rdp); 
		}
		
		for(RawDataItem rdi : rdm.getItemRawData()) {
			if(needUpdate(context, rdi)) updateItems.add(rdi); 
		}
		
		return updateItems;
	}
	
	/**
	 * Only hands this manager and the context to an AssetIndexTask; nothing here waits for the
	 * task.
	 */
	public void init(Context context) {
		new AssetIndexTask(this, context).execute();
	}

	/**
	 * Synchronous and served through loadObjResource's cache; null when the item's files cannot be
	 * loaded.
	 */
	public ItemInfo loadItemInfo(Context context, String uniqueId) {
		PetResourceLoader loader = loadObjResource(context, "item", uniqueId);
		if(loader == null) return null;
		else return (ItemInfo)loader.getObjInfo();
	}
	
	/**
	 * Synchronous counterpart of requestObjResource: returns a cached loader or loads one now, and
	 * never notifies listeners waiting on a cached request.
	 */
	public PetResourceLoader loadObjResource(Context context,
                                             String resType, String objId) 
	{
		PetResourceLoader loader = null;
		AppLogger.writeLog(AppLogger.TAG_RES, "loadObjResource : " + objId);

		String key = resType + "_" + objId;
		ResourceRequest request = (ResourceRequest) resourceMap.get(key);
		// Only a finished request with a result counts as a hit. Anything else is loaded again
		// synchronously here.
		if (request != null && request.loaded && request.result != null) {
			// 캐시에 의해 원래 로딩이 끝나있었다면 listener 등록하지 않음.
			StringUtils.logConcat("Cache Applied : ", objId, AppLogger.TAG_RES);
			loader = request.result;
		} else {
			loader = new PetResourceLoader(resType, objId);

			Context appContext = AppBase.getInstance().getContext();
			// Bundled assets are copied first, so the filenames resolved below point at the newest
			// files.
			copyAllFromAssets(appContext, resType, objId);

            // The order info, scenario, media matches the indexes loadResourceFiles reads.
            String[] infoFiles = new String[3];
            infoFiles[0] = LauncherHelper.getObjResFilename(context, resType, objId, ResourceType.Info, true);
            infoFiles[1] = LauncherHelper.getObjResFilename(context, resType, objId, ResourceType.Scenario, true);
            infoFiles[2] = LauncherHelper.getObjResFilename(context, resType, objId, ResourceType.Media, true);

			// Only pets load all three files; every other type loads its media file alone.
			boolean bCompound = "pet".equals(resType);
			if(loadResourceFiles(bCompound, loader, infoFiles)) {
                AppLogger.writeLog(AppLogger.TAG_RES, "Add to Cache : " + objId + ", " + loader);
                // Requests made here carry no listener entry and are stored as already loaded.
                request = new ResourceRequest(this, loader.getObjInfo().getObjId(), loader.getResType(), null);
                request.result = loader;
                request.loaded = true;
                // Replaces any unfinished request stored under the same key.
                resourceMap.put(key, request);
            } else {
                // After a failed load the files are deleted, so needUpdateObjResFile later finds
                // them absent. Pets also lose their info and scenario "2.cache" side files.
                if (bCompound) {
                    FileUtil.deleteFile(infoFiles[0]);
                    FileUtil.deleteFile(infoFiles[1]);
                    FileUtil.deleteFile(infoFiles[2]);
                    FileUtil.deleteFile(infoFiles[0] + "2.cache");
                    FileUtil.deleteFile(infoFiles[1] + "2.cache");
                } else FileUtil.deleteFile(infoFiles[2]);

				return null;
			}
		}
		
		return loader;
	}
	
	public Bitmap loadPetImage(Context context, PetResourceLoader loader, String category, boolean local) {
		// Returns null when no action matches the category; a matching action must have at least
		// one frame, because only frame 0 is drawn.
		ObjAction act = loader.getObjActionByCategory(category);
		if(act == null) return null;
		else return loader.getBitmapForFrame(act.getFrames()[0], local);
	}
	
	public PetInfo loadPetInfo(Context context, String uniqueId) {
		// Same path as loadItemInfo but with the "pet" type, so pets load their full three-file
		// set.
		PetResourceLoader loader = loadObjResource(context, "pet", uniqueId);
		if(loader == null) return null;
		else return (PetInfo)loader.getObjInfo();
	}
	
    public boolean needUpdateObjResFile(String localFile) {
    	if (FileUtil.fileExists(localFile)) return false; // 있으면 업데이트할 필요 없음
    	
    	// 없으면 다운로드 받을 수 있도록 한다
    	String assetName = FileUtil.extractFileName(localFile);

    	// The local file name is split on underscores, and one of its parts becomes the
    	// latestFileNames key.
    	String[] ar = assetName.split("_"); // 파일명을 _로 분리
    	
    	String fileId;
    	// For example "item_abc_2" keys on "abc".
    	if("item".equals(ar[0])) fileId = ar[1]; // item 이름만 쓰는 것 처리
    	else {
    		// For non-item names, a three-part name uses its second part as the key. Otherwise the
    		// second and third parts are joined, e.g. "a_b_c_d" gives "bc".
    		if(ar.length == 3) fileId = ar[1];
    		else fileId = ar[1] + ar[2];
    	}

    	// Example: a missing "pet_p1_2" keys on "p1"; a known name "pet_p1_1" compares below it
    	// and yields true, while "pet_p1_3" yields false.
    	String lastAssetFilename = (String)latestFileNames.get(fileId);
    	// A missing file with no known latest name is always reported as needing an update.
    	if(lastAssetFilename == null) return true;
    	
    	// An update is needed only when the newest known name sorts after the expected local name.
    	return lastAssetFilename.compareTo(assetName) < 0;
    }
    
	/**
	 * Completion of a DelayedCommand queued by requestObjResource, whose data must be the
	 * ResourceRequest; every entry not yet notified receives the request's current result.
	 */
	@Override
	public void onCommandCompleted(Command command) {
		if(AppLogger.canLog)
			AppLogger.writeLog(AppLogger.TAG_RES, "fireDelayed onCommandCompleted");
		
		ResourceRequest request = (ResourceRequest)command.getData();
		// Iterates over a copy, so listeners may add or release entries during the callback.
		ArrayList<ResultListenerEntry> listenerList = new ArrayList<ResultListenerEntry>(request.listeners);
		for(ResultListenerEntry entry : listenerList) {
			// The notified flag keeps an entry from being called twice when more than one delayed
			// command fires for the same request.
			if(entry.notified) continue;
			
			entry.notified = true;
			ResourceResultListener listener = entry.listener;
			listener.onObjResourceResult(request.result);
		}
	}

	/**
	 * Removes the listener by identity but leaves the request and its result in resourceMap, so a
	 * later load still hits the cache.
	 */
	public void releaseObjResource(String resType, String objId, ResourceResultListener listener) {
		String key = resType + "_" + objId;
		if(AppLogger.canLog) StringUtils.logConcat("releaseObjResource : ", key, AppLogger.TAG_RES);

		ResourceRequest request = (ResourceRequest) resourceMap.get(key);
		if(request == null) return;
		
		ArrayList<ResultListenerEntry> listeners = request.listeners;
		final int count = listeners.size();
		for(int i = 0; i < count; i++) {
			if(listener == listeners.get(i).listener) {
				listeners.remove(i);
				if(AppLogger.canLog)
					StringUtils.logConcat("Cache Listener Removed : ", key, AppLogger.TAG_RES);
				// Only the first matching entry is removed. The break also keeps the loop from
				// reading past the shrunken list.
				break;
			}
		}
	}
	
	/**
	 * Asynchronous path: the listener is always attached to the request for this key, whether that
	 * request is new or existing.
	 */
	public void requestObjResource(Context context, String resType, String objId, ResourceResultListener listener) {
		String key = resType + "_" + objId;
		if(AppLogger.canLog) StringUtils.logConcat("requestObjResource : ", key, AppLogger.TAG_RES);

		ResourceRequest request = (ResourceRequest) resourceMap.get(key);
		if(request == null) {
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_RES, "Resource cache hit failed");

			ResultListenerEntry entry = new ResultListenerEntry(this, listener);		
			request = new ResourceRequest(this, objId, resType, entry);
			resourceMap.put(key, request);

			// Stored before start, so a second call for the same key made meanwhile joins this
			// request instead of starting another load.
			request.start(context);
		} else {
			if(AppLogger.canLog) 
				AppLogger.writeLog(AppLogger.TAG_RES, "Resource cache hit!!");

			// cache hit!
			// 일단 request에 리스너를 추가한다.
			ResultListenerEntry entry = new ResultListenerEntry(this, listener);		
			request.listeners.add(entry);
			entry.notified = false;

			// 이 경우는 DelayedCommand를 하나 다시 등록해서 다음번에 수행되도록 한다.
			if(request.result == null) {
				// Without a result the new entry only waits on the request; no callback is queued
				// here.
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_RES, "fireDelayed No Resource");
			} else {
				// A zero delay defers the callback to a later run instead of calling the listener
				// inside this method.
				DelayedCommand cmd = new DelayedCommand(0);
				// The request travels as the command's data and is read back in
				// onCommandCompleted.
				cmd.setData(request);
				cmd.setOnCommandResult(this);
				cmd.execute();
				
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_RES, "fireDelayed executed"); 
			}
		}
	}

	public void setLastError(String error) {
		lastError = error;
	}
}
