/*
 * Clears the owner's popup reference when command 10001 arrives carrying that same popup. Any
 * other command, or a report about a different popup, leaves the reference unchanged.
 */
package app.floating;

import com.qualavik.appframework.pattern.UICommandListener;

public final class UiCommandListener implements UICommandListener {
    public final QuickActionView owner;

    public UiCommandListener(QuickActionView quickActionView) {
        owner = quickActionView;
    }

    @Override
    public void onUICommand(int commandId, Object data, int arg1, int arg2) {
        if (commandId == 10001) {
            // Identity comparison, so a report about an older popup does not clear a newer one.
            if (data == owner.popup)
                owner.popup = null;
        }
    }
}
