/*
 * Handles the card's popup menu. Edit and delete each go through the main activity's login step
 * first, and the listener passed to doLoginJob2 then forwards the action to the card's handler.
 */
package com.peltazo.widelauncher.cafe;

import app.dialog.LoginActivityBase;
import app.launcher.LauncherModel;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.qualavik.appframework.base.AppBaseActivity;
import com.peltazo.widelauncher.ViewIds;

public final class CardMenuListener implements PopupMenu.OnMenuItemClickListener {
	public final ArticleCardView card;

	public CardMenuListener(ArticleCardView card) {
		this.card = card;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
        if (itemId == ViewIds.action_edit) {
			// The main activity is cast to LoginActivityBase, so it must be one or this throws
			// ClassCastException.
			final AppBaseActivity baseActivity = LauncherModel.getInstance()
					.getMainActivity();
			((LoginActivityBase)baseActivity).doLoginJob2(new EditCardListener(this));

		} else if (itemId == ViewIds.action_delete) {
			final AppBaseActivity baseActivity = LauncherModel.getInstance()
					.getMainActivity();
			((LoginActivityBase)baseActivity).doLoginJob2(new DeleteCardListener(this));

		}

		// Every item is reported as handled, including ids that match neither action.
		return true;
	}
}
