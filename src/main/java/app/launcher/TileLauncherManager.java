/*
 * Holds the tile launcher's nine pages as TilePalette objects, each paired with a PageContext
 * change flag, together with a server transaction number. init loads this state from
 * TileLauncher2.dat, migrates the older TileLauncher.dat bundle, or builds default pages from a
 * language-specific asset fed through updateServerData. Each change calls saveToFile, which
 * snapshots the state and hands it to a WritePaletteFileCommand running on a worker thread.
 * beginUpdate and endUpdate hold back saves so that a batch of edits is written once.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewParent;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.PageContext;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import app.launcher.palette2.FolderDropPalette;
import app.persistence.Persistable;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.persistence.PersistentWriter;
import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TileLauncherManager {
	/**
	 * Taken from the server's "txno" field; default pages built from assets use -1.
	 */
	public long txNo;
	public ArrayList palettes;
	/**
	 * Holds nine entries after init; entry i describes palette i.
	 */
	public PageContext[] pageContexts;
	/**
	 * The newest unsaved snapshot; each saveToFile replaces it, so only the latest state waits
	 * while a write is running.
	 */
	public PersistentWriter pendingSaveData;
	/**
	 * saveToFile starts a write command only while this is false; otherwise the snapshot stays
	 * pending.
	 */
	public boolean saving;
	/**
	 * While true, saveToFile returns without taking a snapshot.
	 */
	public boolean updating;
	public static TileLauncherManager instance;

	/**
	 * b selects the older bundle file (true) or the current persistent file (false) in the app's
	 * files directory.
	 */
	public static String getFilePath(final Context context, final boolean b) {
		return context.getFilesDir() + (b ? "/TileLauncher.dat" : "/TileLauncher2.dat");
	}

	public static TileLauncherManager getInstance() {
		if (instance == null) {
			instance = new TileLauncherManager();
		}
		return instance;
	}

	/**
	 * Clears the snapshot after handing it to the command, so a later save builds a new one;
	 * TilePaletteWriteCallback receives the result.
	 */
	public final void writePendingData() {
		if (this.pendingSaveData == null) {
			return;
		}
		final WritePaletteFileCommand writePaletteFileCommand = new WritePaletteFileCommand();
		writePaletteFileCommand.setOnCommandResult(new TilePaletteWriteCallback(this));
		writePaletteFileCommand.setData(this.pendingSaveData);
		writePaletteFileCommand.execute();
		this.pendingSaveData = null;
	}

	public void beginUpdate() {
		this.updating = true;
	}

	public final void saveToFile() {
		if (this.updating) {
			return;
		}
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "TileLauncher saveToFile");
		}
		final PersistentMap persistentMap = new PersistentMap();
		persistentMap.putLong("txNo", this.txNo);
		persistentMap.putPersistentArrayList("launcherPalettes", this.palettes);
		persistentMap.putPersistentArray("pageContexts", (Persistable[])this.pageContexts);
		(this.pendingSaveData = new PersistentWriter(100000, 200000)).writePersistent(persistentMap);
		if (!this.saving) {
			this.saving = true;
			this.writePendingData();
		}
	}

	public void collectLocalImageSrc(final ArrayList<ImageSrc> list) {
		for (final Object next : this.palettes) {
			((LauncherPalette)next).collectLocalImageSrc(list);
		}
	}

	public void collectWidgetIds(final HashMap<Integer, String> hashMap) {
		for (final Object next : this.palettes) {
			((LauncherPalette)next).collectWidgetIds(hashMap);
		}
	}

	/**
	 * Clears the flag before saving so the single snapshot covers every change made since
	 * beginUpdate.
	 */
	public void endUpdate() {
		this.updating = false;
		this.saveToFile();
	}

	/**
	 * Returns the first page flagged as changed, or -1 when none is flagged or the contexts are
	 * not loaded.
	 */
	public int getChangedPageIndex() {
		if (this.pageContexts == null) {
			return -1;
		}
		for (int length = this.pageContexts.length, i = 0; i < length; ++i) {
			if (this.pageContexts[i].isChanged()) {
				return i;
			}
		}
		return -1;
	}

	public PageContext getPageContext(final int n) {
		return this.pageContexts[n];
	}

	public LauncherPalette getPalette(final int index) {
		return (LauncherPalette)this.palettes.get(index);
	}

	public int getPaletteCount() {
		return this.palettes.size();
	}

	public int getPaletteIndex(final LauncherPalette launcherPalette) {
		return this.palettes.indexOf(launcherPalette);
	}

	public long getTxNo() {
		return this.txNo;
	}

	public boolean hasExtShortCutKey(final String s) {
		Iterator<LauncherPalette> iterator = this.palettes.iterator();
		while (iterator.hasNext()) {
			if (((LauncherPalette)iterator.next()).hasExtShortCutKey(s)) {
				return true;
			}
		}
		return false;
	}

	public void init() {
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "TileLauncherManager init");
		}
		final Context context = AppBase.getInstance().getContext();
		final String filePath = getFilePath(context, true);
		boolean loaded = false;
		if (FileUtil.fileExists(filePath)) {
			// The legacy bundle file is converted to the persistent file and then removed.
			final String filePath2 = getFilePath(context, true);
			// This class loader lets the Bundle rebuild the LauncherPalette parcelables stored in
			// the old file.
			final ClassLoader classLoader = LauncherPalette.class.getClassLoader();
			final Bundle bundleFromFile = FileUtil.readBundleFromFile(classLoader, filePath2);
			if (bundleFromFile != null) {
				this.txNo = bundleFromFile.getLong("txNo", 0L);
				this.palettes = bundleFromFile.getParcelableArrayList("launcherPalettes");
				// An empty or missing palette list leaves loaded false, so default pages are built
				// further down.
				if (this.palettes != null && this.palettes.size() != 0) {
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "TileLauncher loadFromFile");
					}
					for (final Object next : this.palettes) {
						final int size = ((LauncherPalette)next).getPaletteObjects().size();
						if (size > 0 && AppLogger.canLog) {
							AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "Palette object count : " + size);
						}
					}
					final Parcelable[] parcelableArray = bundleFromFile.getParcelableArray("pageContexts");
					if (parcelableArray != null) {
						// Always builds nine contexts: saved entries fill the first slots and
						// fresh ones fill the rest, so seven saved entries give new contexts for
						// pages 7 and 8.
						this.pageContexts = new PageContext[9];
						for (int j = 0; j < 9; ++j) {
							if (j >= parcelableArray.length) {
								this.pageContexts[j] = new PageContext(j);
							}
							else {
								this.pageContexts[j] = (PageContext)parcelableArray[j];
							}
						}
					}
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "TileLauncher loadFromFile");
					}
					loaded = true;
				}
			}
			// The migrated state is written synchronously under the same class lock that
			// WritePaletteFileCommand uses; the old file is deleted whether or not its contents
			// loaded.
			if (!this.updating) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "TileLauncher saveToFile");
				}
				final PersistentMap persistentMap = new PersistentMap();
				persistentMap.putLong("txNo", this.txNo);
				persistentMap.putPersistentArrayList("launcherPalettes", this.palettes);
				persistentMap.putPersistentArray("pageContexts", (Persistable[])this.pageContexts);
				this.saving = true;
				synchronized (TileLauncherManager.class) {
					final String filePath3 = getFilePath(AppBase.getInstance().getContext(), false);
					PersistentStore.getInstance().writeToFile(filePath3, persistentMap);
				}
				this.saving = false;
			}
			FileUtil.deleteFileWthBackup(filePath);
		}
		else {
			final PersistentMap fromFile = PersistentStore.getInstance().readFromFile(getFilePath(context, false));
			if (fromFile != null) {
				this.txNo = fromFile.getLong("txNo", 0L);
				this.palettes = fromFile.getPersistentArrayList("launcherPalettes");
				if (this.palettes != null && this.palettes.size() != 0) {
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "TileLauncher loadFromFile");
					}
					for (final Object next : this.palettes) {
						final int size = ((LauncherPalette)next).getPaletteObjects().size();
						if (size > 0 && AppLogger.canLog) {
							AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "Palette object count : " + size);
						}
					}
					final Persistable[] persistentArray = fromFile.getPersistentArray("pageContexts");
					if (persistentArray != null) {
						this.pageContexts = new PageContext[9];
						for (int j = 0; j < 9; ++j) {
							if (j >= persistentArray.length) {
								this.pageContexts[j] = new PageContext(j);
							}
							else {
								this.pageContexts[j] = (PageContext)persistentArray[j];
							}
						}
					}
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "TileLauncher loadFromFile");
					}
					loaded = true;
				}
			}
		}
		// Reached when no contexts were saved or the defaults are built, before updateServerData marks them.
		if (this.pageContexts == null) {
			this.pageContexts = new PageContext[9];
			for (int n3 = 0; n3 < 9; ++n3) {
				this.pageContexts[n3] = new PageContext(n3);
			}
		}
		// Builds nine empty TilePalettes, then turns each string in the asset's "initialPages"
		// array into page 1 to n with txno -1 and passes them to updateServerData. Any exception
		// is swallowed, leaving the empty palettes.
		if (!loaded) {
			this.palettes = new ArrayList();
			for (int k = 0; k < 9; ++k) {
				this.palettes.add(new TilePalette());
			}
			final String s = "initialPages_" + AppBase.getInstance().getLangType() + ".json";
			final JSONArray jsonArray = JsonHelper.getJsonArray(JsonHelper.parseJSONString(FileUtil.getStringFromAssets(AppBase.getInstance().getContext(), s)), "initialPages");
			final int length = jsonArray.length();
			try {
				final JSONObject jsonObject = new JSONObject();
				jsonObject.put("txno", -1);
				final JSONArray jsonArray2 = new JSONArray();
				for (int l = 0; l < length; ++l) {
					final String value = jsonArray.getString(l);
					final JSONObject jsonObject2 = new JSONObject();
					// Page numbers start at 1 because updateServerData treats pageNo 0 as the base
					// room info rather than as a page.
					jsonObject2.put("pageNo", l + 1);
					jsonObject2.put("data", value);
					jsonArray2.put(jsonObject2);
				}
				jsonObject.put("data", jsonArray2);
				this.updateServerData(jsonObject);
			}
			catch (Throwable t) {}
			if (AppLogger.canLog) {
				AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "TileLauncher createDefaultPalettes");
			}
		}
		// Both grid dimensions are the preference count times 4, so 3 tile columns give a palette
		// width of 12 cells. Tag 9 marks these palettes for setPageChanged(View).
		final int n4 = AppPrefs.getInstance().getTileColCount() * 4;
		final int n5 = AppPrefs.getInstance().getTileRowCount() * 4;
		for (final Object next2 : this.palettes) {
			final LauncherPalette launcherPalette2 = (LauncherPalette)next2;
			launcherPalette2.setShowTitle(true);
			final TilePalette tilePalette = (TilePalette)launcherPalette2;
			tilePalette.setGridCount(4);
			launcherPalette2.setTag(9);
			tilePalette.setPaletteSize(n4, n5);
		}
	}

	/**
	 * Deletes the current file, drops the singleton and initializes a new one, which then loads
	 * from whatever file remains or builds defaults.
	 */
	public void logout(final Context context) {
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "TileLauncher logout");
		}
		FileUtil.deleteFileWthBackup(getFilePath(context, false));
		TileLauncherManager.instance = null;
		getInstance().init();
	}

	/**
	 * Flags every page and then saves once.
	 */
	public void setAllPageChanged() {
		final PageContext[] pageContexts = this.pageContexts;
		for (int length2 = pageContexts.length, i = 0; i < length2; ++i) {
			pageContexts[i].setChanged(true);
		}
		this.saveToFile();
	}

	/**
	 * Walks up the parent chain to the nearest FolderDropPalette whose palette has tag 9 and marks
	 * that palette's page. The walk stops at a null or non-View parent, and a palette missing from
	 * the list is only logged.
	 */
	public void setPageChanged(View view) {
		if (view != null) {
			while (true) {
				if (view instanceof FolderDropPalette) {
					final LauncherPalette palette = ((FolderDropPalette)view).getPalette();
					if (palette.getTag() == 9) {
						final int index = this.palettes.indexOf(palette);
						if (index != -1) {
							this.setPageChanged(index);
							return;
						}
						if (AppLogger.canLog) {
							AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "setPageChanged : invalid palette");
							return;
						}
						return;
					}
				}
				final ViewParent parent = view.getParent();
				if (parent == null) {
					return;
				}
				if (!(parent instanceof View)) {
					return;
				}
				view = (View)parent;
			}
		}
	}

	public void setPageChanged(final int n) {
		// -1 is ignored so that a result from getPaletteIndex can be passed in directly.
		if (n == -1) {
			return;
		}
		this.pageContexts[n].setChanged(true);
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "setPageChanged : page - " + n);
		}
		this.saveToFile();
	}

	public void setTxNo(final long txNo) {
		this.txNo = txNo;
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "setTxNo : " + txNo);
		}
		this.saveToFile();
	}

	/**
	 * Both object lists are copied before moving, so each loop walks a fixed list while
	 * addPaletteObject changes the palettes. Only one save runs, at endUpdate.
	 */
	public void swapPage(final int n, final int n2) {
		this.beginUpdate();
		final LauncherPalette tilePalette = (TilePalette)this.palettes.get(n);
		final LauncherPalette tilePalette2 = (TilePalette)this.palettes.get(n2);
		final ArrayList<PaletteObject> list = new ArrayList<>(tilePalette.getPaletteObjects());
		final ArrayList<PaletteObject> list2 = new ArrayList<>(tilePalette2.getPaletteObjects());
		final Iterator<PaletteObject> iterator = list.iterator();
		while (iterator.hasNext()) {
			final PaletteObject paletteObject = iterator.next();
			tilePalette2.addPaletteObject(paletteObject, (TilePaletteData)paletteObject.getPaletteData());
		}
		for (final PaletteObject paletteObject2 : list2) {
			tilePalette.addPaletteObject(paletteObject2, (TilePaletteData)paletteObject2.getPaletteData());
		}
		this.endUpdate();
	}

	/**
	 * pageNo 0 updates the base room info. pageNo 1 to 9 replaces the palette at index pageNo-1,
	 * so pageNo 3 replaces index 2, and clears that page's changed flag. A missing pageNo is read
	 * as 0, and values above 9 are skipped. txNo is always replaced, but the state is saved only
	 * when a "data" array is present.
	 */
	public void updateServerData(final JSONObject jsonObject) {
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "updateServerData");
		}
		// Server pages that come before the first load (a new user's start) land on the loaded pages.
		if (this.palettes == null) {
			this.init();
		}
		this.txNo = JsonHelper.getJsonLong(jsonObject, "txno", 0L);
		final JSONArray jsonArray = JsonHelper.getJsonArray(jsonObject, "data");
		if (jsonArray != null) {
			final int n = AppPrefs.getInstance().getTileColCount() * 4;
			final int n2 = AppPrefs.getInstance().getTileRowCount() * 4;
			final int length = jsonArray.length();
			for (int i = 0; i < length; ++i) {
				final JSONObject jsonObject2 = JsonHelper.getJsonObject(jsonArray, i);
				final int jsonInt = JsonHelper.getJsonInt(jsonObject2, "pageNo", 0);
				if (jsonInt <= 9) {
					if (jsonInt == 0) {
						final UserRoomInfo obj = new UserRoomInfo(jsonObject2);
						final UserRoomInfo tileBaseRoomInfo = MyProfile.getRooms().getTileBaseRoomInfo();
						tileBaseRoomInfo.update(obj, true);
						tileBaseRoomInfo.setRoomNo(-1);
						tileBaseRoomInfo.setBgType(2);
						tileBaseRoomInfo.setInitImg(obj.getInitImg());
						MyProfile.getRooms().getTileBaseRoomInfo().resetDirty();
					}
					else {
						final JSONObject parseJSONString = JsonHelper.parseJSONString(JsonHelper.getJsonString(jsonObject2, "data"));
						if (parseJSONString != null) {
							try {
								if (AppLogger.canLog) {
									AppLogger.writeLog(AppLogger.TAG_LAUNCHER, "update page : " + (jsonInt - 1) + ", data : " + parseJSONString.toString());
								}
								// A page whose data fails to parse or convert is left as it was,
								// with its changed flag untouched.
								final LauncherPalette launcherPalette = (LauncherPalette)ItemBundleSerializer.deserialize(parseJSONString);
								LauncherModel.getInstance().initLoadedPaletteObject(launcherPalette.getPaletteObjects(), launcherPalette);
								launcherPalette.setShowTitle(true);
								((TilePalette)launcherPalette).setGridCount(4);
								launcherPalette.setTag(9);
								((TilePalette)launcherPalette).setPaletteSize(n, n2);
								// Removing and then adding at the same index keeps the list at
								// nine entries.
								this.palettes.remove(jsonInt - 1);
								this.palettes.add(jsonInt - 1, launcherPalette);
								this.pageContexts[jsonInt - 1].setChanged(false);
							}
							catch (Throwable t) {
								t.printStackTrace();
							}
						}
					}
				}
			}
			this.saveToFile();
		}
	}
}
