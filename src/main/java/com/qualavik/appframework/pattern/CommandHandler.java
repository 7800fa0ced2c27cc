/*
 * Routes each posted message back to the command stored in msg.obj.
 */
package com.qualavik.appframework.pattern;

import android.os.Handler;
import android.os.Message;

/** CommandMessageHandler
 *
 */
public final class CommandHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // obj must be a BaseCommand, as obtainCommandMessage sets it.
        BaseCommand cmd = (BaseCommand) msg.obj;
        cmd.handleCommandMessage(msg);
    }
}
