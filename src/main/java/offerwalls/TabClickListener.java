/*
 * Opens the wall that a tab holds in its tag.
 */
package offerwalls;

import android.view.View;

import com.peltazo.widelauncher.offerwall.OfferwallActivity;

/**
 * A tab of the offerwall screen: shows the wall its tag holds.
 */
public final class TabClickListener implements View.OnClickListener {
    public final OfferwallActivity activity;

    public TabClickListener(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Offerwall or the cast throws.
        activity.showOfferwall((Offerwall) v.getTag(), true);
    }
}
