/*
 * Toggles the tagged TextView between 10 and 1000 max lines; starting from 0, the first click sets
 * 1000.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;
import android.widget.TextView;

public final class ToggleMaxLinesClickListener implements View.OnClickListener {
    public int maxLines;

    @Override
    public void onClick(View v) {
        maxLines = maxLines == 10 ? 1000 : 10;
        ((TextView)v.getTag()).setMaxLines(maxLines);
    }
}
