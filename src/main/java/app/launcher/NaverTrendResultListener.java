/*
 * Finishes a hot-keyword request for NaverTrendManager. On success it stores the result and time;
 * in every case it notifies observers and then requests again.
 */
package app.launcher;

import app.http.JsonRequest;
import app.resource.AppUtils;
import app.ui.AppLogger;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.GetHotKeywordsResult;
import com.peltazo.widelauncher.data.NewsKeyword;

import java.util.ArrayList;

public final class NaverTrendResultListener implements OnCommandCompletedListener {
    public final NaverTrendManager owner;

    public NaverTrendResultListener(NaverTrendManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command c) {
        NaverTrendManager self = this.owner;
        // Cleared before anything else, so the command slot is empty by the requestHotKeywords
        // call at the end.
        self.hotKeywordsCommand = null;
        JsonRequest cmd = (JsonRequest)c;
        GetHotKeywordsResult result = (GetHotKeywordsResult)cmd.getResultObj();
        // Success needs both a result object and a keyword array.
        boolean success = result != null && result.getKeywords() != null;
        if ( AppLogger.canLog )
            AppLogger.writeLog("NTM : request result - " + success);
        if ( success ) {
            self.hotKeywordsResult = result;
            self.lastUpdateTime = AppUtils.getCurrentServerTime();
        } else {
            // On failure the previous result is kept, and the update time is set 1790000 ms before
            // now rather than left unchanged.
            self.lastUpdateTime = AppUtils.getCurrentServerTime() - 1790000L;
        }

        // Observers receive null on failure.
        NewsKeyword[] keywords = success ? result.getKeywords() : null;
        ArrayList observers = self.observers;
        if ( observers.size() != 0 ) {
            if ( AppLogger.canLog )
                AppLogger.writeLog("NTM : fireOnResult");
            // Iterates a copy, so a listener that registers or unregisters during its callback
            // does not disturb this loop.
            ArrayList snapshot = new ArrayList( observers);
            int size = snapshot.size();
            for (int i = 0; i < size; ++i) {
                NaverTrendListener l = (NaverTrendListener)snapshot.get(i);
                l.onNaverTrendResult(keywords);
            }
        }

        self.requestHotKeywords();
    }
}
