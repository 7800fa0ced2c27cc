/*
 * A click listener that copies the tapped tag's text into a YoutubeSearchPopup's keyword field.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;
import android.widget.TextView;

public final class TagClickListener implements View.OnClickListener {
    public final YoutubeSearchPopup controller;

    public TagClickListener(YoutubeSearchPopup controller) {
        this.controller=controller;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a TextView. Its text replaces the whole keyword field.
        TextView tv = (TextView)v;
        controller.keywordEdit.setText(tv.getText().toString());
    }
}
