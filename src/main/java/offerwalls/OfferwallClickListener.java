/*
 * Dispatches the offerwall screen's buttons by the index each listener was built with.
 */
package offerwalls;

import android.view.View;

import com.peltazo.widelauncher.offerwall.OfferwallActivity;

/**
 * The offerwall screen's buttons: 0 closes it, 1 opens the cookie history.
 */
public final class OfferwallClickListener implements View.OnClickListener {
    public final OfferwallActivity activity;
    public final int button;

    public OfferwallClickListener(OfferwallActivity activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Any index other than 0 opens the cookie history, not only 1.
        if (button == 0) activity.finish();
        else activity.onCookieHistoryClick(v);
    }
}
