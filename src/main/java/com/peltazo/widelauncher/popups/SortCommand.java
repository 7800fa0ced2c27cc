/*
 * Sorts SelectShortcutPopup's appInfoList in place with AppNameComparator, on the thread
 * ThreadCommand runs it on.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.Collections;

public final class SortCommand extends ThreadCommand {
	public final SelectShortcutPopup owner;
	
	public SortCommand(SelectShortcutPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleCommand() {
		Collections.sort(this.owner.appInfoList, new AppNameComparator());
	}
}
