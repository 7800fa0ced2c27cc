/*
 * Loads a pet or item resource package from zip archives: info.json yields the object info and its
 * actions, scenario.json yields scenarios, and images are decoded from a media archive when asked
 * for. loadResource (separate archives) and loadSingleResource (one archive) first try a
 * serialized cache and otherwise parse the JSON, then write a fresh cache. Parsed actions and
 * scenarios live in arrays plus id-keyed maps that all lookup methods share. A scenario is chosen
 * by gathering candidates by event or id and narrowing them through time, package, mode,
 * parameter, state and pre-action filters, each of which falls back to "default" scenarios when
 * nothing matches. One survivor is then picked at random.
 */
package app.pet.resource;

import app.launcher.LauncherHelper;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;

import com.qualavik.appframework.base.AppBase;

import com.peltazo.widelauncher.pet.data.ItemInfo;
import com.peltazo.widelauncher.pet.data.ObjInfo;
import com.peltazo.widelauncher.pet.data.PetInfo;
import com.peltazo.widelauncher.pet.object.ActionFrame;
import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.object.Scenario;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;

import app.resource.BitmapCache;
import app.resource.ResourceManager;

import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.ImageUtils;
import app.ui.JsonHelper;

import app.pet.ObjectControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed state of one object. The lookups iterate actions and scenarios directly, so a
 * load (or parseInfo and parseScenario) must finish before they are used.
 */
public class PetResourceLoader {
	/**
	 * Archive that images are decoded from. loadResource opens it only when media is wanted,
	 * loadSingleResource always opens it, and release closes it and sets it to null.
	 */
	public ZipFile mediaZipFile;

	/**
	 * "pet" or "item" selects which ObjInfo subclass parseInfo builds; a "pet" must also have a
	 * myroom scenario when scenarios come from a cache.
	 */
	public final String resType;
    /**
     * Used as the key prefix in getBitmapForFilename so that equal file names in different objects
     * get different cache entries.
     */
    public final String objId;
	public ObjInfo objInfo;
	public ObjAction[] actions;
	/**
	 * Maps getActionId to its ObjAction and is rebuilt together with actions. A later action with
	 * a duplicate id replaces the earlier one here, while both stay in the array.
	 */
	public final HashMap actionMap = new HashMap();
	
	public Scenario[] scenarios;
	/**
	 * Maps scenario id to Scenario. On duplicate ids the last one wins in the map, but every entry
	 * stays in the scenarios array.
	 */
	public final HashMap scenarioMap = new HashMap();
	
	/**
	 * Set by a parse or cache load when at least one scenario accepts the "doubleTap" event.
	 */
	public boolean hasDoubleTap;

    /**
     * Message from the most recent failed load, written through the synchronized setLastError.
     */
    public String lastError;
	
	public PetResourceLoader(String resType, String objId) {
		this.resType = resType;
        this.objId = objId;
	}

	/**
	 * Reads info.json, builds objInfo according to resType, and then builds one ObjAction for each
	 * entry of the actions array, filling actions and actionMap in order. A missing info.json
	 * throws at once. A JSONException is turned into an Exception that names the action being
	 * parsed when the loop had reached one.
	 */
	public final void parseInfo(ZipFile zipFile) throws Throwable {
		JSONObject info = null;
		JSONObject action = null;

		info = JsonHelper.parseJSONStringFromZipFile(zipFile, "info.json");
		if (info == null) {
			throw new Exception("Invalid Info Zip File!!");
		}
		
		try {
			if ("pet".equals(resType)) {
				objInfo = new PetInfo(info);
			} else if ("item".equals(resType)) {
				objInfo = new ItemInfo(info);
			}
			
			JSONArray actionInfos = JsonHelper.getJsonArray(info, "actions");

			int actionCounts = actionInfos.length();

			// The map is cleared before the array is replaced so that ids from an earlier load
			// cannot linger. If parsing stops partway, the slots after the failing index stay
			// null.
			actionMap.clear();
			actions = new ObjAction[actionCounts];

			for (int i = 0; i < actionCounts; i++) {
				action = actionInfos.getJSONObject(i);
				actions[i] = new ObjAction(objInfo.getObjId(), action);
				actionMap.put(actions[i].getActionId(), actions[i]);
			}
		} catch (JSONException e) {
			// A null objInfo here means the failure came while building the info object itself.
			if (objInfo == null) {
				throw new Exception("Parse Info Error - PetInfo");
			} else if (action != null) {
				// action holds the last entry fetched, so the message names the entry that broke,
				// by its "name" field.
				throw new Exception("Parse Info Error - name : "
						+ JsonHelper.getJsonString(action, "name") + ", error : "
						+ e.getMessage());
			} else {
				// The info object exists but no action was read, so the failure came before the
				// first entry and the original exception propagates.
				throw e;
			}
		}
	}

	// for image name without suffix
	public static String toImageFileName(String fileName) {
		// if file name has "."
		if (fileName.contains(".")) {
			// Any dot counts, so "a.b" is kept as it is, while "walk" becomes "walk.png".
			return fileName;
		}

		// add suffix to file name
		return fileName + ".png";
	}

