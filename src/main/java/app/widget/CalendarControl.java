/*
 * Shows the current month as a calendar bitmap that is drawn off the UI thread.
 * createContentLayout inflates and binds the layout, then calls onUpdateTick. onUpdateTick cancels
 * any running CalendarRenderCommand and starts a new one; its CalendarResultListener puts the
 * bitmap into the image view and sets hasRendered. applyColorBackground re-renders only when the
 * background flips between dark and light. getUpdateInterval asks for the next tick just after
 * midnight once a render exists or is running, and after 10 ms otherwise.
 */
package app.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.launcher.palette.TimedPaletteControlView;
import app.ui.DateTime;
import app.ui.DisplayUtils;
import app.ui.binding.CalendarControlBinding;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.launcher.object.Control;

public class CalendarControl extends TimedPaletteControlView {
    public CalendarControlBinding viewHolder;
    public boolean isDarkBackground;
    /**
     * Static, so all instances share it. It is filled once by splitting a pipe-separated string
     * resource, and CalendarRenderCommand indexes it by the DateTime month value.
     */
    public static String[] monthNames;
    /**
     * The render in flight, or null when none is running. It is cleared by CalendarResultListener,
     * onUpdateTick and onDeactivated.
     */
    public CalendarRenderCommand renderCommand;
    /**
     * Set only by CalendarResultListener after it receives a non-null bitmap. It moves
     * getUpdateInterval from 10 ms retries to one tick per day.
     */
    public boolean hasRendered;
    public int bitmapWidth;
    public int bitmapHeight;

    public CalendarControl(Context context, Control control) {
        super(context, control);
    }

    @Override
    public View getPaletteColorBGView() {
        return this.contentLayout;
    }

    @Override
    public final ViewGroup createContentLayout(Context context, float scale) {
        // month names
        if (monthNames == null)
            monthNames = context.getString(StringResourceIds.calendar_month).split("\\|");

        // Fixed bitmap size that CalendarRenderCommand reads. Text sizes come from the height: 720
        // / 10 = 72 px for the day numbers and 720 / 8 = 90 px for the month name.
        bitmapWidth = 1200;
        bitmapHeight = 720;
        int margin = 0;
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup v = (ViewGroup)inflater.inflate(LayoutRes.control_calendar, this, false);
        viewHolder = CalendarControlBinding.bind(v);
        // Must come after bind, because the result listener writes into viewHolder.ivCalendar.
        onUpdateTick();

        // 특정 팔레트에 있는 경우 여백을 둔다.
        int paletteTag = getControl().getParentPalette().getTag();
        boolean cond1 = (paletteTag == 3);
        boolean cond2 = (paletteTag == 10);
        if (cond1 || cond2) {
            margin = DisplayUtils.PixelFromDP(3.0F);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(params);
        return v;
    }

    @Override
    public int getDefBGColor() {
        return 0;
    }
    @Override
    public boolean checkLongClick(Point point) {
        return true;
    }

    @Override
    public final void applyColorBackground() {
        super.applyColorBackground();
        int value = bgColor;
        // Takes the plain average of the R, G and B channels and ignores alpha. For 0xFF808080 it
        // is (128 + 128 + 128) / 3 = 128, which is at most 168, so the background counts as dark.
        // White gives 255 and counts as light.
        int rgb = (((value & 0x00FF0000) >> 16) + ((value & 0x0000FF00) >> 8) + (value & 0x000000FF)) / 3;
        boolean isDark = (rgb <= 168);
        // Re-renders only on a change of dark state, so applying a new color of the same shade
        // does not restart the render.
        if (isDarkBackground != isDark) {
            isDarkBackground = isDark;
            this.onUpdateTick();
        }
    }

    @Override
    public final void onUpdateTick() {
        // Does nothing until attached. With nothing rendered or running, getUpdateInterval keeps
        // asking for 10 ms.
        if (attached == false) return;
        // Cancels before replacing, so at most one render is referenced at a time.
        if (renderCommand != null) {
            renderCommand.cancel();
            renderCommand = null;
        }
        this.renderCommand = new CalendarRenderCommand(this);
        this.renderCommand.setOnCommandResult(new CalendarResultListener(this));
        this.renderCommand.execute();
    }

    @Override
    public final void onActivated() {
        this.onUpdateTick();
    }

    @Override
    public final void onDeactivated() {
        // No render runs while the control is inactive; onActivated starts a fresh one.
        if (renderCommand != null) {
            renderCommand.cancel();
            renderCommand = null;
        }
    }

    @Override
    public long getUpdateInterval() {
        // At 22:30:00, day start plus 24 h is the next midnight. Subtracting now leaves 1.5 h, and
        // the extra 1 s makes the tick land at 00:00:01.
        if (hasRendered || renderCommand != null) {
            long now = System.currentTimeMillis();
            DateTime dt = new DateTime(now);
            dt.setToDayStart();
            long nextDay = dt.toMillis(false) + 1000L * 60 * 60 * 24;
            nextDay -= now;
            nextDay += 1000;        // 1초뒤
            return nextDay;
        } else {
            return 10L;        // 10ms 뒤에
        }
    }
}
