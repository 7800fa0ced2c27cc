/*
 * One class serves every UrlInputPopup button: each instance carries a fixed action code and the
 * popup it drives, and a click either calls the popup or writes into its binding.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class UrlInputButtonClickListener extends DebouncedClickListener {
    public final int action;
    public final UrlInputPopup owner;

    public UrlInputButtonClickListener(UrlInputPopup owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    @Override
    public final void handleOnClick(View v) {
        // Action 0 is OK, 1 is cancel and 2 is clear. Any other value treats the view's tag as a
        // URL to show and load, so that view needs a non-null tag.
        switch (action) {
        case 0:
            owner.onOKClick(v);
            break;
        case 1:
            owner.onCancelClick(v);
            break;
        case 2:
            owner.onClearClick(v);
            break;
        default:
            // setText notifies etUrl's text watchers synchronously, so their updates run before
            // loadUrl starts.
            owner.binding.etUrl.setText(v.getTag().toString());
            owner.binding.webView.loadUrl(v.getTag().toString());
            break;
        }
    }
    
}