	/**
	 * Decodes images/<name> from mediaZipFile, adding .png when the name has no dot. With useCache
	 * the key is objId + filename, and a hit skips decoding. On a decode failure the shared cache
	 * is emptied and the decode is tried once more, and null is returned if that fails too.
	 * Example: objId "p1" and filename "walk" look up the key "p1walk" and read "images/walk.png".
	 */
	public Bitmap getBitmapForFilename(String filename, boolean useCache) {
		if (useCache) {
			String imageId = objId + filename;
			Bitmap image = BitmapCache.getInstance().getCache(imageId);
			if (image == null) {
				String imageFile = "images/" + toImageFileName(filename);
				try {
					image = ImageUtils.createBitmapFromZipFile(mediaZipFile, imageFile);
				} catch (Throwable e) {
					// The shared cache is emptied completely, including bitmaps held for other
					// objects, before the single retry.
					BitmapCache.getInstance().clearCache(); // Memory리소스 정리.
					try {
						image = ImageUtils.createBitmapFromZipFile(mediaZipFile, imageFile);
					} catch (Throwable e1) {

					}					
				}
				// A failed decode is not stored, so the next call goes back to the archive.
				if (image != null) BitmapCache.getInstance().addCache(imageId, image);
			}

			return image;
		} else {
			// Without the cache each call decodes a new bitmap, and nothing here keeps a reference
			// to it.
			String imageFile = "images/" + toImageFileName(filename);
			try {
				return ImageUtils.createBitmapFromZipFile(mediaZipFile, imageFile);
			} catch (Throwable e) {
				BitmapCache.getInstance().clearCache(); // Memory리소스 정리.
				try {
					return ImageUtils.createBitmapFromZipFile(mediaZipFile, imageFile);
				} catch (Throwable e1) {
					return null;					
				}					
			}
		}
	}
	
    /**
     * Same decode, retry and caching flow as getBitmapForFilename, but the cache key is the
     * frame's getResKey instead of objId plus name, and the file name comes from the frame.
     */
    public Bitmap getBitmapForFrame(ActionFrame frame, boolean useCache) {
        if (useCache) {
            Bitmap image = BitmapCache.getInstance().getCache(frame.getResKey());
            if (image == null) {
                String imageFile = "images/" + toImageFileName(frame.getFilename());
                try {
                    image = ImageUtils.createBitmapFromZipFile(mediaZipFile, imageFile);
                } catch (Throwable e) {
					BitmapCache.getInstance().clearCache(); // Memory리소스 정리.
					try {
						image = ImageUtils.createBitmapFromZipFile(mediaZipFile, imageFile);
					} catch (Throwable e1) {

					}					
                }
                if (image != null) BitmapCache.getInstance().addCache(frame.getResKey(), image);
            }

            return image;
        } else {
            String imageFile = "images/" + toImageFileName(frame.getFilename());
            try {
                return ImageUtils.createBitmapFromZipFile(mediaZipFile, imageFile);
            } catch (Throwable e) {
				BitmapCache.getInstance().clearCache(); // Memory리소스 정리.
				try {
					return ImageUtils.createBitmapFromZipFile(mediaZipFile, imageFile);
				} catch (Throwable e1) {
					return null;					
				}					
            }
        }
    }

	/**
	 * Puts width and height into result. It uses a cached bitmap under the frame key when one
	 * exists and returns true. Otherwise it asks ImageUtils to read only the size from the archive
	 * and returns that call's result. This path adds nothing to the cache and makes no retry.
	 */
	public boolean getBitmapSizeForFrame(ActionFrame frame, Point result) {
		Bitmap image = BitmapCache.getInstance().getCache(frame.getResKey());
		if (image != null) {
			result.set(image.getWidth(), image.getHeight());
			return true;
		} else {
			String imageFile = "images/" + toImageFileName(frame.getFilename());
			return ImageUtils.createBitmapSizeFromZipFile(mediaZipFile, imageFile, result);
		}

	}

    /**
     * Synchronized together with setLastError, so a reader on another thread sees the latest
     * message written.
     */
    public synchronized String getLastError() {
        return lastError;
    }

    public ZipFile getMediaZipFile() {
        return mediaZipFile;
    }
	
	/**
	 * Collects every action whose isCategory accepts the category and uses getRandomInt(count) as
	 * the index into that list. Example: three matching actions lead to getRandomInt(3). Returns
	 * null when no action matches.
	 */
	public ObjAction getObjActionByCategory(String category) {
		ArrayList<ObjAction> targetList = new ArrayList<ObjAction>();
		for (ObjAction objAction : actions) {
			if (objAction.isCategory(category)) {
				targetList.add(objAction);
			}
		}
		
		int count = targetList.size();
		if (count == 0) return null;
		
		return targetList.get(AppBase.getInstance().getRandomInt(count));
	}
	
	/**
	 * Returns null for an id that is not in actionMap. The int argument is boxed before the
	 * lookup.
	 */
	public ObjAction getObjActionById(int actionId) {
		return (ObjAction)actionMap.get(actionId);
	}

	/**
	 * Returns the live array, so changes a caller makes to its slots change this loader's actions.
	 */
	public ObjAction[] getObjActions() {
		return actions;
	}
	
	/**
	 * Matches by == on the action type and returns a new array, which is empty when nothing
	 * matches.
	 */
	public ObjAction[] getActionsByType(ActionType actionType) {
		ArrayList<ObjAction> targetList = new ArrayList<ObjAction>();
		for (ObjAction objAction : actions) {
			if (objAction.getActionType() == actionType) {
				targetList.add(objAction);
			}
		}
		ObjAction[] resultArray = targetList.toArray(new ObjAction[0]);

		return resultArray;
	}

    /**
     * Appends matches to the caller's list without clearing it, so the result holds the earlier
     * entries followed by the new ones. Calling twice with the same list repeats the matches.
     */
    public ObjAction[] getActionsByType(ActionType actionType, ArrayList<ObjAction> targetList) {
		for (ObjAction objAction : actions) {
			if (objAction.getActionType() == actionType) {
				targetList.add(objAction);
			}
		}

		return (ObjAction[])targetList.toArray(new ObjAction[0]);
	}

	public String getObjId() {
		return objId;
	}

	public ObjInfo getObjInfo() {
		return objInfo;
	}
	
	public String getResType() {
		return resType;
	}

