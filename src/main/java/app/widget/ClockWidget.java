/*
 * Shows a date line above a large time and an AM/PM label, in a fixed-size block centered on the
 * widget and shrunk to fit it, and rewrites the text on a timer that fires just after each minute
 * starts. createContentLayout builds the views once, then calls fitClockScale and a first
 * onUpdateTick; onActivated and each timer tick call onUpdateTick again. The "ap" control
 * parameter selects 24-hour display when it is 1, and a click flips it. Size changes go through at
 * most one pending DelayedCommand, and text color comes from the "tcl" parameter or background
 * brightness.
 */
package app.widget;

import app.launcher.LauncherHelper;
import app.launcher.ui.EllipsizedTextView;
import app.launcher.palette.TimedPaletteControlView;
import app.ui.DateTime;
import app.ui.DisplayUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.Control;

public class ClockWidget extends TimedPaletteControlView {
    public FrameLayout clockLayout;
    public EllipsizedTextView dateText, timeText, ampmText;

    /**
     * Only the latest size change keeps a command here; onSizeChanged cancels any older one before
     * replacing it.
     */
    public DelayedCommand pendingResizeCommand;

    public ClockWidget(Context context, Control control) {
        super(context, control);
    }

    @Override
    public int getDefBGColor() {
        return Color.TRANSPARENT;
    }
    // 시간갱신주기 획득 (밀리초)
    @Override
    public long getUpdateInterval() {
        // Returns the delay to half a second past the next minute boundary, so the tick lands
        // after the minute changes: at 10:15:45 the offset is 15 and the result is 15500 ms.
        DateTime dt = new DateTime(System.currentTimeMillis());
        int offset = 60 - dt.second;
        return 500 + (offset * 1000);
    }

    @Override
    public final ViewGroup createContentLayout(Context context, float pixelf) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        bgImageView = new ImageViewEx(context);
        bgImageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(bgImageView);

        int padding = 0;

