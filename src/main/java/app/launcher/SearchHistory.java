package app.launcher;

import android.content.Context;
import android.os.Bundle;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.persistence.StringListPersistent;
import app.ui.FileUtil;
import com.qualavik.appframework.base.AppBase;

import java.util.ArrayList;

/**
 * Keeps up to 20 search keywords, most recent first. The list is loaded lazily and cached in
 * memory.
 */
public class SearchHistory {

	private static final String PREFS_NAME = "SearchHistory.dat";
	private static final String OLD_PREFS_NAME = "SearchHistory2.dat";

	private static final String KEY = "history";

	public ArrayList history;		// 검색 히스토리 리스트


	// Constructor ////////////////////////////////////////////////////////////////////////////////

	public static SearchHistory getInstance() {
		if (instance == null ){
			instance = new SearchHistory();
		}
		return instance;
	}

	// Singleton 인스턴스
	public static SearchHistory instance;


	/**
	 * 최신 히스토리를 저장한다
	 * @param keyword 검색 키워드
	 */
	public void addHistory(String keyword) {
		loadHistory();

		// 이미 있으면 맨 윗단으로 올린다
		int idx = history.indexOf(keyword);
		// An existing keyword moves to the front instead of being duplicated. If it is already
		// first, nothing is saved.
		if (idx != -1) {
			if (idx == 0) {
				return ;
			}

			history.remove(idx);
			history.add(0, keyword);
		}
		else {
			// 맨 윗단에 넣는다
			history.add(0, keyword);

			// 너무 많으면 잘라낸다
			while(history.size() > 20) {
				// Only new entries can grow the list, so trimming happens here and drops the
				// oldest entries beyond 20.
				history.remove(history.size() - 1);
			}
		}

		saveHistory();
	}

	/**
	 * 전체 히스토리를 리스트로 가져온다
	 * @return 저장된 히스토리 리스트
	 */
	public ArrayList<String> getHistory() {
		loadHistory();
		// Returns the cached list itself, so a caller that changes it changes the history.
		return history;
	}

	/**
	 * 특정 단어를 최근 검색 단어 목록에서 삭제한다
	 * @param keyword 삭제해야하는 단어
	 */
	public void removeKeyword(String keyword) {
		loadHistory();
		if (history.remove(keyword)) {
			saveHistory();
		}
	}


	// Utility Method /////////////////////////////////////////////////////////////////////////////

	/**
	 * 검색 히스토리 파일의 경로를 구한다
	 * @param context App Context
	 * @param newVer 읽어들여야하는 파일 버젼
	 * @return 저장되어 있는 파일 이름 (전체 경로 포함)
	 */
	public static String getHistoryFilePath(Context context, boolean newVer) {
		return context.getFilesDir() + (newVer ? "/" + PREFS_NAME : "/" + OLD_PREFS_NAME);
	}

	/**
	 * 파일에서 검색 히스토리를 읽어들인다
	 */
	public final void loadHistory() {
		// Loads only once, and later calls reuse the in-memory list.
		if (history != null) {
			return;
		}

		Context context = AppBase.getInstance().getContext();
		String newFileName = getHistoryFilePath(context, true);
		// A Bundle file at the newVer path is migrated once. It is copied into the PersistentStore
		// file and then deleted, even if it could not be read.
		if (FileUtil.fileExists(newFileName)) {
			Bundle bnd = FileUtil.readBundleFromFile(SearchHistory.class.getClassLoader(), newFileName);
			if (bnd != null) {
				try {
					history = bnd.getStringArrayList(KEY);
					if (history != null) {
						this.saveHistory();
					}
				} catch (Throwable th) {
				}
			}
			FileUtil.deleteFileWthBackup(newFileName);
		}
		else {
			PersistentStore store = PersistentStore.getInstance();
			PersistentMap map = store.readFromFile(getHistoryFilePath(context, false));
			if (map != null) {
				try {
					StringListPersistent historyPersistent = (StringListPersistent) map.getPersistent(KEY);
					if (historyPersistent != null) {
						history = historyPersistent.getList();
					}
				} catch (Throwable th) {
				}
			}
		}

		// A missing or unreadable file leaves an empty list, never null.
		if (history == null) {
			history = new ArrayList();
		}
	}

	/**
	 * 현재 히스토리를 파일에 저장한다
	 */
	public final void saveHistory() {
		// Always writes the PersistentStore file, which is the one loadHistory falls back to.
		String newFileName = getHistoryFilePath(AppBase.getInstance().getContext(), false);
		PersistentMap map = new PersistentMap();
		map.putPersistent(KEY, new StringListPersistent(history));
		PersistentStore.getInstance().writeToFile(newFileName, map);
	}
}
