/*
 * Shows a short toast with an app's display name when a command finishes. The app's LauncherItem
 * comes from the command data, and its name comes from AppNameCache by the item's key.
 */
package app.launcher.editor;

import android.widget.Toast;

import app.launcher.AppNameCache;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.LauncherItem;

/**
 * 앱이 추가되었을 때 앱 이름과 함께 Toast 메시지 표시
 */
public final class TileAppAddedToastListener implements OnCommandCompletedListener {
    @Override
    public void onCommandCompleted(Command command) {
        // The command data must be a LauncherItem or null; any other type makes this cast throw.
        LauncherItem li = (LauncherItem) command.getData();
        // Without a launcher item there is nothing to announce.
        if (li == null) return;

        String name = AppNameCache.getInstance().getAppName(li.getKey());
        // No toast is shown when the name cache has no name for this key.
        if (name != null) {
            // The app name is followed directly by the packaged_added string, with no separator
            // added.
            Toast.makeText(AppBase.getInstance().getContext(), new StringBuilder(name).append(AppBase.getInstance().getString(StringResourceIds.packaged_added)).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
