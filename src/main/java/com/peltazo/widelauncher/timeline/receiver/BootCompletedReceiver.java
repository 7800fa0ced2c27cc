/*
 * Loads the Postit-type timeline items each time this receiver gets a broadcast and passes them to
 * PostItScheduleCallback. That callback sets alarms for the items still due, so reminders are
 * rebuilt from stored data.
 */
package com.peltazo.widelauncher.timeline.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.AppLogger;

import app.timeline.commands.LoadTimelineCommand;

import app.timeline.TimelineItemType;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppLogger.canLog)
            AppLogger.writeLog(AppLogger.TAG_EVENT, "BootCompletedReceiver");

        // Load All Postit Data..
        LoadTimelineCommand loadItemCommand = new LoadTimelineCommand(0, TimelineItemType.Postit, -1);
        loadItemCommand.setTag(0);
        loadItemCommand.setOnCommandResult(new PostItScheduleCallback(context));
        loadItemCommand.execute();
    }
}
