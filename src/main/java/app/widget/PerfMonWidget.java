/*
 * Shows battery level and memory figures next to a monitor view that starts when the widget is
 * activated. setupContent inflates the layout, trims it for palettes tagged 10 or 3, and fills the
 * battery and memory text once. onUpdateTick repeats those two updates, and getUpdateInterval
 * returns 10 seconds. onActivated starts the monitor at once when autoStart is set; otherwise it
 * shows a loading view and queues a 3-second DelayedCommand whose result goes to
 * CommandCompletedListener. onDeactivated stops a running monitor or cancels those queued
 * commands.
 */
package app.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import androidx.core.content.ContextCompat;
import app.launcher.LauncherHelper;
import app.launcher.palette.TimedPaletteControlView;
import app.receiver.BatteryLevelReceiver;
import app.ui.binding.PerfMonBinding;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.ColorResIds;

import com.peltazo.widelauncher.launcher.object.Control;

public class PerfMonWidget extends TimedPaletteControlView
{
    public static final int DEFAULT_MODE = 0;

    /**
     * Null until setupContent runs; getPaletteColorBGView and both update methods dereference it.
     */
    public PerfMonBinding binding;
    /**
     * Guards against starting the monitor twice and tells onDeactivated whether to stop it or
     * cancel the pending start.
     */
    public boolean monitoring;
    public ActivityManager activityManager;
    public boolean autoStart;

    public PerfMonWidget(Context context, Control control)
    {
        super(context, control);
        usesPolling = false;
        enabled = true;
        exclusive = true;
    }

    @Override
    public View getPaletteColorBGView()
    {
        return binding.vWidgetBody;
    }

    @Override
    public long getUpdateInterval()
    {
        return 10000L;
    }

    @Override
    public final void setupContent(Context context, float ctrlScale)
    {
        super.setupContent(context, ctrlScale);

        // Fetched before the first updateMemory call below, which needs it.
        activityManager = (ActivityManager) AppBase.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);

        int tag = getControl().getParentPalette().getTag();
        boolean smallMode = tag == 10;
        boolean miniMode = (tag == 3);

        View mainView = LayoutInflater.from(context).inflate(LayoutRes.view_perf_mon, this, false);
        binding = PerfMonBinding.bind(mainView);
        contentLayout.addView(mainView, new LinearLayout.LayoutParams(-1, -1));

        // Small and mini palettes hide the title and info rows and give the monitor view 5 VP of
        // space above and 20 VP below.
        if (smallMode || miniMode) {
            binding.tvSmTitle.setVisibility(View.GONE);
            binding.llSmInfo.setVisibility(View.GONE);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.vPerfMon.getLayoutParams();
            lp.setMargins(0, (int) LauncherHelper.VpToPixel(5), 0, (int) LauncherHelper.VpToPixel(20));
            binding.vPerfMon.setLayoutParams(lp);
        }

        // Filled once here so the values show before the first update tick.
        updateBattery();
        updateMemory();
    }

    @Override
    public final void onActivated()
    {
        if (monitoring) return;

        if (autoStart) {
            binding.vPerfMon.start();
            monitoring = true;
        } else {
            binding.vLoading.getRoot().setVisibility(View.VISIBLE);

            // The 3000 ms command goes into commands so that onDeactivated can drop it through
            // cancelPendingCommands if the widget is deactivated before it fires.
            final DelayedCommand cmd = new DelayedCommand(1000L * 3);
            commands.add(cmd);
            cmd.setOnCommandResult(new CommandCompletedListener(this));
            cmd.execute();
        }
    }

    @Override
    public final void onDeactivated()
    {
        if (monitoring) {
            monitoring = false;
            binding.vPerfMon.stop();
        } else {
            cancelPendingCommands();
        }
    }

    @Override
    public final void onUpdateTick()
    {
        updateBattery();
        updateMemory();
    }

    public final void updateBattery()
    {
        int batteryLevel = BatteryLevelReceiver.getCurrentLevel();
        binding.tvBatteryPercent.setText( batteryLevel + "%" );

        // Low below 35, medium from 35 to 74, high from 75; a level of 35 shows the medium icon.
        if (batteryLevel < 35) {
            binding.ivBattery.setImageResource(DrawableIds.icon_battery_low);
        } else if (batteryLevel < 75) {
            binding.ivBattery.setImageResource(DrawableIds.icon_battery_medi);
        } else {
            binding.ivBattery.setImageResource(DrawableIds.icon_battery_hi);
        }
    }

    public final void updateMemory()
    {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        long availMem = memoryInfo.availMem;
        long totalMem = memoryInfo.totalMem;
        // Shows available memory as a percentage of the total plus available GiB. 3 GiB free of 8
        // GiB gives 3221225472 / 85899345.92 = 37.5, truncated to 37, so the text is "37%(3.0G)".
        binding.tvMemoryPercent.setText((int)(availMem / (totalMem / 100f)) + "%(" + String.format("%.1fG)", availMem / (1024f * 1024f * 1024f)));
        // The total is rounded to whole GiB, so 8 GiB shows as "Mem(8G)".
        binding.tvMemory.setText("Mem("+ String.format("%.0fG)", totalMem / (1024f * 1024f * 1024f)));
    }

    @Override
    public final void applyColorBackground()
    {
        super.applyColorBackground();

        @ColorInt int textColor;
        // The background's average channel value picks the text color: 0xff808080 averages 128,
        // which is not above 168, so the text is white and the memory icon is tinted white.
        int avg = (Color.red(bgColor) + Color.green(bgColor) + Color.blue(bgColor)) / 3;
        boolean isBrightBG = (avg > 168);

        if (isBrightBG) {
            textColor = 0xff111111;
        } else {
            textColor = 0xffffffff;
        }
        binding.tvBattery.setTextColor(textColor);
        binding.tvBatteryPercent.setTextColor(textColor);
        binding.tvMemory.setTextColor(textColor);
        binding.tvMemoryPercent.setTextColor(textColor);
        binding.ivMemory.setImageTintList(ContextCompat.getColorStateList(getContext(), isBrightBG?ColorResIds.colorBlack:ColorResIds.colorWhite));
    }
}
