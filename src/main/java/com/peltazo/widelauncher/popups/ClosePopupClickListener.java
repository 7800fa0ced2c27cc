/*
 * Routes a dialog button click to the held WriteArticlePopup and closes its popup view, whatever
 * button index arrives.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class ClosePopupClickListener implements DialogInterface.OnClickListener
{
    public final WriteArticlePopup popup;

    public ClosePopupClickListener(WriteArticlePopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface di, int i)
    {
        popup.closePopupView();
    }
}
