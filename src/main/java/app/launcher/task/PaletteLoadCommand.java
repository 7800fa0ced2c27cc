/*
 * Loads the app palette, a list of shortcuts and folders, on a worker thread and keeps it
 * consistent with the installed apps. handleCommand reads the saved file under a class-wide lock,
 * first migrating an old-format file to the new format. With no saved list, it builds one shortcut
 * per app, sorted by four weeks of usage and then by name. With a saved list, it prunes stale,
 * hidden and duplicate shortcuts, collapses folders that shrank, and appends apps not yet present.
 * The list is saved when anything changed, and Fire reports removed and changed folders as events.
 */
package app.launcher.task;

import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Pair;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.data.UsageTime;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import app.launcher.LauncherHelper;

public class PaletteLoadCommand extends ThreadCommand {
	
	/**
	 * Set by handleCommand; true when resultObjects differs from what was read, in which case it
	 * has been saved.
	 */
	public boolean modified;
	
	/**
	 * Copy of the model's app items taken when the command is built, so the worker thread sorts
	 * and reads its own list.
	 */
	public final ArrayList<LauncherItem> allAppItems = new ArrayList<LauncherItem>(LauncherModel.getInstance().getAllAppsItems());
	public ArrayList<PaletteObject> resultObjects;
	/**
	 * Folders that filterPalette left with zero or one item; they are reported together as
	 * removed.
	 */
	public ArrayList<Folder> smallFolders;
	/**
	 * Folders that lost items but still hold two or more; each is reported as changed.
	 */
	public ArrayList<Folder> largeFolders;
	public HashMap<String, UsageTime> usageMap;
	/**
	 * App ids already present in the palette. It must be set before filterPalette runs and is
	 * later used to skip apps already shown.
	 */
	public HashMap<String, Boolean> keptShortCutIds;
	
	public static String getPalettePath(Context context, boolean oldPersistence) {
		return context.getFilesDir() + (oldPersistence ? "/CustomPalette.dat" : "/CustomPalette2.dat");
	}

	/**
	 * Synchronized on the class, the same lock handleCommand holds while reading, so a save and a
	 * load never interleave.
	 */
	public synchronized static boolean saveToFile(Context context, ArrayList<PaletteObject> paletteObjects) {
		String filePath = getPalettePath(context, false);
		PersistentMap persistentMap = new PersistentMap();
		persistentMap.putPersistentArrayList("objects", paletteObjects);
		boolean result = PersistentStore.getInstance().writeToFile(filePath, persistentMap);
		
		return result;
	}

	@Override
	public void Fire() {
		// Events are dispatched after the base completion: smallFolders as one list, and each
		// large folder on its own.
		super.Fire();
		
		if (smallFolders != null)
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FOLDER_REMOVED, smallFolders);
		