        clockLayout = new FrameLayout(context);
        // The clock block has a fixed design size of 200 by 110 times pixelf; fitClockScale only
        // ever scales it down from this.
        clockLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (200 * pixelf), (int) (110 * pixelf), Gravity.CENTER));
        layout.addView(clockLayout);

        LayoutInflater.from(context).inflate(LayoutRes.control_clock, this, false);
        LinearLayout dateLayout = new LinearLayout(context);
        dateLayout.setOrientation(LinearLayout.VERTICAL);
        dateLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        clockLayout.addView(dateLayout);

        // 날짜 표시용 텍스트뷰
        dateText = new EllipsizedTextView(context);
        dateText.setTextSize(15.0f, false);
        dateText.setTextColor(Color.WHITE, false);
        dateText.setGravity(Gravity.TOP | Gravity.LEFT, false);
        dateText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        dateLayout.addView(dateText);

        LinearLayout timeLayout = new LinearLayout(context);
        timeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        // A negative top margin of 10 units pulls the time row up against the date line.
        timeLayoutParams.setMargins(0, (int) (-10 * pixelf), 0, 0);
        timeLayout.setLayoutParams(timeLayoutParams);
        dateLayout.addView(timeLayout);

        // 시간 표시용 텍스트뷰
        timeText = new EllipsizedTextView(context);
        timeText.setTextSize(60.0f, false);
        timeText.setTextColor(Color.WHITE, false);
        timeText.setGravity(Gravity.TOP | Gravity.LEFT, false);
        timeText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        timeLayout.addView(timeText);

        // 오전 오후 표시용 텍스트뷰
        ampmText = new EllipsizedTextView(context);
        ampmText.setTextSize(15.0f, false);
        ampmText.setTextColor(Color.WHITE, false);
        ampmText.setGravity(Gravity.TOP | Gravity.LEFT, false);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.BOTTOM;
        lp.setMargins(0, 0, 0, (int) (15 * pixelf));
        ampmText.setLayoutParams(lp);
        timeLayout.addView(ampmText);


        // Palette tags 3 and 10 get a 3 dp margin on every side of the whole layout; any other tag
        // leaves the margin at 0.
        int tag = getControl().getParentPalette().getTag();
        boolean isExpanded = (tag == 3);
        boolean isCoverMode = (tag == 10);

        if (isExpanded || isCoverMode) {
            padding = DisplayUtils.PixelFromDP(3.0f);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
        layoutParams.setMargins(padding, padding, padding, padding);
        layout.setLayoutParams(layoutParams);

        // Views just created have not been laid out and report zero size, so this call normally
        // hides the block with alpha 0 until fitClockScale runs again with measured sizes.
        fitClockScale();

        onUpdateTick(); // 최초 1회 실행

        return layout;
    }

    @Override
    public final void applyColorBackground() {
        super.applyColorBackground();

        int textColor;

        // 텍스트 색상을 설정된 값에서 가져옴
        Integer textColorCode = (Integer)getControlParam().get("tcl");
        if(textColorCode != null) {
            textColor = textColorCode;
        }
        else {
            // 밝기에 따른 텍스트 색상 결정
            int brightness = (((bgColor & 0xff0000) >> 16) + ((bgColor & 0xff00) >> 8) + (bgColor & 0xff)) / 3;
            if (brightness > 168) {
                textColor = 0xFF111111;
            } else {
                textColor = 0xFFFAFAFA;
            }
        }

        dateText.setTextColor(textColor);
        timeText.setTextColor(textColor);
        ampmText.setTextColor(textColor);
    }

    @Override
    public View getPaletteColorBGView() {
        return contentLayout;
    }

    @Override
    public boolean supportDoubleClick() {
        return true;
    }

    @Override
    public boolean checkLongClick(Point pt) { return true; }

    @Override
    public final void onActivated() {
        onUpdateTick();
    }

    @Override
    public final void onDeactivated() {

    }

    @Override
    public final void onUpdateTick() {
        Context context = getContext();
        long curMs = System.currentTimeMillis();
        // The time always comes from this DateTime, while the non-"ko" date line is formatted from
        // curMs.
        DateTime dt = new DateTime(System.currentTimeMillis());

        // 날짜 표시용 텍스트 설정
        if("ko".equals(getContext().getString(StringResourceIds.lang_code))) {
            // Month is shown as dt.month + 1, and getDayOfWeek() is treated as starting at 1, so a
            // value of 1 picks days[0]. Other languages get DateUtils' numeric date with an
            // abbreviated weekday, no year, in upper case.
            String[] days = LauncherHelper.getWeekdaysEng();
            String dayOfWeek = days[dt.getDayOfWeek() - 1];
            dateText.setText(String.format(context.getString(StringResourceIds.watch_date_format), dt.month + 1, dt.monthDay, dayOfWeek));
        }
        else {
            String strDateTime = DateUtils.formatDateTime(getContext(), curMs, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_NUMERIC_DATE).toUpperCase();
            dateText.setText(strDateTime);
        }

        // Only a stored 1 selects 24-hour mode; a missing key reads as 0 and, like any other
        // value, gives 12-hour mode.
        if(getControlParam().getByte("ap",(byte)0) == 1) {
            // 24시간 모드
            String strTime = String.format(context.getString(StringResourceIds.watch_time_format), dt.hour, dt.minute);
            timeText.setText(strTime);

            // 오전 오후 텍스트 숨김
            ampmText.setVisibility(View.GONE);
        }
        else {
            // 12시간 모드
            boolean isAM = dt.hour < 12;
            // Maps 0 to 12, so midnight shows 12 AM, noon 12 PM, and hour 13 shows 1 PM.
            int hour = dt.hour % 12;
            if (hour == 0)
                hour = 12;
            String strTime = String.format(context.getString(StringResourceIds.watch_time_format), hour, dt.minute);
            timeText.setText(strTime);

            // 오전 오후 텍스트 설정

            if (isAM) {
                String strAM = context.getString(StringResourceIds.am_eng);
                ampmText.setText(strAM);
            } else {
                String strPM = context.getString(StringResourceIds.pm_eng);
                ampmText.setText(strPM);
            }

            // Made visible again because an earlier 24-hour tick may have hidden it.
            ampmText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any non-zero stored value toggles to 0 and 0 toggles to 1; the texts are not rewritten here,
     * and a double click does the same.
     */
    @Override
    public final void onSingleClick() {
        ItemBundle extras = getControlParam();
        byte apmode = extras.getByte("ap", (byte) 0);
        apmode = (byte) ((apmode ==0) ? 1:0);
        extras.putByte("ap", apmode);
        notifyControlChange();
    }

    @Override
    public final void onDoubleClick() {
        onSingleClick();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // Cancelling first means a burst of size changes hands only the last size to
        // SizeChangeListener.
        if (pendingResizeCommand != null) {
            pendingResizeCommand.cancel();
            pendingResizeCommand = null;
        }

        Point pt = new Point(w,h);
        pendingResizeCommand = new DelayedCommand(0);
        pendingResizeCommand.setData(pt);
        pendingResizeCommand.setOnCommandResult(new SizeChangeListener(this));
        pendingResizeCommand.execute();
    }

    /**
     * Scale is min(1, widgetW / clockW, widgetH / clockH): a 150 by 220 widget with a 200 by 110
     * block gives sx 0.75 and sy 2, so 0.75. The block's getWidth and getHeight are unaffected by
     * setScaleX and setScaleY, so repeated calls do not compound.
     */
    public final void fitClockScale() {
        int cw = clockLayout.getWidth();
        int ch = clockLayout.getHeight();
        if (cw == 0 || ch == 0) {
            clockLayout.setAlpha(0.0f);
            return;
        }

        float tw = this.getWidth();
        float th = this.getHeight();

        // 위젯이 원본 사이즈 클럭보다 작은 경우에만 축소 스케일을 적용한다.
        float sx = tw / cw;
        float sy = th / ch;
        float sf = Math.min(1.0f, Math.min(sx, sy));
        clockLayout.setScaleX(sf);
        clockLayout.setScaleY(sf);

        clockLayout.setAlpha(1.0f);
    }
}
