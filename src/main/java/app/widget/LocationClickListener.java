/*
 * Passes clicks on the location text to SmartAroundWidget.onSmarAroundClick, with the clicked view
 * as sender.
 */
package app.widget;

import android.view.View;

public final class LocationClickListener implements View.OnClickListener {
    public final SmartAroundWidget owner;
    public LocationClickListener(SmartAroundWidget owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.onSmarAroundClick(v);
    }
}
