/*
 * Holds one scenario rule for a pet object: which events, event parameters, modes, packages,
 * times, pre-actions and object states let it fire, and what it does then through its actions,
 * goNext list, stateAction and uiCmd. It is built from a JSON definition, copied through an
 * Android Parcel, and saved and restored through the persistence writer and reader. Each
 * constructor turns empty constraint strings into null, and the JSON one also treats "all" as
 * empty. The can-apply methods then read null as either match-all (mode, package, time) or
 * never-match (events, eventsParam, preActions). Array fields travel as comma strings and are
 * split back on the way in.
 */
package com.peltazo.widelauncher.pet.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.appframework.base.AppBase;

import app.persistence.Persistable;
import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.pet.ObjectControl;
import app.pet.resource.ScenarioCreator;

import app.resource.ResourceManager;

import app.ui.JsonHelper;
import app.ui.TextHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scenario implements Parcelable, Persistable {
	/**
	 * Android finds this static field by name when it rebuilds a Scenario from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ScenarioCreator();

	public String scenarioId;
	public String name;
	/**
	 * Null means no mode restriction. Otherwise canApplyMode runs a substring test against it.
	 */
	public String applyModes;
	public String packages;
	/**
	 * Null makes canApplyEvent return false, so a scenario with no events never matches an event.
	 */
	public String events;
	/**
	 * Either a plain list searched with containsString, or, when it starts with ":", a comma list
	 * whose ":"-prefixed entries are regular expressions.
	 */
	public String eventsParam;
	public String applyTime;
	public String[] goNext;
	public ScenarioAction[] actions;
	public String preActions;
	public String[] states;

	public String[] ignore;
	public String[] scenarioStates;
	public String stateAction;
	public String uiCmd;
	/**
	 * Percent chance from 0 to 100 that canIgnore skips the scenario. At 0 the random roll is
	 * never made.
	 */
	public float ignorePercent;

	/**
	 * Set only as a side effect of canApplyEventsParams. It is never parcelled or serialized, so a
	 * copy starts without it.
	 */
	public String selectedEventParam;
	/**
	 * Runtime flag only. Neither writeToParcel nor serialize stores it.
	 */
	public boolean completed;

	/**
	 * Every field keeps its default, and the arrays stay null until deserialize fills them.
	 */
	public Scenario() {
	}

	public Scenario(JSONObject json) throws JSONException {
		String value;
		JSONArray arr;

		// getString throws when "sid" is missing, so a definition without an id aborts
		// construction.
		scenarioId = json.getString("sid");

		// Records which scenario is being parsed. It is cleared at the end only when parsing
		// succeeds, so an exception leaves this id as the last error.
		ResourceManager.getInstance().setLastError("Scenario : " + scenarioId);

		name = JsonHelper.getJsonString(json, "name");
		goNext = TextHelper.getStringArrayForCommadString(JsonHelper.getJsonString(json, "goNext", null));

		value = JsonHelper.getJsonString(json, "modes");
		// Missing, empty and "all" all become null, which canApplyMode treats as matching every
		// mode.
		if (value == null || "all".equals(value) || value.length() == 0)
			applyModes = null;
		else
			applyModes = value;

		value = JsonHelper.getJsonString(json, "packages");
		if (value == null || "all".equals(value) || value.length() == 0)
			packages = null;
		else
			packages = value;

		value = JsonHelper.getJsonString(json, "events");
		// Here the same normalization means "all" or empty makes canApplyEvent return false, not
		// match every event.
		if (value == null || "all".equals(value) || value.length() == 0)
			events = null;
		else
			events = value;

		value = JsonHelper.getJsonString(json, "eventsParam");
		if (value == null || "all".equals(value) || value.length() == 0)
			eventsParam = null;
		else
			eventsParam = value;

		value = JsonHelper.getJsonString(json, "applyTime");
		if (value == null || "all".equals(value) || value.length() == 0)
			applyTime = null;
		else
			applyTime = value;

		states = TextHelper.getStringArrayForCommadString(JsonHelper.getJsonString(json, "states"));
		ignore = TextHelper.getStringArrayForCommadString(JsonHelper.getJsonString(json, "ignore"));

		// Defaults to 0, which turns off random ignoring.
		ignorePercent = JsonHelper.getJsonFloat(json, "ignorePercent", 0.0f);
		
		stateAction = JsonHelper.getJsonString(json, "stateAction");
		if (stateAction == null || stateAction.length() == 0)
			stateAction = null;

		uiCmd = JsonHelper.getJsonString(json, "uiCmd");
		if (uiCmd == null || uiCmd.length() == 0)
			uiCmd = null;

		// A missing "actions" key gives an empty array rather than null, so callers can loop
		// without a null check.
		arr = JsonHelper.getJsonArray(json, "actions");
		if (arr != null) {
			int i;
			actions = new ScenarioAction[arr.length()];

			for (i = 0; i < actions.length; i++) {
				// Each element goes through the ScenarioAction JSON constructor. A malformed
				// action propagates JSONException and aborts the whole scenario.
				actions[i] = new ScenarioAction(JsonHelper.getJsonObject(arr, i));
			}
		} else {
			actions = new ScenarioAction[0];
		}

		preActions = JsonHelper.getJsonString(json, "preActions");
		if (preActions == null || preActions.length() == 0)
			preActions = null;

		scenarioStates = TextHelper.getStringArrayForCommadString(JsonHelper.getJsonString(json, "scenarioStates"));

		ResourceManager.getInstance().setLastError(null);
	}

	/**
	 * Reads must follow writeToParcel field for field. Any change in order shifts every later
	 * value.
	 */
	public Scenario(Parcel in) {
		String value;

		scenarioId = in.readString();
		name = in.readString();

		// Only empty maps to null here, because "all" was already removed when the JSON was
		// parsed.
		value = in.readString();
		if (value == null || value.length() == 0) {
			applyModes = null;
		} else {
			applyModes = value;
		}

		value = in.readString();
		if (value == null || value.length() == 0) {
			packages = null;
		} else {
			packages = value;
		}

		value = in.readString();
		if (value == null || value.length() == 0) {
			events = null;
		} else {
			events = value;
		}

		value = in.readString();
		if (value == null || value.length() == 0) {
			eventsParam = null;
		} else {
			eventsParam = value;
		}

		value = in.readString();
		if (value == null || value.length() == 0) {
			applyTime = null;
		} else {
			applyTime = value;
		}

		goNext = TextHelper.getStringArrayForCommadString(in.readString());

		// The count comes first. When it is zero, readTypedArray is skipped, matching
		// writeToParcel, which skips writeTypedArray.
		int len = in.readInt();
		actions = new ScenarioAction[len];
		if (len > 0)
			in.readTypedArray(actions, ScenarioAction.CREATOR);

		preActions = in.readString();
		if (preActions == null || preActions.length() == 0)
			preActions = null;

		states = TextHelper.getStringArrayForCommadString(in.readString());
		ignore = TextHelper.getStringArrayForCommadString(in.readString());
		scenarioStates = TextHelper.getStringArrayForCommadString(in.readString());

		value = in.readString();
		if (value == null || value.length() == 0) {
			stateAction = null;
		} else {
			stateAction = value;
		}

		value = in.readString();
		if (value == null || value.length() == 0) {
			uiCmd = null;
		} else {
			uiCmd = value;
		}
		
		// Read last, mirroring the writeFloat at the end of writeToParcel.
		ignorePercent = in.readFloat();
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		String value;

		scenarioId = reader.readString();
		name = reader.readString();

		value = reader.readString();
		if (value == null || value.length() == 0) {
			applyModes = null;
		} else {
			applyModes = value;
		}

		value = reader.readString();
		if (value == null || value.length() == 0) {
			packages = null;
		} else {
			packages = value;
		}

		value = reader.readString();
		if (value == null || value.length() == 0) {
			events = null;
		} else {
			events = value;
		}

		value = reader.readString();
		if (value == null || value.length() == 0) {
			eventsParam = null;
		} else {
			eventsParam = value;
		}

		value = reader.readString();
		if (value == null || value.length() == 0) {
			applyTime = null;
		} else {
			applyTime = value;
		}

		goNext = TextHelper.getStringArrayForCommadString(reader.readString());

		int len = reader.readInt();
		actions = new ScenarioAction[len];

		// Each action is read as a generic persistent object and cast, so a different type at this
		// point throws ClassCastException.
		for (int i = 0; i < len; i++)
			actions[i] = (ScenarioAction)reader.readPersistent();

		preActions = reader.readString();
		if (preActions == null || preActions.length() == 0)
			preActions = null;

		states = TextHelper.getStringArrayForCommadString(reader.readString());
		ignore = TextHelper.getStringArrayForCommadString(reader.readString());
		scenarioStates = TextHelper.getStringArrayForCommadString(reader.readString());

		value = reader.readString();
		if (value == null || value.length() == 0) {
			stateAction = null;
		} else {
			stateAction = value;
		}

		value = reader.readString();
		if (value == null || value.length() == 0) {
			uiCmd = null;
		} else {
			uiCmd = value;
		}
		
		ignorePercent = reader.readFloat();
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		// The write order defines the stored format that deserialize reads back field for field.
		writer.writeString(scenarioId);
		writer.writeString(name);
		writer.writeString(applyModes);
		writer.writeString(packages);
		writer.writeString(events);
		writer.writeString(eventsParam);
		writer.writeString(applyTime);
		writer.writeString(TextHelper.getCommaStringForArray(goNext));

		// Null actions are written as a count of zero, so the reader rebuilds an empty array.
		int len = (actions == null) ? 0 : actions.length;

		writer.writeInt(len);
		for (int i = 0; i < len; i++)
			writer.writePersistent(actions[i]);

		writer.writeString(preActions);
		writer.writeString(TextHelper.getCommaStringForArray(states));
		
		writer.writeString(TextHelper.getCommaStringForArray(ignore));
		writer.writeString(TextHelper.getCommaStringForArray(scenarioStates));
		writer.writeString(stateAction);
		writer.writeString(uiCmd);

		writer.writeFloat(ignorePercent);
	}

	@Override
	public String toString() {
		String result = "id : " + scenarioId;

		if (!TextHelper.isEmpty(name)) {
			result += ", name : " + name;
		}

		if (events != null) {
			result += ", events : " + events;
		}

		if (eventsParam != null) {
			result += ", eventsParam : " + eventsParam;
		}

		if (applyModes != null) {
			result += ", applyModes : " + applyModes;
		}

		if (applyTime != null) {
			result += ", time : " + applyTime;
		}

		if (preActions != null) {
			result += ", preActions : " + preActions;
		}

		if (states.length > 0) {
			result += ", state : " + TextHelper.getCommaStringForArray(states);
		}

		if (ignore.length > 0) {
			result += ", ignore : " + TextHelper.getCommaStringForArray(ignore);
		}

		if (goNext.length > 0) {
			result += ", goNext : " + TextHelper.getCommaStringForArray(goNext);
		}

		if (actions != null && actions.length > 0) {
			result += ", actions : ";
			for (int i = 0; i < actions.length; i++) {
				ScenarioAction action = actions[i];
				if (i == 0) {
					result += action.toString();
				} else {
					result += "|" + action.toString();
				}
			}
		}

		if (packages != null) {
			result += ", package : " + packages;
		}

		if (scenarioStates.length > 0) {
			result += ", scenarioState : " + TextHelper.getCommaStringForArray(scenarioStates);
		}

		if (stateAction != null) {
			result += ", stateAction : " + stateAction;
		}

		if (uiCmd != null) {
			result += ", uiCmd : " + uiCmd;
		}

		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(scenarioId);
		dest.writeString(name);
		dest.writeString(applyModes);
		dest.writeString(packages);
		dest.writeString(events);
		dest.writeString(eventsParam);
		dest.writeString(applyTime);
		dest.writeString(TextHelper.getCommaStringForArray(goNext));

		int len = (actions == null) ? 0 : actions.length;

		dest.writeInt(len);
		// Written only when non-empty, to match the conditional readTypedArray in the Parcel
		// constructor.
		if (len > 0)
			dest.writeTypedArray(actions, 0);

		dest.writeString(preActions);
		dest.writeString(TextHelper.getCommaStringForArray(states));
		
		dest.writeString(TextHelper.getCommaStringForArray(ignore));
		dest.writeString(TextHelper.getCommaStringForArray(scenarioStates));
		dest.writeString(stateAction);
		dest.writeString(uiCmd);

		dest.writeFloat(ignorePercent);
	}

	/**
	 * Every listed state must be true on the pet. With states {"a","b"}, a true and b false gives
	 * false. An empty list returns false, so a scenario without states never passes this check.
	 */
	public boolean canApplyState(ObjectControl petControl) {
		int len = states.length;

		if (len == 0)
			return false;

		for (int i = 0; i < len; i++) {
			if (petControl.getObjState(states[i]) == false)
				return false;
		}

		return true;
	}

	public boolean canIgnore(ObjectControl petControl) {
		// With ignorePercent 30, any random roll below 30 ignores the scenario before the ignore
		// states are checked.
		if (ignorePercent != 0) {
			if (AppBase.getInstance().getRandomInt(100) < ignorePercent) {
				return true;
			}
		}
		
		int len = ignore.length;

		if (len == 0)
			return false;

		// One true ignore state is enough to ignore the scenario.
		for (int i = 0; i < len; i++) {
			if (petControl.getObjState(ignore[i]))
				return true;
		}

		return false;
	}

	public boolean canApplyEvent(String event) {
		if (events == null)
			return false;

		return TextHelper.containsString(events, event, 0);
	}

	/**
	 * Without a leading ":", the first event parameter found in eventsParam returns true, and
	 * selectedEventParam becomes the whole eventsParam string. Otherwise eventsParam is split on
	 * commas, so no entry can itself contain a comma. Entries are tried in order, and the first
	 * hit wins. For ":\d{1,3},:home" with {"abc","42"}, the regex rejects "abc" and accepts "42",
	 * which is recorded.
	 */
	public boolean canApplyEventsParams(String[] evParams) {
		if (eventsParam == null)
			return false;

		if (!eventsParam.startsWith(":")) {
			for (int i = 0; i < evParams.length; i++) {
				if (TextHelper.containsString(eventsParam, evParams[i], 0)) {
					selectedEventParam = eventsParam;
					return true;
				}
			}

			return false;
		}

		/*
		 * :\d{1,3} : 1~3자리 숫자가 연속으로 있을 경우
		 * :.*\d{1,3} : 3자리 미만 숫자가 연속으로 포함,
		 * :^([\d]{1,3})$ /^[\d]{1,3}$/ : 1~3자리 숫자가 있는 경우
		 */
		String[] params = eventsParam.split(",");
		for (int i = 0, eventsLength = params.length, evParamsLength = evParams.length; i < eventsLength; i++) {
			for (int j = 0; j < evParamsLength; j++) {
				String param = params[i];
				if (param.startsWith(":")) {
					// The leading colon is dropped. matches() needs the whole parameter to fit, so
					// \d{1,3} accepts "42" but not "1234" or "a42".
					Pattern pr = Pattern.compile(param.substring(1));
					Matcher mc = pr.matcher(evParams[j]);
					if (mc.matches()) {
						selectedEventParam = evParams[j];
						return true;
					}
				} else if (param.equals(evParams[j])) {
					selectedEventParam = evParams[j];
					return true;
				}
			}
		}

		return false;
	}

	public boolean canApplyMode(String mode) {
		if (applyModes == null)
			return true;

		// This is a plain substring test, so "game" matches an applyModes of "game,video".
		return (applyModes.indexOf(mode) != -1) ? true : false;
	}

	public boolean canApplyPackage(String pkg) {
		if (packages == null)
			return true;

		return TextHelper.containsString(packages, pkg, 0);
	}

	public boolean canApplyPreActions(String preAction) {
		if (preActions == null)
			return false;

		return TextHelper.containsString(preActions, preAction, 0);
	}

	public boolean canApplyTime(String aTime) {
		if (applyTime == null)
			return true;

		// Also a substring test against the raw applyTime string.
		return (applyTime.indexOf(aTime) != -1) ? true : false;
	}

	public boolean isBindScenario() {
		if (events == null)
			return false;

		// True when "bind_" appears anywhere in the events string.
		return (events.indexOf("bind_") != -1) ? true : false;
	}

	/**
	 * Each isDefault method is the exact opposite of its has...Constraints partner, and both read
	 * the normalized null or empty values.
	 */
	public boolean isDefaultApplyModes() {
		return (applyModes == null) ? true : false;
	}

	public boolean isDefaultEventsParam() {
		return (eventsParam == null) ? true : false;
	}

	public boolean isDefaultApplyTime() {
		return (applyTime == null) ? true : false;
	}

	public boolean isDefaultPackages() {
		return (packages == null) ? true : false;
	}

	/**
	 * Assumes states is an array. An empty one counts as default.
	 */
	public boolean isDefaultState() {
		return (states.length == 0) ? true : false;
	}

	public boolean hasModeConstraints() {
		return (applyModes != null);
	}

	public boolean hasEventsParamConstraints() {
		return (eventsParam != null);
	}

	public boolean hasTimeConstraints() {
		return (applyTime != null);
	}

	public boolean hasPackageConstraints() {
		return (packages != null);
	}

	public boolean isDefaultPreActions() {
		return (preActions == null) ? true : false;
	}

	public boolean hasPreActionsConstraints() {
		return (preActions != null);
	}

	public boolean hasStateConstraints() {
		return (states.length > 0);
	}

	public String getScenarioId() {
		return scenarioId;
	}

	public String getName() {
		return name;
	}

	public String[] getGoNext() {
		return goNext;
	}

	public ScenarioAction[] getActions() {
		return actions;
	}

	public String getUICmd() {
		return uiCmd;
	}

	public String getStateAction() {
		return stateAction;
	}

	public String getSelectedEventParam() {
		return selectedEventParam;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public String[] getStates() {
		return states;
	}

	public String[] getScenarioStates() {
		return scenarioStates;
	}
}
