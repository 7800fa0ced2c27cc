/*
 * An app picker for editing a list of shortcuts. The existing shortcuts start out selected. When
 * Done is pressed, the selection is compared with the original list and the differences are put
 * into the added and removed lists, which callers read through getAddedShortCuts and
 * getRemovedShortCuts.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.view.View;

import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import popup.PopupHost;
import app.launcher.ui.ClickHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortCutSelectPopup extends AppListPopup {
	/**
	 * These are raw lists: shortCuts holds ShortCut objects, and the two change lists are filled
	 * by onDoneClick.
	 */
	public final List shortCuts;
	public final ArrayList addedShortCuts;
	public final ArrayList removedShortCuts;

	public ShortCutSelectPopup(Context context, PopupHost host, List<ShortCut> data) {
		super(context, host);
		this.shortCuts = data;
		this.addedShortCuts = new ArrayList();
		this.removedShortCuts = new ArrayList();
		for (ShortCut aData : data) {
			ShortCut s = aData;
			// The initial selection is keyed by getSrcId, while collectChanges keys app entries by
			// ShortCut.getKey. An unchanged shortcut only counts as kept when the two keys are the
			// same string.
			this.selectedKeys.put(s.getSrcId(), true);
		}
		this.doneVisible = true;
	}

	@Override
	public String getPrefName() {
		return null;
	}

	public List<ShortCut> getAddedShortCuts() {
		return this.addedShortCuts;
	}

	public List<ShortCut> getRemovedShortCuts() {
		return this.removedShortCuts;
	}

	@Override
	public String getTitle() {
		return this.getString(R.string.popup_select_shortcut_title);
	}

	@Override
	public final void setOuterFrameLayout(View layout) {
		super.setOuterFrameLayout(layout);
		View view = layout.findViewById(R.id.btnDone);
		view.setOnClickListener(new ClickHandler(this,28));
	}

	public void onDoneClick(View v) {
		// The change lists are filled before dismissArg is set to 1 and the view closes, so
		// callers can read them as soon as the popup is dismissed.
		this.collectChanges(this.addedShortCuts, this.removedShortCuts);
		this.dismissArg = 1;
		this.closePopupView();
	}

	@Override
	public final void startLoading() {
		// The adapter is attached before applyFilter, and the search watcher is added last, so
		// typing only starts filtering once the list is in place.
		this.recyclerView.setAdapter(new AppListAdapter(this));
		this.applyFilter();
		this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public final boolean hasSelection() {
		// The changes are computed into throwaway lists, so checking for a selection does not
		// touch the lists that onDoneClick fills.
		ArrayList added = new ArrayList();
		ArrayList removed = new ArrayList();
		this.collectChanges(added, removed);
		return !added.isEmpty() || !removed.isEmpty();
	}

	@Override
	public final void saveSelection() {
	}

	public final void collectChanges(ArrayList added, ArrayList removed) {
		// If the app list has not loaded, no change is reported at all, not even removals.
		if (this.appInfoList == null)
			return;
		HashMap currList = new HashMap();
		for (Object lst : this.shortCuts) {
			ShortCut s = (ShortCut)lst;
			String key = s.getSrcId();
			currList.put(key, true);
			// A shortcut whose key is no longer selected counts as removed. For example, with
			// shortcuts {a,b} and a selection of {a,c}, b is removed.
			if (!this.selectedKeys.containsKey(key))
				removed.add(s);
		}

		ArrayList src = this.appInfoList;
		for (Object lst : src) {
			LauncherActivityInfo act = (LauncherActivityInfo) lst;
			String key = ShortCut.getKey(act);
			// An app that is selected but was not already a shortcut becomes a new ShortCut. In
			// the same example, c is added and a is left alone.
			if ((this.selectedKeys.containsKey(key)) && (!currList.containsKey(key))) {
				ShortCut s = new ShortCut();
				s.setLauncherActivityInfo(act);
				added.add(s);
			}
		}
	}
}
