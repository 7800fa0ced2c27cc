/*
 * Builds a list of apps ranked by foreground time over one 24-hour window. handleCommand replays
 * usage events, pairing each move-to-foreground with the next move-to-background of the same
 * package to add up time per package, skipping this app itself. Packages under one minute, or
 * without a launchable activity or a non-empty name, are dropped, and the rest are sorted by
 * UsageTimeComparator into usageTimes, most used first.
 */
package app.launcher.task;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.launcher.AppNameCache;
import app.ui.DateTime;
import app.ui.TextHelper;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.UsageTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class UsageStatsLoader extends ThreadCommand {

    /**
     * Filled only by handleCommand; the field is final but the list is mutable, so getResult
     * returns this same list object, which stays empty if the service or the query fails.
     */
    public final ArrayList usageTimes;

    public UsageStatsLoader() {
        usageTimes = new ArrayList<>();
    }

    public ArrayList<UsageTime> getResult() {
        return usageTimes;
    }

    @Override
    public void handleCommand() {
        Context context = AppBase.getInstance().getContext();

        // 패키지별 사용 시간 집계
        HashMap<String, UsageTime> useList = new HashMap<>();

        UsageStatsManager usageStatsManager = (android.app.usage.UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if(usageStatsManager == null)
            return;

        // 오늘 04시를 끝으로 하는 24시간 구간을 조회
        long nowTime = System.currentTimeMillis();
        DateTime dateTimeQuery = new DateTime(nowTime);
        dateTimeQuery.setToDayStart();
        // Window arithmetic: day start plus 4 hours gives end, then 24 hours earlier gives start.
        // Example: run at 15:00 on day D, the window is 04:00 on D-1 to 04:00 on D; run at 02:00,
        // the end is still 04:00 on D, two hours ahead.
        dateTimeQuery.set(dateTimeQuery.toMillis(false) + 1000 * 60 * 60 * 4);
        long end = dateTimeQuery.toMillis(false);
        dateTimeQuery.set(dateTimeQuery.toMillis(false) - 1000 * 60 * 60 * 24);
        long start = dateTimeQuery.toMillis(false);

        UsageEvents usageEvent;

        try {
            // A failed query is handled like a missing service: nothing is added and the result
            // stays empty.
            usageEvent = usageStatsManager.queryEvents(start, end);
        } catch (Throwable e) {
            e.printStackTrace();
            usageEvent = null;
        }

        if (usageEvent != null) {
            // One Event object is refilled by every getNextEvent call, so its fields are valid
            // only until the next read.
            android.app.usage.UsageEvents.Event event = new android.app.usage.UsageEvents.Event();
            String myPackageName = AppBase.getInstance().getPackageName();

            while (usageEvent.hasNextEvent()) {
                if (usageEvent.getNextEvent(event)) {
                    boolean isEventStart = event.getEventType() == android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND;

                    if (isEventStart || event.getEventType() == android.app.usage.UsageEvents.Event.MOVE_TO_BACKGROUND) {
                        // 이벤트 종류에 따라 데이터 업데이트
                        String packageName = event.getPackageName();

                        if(packageName == null || packageName.equals(myPackageName))
                            continue;

                        UsageTime task = useList.get(packageName);

                        if (task == null) {
                            task = new UsageTime(packageName);
                            useList.put(packageName, task);
                        }

                        // A new start overwrites any earlier unmatched start, and a background
                        // event with no recorded start (foreground time 0) adds nothing. Example:
                        // foreground at 10:00:00 and background at 10:05:30 add 330000 ms and
                        // reset the start to 0.
                        if (isEventStart) {
                            task.setForegroundTime(event.getTimeStamp());
                        } else if (task.getForegroundTime() != 0) {
                            long delta = event.getTimeStamp() - task.getForegroundTime();

                            task.setUseTime(task.getUseTime() + delta);
                            task.setForegroundTime(0);
                        }
                    }
                }
            }

            PackageManager packageManager = context.getPackageManager();

            // 전체 사용랑 중 앱 이름 확인하여 List Up
            Iterator iterator = useList.keySet().iterator();

            while (iterator.hasNext()) {
                String packageName = (String) iterator.next();
                UsageTime usageTime = useList.get(packageName);

                // 1분 미만은 제외
                if(usageTime.getUseTime() < 1000 * 60)
                    continue;

                // 패키지 유효 여부 점검
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);

                // A package with no launch intent is left out of the list.
                if(intent == null)
                    continue;

                java.util.List<android.content.pm.ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);

                // 기본 런처 엑티비티가 없다면 continue
                if (infos == null || infos.size() == 0)
                    continue;

                // 첫번째 엑티비티만 사용
                android.content.pm.ResolveInfo info = infos.get(0);
                // The name comes from the first resolved activity through AppNameCache; an empty
                // name drops the package.
                String appName = AppNameCache.getInstance().getAppName(info);

                if(TextHelper.isEmpty(appName))
                    continue;

                usageTime.setAppName(appName);
                usageTimes.add(usageTime);
            }

            // 사용량 많은 순으로 정렬
            Collections.sort(usageTimes, new UsageTimeComparator());
        }
    }
}
