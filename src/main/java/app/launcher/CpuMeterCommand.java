/*
 * Produces one CPU load figure per run for PerformanceMonitor and publishes it through setData.
 * Once more than five samples exist, real reads happen only every few runs, and the runs in
 * between return the mean of two earlier samples fetched with getFromEnd. A real read learns the
 * core count and each core's maximum frequency once from sysfs. It then averages the
 * current-over-maximum percentages and squares the result into a curve. With three or fewer cores
 * it returns a random figure instead. The monitor's cursor, sampleIndex and cpuTimes fields carry
 * this state between runs.
 */
package app.launcher;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.PerformValue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.ui.AppLogger;
import app.ui.FileUtil;

public final class CpuMeterCommand extends ThreadCommand {

    public final PerformanceMonitor monitor;

    public CpuMeterCommand(PerformanceMonitor performanceMonitor) {
        super();
        monitor = performanceMonitor;
    }


    /**
     * Runs a shell command and parses its first output line as an integer. Any failure, empty
     * output or non-numeric text yields 0. The streams are closed afterwards in every case.
     */
    public static long readCommandOutput(String cmd) {
        Process process;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        int value = 0;

        try {
            process = Runtime.getRuntime().exec(cmd);
            is = process.getInputStream();
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line = br.readLine();
            if (line != null)
                value = Integer.valueOf(line);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        FileUtil.safeCloseInputStream(is);
        if (isr != null) {
            try {
                isr.close();
            } catch (Throwable t) {
            }
        }
        if (br != null) {
            try {
                br.close();
            } catch (Throwable t) {
            }
        }
        return value;
    }

    @Override
    public void handleCommand() {
        LauncherModel launcherModel = LauncherModel.getInstance();
        // With the launcher resumed, cursor goes 1, 2, then resets, so every third run measures;
        // when paused, every sixth run measures.
        int nTargetCount = (launcherModel.isLauncherResumed()) ? 2 : 5;
        float fSum = 0.0f;

        if (monitor.cursor < nTargetCount && monitor.values.size() > 5) {
            monitor.cursor++;

            ArrayList<PerformValue> values = monitor.values;
            float fLast = ((PerformValue) com.google.android.datatransport.runtime.MiscHelpers.getFromEnd(values, 1)).getValue();
            float fPrev2 = ((PerformValue) com.google.android.datatransport.runtime.MiscHelpers.getFromEnd(values, 2)).getValue();

            setData((fLast + fPrev2) / 2.0f);

            if (AppLogger.canLog) {
                AppLogger.writeLog("CPUMETER : interpolation used");
            }
            return;
        }

        monitor.cursor = 0;

        if (monitor.sampleIndex == 0) {
            // kernel_max is read once and capped at 8. A result of 0 leaves sampleIndex at 0, so
            // the next real run tries again.
            monitor.sampleIndex = (int) readCommandOutput("cat /sys/devices/system/cpu/kernel_max");
            monitor.sampleIndex = Math.min(8, monitor.sampleIndex);
            if (monitor.sampleIndex == 0)
                return;
            if (isCancelled())
                return;
            // Each cpuTimes entry starts as that core's maximum frequency and is raised whenever a
            // current reading exceeds it, which keeps the per-core ratio at or below 100.
            monitor.cpuTimes = new long[monitor.sampleIndex];
            for (int i = 0; i < monitor.sampleIndex; i++) {
                String command = String.format("cat /sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", i);
                monitor.cpuTimes[i] = readCommandOutput(command);
                if (isCancelled())
                    return;
            }
        }
        if (monitor.sampleIndex > 3) {
            for (int i = 0; i < monitor.sampleIndex && monitor.sampleIndex > 3; i++) {

                try {
                    String command = String.format("cat /sys/devices/system/cpu/cpu%d/cpufreq/scaling_cur_freq", i);
                    long freq = readCommandOutput(command);
                    if (isCancelled())
                        return;
                    if (freq > monitor.cpuTimes[i])
                        monitor.cpuTimes[i] = freq;
                    float cpuUse = 0;
                    // Example: freq 1200000 against a maximum of 2400000 gives 100 * 1200000 /
                    // 2400000 = 50, computed in long arithmetic.
                    if (freq != 0L)
                        cpuUse = 100 * freq / monitor.cpuTimes[i];
                    fSum = fSum + cpuUse;
                } catch (Throwable t) {
                }
            }
            // Example: a mean of 60 becomes 60 * 60 / 100 / 2 = 18, and 100 becomes 50.
            fSum = fSum / (float) monitor.sampleIndex;
            fSum = fSum * fSum / 100.0f / 2.0f; // 곡선으로 만들기 위해서 제곱을 해준다.
        } else {
            // This fallback applies when three or fewer cores were found; no sysfs frequencies are
            // read.
            if (launcherModel.isLauncherResumed())
                fSum = 10 + AppBase.getInstance().getRandomInt(20);
            else
                fSum = 20 + AppBase.getInstance().getRandomInt(40);
        }

        // 최소값이 너무 0이 되지 않도록 2를 넘어가게 해 준다.
        float result = Math.max(2, fSum + (AppBase.getInstance().getRandomInt(5) - 5));
        // The figure, after a small random offset and a floor of 2, becomes this command's result
        // data.
        setData(result);
    }
}
