package app.launcher.editor;

import java.util.HashMap;

import app.pet.ObjectControl;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class UiCommandCompletionListener implements OnCommandCompletedListener {
    public final CommandDispatcher owner;

    public UiCommandCompletionListener(CommandDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        CommandDispatcher host = this.owner;
        // Drop the finished command from the tracked set before handling its result.
        host.uiCommands.remove(cmd);
        HashMap<String, Object> params = (HashMap<String, Object>) cmd.getData();
        // The command data must be a HashMap holding "uiCmd" as a String and "srcObj" as a
        // ObjectControl.
        host.handleUiCommand((String) params.get("uiCmd"), (ObjectControl) params.get("srcObj"), params);
    }
}
