/*
 * Reacts to a tag chosen in the help-desk popup's tag menu: it switches the list to that tag and
 * sets which controls can be used with it.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.dialog.LoginActivityBase;
import app.launcher.MyProfile;
import app.launcher.ui.TagMenuListener;

public final class TagMenuSelectListener2 implements TagMenuListener {
    public final HelpDeskListPopup owner;

    public TagMenuSelectListener2(HelpDeskListPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTagMenuSelected(String tag) {
        // In offline mode MY needs a login first; returning false refuses the selection, and
        // MyTagLoginCallback selects MY again once the login job completes.
        if ("MY".equals(tag) && MyProfile.getInstance().isOfflineMode()) {
            ((LoginActivityBase) owner.getBaseActivity()).doLoginJob2(new MyTagLoginCallback(this));
            return false;
        }

        owner.menuId = tag;
        owner.listView.reloadList();

        boolean wasAllKeyword = "ALL".equals(tag);
        boolean wasNoticeKeyword = "NOTICE".equals(tag);
        boolean isAdmin = MyProfile.getProfile().isAdmin();
        // Shouting is allowed for ALL and MY, and for NOTICE only when the profile is an admin;
        // e.g. NOTICE for a non-admin leaves the button disabled at half opacity.
        boolean s = (wasNoticeKeyword && isAdmin) || wasAllKeyword || "MY".equals(tag);

        owner.shoutButton.setEnabled(s);
        owner.shoutButton.setAlpha(s ? 1.0f : 0.5f);
        owner.photoListButton.setVisibility(wasAllKeyword && owner.isUserTarget() == false ? View.VISIBLE : View.GONE);
        // The sort panel shows only when the tag is not MY, not NOTICE and does not start with #,
        // and only when the popup does not target a user.
        s = !("MY".equals(tag) || "NOTICE".equals(tag) || owner.isUserTarget() || tag.startsWith("#"));
        owner.sortPanel.setVisibility(s ? View.VISIBLE : View.GONE);

        return true;
    }
}
