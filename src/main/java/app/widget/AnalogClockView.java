/*
 * Draws an analog clock inside a timed palette control. createContentLayout builds a centred face
 * holding a circle and two hand holders, and onUpdateTick turns the holders to the current time.
 * applyColorBackground tints the circle and both hands black or white against the background
 * colour. The face has a fixed size of 240 scaled units, and scaleFace shrinks it to fit the view
 * but keeps it invisible until it has a measured size. Each size change cancels the previous
 * updateCommand and starts a new one whose ClockRefreshListener calls scaleFace again.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import app.launcher.palette.TimedPaletteControlView;
import app.ui.DateTime;
import app.ui.DisplayUtils;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;

public class AnalogClockView extends TimedPaletteControlView {
	public View hourHand;
	public View minuteHand;
	/**
	 * Rescale command started by onSizeChanged; kept so the next size change can cancel it before
	 * replacing it.
	 */
	public DelayedCommand updateCommand;
	public FrameLayout clockFace;
	public FrameLayout handsHolder;
	public FrameLayout hourHandHolder;
	public FrameLayout minuteHandHolder;

	public AnalogClockView(Context context, Control control) {
		super(context, control);
	}

	@Override
	public final ViewGroup createContentLayout(Context context, float scaleFactor) {
		FrameLayout.LayoutParams lp;
		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));

		bgImageView = new ImageViewEx(context);
		bgImageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layout.addView(bgImageView);

		clockFace = new FrameLayout(context);
		lp = new FrameLayout.LayoutParams((int)(240 * scaleFactor),
				(int)(240 * scaleFactor));
		lp.gravity = Gravity.CENTER;
		clockFace.setLayoutParams(lp);
		// Twenty units of padding on every side leave the circle 200 by 200 inside the 240-unit
		// face.
		clockFace.setPadding((int)(20 * scaleFactor), (int)(20 * scaleFactor),
				(int)(20 * scaleFactor), (int)(20 * scaleFactor));
		layout.addView(clockFace);

		handsHolder = new FrameLayout(context);
		handsHolder.setBackgroundResource(DrawableIds.bg_aclock_circle);
		handsHolder.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		clockFace.addView(handsHolder);

		hourHandHolder = new FrameLayout(context);
		// Each hand sits at the top of a holder centred on the face, and the holder rotates about
		// its own centre, which is the default pivot. The hour hand takes 52.5 of the holder's 100
		// units, so it reaches 2.5 units past the centre.
		lp = new FrameLayout.LayoutParams((int)(5 * scaleFactor),
				(int)(100 * scaleFactor));
		lp.gravity = Gravity.CENTER;
		hourHandHolder.setLayoutParams(lp);
		handsHolder.addView(hourHandHolder);
		hourHand = new View(context);
		hourHand.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, (int)(52.5f * scaleFactor)));
		hourHand.setBackgroundResource(DrawableIds.bg_aclock_hour);
		hourHandHolder.addView(hourHand);

		minuteHandHolder = new FrameLayout(context);
		// The minute hand follows the same layout: 82 of 160 units, reaching 2 units past the
		// centre.
		lp = new FrameLayout.LayoutParams(
				(int)(4 * scaleFactor),(int)(160 * scaleFactor));
		lp.gravity = Gravity.CENTER;
		minuteHandHolder.setLayoutParams(lp);
		handsHolder.addView(minuteHandHolder);
		minuteHand = new View(context);
		minuteHand.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, (int)(82 * scaleFactor)));
		minuteHand.setBackgroundResource(DrawableIds.bg_aclock_minute);
		minuteHandHolder.addView(minuteHand);

		LauncherPalette palette = getControl().getParentPalette();
		int tag = palette.getTag();
		boolean isDDPalette = tag == 3;
		boolean isDDChildPalette = tag == 10;
		// Palettes tagged 3 or 10 get a 3 dp margin on every side; any other tag gets none.
		int margins = (isDDPalette || isDDChildPalette) ? DisplayUtils.PixelFromDP(3)
				: 0;

		lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		lp.setMargins(margins, margins, margins, margins);
		layout.setLayoutParams(lp);

		// The face has no size yet at this point, so this call hides it; the rescale that follows
		// onSizeChanged makes it visible.
		scaleFace();
		onUpdateTick();

		return layout;
	}

	@Override
	public boolean checkLongClick(Point downPos) {
		return true;
	}

	@Override
	public View getPaletteColorBGView() {
		return contentLayout;
	}

	@Override
	public int getDefBGColor() {
		return Color.TRANSPARENT;
	}

	@Override
	public final void applyColorBackground() {
		super.applyColorBackground();

		// dark hands on a light background, light hands on a dark one
		int colorVal = Color.red(bgColor) + Color.green(bgColor) +
				Color.blue(bgColor);
		// Integer average of the three channels: 200, 180 and 120 average to 166, which is not
		// above 168, so the hands turn white.
		colorVal /= 3;
		int faceColor = colorVal > 168 ? ColorResIds.colorBlack :
				ColorResIds.colorWhite;
		handsHolder.setBackgroundTintList(ContextCompat.getColorStateList(
				getContext(), faceColor));
		hourHand.setBackgroundTintList(ContextCompat.getColorStateList(
				getContext(), faceColor));
		minuteHand.setBackgroundTintList(ContextCompat.getColorStateList(
				getContext(), faceColor));
	}

	@Override
	public long getUpdateInterval() {
		// Milliseconds until half a second past the next whole minute: at second 45 this is 15 *
		// 1000 + 500 = 15500, and at second 0 it is 60500.
		return (60 - new DateTime(System.currentTimeMillis()).second) * 1000L + 500L;
	}

	@Override
	public final void onUpdateTick() {
		DateTime date = new DateTime(System.currentTimeMillis());
		int hour = date.hour % 12;
		int minute = date.minute;
		int second = date.second;
		int currentMsec = (int)(date.toMillis(false) % 1000);

		// Milliseconds since the last twelve o'clock, with 43,200,000 ms making one turn: at
		// 3:30:00 this is 12,600,000 ms, giving 105 degrees.
		long currentHourMillis = ((hour * 60 + minute) * 60 + second) * 1000 + currentMsec;
		float totalDegree = currentHourMillis / 43200000f * 360f;
		hourHandHolder.setRotation(totalDegree);

		// The minute hand uses milliseconds within the hour, with 3,600,000 ms making one turn: at
		// 30 minutes that is 1,800,000 ms, or 180 degrees.
		long currentMinuteMillis = ((minute * 60 + second) * 1000) + currentMsec;
		totalDegree = currentMinuteMillis / 3600000f * 360f;
		minuteHandHolder.setRotation(totalDegree);
	}

	@Override
	public final void onActivated() {
		onUpdateTick();
	}

	@Override
	public final void onDeactivated() {
	}

	public final void scaleFace() {
		int width = clockFace.getWidth();
		int height = clockFace.getHeight();

		if (width == 0 || height == 0) {
			clockFace.setAlpha(0);
			return;
		}

		// Ratio of the view's size to the face's unscaled size, capped at 1 so the face only
		// shrinks: a 240-pixel face in a 180 by 300 view gets min(0.75, 1.25) = 0.75.
		float scale = Math.min((float)getWidth() / width,
				(float)getHeight() / height);
		scale = Math.min(1, scale);
		clockFace.setScaleX(scale);
		clockFace.setScaleY(scale);
		clockFace.setAlpha(1);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (updateCommand != null) {
			updateCommand.cancel();
			updateCommand = null;
		}

		updateCommand = new DelayedCommand(0);
		updateCommand.setOnCommandResult(new ClockRefreshListener(this));
		updateCommand.execute();
	}
}
