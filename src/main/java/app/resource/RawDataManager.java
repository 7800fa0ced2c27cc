/*
 * Holds the catalog of pets, items and themes for the current language as arrays. It fills them
 * either from a JSON document or from a key/value store, writes them back to that store, and
 * answers lookups by id, category and theme. Korean or English is chosen on each call from the
 * app's current language, and that choice selects the asset file, the preference name and the
 * storage file. Any failure while restoring from storage falls back to resetRawData. Lookups scan
 * the arrays in order and return null when nothing matches.
 */
package app.resource;

import android.content.Context;
import android.os.Bundle;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.pet.data.ItemInfo;
import com.peltazo.widelauncher.pet.data.ItemInfo.ItemCategory;
import com.peltazo.widelauncher.pet.data.RawDataBase;
import com.peltazo.widelauncher.pet.data.RawDataItem;
import com.peltazo.widelauncher.pet.data.RawDataPet;
import com.peltazo.widelauncher.pet.data.ThemeData;

import app.persistence.PersistentMap;
import app.ui.FileUtil;
import app.ui.JsonHelper;
import app.ui.SharedPrefs;
import app.ui.TextHelper;
import util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RawDataManager extends com.qualavik.appframework.base.RawDataManager
{
	public RawDataPet[] petData;
	public RawDataItem[] itemData;
	public ThemeData[] themeData;
	/**
	 * Comma-separated item ids, split by getAnimatedItems.
	 */
	public String animatedItemIds;
	
	/**
	 * Created lazily by getInstance and reused afterwards.
	 */
	public static RawDataManager instance = null;
	
	public static RawDataManager getInstance() {
		if (instance == null) {
			instance = new RawDataManager();
		}
		
		synchronized (instance) {
			return instance;
		}
	}

	/**
	 * Both load methods call this when restoring fails; it clears the preference and the stored
	 * file before reloading.
	 */
	public final void resetRawData() {
        Context context = AppBase.getInstance().getContext();

		// Remove Raw Data Backup File
		SharedPrefs.removeConfigValue(context, getAssetPrefName());
		FileUtil.deleteFileWthBackup(getFilename(context, false));
		// Set Bundled RawData
		initRawData(AppBase.getInstance().getContext());
	}

	@Override
	public String getAssetFilename() {
		if ("ko".equals(AppBase.getInstance().getLangType()))
			return "raw_data_ko.json";
		return "raw_data_en.json";
	}

	@Override
	public String getAssetPrefName() {
		// With the language "ko" the name is "pet_" plus the base name plus "_ko"; every other
		// language gets "_en".
		if ("ko".equals(AppBase.getInstance().getLangType()))
			return StringUtils.concat(new StringBuilder("pet_"), super.getAssetPrefName(), "_ko");

		return StringUtils.concat(new StringBuilder("pet_"), super.getAssetPrefName(), "_en");
	}

	@Override
	public int getAssetResVersion() {
		return 8;
	}

	@Override
	public final String getFilename(Context context, boolean backup) {
		// A backup value of true maps to the name without the 2 suffix, for example
		// ObjRawData_en.dat, while false gives ObjRawData_en2.dat. The false name is the one
		// resetRawData deletes.
		if ("ko".equals(AppBase.getInstance().getLangType())) {
			return context.getFilesDir() + (backup ? "/ObjRawData_ko.dat" : "/ObjRawData_ko2.dat");
		}
		return context.getFilesDir() + (backup ? "/ObjRawData_en.dat" : "/ObjRawData_en2.dat");
	}

	@Override
	public final void loadOldRawDataFromBundle(Bundle bundle) {
		try {
			// Records are read back under the keys saveRawDataToBundle writes: a count such as
			// RDP_Count = 2, then records prefixed RDP_0_ and RDP_1_. Items use RDI_ and themes
			// use THM_ in the same way.
			int nCount = bundle.getInt("RDP_Count");
			petData = new RawDataPet[nCount];
			for (int i=0; i<nCount; i++) {
				petData[i] = new RawDataPet(bundle, "RDP_" + i + "_");
			}
			
			nCount = bundle.getInt("RDI_Count");
			itemData = new RawDataItem[nCount];
			for (int i=0; i<nCount; i++) {
				itemData[i] = new RawDataItem(bundle, "RDI_" + i + "_");
			}
			
			nCount = bundle.getInt("THM_Count");
			themeData = new ThemeData[nCount];
			for (int i=0; i<nCount; i++) {
				themeData[i] = new ThemeData(bundle, "THM_" + i + "_");
			}
			
			animatedItemIds = bundle.getString("animatedItems");
			
			if (petData == null || itemData == null || themeData == null) {
				resetRawData();
			}
		}
		catch (Throwable e) {
			// Any exception or error while reading, such as a missing or malformed record, falls
			// back to resetRawData.
			resetRawData();
		}
	}

	/**
	 * Same key layout and fallback as loadOldRawDataFromBundle, but reads from a PersistentMap
	 * instead of an Android Bundle.
	 */
	@Override
	public final void loadRawDataFromBundle(PersistentMap bundle) {
		try {
			int nCount = bundle.getInt("RDP_Count");
			petData = new RawDataPet[nCount];
			for (int i=0; i<nCount; i++) {
				petData[i] = new RawDataPet(bundle, "RDP_" + i + "_");
			}
			
			nCount = bundle.getInt("RDI_Count");
			itemData = new RawDataItem[nCount];
			for (int i=0; i<nCount; i++) {
				itemData[i] = new RawDataItem(bundle, "RDI_" + i + "_");
			}
			
			nCount = bundle.getInt("THM_Count");
			themeData = new ThemeData[nCount];
			for (int i=0; i<nCount; i++) {
				themeData[i] = new ThemeData(bundle, "THM_" + i + "_");
			}
			
			animatedItemIds = bundle.getString("animatedItems");
			
			if (petData == null || itemData == null || themeData == null) {
				resetRawData();
			}
		}
		catch (Throwable e) {
			resetRawData();
		}
	}

	@Override
	public final void parseRawData(JSONObject jsonObj) {
		// Items and themes are optional: when either array is absent from the JSON, the array from
		// earlier data is kept.
		JSONArray jsonPets = JsonHelper.getJsonArray(jsonObj, "pets");
		int nCount = jsonPets.length();
		RawDataPet[] petData = new RawDataPet[nCount];
		for (int i=0; i<nCount; i++) {
			petData[i] = new RawDataPet(JsonHelper.getJsonObject(jsonPets, i));
		}
		this.petData = petData;
		
		JSONArray jsonItems = JsonHelper.getJsonArray(jsonObj, "items");
		if (jsonItems != null) {
			nCount = jsonItems.length();
			// One extra slot is reserved for the fixed widget item appended after the loop, so
			// three JSON items give an array of four.
			RawDataItem[] itemData = new RawDataItem[nCount + 1];
			for (int i=0; i<nCount; i++) {
				itemData[i] = new RawDataItem(JsonHelper.getJsonObject(jsonItems, i));
				// this.itemData still holds the previous array at this point, so sale info is
				// carried over from the old entry with the same id. Assigning this.itemData before
				// this loop would lose that info.
				RawDataItem oldItem = findItemData(itemData[i].getObjId());
				if (oldItem != null) itemData[i].updateSaleInfo(oldItem);
			}
			
			this.itemData = itemData;

			// The synthetic entry has the id widget, fixed zip and scenario fields, and a zip size
			// of 100. A JSONException from put is ignored.
			JSONObject jsonEggData = new JSONObject();
			try {
				jsonEggData.put("id", "widget");
				jsonEggData.put("zip", "http://x.com/item_widget.zip");
				jsonEggData.put("scenario", "http://x.com/item_widget.zip");
				jsonEggData.put("zipSize", "100");
			} catch (JSONException e) {
			}
			this.itemData[nCount] = new RawDataItem(jsonEggData);
		}
		
		JSONArray jsonThemes = JsonHelper.getJsonArray(jsonObj, "themes");
		if (jsonThemes != null) {
			nCount = jsonThemes.length();
			themeData = new ThemeData[nCount];
			for (int i=0; i<nCount; i++) {
				themeData[i] = new ThemeData(JsonHelper.getJsonObject(jsonThemes, i));
			}
		}
		
		animatedItemIds = JsonHelper.getJsonString(jsonObj, "animatedItems");
	}

	@Override
	public final void saveRawDataToBundle(PersistentMap bundle) {
		// A null array is written as a count of 0, which the load methods read back as an empty
		// array rather than null.
		int nCount = (petData == null ? 0 : petData.length);
		bundle.putInt("RDP_Count", nCount);
		for (int i=0; i<nCount; i++) {
			this.petData[i].saveInstanceState(bundle, "RDP_" + i + "_");
		}
		
		nCount = (itemData == null ? 0 : itemData.length);
		bundle.putInt("RDI_Count", nCount);
		for (int i=0; i<nCount; i++) {
			this.itemData[i].saveInstanceState(bundle, "RDI_" + i + "_");
		}
		
		nCount = (themeData == null ? 0 : themeData.length);
		bundle.putInt("THM_Count", nCount);
		for (int i=0; i<nCount; i++) {
			this.themeData[i].saveInstanceState(bundle, "THM_" + i + "_");
		}
		
		bundle.putString("animatedItems", animatedItemIds);
	}

	public RawDataPet findPetData(String id) {
		if (this.petData == null) return null;
		int nCount = this.petData.length;
		for (int i=0; i<nCount; i++) {
			if (this.petData[i].getObjId().equals(id))
				return this.petData[i];
		}
		
		return null;
	}

	public RawDataItem findItemData(String id) {
		if (itemData == null || id == null)
			return null;
		int nCount = itemData.length;
		
		for (int i=0; i<nCount; i++) {
			if (id.equals(itemData[i].getObjId()))
				return itemData[i];
		}
		return null;
	}

	/**
	 * Matches on getTheme and returns the first match, or null.
	 */
	public ThemeData findThemeData(String theme) {
		for (ThemeData item: themeData) {
			if (theme.equals(item.getTheme())) return item;
		}
		return null;
	}
	
	/**
	 * Only "pet" and "item" are searchable; any other resType, including themes, yields null.
	 */
	public RawDataBase findRawData(String resType, String id) {
		if ("pet".equals(resType)) {
			return findPetData(id);
		}
		else if ("item".equals(resType)) {
			return findItemData(id);
		}
		return null;
	}

	/**
	 * Maps each ResourceType to the matching URL getter, and returns null when the record is
	 * unknown.
	 */
	public String getResourceUrl(String resType, String id, ResourceType rtype) {
		RawDataBase rawData = findRawData(resType, id);
		if (rawData == null)
			return null;

		switch (rtype) {
			case Media:
				return rawData.getZipUrl();
			case Info:
				return rawData.getInfoUrl();
			case Scenario:
				return rawData.getScenarioUrl();
		}
		return null;
	}
	
	public RawDataItem[] getItemRawData() { return itemData; }
	public RawDataPet[] getPetRawData() { return petData; }
	/**
	 * Returns an empty array instead of null, so callers can iterate without a check.
	 */
	public ThemeData[] getThemes() { return (themeData == null ? new ThemeData[0] : themeData); }

	public RawDataItem[] getItemInfos(ItemCategory category, String strTheme) {
		ArrayList<RawDataItem> arItems = new ArrayList<RawDataItem>();
		if (itemData != null) {
			for (RawDataItem item: itemData) {
				// Category None means every item except floors. Animating selects by the item's
				// own flag rather than by the category derived from its id. Any other category
				// must match the id-derived category exactly.
				if (category == ItemCategory.None) {
					if (ItemInfo.getItemCategoryFromUid(item.getObjId()) == ItemCategory.Floor) continue;
				}
				else {
					if (category == ItemCategory.Animating) {
						if (!item.isAnimating())
							continue;
					} else {
						if (ItemInfo.getItemCategoryFromUid(item.getObjId()) != category) continue;
					}
				}

				String theme = item.getTheme();
				// Items with theme "00" are never listed. A null strTheme accepts every other
				// theme; otherwise the theme must match exactly.
				if ("00".equals(theme)) continue;
				if (strTheme != null) {
					if (!strTheme.equals(theme)) continue;
				}
				arItems.add(item);
			}
		}
		return arItems.toArray(new RawDataItem[0]);
	}

	public RawDataItem[] getAnimatedItems() {
		// For example, "a,b,c" yields the records for a, b and c in that order, and ids not
		// present in itemData are skipped.
		if (TextHelper.isEmpty(animatedItemIds)) return new RawDataItem[0];
		ArrayList<RawDataItem> items = new ArrayList<>();
		String[] arIds = animatedItemIds.split(",");
		for (String id: arIds) {
			RawDataItem item = findItemData(id);
			if (item != null) items.add(item);
		}
		return items.toArray(new RawDataItem[0]);
	}

	public RawDataItem getFloorForWallpaper(RawDataItem wallItem) {
		String wallId = wallItem.getObjId();
		// The floor id is the wall id with its first two characters replaced by "12", so "1511030"
		// becomes "1211030". The wall id needs at least two characters.
		String floorId = "12" + wallId.substring(2);
		// the floor for 1211012 has the resource id 1211021
		if ("1211012".equals(floorId)) return findItemData("1211021");
		return findItemData(floorId);
	}
}
