/*
 * Called by BaseCommand.Fire with the finished command, if one is registered.
 */
package com.qualavik.appframework.pattern;

public interface OnCommandCompletedListener {
    public void onCommandCompleted(Command cmd);
}
