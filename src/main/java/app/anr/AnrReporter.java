/*
 * Uploads stored ANR reports and starts ANR monitoring once per process. enable sets the shared
 * enabled flag, may upload pending reports, then starts AnrMonitor. sendANRReports loads every
 * report file, keeps the valid ones, sorts them and sends up to five under the "anr_reports" key.
 * It hands the whole sorted list to AnrUploadCallback. Both methods return early once CrashShield
 * marks the class as crashing, and pass any Throwable to CrashShield instead of throwing.
 */
package app.anr;

import app.collections.CollectionHelpers;
import app.collections.IntValueIterator;
import app.common.JsonHelper;
import app.comparators.AnrReportComparator;
import app.crashreport.AnrReport;
import app.crashreport.AnrReportLoader;
import app.crashreport.AnrReportStore;
import app.error.CrashShield;
import app.ranges.BlockedItemManager;

import com.facebook.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public final class AnrReporter {
    /**
     * Set by the first enable call and never cleared here, so later calls do nothing.
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    public static final AnrReporter INSTANCE = new AnrReporter();

    public static final synchronized void enable() {
        if (CrashShield.isObjectCrashing(AnrReporter.class)) {
            return;
        }
        try {
            // getAndSet checks and sets in one step, so only the first caller uploads and starts
            // the monitor.
            if (!enabled.getAndSet(true)) {
                if (d_2.getAutoLogAppEventsEnabled()) {
                    sendANRReports();
                }
                AnrMonitor.start();
            }
        } catch (Throwable th) {
            CrashShield.handleThrowable(th, AnrReporter.class);
        }
    }

    public static final void sendANRReports() {
        boolean objectCrashing = CrashShield.isObjectCrashing(AnrReporter.class);
        try {
            if (objectCrashing || JsonHelper.isDataProcessingRestricted()) {
                return;
            }
            File[] listAnrReportFiles = AnrReportStore.listAnrReportFiles();
            ArrayList arrayList = new ArrayList(listAnrReportFiles.length);
            for (File file : listAnrReportFiles) {
                AnrReport load = AnrReportLoader.load(file);
                arrayList.add(load);
            }
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : arrayList) {
                if (((AnrReport) obj).isValid()) {
                    arrayList2.add(obj);
                }
            }
            // AnrReportComparator(3) decides which reports land in the first five.
            List sortedWith = CollectionHelpers.sortedWith(arrayList2, new AnrReportComparator(3));
            JSONArray jSONArray = new JSONArray();
            // at most the first five reports are sent
            Iterator it = BlockedItemManager.until(0, Math.min(sortedWith.size(), 5)).iterator();
            while (it.hasNext()) {
                jSONArray.put(sortedWith.get(((IntValueIterator) it).nextInt()));
            }
            // sendReports is called even when there is no valid report, with an empty array.
            AnrReportStore.sendReports("anr_reports", jSONArray, new AnrUploadCallback(sortedWith, 0));
        } catch (Throwable th) {
            CrashShield.handleThrowable(th, AnrReporter.class);
        }
    }
}
