/*
 * Keeps a map from app source id to a category code, built once per process through getInstance
 * and shared by all callers. The constructor moves a legacy data file into the current one, or
 * else reads the current file, and uses a bundled asset when neither gives a map. Lookups turn a
 * cached code into a localized label, a model index or a filtered app list. Folder names and
 * numeric folder indices are mapped both ways through string resources. Map reads and writes go
 * through synchronized methods, and saveToFile hands the data to a background save.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.BaseBundle;

import app.dialog.DataSaver;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;
import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.ArrayResIds;
import com.peltazo.widelauncher.StringResourceIds;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppCategoryCache extends DataSaver {

	/**
	 * Created by the first getInstance call and null until then.
	 */
	public static AppCategoryCache instance = null;
	/**
	 * Maps source id to category code; if both file loads leave it null, the asset defaults fill
	 * it.
	 */
	public PersistentMap categoryBundle;
	/**
	 * Built from the category_ids array: each value after the bar points to the code before it.
	 */
	public final HashMap<String, String> idToCategory;

	public AppCategoryCache () {
		String oldFilename;
		Context context = AppBase.getInstance().getContext();

		// A legacy file takes priority. Its String entries go into a new map, which is written in
		// the current format, and the legacy file is then deleted with backup even if reading
		// failed.
		oldFilename = getFilename(context, true);
		if (FileUtil.fileExists(oldFilename)) {
			try {
				ClassLoader cl = AppCategoryCache.class.getClassLoader();
				BaseBundle bundle = FileUtil.readBundleFromFile(cl, oldFilename);
				if (bundle != null) {
					categoryBundle = new PersistentMap();
					for (String key: bundle.keySet()) {
						Object value = bundle.get(key);
						// Other value types are dropped because the map holds only strings.
						if (value instanceof String) {
							categoryBundle.putString(key, (String) value);
						}
					}
					saveToFile(context);
				}
			}
			catch (Throwable ex) {
				ex.printStackTrace();
				categoryBundle = null;
			}
			FileUtil.deleteFileWthBackup(oldFilename);
		}
		else {
			try {
				categoryBundle = PersistentStore.getInstance().readFromFile(getFilename(context, false));
			}
			catch (Throwable ex) {
				ex.printStackTrace();
				categoryBundle = null;
			}
		}

		// Reached when the legacy file held no bundle, when reading threw, or when the current
		// file gave no map; the asset defaults are not saved here.
		if (categoryBundle == null) {
            categoryBundle = FileUtil.getStringPersistentBundleFromAssets(context, "def_app_category.dat");
		}

        idToCategory = new HashMap<String, String>();
		// Every array item must contain a bar, or tokens[1] throws. For an item "X|a,b", both a
		// and b map to X, and a value repeated in a later item overrides the earlier mapping.
		String[] categories = context.getResources().getStringArray(ArrayResIds.category_ids);
        for (String item: categories) {
            String[] tokens = item.split("\\|");
            String action = tokens[0];
            String[] values = tokens[1].split(",");
            for (String v: values) idToCategory.put(v, action);
        }
	}

	/**
	 * Compares name with each localized category label and returns its folder index, or -1 if none
	 * matches. Travel is checked last but maps to 7. getFolderCategoryName reverses this mapping,
	 * so the game label gives 8 and 8 gives the game label back.
	 */
	public static int getFolderCategoryIndex(Context context, String name) {
		if (context.getString(StringResourceIds.category_photo).equals(name)) return 1;
		if (context.getString(StringResourceIds.category_social).equals(name)) return 2;
		if (context.getString(StringResourceIds.category_music).equals(name)) return 3;
		if (context.getString(StringResourceIds.category_life).equals(name)) return 4;
		if (context.getString(StringResourceIds.category_shopping).equals(name)) return 5;
		if (context.getString(StringResourceIds.category_money).equals(name)) return 6;
		if (context.getString(StringResourceIds.category_game).equals(name)) return 8;
		if (context.getString(StringResourceIds.category_edu).equals(name)) return 9;
		if (context.getString(StringResourceIds.category_tools).equals(name)) return 10;
		if (context.getString(StringResourceIds.category_enter).equals(name)) return 11;
		if (context.getString(StringResourceIds.category_travel).equals(name)) return 7;

		return -1;
	}

	/**
	 * -2 gives the all label; any other index outside 1 to 11, including -1, gives the etc label.
	 */
	public static String getFolderCategoryName(Context context, int index) {
		switch (index) {
			case 1:		return context.getString(StringResourceIds.category_photo);
			case 2:		return context.getString(StringResourceIds.category_social);
			case 3:		return context.getString(StringResourceIds.category_music);
			case 4:		return context.getString(StringResourceIds.category_life);
			case 5:		return context.getString(StringResourceIds.category_shopping);
			case 6:		return context.getString(StringResourceIds.category_money);
			case 8:		return context.getString(StringResourceIds.category_game);
			case 9:		return context.getString(StringResourceIds.category_edu);
			case 10:	return context.getString(StringResourceIds.category_tools);
			case 11:	return context.getString(StringResourceIds.category_enter);
			case 7:		return context.getString(StringResourceIds.category_travel);
			case -2:	return context.getString(StringResourceIds.category_all);
			default:	return context.getString(StringResourceIds.category_etc);
		}
	}

	/**
	 * The instance is created on the first call and reused, so the constructor's file and resource
	 * work runs once.
	 */
	public static AppCategoryCache getInstance () {
		if (instance == null) {
			instance = new AppCategoryCache();
		}
		return instance;
	}

	public synchronized void addAppCategoryToCache(String srcId, String category) {
        categoryBundle.putString(srcId, category);
	}

	/**
	 * Example: a cached code "Game" becomes the resource name app_category_game. If the package
	 * has no such string, or no code is cached, the etc label is returned.
	 */
	public String getAppCategory(String srcId) {
		Context context = AppBase.getInstance().getContext();
		String category = getCachedAppCategory(srcId);
		if (category == null) {
			// default category
			return context.getString(StringResourceIds.category_etc);
		}

		String string_id = "app_category_" + category.toLowerCase();
		int resId = context.getResources().getIdentifier(string_id, "string", AppBase.getInstance().getPackageName());
		if (resId == 0) return context.getString(StringResourceIds.category_etc);

		return context.getResources().getString(resId);
	}

	public String getAppCategoryIdForName(String srcId) {
		return idToCategory.get(srcId);
	}

	/**
	 * An uncached id gives 0; any other id takes its index from LauncherModel.
	 */
	public int getAppCategoryIndex(String srcId) {
		String category = getCachedAppCategory(srcId);
		if (category == null) return 0;

		return LauncherModel.getInstance().getCategoryIndex(category);
	}

	public synchronized String getCachedAppCategory (final String srcId) {
        return categoryBundle.getString(srcId);
	}

	/**
	 * Keeps the order of allApps and stops after max matches, so with max 2 and three matches only
	 * the first two are returned. Matching uses the package name, and category must not be null.
	 */
	public ArrayList<ResolveInfo> getCategoryApps (ArrayList<ResolveInfo> allApps, String category, int max) {
		ArrayList<ResolveInfo> result = new ArrayList<ResolveInfo>();
		if (max <= 0) return result;

		int count = 0;
		for (ResolveInfo info: allApps) {
			final String srcId = info.activityInfo.packageName;
			String category2 = getCachedAppCategory(srcId);
			if (category.equals(category2)) {
				result.add(info);
				count++;
				if (count >= max) break;
			}
		}
		return result;
	}

	@Override
	public String getFilename (Context context, boolean isLegacy) {
		// isLegacy picks between the legacy and current file names in the app's files directory.
		return context.getFilesDir() + (isLegacy ? "/AppCategories.dat" : "/AppCategories2.dat");
	}

	public synchronized void saveToFile (Context context) {
        // The new PersistentMap is built from the current entries under the same lock as the
        // synchronized getter and putter, and the save then runs on another thread.
        saveBundleInThread(new PersistentMap(categoryBundle));
	}
}
