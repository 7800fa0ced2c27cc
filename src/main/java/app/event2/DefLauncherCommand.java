/*
 * Thread command whose data becomes owner.isDefLauncher(), read back by a completion listener.
 */
package app.event2;

import com.qualavik.appframework.pattern.ThreadCommand;

public final class DefLauncherCommand extends ThreadCommand {
    public final MainMenuPolicy owner;
    public DefLauncherCommand(MainMenuPolicy owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleCommand() {
        setData(owner.isDefLauncher());
    }
}
