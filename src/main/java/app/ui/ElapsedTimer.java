/*
 * Times work using the Android elapsed-realtime clock and writes each duration in milliseconds to
 * the counter log, either as a split since the previous split or as the total since construction
 * or the last reset.
 */
package app.ui;

import android.os.SystemClock;

import util.StringUtils;

public class ElapsedTimer {
    public long startTime;
    public long lastTime;

    public ElapsedTimer() {
        this.lastTime = this.startTime = SystemClock.elapsedRealtime();
    }

    public void logElapsedTime(String percent) {
        long _lastTime = SystemClock.elapsedRealtime();
        long diff = _lastTime - this.lastTime;
        // Advancing lastTime here makes each call measure only the interval since the previous
        // split or reset. logOverallTime never moves it.
        this.lastTime = _lastTime;
        AppLogger.writeLog(AppLogger.TAG_COUNTER, String.format(StringUtils.prefixed("[%d ms] ", percent), (int)diff));
    }

    public void logOverallTime(String percent) {
        long diff = SystemClock.elapsedRealtime() - this.startTime;
        AppLogger.writeLog(AppLogger.TAG_COUNTER, String.format(StringUtils.prefixed("[%d ms] ", percent), (int)diff));
    }

    public void reset() {
        this.lastTime = this.startTime = SystemClock.elapsedRealtime();
    }
}