	/**
	 * Chooses one scenario for an event in stages. A first pass keeps the scenarios that accept
	 * eventName and records which kinds of constraint any of them declares. A filter below runs
	 * only if at least one candidate declared its kind. Filters run in a fixed order (time,
	 * package, mode, event params, state, pre-action), each narrowing the previous result, and a
	 * random survivor is returned, or null if none remains.
	 */
	public Scenario getScenarioByEvent(String preActionId, String eventName, String[] eventsParam, ObjectControl control) {
		ArrayList<Scenario> appliedScenarios = new ArrayList<Scenario>();
		
		// Each flag only goes from false to true; the !flag guard just skips the has...() call
		// once the flag is set.
		boolean timeConstraintsChecked = false;
		boolean packageConstraintsChecked = false;
		boolean modeConstraintsChecked = false;
		boolean paramConstraintsChecked = false;
		boolean preActionsConstraintsChecked = false;
		boolean stateConstraintsChecked = false;
		for (Scenario scenario : scenarios) {
			if (scenario.canApplyEvent(eventName)) {
				appliedScenarios.add(scenario);

				if (!timeConstraintsChecked && scenario.hasTimeConstraints()) {
					timeConstraintsChecked = true;
				}
				
				if (!packageConstraintsChecked && scenario.hasPackageConstraints()) {
					packageConstraintsChecked = true;
				}
				
				if (!modeConstraintsChecked && scenario.hasModeConstraints()) {
					modeConstraintsChecked = true;
				}
					
				if (!preActionsConstraintsChecked && scenario.hasPreActionsConstraints()) {
					preActionsConstraintsChecked = true;
				}
					
				if (!paramConstraintsChecked && scenario.hasEventsParamConstraints()) {
					paramConstraintsChecked = true;
				}
					
				if (!stateConstraintsChecked && scenario.hasStateConstraints()) {
					stateConstraintsChecked = true;
				}
			}
		}
		
		// No scenario listens for this event at all.
		if (appliedScenarios.size() == 0) {
			return null;
		}
		
		if (timeConstraintsChecked) {
			appliedScenarios = filterByTime(LauncherHelper.getCurrentTimeRange(), appliedScenarios);
		}
		
		if (packageConstraintsChecked) {
			// The package compared is the package name of the app's own context.
			appliedScenarios = filterByPackage(AppBase.getInstance().getContext().getPackageName(), appliedScenarios);
		}
		
		if (modeConstraintsChecked) {
			// The mode string is built from the control's move mode and whether it can move, so
			// control must be non-null whenever a candidate has mode constraints.
			appliedScenarios = filterByMode(LauncherHelper.getModeString(control.getPetMoveMode() ,control.isCanMove()), appliedScenarios);
		}
		
		// This parameter stage is written inline and is skipped when eventsParam is null, which
		// leaves the candidates unchanged. Otherwise it keeps exact matches if there are any, else
		// the scenarios marked default for params, else nothing.
		if (paramConstraintsChecked && eventsParam != null) {
			ArrayList<Scenario> foundScenarios = new ArrayList<Scenario>();
			ArrayList<Scenario> defaultScenarios = new ArrayList<Scenario>();
			for (Scenario scenario : appliedScenarios) {
				if (scenario.canApplyEventsParams(eventsParam)) {
					foundScenarios.add(scenario);
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_PET, "Select by eventsParam - " + scenario.toString());
					}
				} else if (scenario.isDefaultEventsParam()) {
					defaultScenarios.add(scenario);
				}
			}
			
