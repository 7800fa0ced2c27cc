/*
 * Base for event handlers that receive EventDispatcher events and own a list of running commands.
 * onEventDispatched forwards each event to the subclass's handleEvent, and getEventIds names the
 * ids a subclass wants. Commands added through addManagedCommand or addManagedTimer stay in
 * managedCommands until they are removed or until close cancels them all.
 */
package app.event2;

import android.content.Context;

import app.dialog.LoginActivityBase;
import app.launcher.LauncherModel;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ManagedHandler implements EventObserver {
    /**
     * Untyped list of Command objects in insertion order; the same command can appear more than
     * once if it is added twice.
     */
    public final ArrayList managedCommands = new ArrayList();

    public abstract int[] getEventIds();

    public abstract void handleEvent(int i, Object obj);

    public static LoginActivityBase getMainActivity() {
        return (LoginActivityBase) LauncherModel.getInstance().getMainActivity();
    }

    public void addManagedCommand(Command command) {
        this.managedCommands.add(command);
    }

    public final Context getAppContext() {
        return AppBase.getInstance().getContext();
    }

    public void init() {
    }

    /**
     * Cancels every tracked command before emptying the list, so none of them is left running
     * without a reference.
     */
    public void clearAllManagedCommands() {
        Iterator it = this.managedCommands.iterator();
        while (it.hasNext()) {
            ((Command) it.next()).cancel();
        }
        this.managedCommands.clear();
    }

    public void close() {
        clearAllManagedCommands();
    }

    @Override
    public void onEventDispatched(int eventId, Object params) {
        handleEvent(eventId, params);
    }

    /**
     * Returns the first command with the given tag in insertion order, or null when none matches.
     */
    public Command findManagedCommand(int tag) {
        Iterator it = this.managedCommands.iterator();
        while (it.hasNext()) {
            Command command = (Command) it.next();
            if (command.getTag() == tag) {
                return command;
            }
        }
        return null;
    }

    public void removeManagedCommand(Command command) {
        this.managedCommands.remove(command);
    }

    public void removeManagedCommandWithTag(int tag) {
        // Iterates over a copy because removeManagedCommand changes the list inside the loop,
        // which would break iteration over the live list.
        Iterator it = new ArrayList(this.managedCommands).iterator();
        while (it.hasNext()) {
            Command command = (Command) it.next();
            if (command.getTag() == tag) {
                command.cancel();
                removeManagedCommand(command);
            }
        }
    }

    public void addManagedTimer(long msecs, int tag, Object data, OnCommandCompletedListener listener) {
        // Tag 0 means untagged, so earlier timers are kept. A nonzero tag cancels and removes any
        // command with the same tag, so only the newest timer per tag runs.
        if (tag != 0) {
            removeManagedCommandWithTag(tag);
        }
        DelayedCommand cmd = new DelayedCommand(msecs);
        addManagedCommand(cmd);
        // The wrapper removes this timer from managedCommands before the caller's listener runs.
        cmd.setOnCommandResult(new ManagedCommandWrapper(this, listener));
        cmd.setTag(tag);
        cmd.setData(data);
        cmd.execute();
    }

    public String getString(int resId) {
        return AppBase.getInstance().getString(resId);
    }
}
