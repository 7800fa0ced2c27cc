/*
 * Result listener for the message count command. It removes the command from the popup's managed
 * commands, then enables the delete button at full opacity only when the count is above zero.
 * Otherwise the button stays disabled at half opacity.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.db.message.GetMessageCountCommand;

public final class NotiDeleteResultListener implements OnCommandCompletedListener
{
    public final NotiAppsPopup owner;

    public NotiDeleteResultListener(NotiAppsPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.removeManagedCommand(command);
        boolean enabled = ((GetMessageCountCommand)command).getResult() > 0;
        owner.deleteButton.setEnabled(enabled);
        owner.deleteButton.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
