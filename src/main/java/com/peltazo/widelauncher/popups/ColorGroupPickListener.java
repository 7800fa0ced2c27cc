/*
 * Dialog click handler for picking a predefined color group. The tapped index selects the group
 * and is saved to config, then the popup's group label and color list are refreshed to show it.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

import app.ui.SharedPrefs;

public final class ColorGroupPickListener implements DialogInterface.OnClickListener {
    public final SingleColorPickerPopup owner;

    public ColorGroupPickListener(SingleColorPickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        SingleColorPickerPopup.ColorGroup group = SingleColorPickerPopup.PREDEFINED_COLORS[index];
        owner.selectedGroup = group;
        // What is saved is the array position, not the group object.
        SharedPrefs.setConfigLong(owner.getContext(), "color.current.group", index);

        owner.groupNameView.setText(owner.selectedGroup.getGroupNameResId());

        owner.colorList.getAdapter().notifyDataSetChanged();
    }
}
