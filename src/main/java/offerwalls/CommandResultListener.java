/*
 * Embeds a started activity's window in the offerwall container when a command completes.
 */
package offerwalls;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.offerwall.OfferwallActivity;

/**
 * Runs an activity a wall started (the command's data) inside the offerwall screen: the activity
 * is started under the screen's LocalActivityManager and its window fills the container.
 */
public final class CommandResultListener implements OnCommandCompletedListener {
    public final OfferwallActivity activity;

    public CommandResultListener(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // The command's data must be an Intent with an explicit component, since its short class
        // name becomes the id the activity runs under.
        Intent intent = (Intent) cmd.getData();
        Window window = activity.activityManager.startActivity(intent.getComponent().getShortClassName(), intent);
        View view = window.getDecorView();
        // Cleared first so the container holds only the newest window, which then fills it in both
        // directions.
        activity.binding.layerAdContainer.removeAllViews();
        activity.binding.layerAdContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
