/*
 * When the user-tag cell is tapped, sends IconSelectPopup's UI command 14 and then closes the
 * popup. The command carries an ItemResource built from the holder's current key and the
 * myroom_user_tag string.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.ItemResource;

import popup.PopupView;

public final class UserTagClickListener extends DebouncedClickListener {
    public final IconSelectPopup.IconItemHolder owner;

    public UserTagClickListener(IconSelectPopup.IconItemHolder owner) {
        this.owner = owner;
    }
    @Override
    public final void handleOnClick(View v) {
        ItemResource data = new ItemResource(owner.currentKey, owner.owner.getString(StringResourceIds.myroom_user_tag));
        PopupView popup = owner.owner;
        popup.sendUiCommand(14, 0, data);
        popup.closePopupView();
    }
    
}
