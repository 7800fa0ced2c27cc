/*
 * Searches installed apps, hidden apps, widgets, palettes, galleries, pets and contacts for a
 * lowercased keyword on a worker thread. The constructor snapshots the source lists, and
 * handleCommand filters each source by partial name match, sorts the matches and wraps them in
 * palette objects. Each group is appended to searchResults as a header row followed by rows of
 * icons via addResultSection. Cancellation is checked inside every loop and between sections, and
 * stops the search with whatever rows were already added.
 */
package app.launcher.task;

import app.launcher.AppNameCache;
import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.shortcut.ShortcutLauncherView;
import app.resource.RawDataManager;
import app.ui.TextHelper;

import android.Manifest;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.data.SearchResult;
import com.peltazo.widelauncher.data.UserContact;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PetPreview;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.data.RawDataPet;

import java.util.ArrayList;
import java.util.Collections;

public class SearchTask extends ThreadCommand {
	/**
	 * Stored lowercased; every name is lowercased before matching, so the search ignores case.
	 */
	public final String keyword;
	/**
	 * Shallow copies taken on the calling thread, so the worker iterates its own lists even if the
	 * model's lists change later.
	 */
	public final ArrayList allApps;
	public final ArrayList widgetInfos;
	public final ArrayList palettes;
	public final ArrayList galleries;
	public final ArrayList pets;
	
	/**
	 * Rebuilt on each handleCommand run; contains header entries and row entries in display order.
	 */
	public ArrayList searchResults;	// 이 결과가 Command의 리턴값이 됨
	
	public SearchTask(String keyword) {
		this.keyword = keyword.toLowerCase();
		
		allApps = new ArrayList(LauncherModel.getInstance().getAllAppsItems());
		widgetInfos = new ArrayList(LauncherModel.getInstance().getAppWidgetInfoList());
		palettes = new ArrayList(LauncherModel.getInstance().getInternalPaletteList());
		galleries = new ArrayList(LauncherModel.getInstance().getInternalGalleryList());
		pets = new ArrayList();
		RawDataPet[] pts = RawDataManager.getInstance().getPetRawData();
		if (pts != null) {
			for (RawDataPet pt : pts) 
				pets.add(pt);
		}
	}

	public String getKeyword() {
		return keyword;
	}

	public ArrayList<SearchResult> getSearchResults() {
		return searchResults;
	}
	
	/**
	 * Looks up the string resource pet_name_<objId>; returns an empty string when none exists, so
	 * callers can lowercase the result without a null check.
	 */
	public static String getPetName(Context context, String objId) {
		Resources res = context.getResources();
		int resId = res.getIdentifier("pet_name_" + objId, "string", context.getPackageName());
		if (resId != 0)
			return res.getString(resId);
		return "";
	}
	
	/**
	 * Adds a header row, then splits the items into rows of at most colCount. Example: 5 items
	 * with colCount 4 give the header, a row of 4 and a row of 1. A null list adds nothing, not
	 * even the header. Cancellation mid-loop leaves a partly filled section.
	 */
	public final void addResultSection(int colCount, String sectionName, ArrayList resultList) {
		if (resultList != null) {
			searchResults.add(new SearchResult(sectionName));
			SearchResult sectionResult = null;
			for (Object res : resultList) {
				PaletteObject pobj = (PaletteObject) res;
				if (isCancelled()) return;
				if (sectionResult == null) {
					sectionResult = new SearchResult(new ArrayList<PaletteObject>(), colCount);
					searchResults.add(sectionResult);
				}
				sectionResult.getPaletteObjects().add(pobj);
				if (sectionResult.getPaletteObjects().size() >= colCount) {
					sectionResult = null;
				}
			}
		} 
	}

