/*
 * Reacts to a finished timeline load by scheduling a reminder for each Postit item whose stored
 * event time is set and not more than a minute past. Each such item goes to
 * PostItAlarmReceiver.AlarmScheduler together with its contents text.
 */
package com.peltazo.widelauncher.timeline.receiver;

import android.content.Context;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import app.ui.DateTime;

import java.util.ArrayList;

import app.timeline.commands.LoadTimelineCommand;

public final class PostItScheduleCallback implements OnCommandCompletedListener {
    public final Context context;

    public PostItScheduleCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCommandCompleted(Command c) {
        ArrayList<TimeLineItemBase> posts = ((LoadTimelineCommand) c).getResult();
        for (TimeLineItemBase item : posts) {
            // Only content data that splits on "|" into exactly five fields is used. Field 4 is
            // the event time in epoch milliseconds, and "0" means no alarm. If that field is not
            // numeric, parseLong throws out of the loop and the items after it are not scheduled.
            String[] contents = item.getContentData().split("\\|");
            if (contents != null && contents.length == 5) {
                if (contents[4].equals("0"))
                    continue;
                DateTime dt = new DateTime(Long.parseLong(contents[4]));
                DateTime noww = new DateTime(System.currentTimeMillis());
                // The same one-minute grace that AlarmScheduler applies again before setting the
                // alarm.
                if (dt.toMillis(false) + (60 * 1000) < noww.toMillis(false))
                    continue;
                // Each qualifying item gets its own alarm; only items due at the same second share
                // one.
                PostItAlarmReceiver.AlarmScheduler scheduler = new PostItAlarmReceiver.AlarmScheduler(context);
                scheduler.Alarm(dt, item.getContentsText());
            }
        }
    }
}
