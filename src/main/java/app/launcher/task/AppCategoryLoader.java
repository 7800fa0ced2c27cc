/*
 * Fills the app category cache for launcher activities whose package has no cached category, by
 * fetching each package's Play store details page. execute starts an UncategorizedAppCollector
 * that builds uncategorizedPackages. CategoryCompletionListener then records totalCount and makes
 * five fetchNextCategory calls, and each finished PlayPageParser reports through
 * ParseCompletionListener, which starts the next fetch. The loader fires once the queue and
 * pendingParsers are both empty, saving the cache to file first. cancel stops the collector and
 * every pending request, and the cancelled flag keeps completions from starting more.
 */
package app.launcher.task;

import android.content.pm.LauncherActivityInfo;

import app.http.SimpleHttpRequest;
import app.launcher.AppCategoryCache;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.ThreadCommand;
import util.StringUtils;

import java.util.ArrayList;

/**
 * 앱 카테고리 정보를 비동기적으로 수집하는 커맨드.
 * 카테고리 캐시에 없는 앱 패키지를 Google Play 스토어에서 조회한다.
 */
public class AppCategoryLoader extends BaseCommand {
    public final ArrayList installedActivities;
    public ArrayList uncategorizedPackages;
    public final ArrayList pendingParsers = new ArrayList();
    public UncategorizedAppCollector collectorTask;
    public int totalCount;
    public boolean fired;
    public boolean cancelled;
    public CategoryProgressListener listener;

    public AppCategoryLoader(ArrayList<LauncherActivityInfo> app_list) {
        // Copies the caller's list, so later changes to it do not affect the collector.
        this.installedActivities = new ArrayList(app_list);
    }

    @Override
    public void Fire() {
        if (fired)
            return;
        // Set before saving so any repeated Fire call returns at once and the cache is saved and
        // reported a single time.
        fired = true;
        AppCategoryCache.getInstance().saveToFile(AppBase.getInstance().getContext());
        super.Fire();
    }

    public final void fetchNextCategory() {
        CategoryProgressListener listener;
        // Progress counts packages already dispatched, measured before this call removes one: with
        // totalCount 12 and 9 left it reports 3 of 12.
        int progress = totalCount - uncategorizedPackages.size();
        int total = totalCount;
        listener = this.listener;
        if (listener != null)
		    listener.onCategoryProgress(progress, total);

		// With the queue empty, a call returns without firing while requests are still in
		// pendingParsers; the call made after the last request completes is the one that fires.
		if (uncategorizedPackages.size() == 0 ) {
			if ( pendingParsers.size() == 0 )
				Fire();
			return;
		}

		String pkg = (String)uncategorizedPackages.remove(0);
		PlayPageParser request = new PlayPageParser(StringUtils.concat("https://play.google.com/store/apps/details?id=", pkg), 0);
        request.setData(pkg);
        request.setOnCommandResult(new ParseCompletionListener(this));
        pendingParsers.add(request);
        request.execute();
	}

	public void cancel() {
		if (cancelled)
			return;
		super.cancel();
		cancelled = true;

		ThreadCommand threadCommand = collectorTask;
		if (threadCommand != null) {
			threadCommand.cancel();
			collectorTask = null;
		}

		// Each request is removed before it is cancelled, so the list ends empty.
		while (pendingParsers.size() > 0) {
			((SimpleHttpRequest) pendingParsers.remove(0)).cancel();
		}
	}

	public void execute() {
        UncategorizedAppCollector collector = new UncategorizedAppCollector(this);
        collectorTask = collector;
        collector.setOnCommandResult(new CategoryCompletionListener(this));
        collector.execute();
    }

    public CategoryProgressListener getListener() {
        return listener;
    }

    public boolean isFired() {
        return this.fired;
    }

    public void setListener(CategoryProgressListener listener) {
        this.listener = listener;
    }
}
