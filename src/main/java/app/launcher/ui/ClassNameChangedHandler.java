/*
 * Applies a finished command whose data is a Pair of two class-name strings: it updates the
 * recent-apps record with both values, then broadcasts EVTID_APP_CLASSNAME_CHANGED carrying the
 * same pair.
 */
package app.launcher.ui;

import android.util.Pair;

import app.launcher.RecentAppManager;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import app.launcher.LauncherHelper;

public final class ClassNameChangedHandler implements OnCommandCompletedListener {

    @Override
    public void onCommandCompleted(Command cmd) {
        Object dataCommand = cmd.getData();

        // The casts throw ClassCastException unless the data is a Pair whose members are Strings.
        Pair pair = (Pair) dataCommand;

        String first = (String) pair.first;
        String second = (String) pair.second;
        RecentAppManager.getInstance().updateClassNameChangedApp(first, second);

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APP_CLASSNAME_CHANGED, pair);
    }
}