			if (foundScenarios.size() == 0) {
				if (defaultScenarios.size() != 0) {
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_PET, "Apply Default Scenario");
					}
					appliedScenarios = defaultScenarios;
				} else {
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_PET, "No Default Scenario");
					}
					// foundScenarios is empty at this point, so the candidate list becomes empty
					// and the method returns null further down.
					appliedScenarios = foundScenarios;
				}
			} else {
				appliedScenarios = foundScenarios;
			}
		}
		
		// State filtering comes before the pre-action filter, so the previous action only chooses
		// among scenarios that already passed every other stage.
		if (stateConstraintsChecked) {
			appliedScenarios = filterByState(control, appliedScenarios);
		}
		
		if (preActionsConstraintsChecked) {
			appliedScenarios = filterByPreActions(preActionId, appliedScenarios);
		}
		
		if (appliedScenarios.size() == 0) {
			return null;
		} else {
			// Scenarios that appear more than once in the list get proportionally more chances
			// here.
			return appliedScenarios.get(AppBase.getInstance().getRandomInt(appliedScenarios.size()));
		}
	}

	/**
	 * Returns null for an unknown id.
	 */
	public Scenario getScenarioById(String scenarioId) {
		return (Scenario)scenarioMap.get(scenarioId);
	}

	/**
	 * Like getScenarioByEvent, but the candidates come from an explicit id list and there is no
	 * event-parameter stage. Ids missing from scenarioMap are skipped. A repeated id adds the
	 * scenario again and raises its odds, so {"a","a","b"} gives "a" two of three slots if both
	 * survive the filters. An empty array returns null at once.
	 */
	public Scenario getScenarioByIds(String preActionId, String[] scenarioIds, ObjectControl control) {
		if (scenarioIds.length == 0) return null;
		
		ArrayList<Scenario> appliedScenarios = new ArrayList<Scenario>();
		
		Scenario lastScenario = null;
		boolean timeConstraintsChecked = false;
		boolean packageConstraintsChecked = false;
		boolean modeConstraintsChecked = false;
		boolean preActionsConstraintsChecked = false;
		boolean stateConstraintsChecked = false;
		for (String scenarioId : scenarioIds) {
			// A consecutive duplicate reuses the previous scenario without a map lookup; its
			// constraint flags were already recorded the first time it was seen.
			if (lastScenario != null && scenarioId.equals(lastScenario.getScenarioId())) { // Same
																							// Array
				appliedScenarios.add(lastScenario);
				continue;
			}

			lastScenario = (Scenario)scenarioMap.get(scenarioId);
			// After an unknown id lastScenario is null, so a following duplicate of that id is
			// looked up again and skipped again.
			if (lastScenario == null)
				continue;
				
			appliedScenarios.add(lastScenario);

			if (!timeConstraintsChecked && lastScenario.hasTimeConstraints()) {
				timeConstraintsChecked = true;
			}

			if (!packageConstraintsChecked && lastScenario.hasPackageConstraints()) {
				packageConstraintsChecked = true;
			}

			if (!modeConstraintsChecked && lastScenario.hasModeConstraints()) {
				modeConstraintsChecked = true;
			}

			if (!preActionsConstraintsChecked && lastScenario.hasPreActionsConstraints()) {
				preActionsConstraintsChecked = true;
			}

			if (!stateConstraintsChecked && lastScenario.hasStateConstraints()) {
				stateConstraintsChecked = true;
			}
		}
		
		if (appliedScenarios.size() == 0) {
			return null;
		}
		
		if (timeConstraintsChecked) {
			appliedScenarios = filterByTime(LauncherHelper.getCurrentTimeRange(), appliedScenarios);
		}
		
		if (packageConstraintsChecked) {
			appliedScenarios = filterByPackage(AppBase.getInstance().getContext().getPackageName(), appliedScenarios);
		}
		
		if (modeConstraintsChecked) {
			appliedScenarios = filterByMode(LauncherHelper.getModeString(control.getPetMoveMode() ,control.isCanMove()), appliedScenarios);
		}
		
		if (stateConstraintsChecked) {
			appliedScenarios = filterByState(control, appliedScenarios);
		}
		
		if (preActionsConstraintsChecked) {
			appliedScenarios = filterByPreActions(preActionId, appliedScenarios);
		}
		
		if (appliedScenarios.size() == 0) {
			return null;
		} else {
			return appliedScenarios.get(AppBase.getInstance().getRandomInt(appliedScenarios.size()));
		}
	}

	/**
	 * Returns every scenario that accepts the event. With defaultIgnore true, those flagged as
	 * default for event params are left out. The local list shadows the field, which is why the
	 * loop reads this.scenarios.
	 */
	public ArrayList<Scenario> getScenariosByEvents(String eventName, boolean defaultIgnore) {
		ArrayList<Scenario> scenarios = new ArrayList<Scenario>();
		for (Scenario scenario : this.scenarios) {
			if (scenario.canApplyEvent(eventName)) {
				if (!defaultIgnore || !scenario.isDefaultEventsParam())
				{
					scenarios.add(scenario);
				}
			}
		}
		return scenarios;
	}
	
	/**
	 * Sorts the scenarios whose canApplyMode accepts the mode into a found list, and those that
	 * only declare themselves default for modes into a default list. Found is returned when it is
	 * non-empty, else the defaults, else an empty list. Example: A matches and B is default gives
	 * [A]; only B gives [B]; neither gives []. Order is kept, and the input list is not modified.
	 */
	public static ArrayList<Scenario> filterByMode(String modeString, ArrayList<Scenario> appliedScenarios) {
		ArrayList<Scenario> foundScenarios = new ArrayList<Scenario>();
		ArrayList<Scenario> defaultScenarios = new ArrayList<Scenario>();
		for (Scenario scenario : appliedScenarios) {	
			if (scenario.canApplyMode(modeString)) {
				foundScenarios.add(scenario);
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Select by Mode " + modeString + " - action : " + scenario.toString());
				}
			} else if (scenario.isDefaultApplyModes()) {
				defaultScenarios.add(scenario);
			}
		}
		
		if (foundScenarios.size() == 0) {
			if (defaultScenarios.size() != 0) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Apply Default Scenario");
				}
				appliedScenarios = defaultScenarios;
			} else {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "No Default Scenario");
				}
				appliedScenarios = foundScenarios;
			}
		} else {
			appliedScenarios = foundScenarios;
		}
		
		return appliedScenarios;
	}
	
	/**
	 * A null package returns the input list itself. Otherwise it follows the same found, then
	 * default, then empty rule as filterByMode.
	 */
	public static ArrayList<Scenario> filterByPackage(String packageString, ArrayList<Scenario> appliedScenarios) {
		if (packageString == null) return appliedScenarios;

		ArrayList<Scenario> foundScenarios = new ArrayList<Scenario>();
		ArrayList<Scenario> defaultScenarios = new ArrayList<Scenario>();
		for (Scenario scenario : appliedScenarios) {	
			if (scenario.canApplyPackage(packageString)) { 
				foundScenarios.add(scenario);
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Select by package " + packageString + " - " + scenario.toString());
				}
			} else if (scenario.isDefaultPackages()) {
				defaultScenarios.add(scenario);
			}
		}
		
		if (foundScenarios.size() == 0) {
			if (defaultScenarios.size() != 0) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Apply Default Scenario");
				}
				appliedScenarios = defaultScenarios;
			} else {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "No Default Scenario");
				}
				appliedScenarios = foundScenarios;
			}
		} else {
			appliedScenarios = foundScenarios;
		}
		
		return appliedScenarios;
	}
	
	/**
	 * Same found, then default, then empty rule, tested with canApplyTime and isDefaultApplyTime.
	 * The 20 only sets the initial capacity.
	 */
	public static ArrayList<Scenario> filterByTime(String timeString, ArrayList<Scenario> appliedScenarios) {
		ArrayList<Scenario> foundScenarios = new ArrayList<Scenario>(20);
		ArrayList<Scenario> defaultScenarios = new ArrayList<Scenario>();
		for (Scenario scenario : appliedScenarios) {	
			if (scenario.canApplyTime(timeString)) {
				foundScenarios.add(scenario);
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Select by time " + timeString + " - " + scenario.toString());
				}
			} else if (scenario.isDefaultApplyTime()) {
				defaultScenarios.add(scenario);
			}
		}
		
		if (foundScenarios.size() == 0) {
			if (defaultScenarios.size() != 0) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Apply Default Scenario");
				}
				appliedScenarios = defaultScenarios;
			} else {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "No Default Scenario");
				}
				appliedScenarios = foundScenarios;
			}
		} else {
			appliedScenarios = foundScenarios;
		}
		
		return appliedScenarios;
	}
	
	/**
	 * A null actionId means no previous action is known, and the list passes through unchanged.
	 */
	public static ArrayList<Scenario> filterByPreActions(String actionId, ArrayList<Scenario> appliedScenarios) {
		if (actionId == null) return appliedScenarios;

		ArrayList<Scenario> foundScenarios = new ArrayList<Scenario>();
		ArrayList<Scenario> defaultScenarios = new ArrayList<Scenario>();
		for (Scenario scenario : appliedScenarios) {	
			if (scenario.canApplyPreActions(actionId)) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Select by pre-action Id : " + actionId + " - " + scenario.toString());
				}
				foundScenarios.add(scenario);
			} else if (scenario.isDefaultPreActions()) {
				defaultScenarios.add(scenario);
			}
		}
		
		if (foundScenarios.size() == 0) {
			if (defaultScenarios.size() != 0) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Apply Default Scenario");
				}
				appliedScenarios = defaultScenarios;
			} else {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "No Default Scenario");
				}
				appliedScenarios = foundScenarios;
			}
		} else {
			appliedScenarios = foundScenarios;
		}
		
		return appliedScenarios;
	}
	
	/**
	 * Each scenario judges the whole control object, and there is no shortcut for a null control.
	 */
	public static ArrayList<Scenario> filterByState(ObjectControl control, ArrayList<Scenario> appliedScenarios) {
		ArrayList<Scenario> foundScenarios = new ArrayList<Scenario>();
		ArrayList<Scenario> defaultScenarios = new ArrayList<Scenario>();
		for (Scenario scenario : appliedScenarios) {	
			if (scenario.canApplyState(control)) {
				foundScenarios.add(scenario);
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Select by State - action : " + scenario.toString());
				}
			} else if (scenario.isDefaultState()) {
				defaultScenarios.add(scenario);
			}
		}
		
		if (foundScenarios.size() == 0) {
			if (defaultScenarios.size() != 0) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Apply Default Scenario");
				}
				appliedScenarios = defaultScenarios;
			} else {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "No Default Scenario");
				}
				appliedScenarios = foundScenarios;
			}
		} else {
			appliedScenarios = foundScenarios;
		}
		
		return appliedScenarios;
	}
	/**
	 * Reflects the most recent parse or cache load of scenarios.
	 */
	public boolean hasDoubleTapScenario() {
		return hasDoubleTap;
	}
	/**
	 * Reads scenario.json, checking for the entry first so that a missing file ends in the
	 * "Invalid Scenario" exception. It then rebuilds scenarios, scenarioMap and hasDoubleTap from
	 * the "scenarios" array. On a JSONException the message names the failing entry's sid when an
	 * entry had been read.
	 */
	public final void parseScenario(ZipFile zipFile) throws Exception {
		JSONObject container = null;
		JSONObject scenario = null;

		if (zipFile.getEntry("scenario.json") != null)
		{
		    container = JsonHelper.parseJSONStringFromZipFile(zipFile, "scenario.json");
		}

		if (container == null) {
			throw new Exception("Invalid Scenario Zip File!!");
		}

		// Reset before parsing. Entries read before a failure can still set it back to true.
		hasDoubleTap = false;
		try {
			JSONArray scenarioInfos = container.getJSONArray("scenarios");

			int scenarioCounts = scenarioInfos.length();

			// The array is replaced and the map cleared together, so the two describe the same
			// load. If parsing stops partway, the remaining slots stay null.
			scenarios = new Scenario[scenarioCounts];
			scenarioMap.clear();

			for (int i = 0; i < scenarioCounts; i++) {
				scenario = scenarioInfos.getJSONObject(i);
				scenarios[i] = new Scenario(scenario);

				scenarioMap.put(scenarios[i].getScenarioId(), scenarios[i]);

				if (!hasDoubleTap && scenarios[i].canApplyEvent("doubleTap")) {
					hasDoubleTap = true;
				}
			}
		} catch (JSONException e) {
			// With org.json, a missing "scenarios" key throws before any entry is read, which is
			// the case that lands here.
			if (scenario == null) {
				throw new Exception("Parse Scenario Error - No Valid Scenario Info");
			} else {
				throw new Exception("Parse Scenario Error - sid : "
						+ JsonHelper.getJsonString(scenario, "sid") + ", error : "
						+ e.getMessage());
			}
		}
	}

	/**
	 * Stops at the first scenario that accepts the event, and returns false if none does.
	 */
	public boolean hasScenario(String eventName) {
		for (Scenario scenario : scenarios) {
			if (scenario.canApplyEvent(eventName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads the info cache in one of two formats: cachePath is read as a Bundle and cachePath2 as
	 * a PersistentMap. If the Bundle file exists, it is accepted only with version 10 and at least
	 * one action, rewritten to cachePath2 on success, and deleted in every case. Otherwise
	 * cachePath2 is read with the same checks. Returning false tells the caller to parse the
	 * archive instead.
	 */
	public final boolean loadInfoFromCache(String cachePath, String cachePath2) {
		boolean result = true;
		if (FileUtil.fileExists(cachePath)) {
			Bundle bundle = FileUtil.readBundleFromFile(getClass().getClassLoader(), cachePath);
			if (bundle == null) {
				result = false;
			} else {
				try {
					// The stored "ve" must equal the 10 that saveInfoCache writes, and any other
					// value rejects the cache.
					if (bundle.getInt("ve") != 10) {
						AppLogger.writeLog(AppLogger.TAG_RES, "loadInfoFromCacheFile : Invalid Version " + cachePath);
						result = false;
					} else {
						// objInfo is set before the actions are checked, so a rejected cache can
						// leave it and a partial actions array in place. parseInfo overwrites both
						// when the caller falls back.
						objInfo = bundle.getParcelable("oi");
						actionMap.clear();
						int actionCount = bundle.getInt("oa_c");
						// Bundle.getInt returns 0 for a missing key, so a missing count and a zero
						// count are both rejected.
						if (actionCount == 0) {
							result = false;
						} else {
							this.actions = new ObjAction[actionCount];
							for (int i = 0; i < actionCount; i++) {
								ObjAction action = bundle.getParcelable("oa_" + i);
								if (action == null) {
									result = false;
									break;
								} else {
									actions[i] = action;
									actionMap.put(action.getActionId(), action);
								}
							}
						}
					}
				} catch (Throwable e) {
					AppLogger.writeLog(AppLogger.TAG_RES, "loadInfoFromCacheFile : Failed " + cachePath);
					result = false;
				}
				
				if (result) {
					AppLogger.writeLog(AppLogger.TAG_RES, "loadInfoFromCacheFile : Succeeded " + cachePath);
					// A valid Bundle cache is rewritten in the PersistentMap format, so later
					// loads use the second branch.
					saveInfoCache(cachePath2);
				}
			}
			
			// Deleted whatever the outcome, so the Bundle file is read at most once.
			FileUtil.deleteFile(cachePath);
			
			return result;
		}
		
		// A missing or unreadable PersistentMap file means no usable cache.
		PersistentMap pMap = PersistentStore.getInstance().readFromFileNoBackup(cachePath2);
		if (pMap == null) return false;
		
		try {
			if (pMap.getInt("ve") != 10) {
				AppLogger.writeLog(AppLogger.TAG_RES, "loadInfoFromCacheFile : Invalid Version " + cachePath2);
				result = false;
			} else {
				objInfo = (ObjInfo)pMap.getPersistent("oi");
				actionMap.clear();
				int actionCount = pMap.getInt("oa_c");
				if (actionCount == 0) {
					result = false;
				} else {
					this.actions = new ObjAction[actionCount];
					for (int i = 0; i < actionCount; i++) {
						ObjAction action = (ObjAction)pMap.getPersistent("oa_" + i);
						if (action == null) {
							result = false;
							break;
						} else {
							actions[i] = action;
							actionMap.put(action.getActionId(), action);
						}
					}
				}
			}
		} catch (Throwable e) {
			AppLogger.writeLog(AppLogger.TAG_RES, "loadInfoFromCacheFile : Failed " + cachePath2);
			result = false;
		}
		
		if (result) {
			AppLogger.writeLog(AppLogger.TAG_RES, "loadInfoFromCacheFile : Succeeded " + cachePath2);
		}
		
		return result;
	}
	
	/**
	 * Same two-format flow as loadInfoFromCache, applied to scenarios. A cache is accepted only if
	 * some scenario handles "start" and, for a "pet", "myroom" as well. Those checks throw inside
	 * the try, so a failing check just makes the result false.
	 */
	public final boolean loadScenarioFromCache(String cachePath, String cachePath2) {
		boolean result = true;
		if (FileUtil.fileExists(cachePath)) {
			Bundle bundle = FileUtil.readBundleFromFile(getClass().getClassLoader(), cachePath);
			if (bundle == null) {
				result = false;
			} else {
				try {
					if (bundle.getInt("ve") != 10) {
						AppLogger.writeLog(AppLogger.TAG_RES, "loadScenarioFromCacheFile : Invalid Version " + cachePath);
						result = false;
					} else {
						int scenarioCount = bundle.getInt("sc_c");
						if (scenarioCount == 0) {
							result = false;
						} else {
							// Existing scenarios are dropped only after a non-zero count has been
							// read.
							scenarioMap.clear();
							hasDoubleTap = false;

							scenarios = new Scenario[scenarioCount];
							for (int i = 0; i < scenarioCount; i++) {
								Scenario scenario = bundle.getParcelable("sc_" + i);
								if (scenario == null) {
									result = false;
									break;
								} else {
									scenarios[i] = scenario;
									scenarioMap.put(scenario.getScenarioId(), scenario);

									if (!hasDoubleTap && scenario.canApplyEvent("doubleTap")) {
										hasDoubleTap = true;
									}
								}
							}

							if (result) {
								// false keeps default-param scenarios in the count, so any
								// scenario that accepts "start" is enough.
								if (getScenariosByEvents("start", false).size() == 0) {
									throw new Exception("No Start Scenario");
								}
								if ("pet".equals(resType) && getScenariosByEvents("myroom", false).size() == 0) {
									throw new Exception("No Myroom Scenario");
								}
							}							
						}
					}
				} catch (Throwable e) {
					AppLogger.writeLog(AppLogger.TAG_RES, "loadScenarioFromCacheFile : Failed " + cachePath);
					result = false;
				}
				
				if (result) {
					AppLogger.writeLog(AppLogger.TAG_RES, "loadScenarioFromCacheFile : Succeeded " + cachePath);
					saveScenarioCache(cachePath2);
				}
			}
			
			FileUtil.deleteFile(cachePath);
			return result;
		}
		
		PersistentMap pMap = PersistentStore.getInstance().readFromFileNoBackup(cachePath2);
		if (pMap == null) return false;
		
		try {
			if (pMap.getInt("ve") != 10) {
				AppLogger.writeLog(AppLogger.TAG_RES, "loadScenarioFromCacheFile : Invalid Version " + cachePath2);
				result = false;
			} else {
				int scenarioCount = pMap.getInt("sc_c");
				if (scenarioCount == 0) {
					result = false;
				} else {
					scenarioMap.clear();
					hasDoubleTap = false;

					scenarios = new Scenario[scenarioCount];
					for (int i = 0; i < scenarioCount; i++) {
						Scenario scenario = (Scenario)pMap.getPersistent("sc_" + i);
						if (scenario == null) {
							result = false;
							break;
						} else {
							scenarios[i] = scenario;
							scenarioMap.put(scenario.getScenarioId(), scenario);

							if (!hasDoubleTap && scenario.canApplyEvent("doubleTap")) {
								hasDoubleTap = true;
							}
						}
					}

					if (result) {
						if (getScenariosByEvents("start", false).size() == 0) {
							throw new Exception("No Start Scenario");
						}
						if ("pet".equals(resType) && getScenariosByEvents("myroom", false).size() == 0) {
							throw new Exception("No Myroom Scenario");
						}
					}							
				}
			}
		} catch (Throwable e) {
			AppLogger.writeLog(AppLogger.TAG_RES, "loadScenarioFromCacheFile : Failed " + cachePath2);
			result = false;
		}
		
		if (result) {
			AppLogger.writeLog(AppLogger.TAG_RES, "loadScenarioFromCacheFile : Succeeded " + cachePath2);
		}
		
		return result;
	}

	/**
	 * Writes version 10, objInfo under "oi", the action count under "oa_c" and each action under
	 * "oa_" + index, which is the layout loadInfoFromCache reads back. A null actions array is
	 * saved with count 0, which the loader rejects.
	 */
	public final void saveInfoCache(String cacheFile) {
		PersistentMap pMap = new PersistentMap();
		pMap.putInt("ve", 10);
		pMap.putPersistent("oi", objInfo);
		int actionCount = (actions == null) ? 0 : actions.length;
		pMap.putInt("oa_c", actionCount);
		for (int i = 0; i < actionCount; i++) {
			pMap.putPersistent("oa_" + i, actions[i]);
		}
		PersistentStore.getInstance().writeToFileNoBackup(cacheFile, pMap);
	}
	
	/**
	 * Same layout for scenarios, using "sc_c" for the count and "sc_" + index for each entry. A
	 * null array is saved with count 0.
	 */
	public final void saveScenarioCache(String cacheFile) {
		PersistentMap pMap = new PersistentMap();
		pMap.putInt("ve", 10);
		int scenarioCount = (scenarios == null) ? 0 : scenarios.length;
		pMap.putInt("sc_c", scenarioCount);
		for (int i = 0; i < scenarioCount; i++) {
			pMap.putPersistent("sc_" + i, scenarios[i]);
		}
		PersistentStore.getInstance().writeToFileNoBackup(cacheFile, pMap);
	}
	
	
	/**
	 * Loads info, scenarios and media from three separate archives, skipping any part whose path
	 * is null. Unless noMedia is set, info and scenarios come from cache when they can, and
	 * otherwise the archive is parsed and a new cache is written to path + ".cache". Example:
	 * "x.zip" uses "x.zip.cache" and "x.zip2.cache". Any failure releases the media archive,
	 * stores that step's message and returns false. Success also requires objInfo to be set.
	 */
	public boolean loadResource(String actionZip, String scenarioZip, String mediaZip, boolean noMedia) {
		boolean result = true;

		// This local shadows the field. Each step first sets it to a message describing itself, so
		// whichever step throws leaves the matching text for setLastError in the catch.
		String lastError = null;
		try {
			long before, td;
			before = System.currentTimeMillis();
			AppBase.getInstance().getContext().getAssets();
			if (actionZip != null) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_RES, "Load Info Resource : " + actionZip);
				}
				
				// A missing file fails with its own message before any cache is read.
				if (!FileUtil.fileExists(actionZip)) {
					lastError = "No Info File : " + actionZip;
					throw new Exception(lastError);
				}

				// With noMedia the || short-circuits, so the cache is never read and the archive
				// is always parsed.
				if (noMedia || !loadInfoFromCache(actionZip + ".cache", actionZip + "2.cache")) {
					if (!noMedia) {
						// before is moved forward by td so that each logged time covers only its
						// own step.
						td = System.currentTimeMillis() - before;
						before += td;
						if (AppLogger.canLog) {
							AppLogger.writeLog(AppLogger.TAG_RES, "Check Info Cache Time : " + td + "ms");
						}
					}
					
					lastError = "Load Info Zip Error : " + actionZip;
					ZipFile infoZip = new ZipFile(actionZip);
					try {
						parseInfo(infoZip);
					} catch (Throwable e) {
						lastError = "Parse Info Error : " + e.toString() + "(" + actionZip + ")";
						throw e;
					}
					
					td = System.currentTimeMillis() - before;
					before += td;
					infoZip.close();
				
					lastError = "Save Info Cache Error : " + actionZip;
					saveInfoCache(actionZip + ".cache");
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_RES, "Action Loaded : " + td + "ms");
					}
				}					
			} else {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_RES, "Skip Load Info Resource : " + actionZip);
				}
			}

			if (scenarioZip != null) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_RES, "Load Scenario Resource : " + scenarioZip);
				}
				
				if (!FileUtil.fileExists(scenarioZip)) {
					lastError = "No Scenario File : " + scenarioZip;
					throw new Exception(lastError);
				}

				if (noMedia || !loadScenarioFromCache(scenarioZip + ".cache", scenarioZip + "2.cache")) {
					if (!noMedia) {
						td = System.currentTimeMillis() - before;
						before += td;
						if (AppLogger.canLog) {
							AppLogger.writeLog(AppLogger.TAG_RES, "Check Scenario Cache Time : " + td + "ms");
						}
					}
					
					lastError = "Load Scenario Zip Error : " + scenarioZip;
					ZipFile scenarioZipFile = new ZipFile(scenarioZip);
					try {
						parseScenario(scenarioZipFile);
					} catch (Throwable e) {
						lastError = "Parse Scenario Error : " + e.toString() + "(" + scenarioZip + ")";
						throw e;
					}

					td = System.currentTimeMillis() - before;
					before += td;
					scenarioZipFile.close();
						
					lastError = "Save Scenario Cache Error : " + scenarioZip;
					saveScenarioCache(scenarioZip + ".cache");
					
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_RES, "Scenario Loaded : " + td + "ms");
					}
				}
			} else {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_RES, "Skip Load Info Resource : " + scenarioZip);
				}
			}

			// The media archive is opened only when media is wanted, and it stays open until
			// release.
			if (!noMedia && mediaZip != null) {
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_RES, "Load Media Resource : " + actionZip);
				}
				mediaZipFile = new ZipFile(mediaZip);
				td = System.currentTimeMillis() - before;
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_RES, "Resource Files Opened : " + td + "ms");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
			
			if (AppLogger.canLog) {
				// The logged text comes from ResourceManager.getLastError. This loader's own
				// message is stored just below by setLastError.
				AppLogger.writeLog(AppLogger.TAG_RES, "Resource Load Failed!! : " + ResourceManager.getInstance().getLastError());
			}
			release();
			setLastError(lastError);
		}

		// Even with no exception the load fails when objInfo was never set, for example when
		// actionZip was null and no earlier load set it.
		if (result && getObjInfo() == null) {
			result = false;
			setLastError("Invalid Info File!!");
		}

		return result;
	}
	
	/**
	 * Loads everything from one archive that holds info.json, scenario.json and the images, and
	 * keeps it open as mediaZipFile even with noMedia. Cache names derive from the archive path:
	 * "x.zip" uses "x.zip_i.cache" and "x.zip_i2.cache" for info, and "x.zip_s.cache" and
	 * "x.zip_s2.cache" for scenarios. Freshly parsed data is saved to the _i2 and _s2 files.
	 * Failures end as in loadResource.
	 */
	public boolean loadSingleResource(String actionZip, boolean noMedia) {
		boolean result = true;
		
		String cacheInfoFile = actionZip + "_i.cache";
		String cacheInfoFile2 = actionZip + "_i2.cache";
		
		String cacheScenarioFile = actionZip + "_s.cache";
		String cacheScenarioFile2 = actionZip + "_s2.cache";
		
		String lastError = null;
		try {
			long before = System.currentTimeMillis();
			long td;
			lastError = "Load Info Zip Error : " + actionZip;
			// The archive is opened first, so an unreadable file fails before any cache is tried,
			// and lastError already describes that step.
			mediaZipFile = new ZipFile(actionZip);
			if (noMedia || !loadInfoFromCache(cacheInfoFile, cacheInfoFile2)) {
				if (!noMedia) {
					td = System.currentTimeMillis() - before;
					before += td;
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_RES, "Check Info Cache Time : " + td + "ms");
					}
				}
				
				try {
					parseInfo(mediaZipFile);
				} catch (Throwable e) {
					lastError = "Parse Info Error : " + e.toString() + "(" + actionZip + ")";
					throw e;
				}
				
				td = System.currentTimeMillis() - before;
				before += td;
					
				lastError = "Save Info Cache Error : " + actionZip;
				saveInfoCache(cacheInfoFile2);
				
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_RES, "Action Loaded : " + td + "ms");
				}
			}
				
			// The scenario stage is decided on its own, so info may come from cache while
			// scenarios are parsed, or the other way round.
			if (noMedia || !loadScenarioFromCache(cacheScenarioFile, cacheScenarioFile2)) {
				if (!noMedia) {
					td = System.currentTimeMillis() - before;
					before += td;
					if (AppLogger.canLog) {
						AppLogger.writeLog(AppLogger.TAG_RES, "Check Scenario Cache Time : " + td + "ms");
					}
				}

				try {
					parseScenario(mediaZipFile);
				} catch (Throwable e) {
					lastError = "Parse Scenario Error : " + e.toString() + "(" + actionZip + ")";
					throw e;
				}

				td = System.currentTimeMillis() - before;
				lastError = "Save Scenario Cache Error : " + actionZip;
				saveScenarioCache(cacheScenarioFile2);

				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_RES, "Scenario Loaded : " + td + "ms");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
			
			if (AppLogger.canLog) {
				AppLogger.writeLog(AppLogger.TAG_RES, "Resource Load Failed!! : " + ResourceManager.getInstance().getLastError());
			}
			
			release();
			setLastError(lastError);
		}
		
		if (result && getObjInfo() == null) {
			result = false;
			setLastError("Invalid Info File!!");
		}

		return result;
	}
	
	/**
	 * Closes the media archive and clears the field, so getMediaZipFile returns null afterwards.
	 * Parsed info, actions and scenarios are left as they are.
	 */
	public void release() {
		FileUtil.safeCloseZipFile(mediaZipFile);
		mediaZipFile = null;
	}

	/**
	 * Same matching as getScenariosByEvents with defaultIgnore false, but the result is a new
	 * array, empty when nothing matches.
	 */
	public Scenario[] searchScenario(String eventName) {
		ArrayList<Scenario> result = new ArrayList<Scenario>();
		for (Scenario scenario : scenarios) {
			if (scenario.canApplyEvent(eventName)) {
				result.add(scenario);
			}
		}

		return result.toArray(new Scenario[0]);
	}

    /**
     * Synchronized together with getLastError so the message is seen consistently across threads.
     */
    public synchronized void setLastError(String lastError) {
        this.lastError = lastError;
    }
}
