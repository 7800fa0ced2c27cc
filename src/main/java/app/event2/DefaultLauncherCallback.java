/*
 * Completion listener that removes the finished command from the owner's managed set and reads its
 * Boolean result. When the result is false, it turns the main palette on with menu type 0, but
 * only if the palette was hidden or menuState is 1.
 */
package app.event2;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.launcher.AppPrefs;

public final class DefaultLauncherCallback implements OnCommandCompletedListener {

    public final MainMenuPolicy owner;
    public DefaultLauncherCallback(MainMenuPolicy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.removeManagedCommand(command);
        Object data = command.getData();
        // A null result or true leaves the preferences untouched.
        if (data == null || (Boolean) data) return;

        if (!AppPrefs.getInstance().isShowMainPalette() || MainMenuPolicy.menuState == 1) {
            AppPrefs.getInstance().setShowMainPalette(true);
            AppPrefs.getInstance().setMainMenuType(0);
        }
    }
}
