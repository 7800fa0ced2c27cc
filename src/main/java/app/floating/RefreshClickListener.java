/*
 * Click handler that only dismisses the popup, leaving the isShown and isDismissed flags as they
 * are.
 */
package app.floating;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final FloatingView popup;
    public RefreshClickListener(FloatingView popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