	@Override
	public void handleCommand() {
		searchResults = new ArrayList<SearchResult>();
		
		if (isCancelled()) return;
		
		Context context = AppBase.getInstance().getContext();
		// The column count of the tile grid is used for the app and contact sections; widget,
		// palette, gallery and pet sections use 2 columns.
		int colCount = AppPrefs.getInstance().getTileColCount();
		
		{
			// 1. 앱 아이콘
			String sectionName = context.getString(StringResourceIds.list_type_apps);
			AppPrefs appPrefs = AppPrefs.getInstance();
			AppNameCache nameCache = AppNameCache.getInstance();
			ArrayList foundApps = new ArrayList();
			for (Object obj : allApps) {
				if (isCancelled()) return;
				LauncherItem item = (LauncherItem) obj;
				String key = item.getKey();
				
				// 숨겨진 앱은 표시 안함
				if (appPrefs.isHiddenApp(key)) continue;
				
				String name = nameCache.getAppName(key);
				// Apps without a cached name cannot be matched and are left out.
				if (name == null) continue;
				
				name = name.toLowerCase();
				if (TextHelper.isPartialMatch(name, keyword)) {
					foundApps.add(item);
				}
			}
			
			ArrayList showApps = null;
			if (foundApps.size() != 0) {
				// Matches are sorted before being wrapped, so each row is in name order.
				Collections.sort(foundApps, new ShortcutLauncherView.AppNameComparator());
				showApps = new ArrayList();
				for (Object obj : foundApps) {
					LauncherItem item = (LauncherItem) obj;
					PaletteObject obj2 = new ShortCut(null, item.getKey());
					showApps.add(obj2);
					obj2.setCanHistory(true);
					// The keyword is the app's cached name in its original case, not the
					// lowercased copy used for matching.
					obj2.setSearchKeyword(nameCache.getAppName(item.getKey()));
				}
			}
			addResultSection(colCount, sectionName, showApps);
			if (isCancelled()) return;
		}
		
		{
			// 2. 앱 아이콘 (히든)
			String sectionName = context.getString(StringResourceIds.list_type_hiddenapps);
			AppPrefs appPrefs = AppPrefs.getInstance();
			AppNameCache nameCache = AppNameCache.getInstance();
			ArrayList foundApps = new ArrayList();
			for (Object obj : allApps) {
				if (isCancelled()) return;
				LauncherItem item = (LauncherItem) obj;
				String key = item.getKey();
				// 숨겨진 앱만 표시
				if (!appPrefs.isHiddenApp(key)) continue;
				
				String name = nameCache.getAppName(key);
				if (name == null) continue;
				
				name = name.toLowerCase();
				if (TextHelper.isPartialMatch(name, keyword)) {
					foundApps.add(item);
				}
			}
			
			ArrayList showApps = null;
			if (foundApps.size() != 0) {
				Collections.sort(foundApps, new ShortcutLauncherView.AppNameComparator());
				showApps = new ArrayList();
				for (Object obj : foundApps) {
					LauncherItem item = (LauncherItem) obj;
					PaletteObject obj2 = new ShortCut(null, item.getKey());
					showApps.add(obj2);
					obj2.setCanHistory(true);
					obj2.setSearchKeyword(nameCache.getAppName(item.getKey()));
				}
			}
			addResultSection(colCount, sectionName, showApps);
			if (isCancelled()) return;
		}
		
		{
			// 3. 위젯
			String sectionName = context.getString(StringResourceIds.list_type_widgets);
			AppNameCache nameCache = AppNameCache.getInstance();
			ArrayList foundWidgets = new ArrayList();
			for (Object obj : widgetInfos) {
				if (isCancelled()) return;
				AppWidgetProviderInfo winfo = (AppWidgetProviderInfo) obj;
				String pkgName = winfo.provider.getPackageName();
				
				// 차단 위젯은 표시 안함
				if (LauncherHelper.isBlockedWidget(pkgName)) continue;
				
				String name = nameCache.getWidgetName(winfo);
				if (name != null) name = name.toLowerCase();
				if (TextHelper.isPartialMatch(name, keyword)) {
					foundWidgets.add(winfo);
				} 
			}
			
			ArrayList showItems = null;
			if (foundWidgets.size() != 0) {
				Collections.sort(foundWidgets, new WidgetNameComparator());
				showItems = new ArrayList();
				for (Object obj : foundWidgets) {
					AppWidgetProviderInfo winfo = (AppWidgetProviderInfo) obj;
					PaletteObject obj2 = new WidgetPreview(null, winfo);
					obj2.setCanHistory(true);
					obj2.setSearchKeyword(nameCache.getWidgetName(winfo));
					
					showItems.add(obj2);
				}
			}
			addResultSection(2, sectionName, showItems);
			if (isCancelled()) return;
		}
		
		{
			// 4. 팔레트
			String sectionName = context.getString(StringResourceIds.list_type_palette); 
			AppNameCache nameCache = AppNameCache.getInstance();
			ArrayList foundItems = new ArrayList();
			for (Object obj : palettes) {
				if (isCancelled()) return;
				AppWidgetProviderInfo winfo = (AppWidgetProviderInfo) obj;
				
				String name = nameCache.getWidgetName(winfo);
				if (name != null) name = name.toLowerCase();
				if (TextHelper.isPartialMatch(name, keyword)) {
					foundItems.add(winfo);
				} 
			}
			
			ArrayList showItems = null;
			if (foundItems.size() != 0) {
				Collections.sort(foundItems, new WidgetNameSortComparator());
				showItems = new ArrayList();
				for (Object obj : foundItems) {
					AppWidgetProviderInfo winfo = (AppWidgetProviderInfo) obj;
					PaletteObject obj2 = new WidgetPreview(null, winfo);
					// Keeps only the text before the first '|', so a stored name "Clock|Digital"
					// gets "Clock" as its keyword.
					obj2.setSearchKeyword(nameCache.getWidgetName(winfo).split("\\|")[0]);
					obj2.setCanHistory(true);
					showItems.add(obj2);
				}
			}
			addResultSection(2, sectionName, showItems);
			if (isCancelled()) return;
		}

		{
			// 5. 갤러리
			String sectionName = context.getString(StringResourceIds.list_type_gallery);
			AppNameCache nameCache = AppNameCache.getInstance();
			ArrayList foundItems = new ArrayList();
			for (Object obj : galleries) {
				if (isCancelled()) return;
				AppWidgetProviderInfo winfo = (AppWidgetProviderInfo) obj;
				
				String name = nameCache.getWidgetName(winfo);
				if (name != null) name = name.toLowerCase();
				if (TextHelper.isPartialMatch(name, keyword)) {
					foundItems.add(winfo);
				} 
			}
			
			ArrayList showItems = null;
			if (foundItems.size() != 0) {
				Collections.sort(foundItems, new WidgetNameOrderComparator());
				showItems = new ArrayList();
				for (Object obj : foundItems) {
					AppWidgetProviderInfo winfo = (AppWidgetProviderInfo) obj;
					PaletteObject obj2 = new WidgetPreview(null, winfo);
					obj2.setSearchKeyword(nameCache.getWidgetName(winfo));
					obj2.setCanHistory(true);
					showItems.add(obj2);
				}
			}
			addResultSection(2, sectionName, showItems);
			if (isCancelled()) return;
		}
		
		{
			// 6. Pet
			String sectionName = context.getString(StringResourceIds.list_type_pet); 
			ArrayList foundItems = new ArrayList();
			for (Object obj : pets) {
				if (isCancelled()) return;
				RawDataPet pt = (RawDataPet) obj;
				
				String name = getPetName(context, pt.getObjId()).toLowerCase();
				if (TextHelper.isPartialMatch(name, keyword)) {
					foundItems.add(pt);
				} 
			}
			
			ArrayList showItems = null;
			if (foundItems.size() != 0) {
				// Gets this task and the context, presumably to sort by the same resource names
				// used for matching.
				Collections.sort(foundItems, new PetNameComparator(this, context));
				showItems = new ArrayList();
				for (Object obj : foundItems) {
					RawDataPet pt = (RawDataPet) obj;
					PaletteObject obj2 = new PetPreview(null, pt, pt.getObjId());
					obj2.setSearchKeyword(getPetName(context, pt.getObjId()));
					obj2.setCanHistory(true);
					showItems.add(obj2);
				}
			}
			addResultSection(2, sectionName, showItems);
			if (isCancelled()) return;
		}
		
		{
			// 7. 연락처
			String sectionName = context.getString(StringResourceIds.etc_permission_name_contact); 
			ArrayList showItems = null;
			Context mainActivity = LauncherModel.getInstance().getMainActivity();
			// Without a main activity the contact section is skipped, and the search ends here
			// since it is the last section.
			if (mainActivity == null) return;
			// Without contact permission the section holds one default Control instead of
			// contacts, and nothing is matched.
			if (mainActivity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				showItems = new ArrayList();
				showItems.add(new Control());
			} else {
				ArrayList contacts = ContactLoadCommand.getAllContact();
				if (contacts != null && contacts.size() != 0) {
					ArrayList foundItems = new ArrayList();
					for (Object obj : contacts) {
						UserContact contact = (UserContact) obj;
						// Contacts without a name cannot match and are skipped.
						if (contact.getName() == null) continue;
						if (TextHelper.isPartialMatch(contact.getName().toLowerCase(), keyword)) {
							foundItems.add(contact);
						} 
					}
					
					if (foundItems.size() != 0) {
						Collections.sort(foundItems, new UserContactNameComparator());
						showItems = new ArrayList();
						for (Object obj : foundItems) {
							UserContact contact = (UserContact) obj;
							ItemBundle bundle = new ItemBundle();
							// Each contact becomes an "active" Control whose bundle carries the
							// contact key and a fixed type value.
							bundle.put("si", contact.getKey());
							bundle.put("ct", 500);
							PaletteObject obj2 = new Control(null, "active", bundle);
							obj2.setSearchKeyword(contact.getName());
							obj2.setCanHistory(true);
							showItems.add(obj2);
						}
					}
				}
			}
			
			addResultSection(colCount, sectionName, showItems);
			if (isCancelled()) return;
		}
	}
	
}
