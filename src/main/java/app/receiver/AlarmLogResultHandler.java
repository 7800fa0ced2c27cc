/*
 * Completion callback for one usage-log command: it either records the send time or reopens and
 * reschedules the log type, through state shared with HelloPetAlarmReceiver (sentLogTypes and its
 * reserve methods).
 */
package app.receiver;

import android.content.Context;

import app.resource.AppUtils;
import app.ui.SharedPrefs;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.receiver.HelloPetAlarmReceiver;

/**
 * The server's answer to a usage ping (ServiceLog). Sent: the day of the ping is stored, so no
 * other ping of that type goes out that day, and the daily ping waits for tomorrow. Failed: the
 * type may be sent again in this session, and the ping is retried later, backing off by retry.
 */
public final class AlarmLogResultHandler implements OnCommandCompletedListener {
	public final String logType;
	public final int retry;

	public AlarmLogResultHandler(String logType, int retry) {
		this.logType = logType;
		this.retry = retry;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		Context context = AppBase.getInstance().getContext();
		if (cmd.isSucceeded()) {
			// Only "A" and "D" store a send time; any other type succeeds without a stored
			// timestamp or a new reservation.
			if ("A".equals(logType))
				SharedPrefs.setConfigLong(context, "app.last.active.log.time", AppUtils.getCurrentServerTime());
			else if ("D".equals(logType)) {
				SharedPrefs.setConfigLong(context, "app.last.daily.log.time", AppUtils.getCurrentServerTime());
				HelloPetAlarmReceiver.reserveDailyLog(0);
			}
		} else {
			// Taken out of sentLogTypes before rescheduling, so the retried log is not blocked as
			// already sent.
			HelloPetAlarmReceiver.sentLogTypes.remove(logType);
			// Each failure passes retry plus one, e.g. a handler made with retry 2 reserves
			// attempt 3.
			if ("D".equals(logType))
				HelloPetAlarmReceiver.reserveDailyLog(retry + 1);
			else
				HelloPetAlarmReceiver.reserveActiveLog(logType, retry + 1);
		}
	}
}
