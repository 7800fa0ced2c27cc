/*
 * After a remove command finishes, drops TimelinePopup's selected item from its list and adapter,
 * unless the popup is already dismissed.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;

public final class ItemRemoveListener implements OnCommandCompletedListener {

	public final TimelinePopup owner;

	public ItemRemoveListener(TimelinePopup owner) {
		this.owner = owner;
	}
	@Override
	public void onCommandCompleted(Command command) {
		final TimelinePopup popup = this.owner;
		ArrayList items = popup.items;
		if (popup.dismissed)
			return;
		owner.hideLoadingPopupView();

		try {
			// If the selected item is absent, indexOf gives -1 and remove throws; the catch then
			// leaves everything as it was.
			int pos = items.indexOf(owner.selectedItem);
			items.remove(pos);
			owner.adapter.notifyItemRemoved(pos);
			owner.adapter.notifyItemChanged(pos);
			owner.selectedItem = null;
			owner.updateEmptyView();
		} catch (Throwable t) {
			// do nothing

		}
	}
}
