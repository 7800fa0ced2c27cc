/*
 * Background command whose data becomes a map from each stored key to TRUE, for a completion
 * listener to read with getData.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.HashMap;

/**
 * Reads an AppListPopup's stored selection, comma-separated keys, into a key map (its data) off the main thread.
 * Empty keys are skipped.
 */
public final class CommaSeparatedKeyCommand extends ThreadCommand {
	public final AppListPopup popup;

	public CommaSeparatedKeyCommand(AppListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void handleCommand() {
		HashMap<String, Boolean> keys = new HashMap<String, Boolean>();
		// A null string leaves the map empty instead of failing.
		String stored = popup.getCommaSeparatedString();
		if (stored != null) {
			// Splitting "a,,b," gives "a", "" and "b", because split drops the trailing empty
			// string; the length check then drops "" and leaves keys a and b.
			for (String key : stored.split(",")) {
				if (key.length() > 0)
					keys.put(key, Boolean.TRUE);
			}
		}
		// A key stored twice is still one map entry.
		setData(keys);
	}
}
