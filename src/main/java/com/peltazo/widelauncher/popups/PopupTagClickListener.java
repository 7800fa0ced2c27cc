/*
 * Click handler for a SelectShortcutPopup item: it reads the clicked view's tag as a String title,
 * sends it with UI command 4, then closes the popup.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class PopupTagClickListener implements View.OnClickListener
{
    public final SelectShortcutPopup popup;

    public PopupTagClickListener(SelectShortcutPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(View v)
    {
        String title = (String) v.getTag();
        popup.sendUiCommand(4, 0, title);
        popup.closePopupView();
    }
}