		if (largeFolders != null) {
			for (Folder folder: largeFolders)
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FOLDER_CHANGED, folder);
		}
	}
	
	/**
	 * Walks the list in order and recurses into folders, returning true if anything was removed or
	 * replaced at any depth. A shortcut is dropped when its app is gone, hidden, or already seen
	 * earlier, so the first copy of each app wins. Changes are collected and applied after the
	 * loop, so the list is not modified while it is iterated.
	 */
	@SuppressWarnings("unchecked")
	public final boolean filterPalette(final ArrayList<?> items) {
		
		// Local flag that hides the field of the same name; the field is set from this method's
		// return value.
		boolean modified = false;
		
        AppPrefs pref = AppPrefs.getInstance();
        
        boolean hasHiddenApps = pref.hasHiddenApps();
        LauncherModel model = LauncherModel.getInstance();
        ArrayList<PaletteObject> removed = null;
        ArrayList<Pair<PaletteObject, PaletteObject>> replaced = null; 
        
        for (Object fromItem : items) {
        	final PaletteObject source = (PaletteObject) fromItem;
            
        	if (source instanceof ShortCut) {
                //삭제된 항목이면 복원 불가능(삭제)
                ShortCut sc = (ShortCut) source;
                String srcId = sc.getSrcId();
                // && binds tighter than ||, so the hidden-app check applies only when hidden apps
                // exist.
                if (model.findLauncherItem(srcId) == null || hasHiddenApps && pref.isHiddenApp(srcId) || keptShortCutIds.get(srcId) != null) {
                    if (removed == null)
                    	removed = new ArrayList<>();
                    removed.add(source);
                    
                    modified = true;
                } else
                	keptShortCutIds.put(srcId, Boolean.TRUE);
                
            } else {	// Folder Type
            	Folder folder = (Folder) source;
            	boolean filterResult = filterPalette(folder.getObjects());	// 내부의 중복된 항목이 없애짐
            	// Folders whose contents did not change are left alone and are not reported.
            	if (filterResult) {
            		modified = true;
	            	/* 
	                 * 하이드된 항목과 중복된 항목이 제거됨으로써 폴더 내부에 포함된 항목이 0개 -> 1개 -> 2개 이상으로 줄었을 때
	                 * 0개 : 폴더 제거
	                 * 1개 : 폴더를 해체
	                 * 2개 이상 : 폴더 복구 
	                 */
	                switch (folder.getObjects().size()) {
	                    case 0:
	                        if (removed == null) 
	                        	removed = new ArrayList<>();
	                        removed.add(source);
	                        if (smallFolders == null)
	                        	smallFolders = new ArrayList<>();
	                        smallFolders.add(folder);
	                        break;
	                    // Example: a folder of three shortcuts loses two hidden ones. The
	                    // remaining shortcut takes the folder's place, and the folder is reported
	                    // in smallFolders.
	                    case 1:
	                        if (replaced == null)
	                        	replaced = new ArrayList<>();
	                        replaced.add(new Pair<PaletteObject, PaletteObject>(folder, folder.getObjects().get(0)));
	                        if (smallFolders == null)
	                        	smallFolders = new ArrayList<>();
	                        smallFolders.add(folder);
	                        break;
	                    default:
	                    	if (largeFolders == null)
	                    		largeFolders = new ArrayList<>();
	                    	largeFolders.add(folder);
	                        break;
	                }
            	};
            }
        }
        if (removed != null)
            ((ArrayList<PaletteObject>)items).removeAll(removed);
        if (replaced != null) {
            for (Pair<PaletteObject, PaletteObject> pair : replaced) {	// 다른건 다 놔두고 pair 중에 폴더: 폴더떼기 -> 1개 남을 파레트 오브젝트
                // The folder is looked up by its position after the removals, so the single item
                // lands where the folder stood.
                int iPos = items.indexOf(pair.first);
                ((ArrayList<PaletteObject>)items).remove(iPos);
                ((ArrayList<PaletteObject>)items).add(iPos, (PaletteObject) pair.second);
            }
        }
        
        return modified;
    }
	
	public ArrayList<PaletteObject> getResultObjects() {
		return resultObjects;
	}

	@Override
	public void handleCommand() {

		Context context = AppBase.getInstance().getContext();
		ArrayList<PaletteObject> objects;
		synchronized(PaletteLoadCommand.class) {
			// For an old-format file, its contents are written in the new format, the old file is
			// removed with a backup, and the list that was read is used.
			if (FileUtil.fileExists(getPalettePath(context, true))) {
				ArrayList<PaletteObject> oldParcel = null;
				Bundle readBundle = FileUtil.readBundleFromFile(ShortCut.class.getClassLoader(), getPalettePath(context, true));
				if (readBundle != null) {
					try {
						oldParcel = readBundle.getParcelableArrayList("objects");
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				saveToFile(context, oldParcel);
                // 이전버전 파일 백업, 삭제하고 새 버전 파일 포맷으로 새로 저장함
                FileUtil.deleteFileWthBackup(getPalettePath(context, true));
                objects = oldParcel;
			}
			else {
				PersistentMap map = PersistentStore.getInstance().readFromFile(getPalettePath(context, false));
				if (map != null) {
					try {
						objects = map.getPersistentArrayList("objects");
					} catch (Throwable e) {
                        objects = null;
						e.printStackTrace();
					}
				}
				else
					objects = null;
			}
		}
	
		
		resultObjects = objects;
		if (resultObjects == null) {
			// Builds usage for the last 28 days; without it the command fails and nothing is
			// saved.
			usageMap = UsageStatsTask.createUsageMap(28 * DateUtils.DAY_IN_MILLIS);	// 4주 동안의 사용량을 맵으로 생성
			if (usageMap == null) {
				errorCode = -1;
				return;
			}
			
			// 사용량이 많은 순으로 소팅, 사용량이 같으면 이름 순으로 정렬
			ArrayList<LauncherItem> tmpList = allAppItems;
			// tmpList is the same list as allAppItems, so the sort reorders allAppItems in place.
			Collections.sort(tmpList, new AppUsageComparator(this));
			
			resultObjects = new ArrayList<PaletteObject>();
			for (LauncherItem item: allAppItems) {
				ShortCut sc = new ShortCut(null, item.getKey());
				
				resultObjects.add(sc);
			}
			
			modified = true;
		}
		else {
			// 비정당한 short-cut 삭제
			keptShortCutIds = new HashMap<String, Boolean>();
			// keptShortCutIds was just reset above, so it is rebuilt from this filter pass.
			modified = filterPalette(resultObjects);

			ShortCut sc;
	        boolean changed = false;
			// Apps missing from the saved palette are appended as plain shortcuts at the end,
			// after the existing order.
			for (LauncherItem item : allAppItems) {
				String appId = item.getKey();
	            if(keptShortCutIds.containsKey(appId))
	                continue;

				sc = new ShortCut(null, appId);
				resultObjects.add(sc);
	            changed = true;
			}
            if (changed)
                modified = true;
		}

		// Saving only on change avoids rewriting an unchanged file.
		if (modified)
			saveToFile(context, resultObjects);
	}

	public boolean isModified() {
		return modified;
	}

}
