/*
 * Debounces search input on a SelectAllAppsView: each text change cancels the view's pending
 * DelayedCommand and schedules a new one that carries the trimmed query, with its result going to
 * a SearchQueryListener for the view.
 */
package app.launcher.shortcut;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.controls.launcher.SearchQueryListener;
import com.peltazo.widelauncher.controls.launcher.SelectAllAppsView;

public final class SearchTextWatcher extends TextWatcherAdapter {

    public final SelectAllAppsView view;

    public SearchTextWatcher(SelectAllAppsView view) {
        super();
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so adding only leading or trailing spaces leaves the scheduled query the same.
        String query = s.toString().trim();

        // 이전 명령이 남아 있으면 취소한다
        if (view.pendingCommand != null) {
            view.pendingCommand.cancel();
            view.pendingCommand = null;
        }

        // 0.5 초 후 검색이 이뤄지도록 delay Command 실행.
        view.pendingCommand = new DelayedCommand(500L);
        view.pendingCommand.setData(query);
        view.pendingCommand.setOnCommandResult(new SearchQueryListener(view));
        view.pendingCommand.execute();
    }
}
