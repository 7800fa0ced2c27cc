/*
 * Shows a small error-microphone icon under the host for a limited time. canShow builds the image,
 * records its measured size and starts a DelayedCommand of 5000 whose result goes to a
 * HideOnCommandListener; onHide cancels that timer. onMeasure and calcDecoViewBounds read size, so
 * canShow must run first.
 */
package app.pet;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.DisplayUtils;
import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.DrawableIds;

public class ErrorSpeechView extends DecoView {

	public final int margin;
	public RoundImageView image;
	public Point size;
	public DelayedCommand timer;
	
	public ErrorSpeechView(Context context, boolean useWindowManager, DecoControlHost owner) {
		super(context, useWindowManager, owner);
		margin = DisplayUtils.PixelFromDP(5);
	}
	
	@Override
	public final void onHide() {
		if (timer == null)
			return;
		
		timer.cancel();
		timer = null;
	}
	
	@Override
	public boolean isTouchable() {
		return false;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public DecoViewType getDecoViewType() {
		return DecoViewType.SpeechError;
	}

	@Override
	public final boolean canShow() {
		image = new RoundImageView(getContext());
		image.setImageResource(DrawableIds.small_mic_error);
		addView(image, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		size = DisplayUtils.getViewSize(image);
		
		// A timer left from an earlier canShow is cancelled so only one can fire.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new DelayedCommand(5000);
		timer.setOnCommandResult(new HideOnCommandListener(this));
		timer.execute();
		return true;
	}

	@Override
	public View getContentView() {
		return image;
	}

	@Override
	public Rect calcDecoViewBounds(int w, int h) {
		// The local bounds is the host's rectangle; the result is written into the inherited
		// this.bounds, the same Rect on every call.
		Rect bounds = owner.getDecoControlBounds();
		
		// Centered horizontally on the host, margin pixels below its bottom; w and h are not used.
		int left = bounds.centerX() - size.x / 2;
		int top = bounds.bottom + margin;
		this.bounds.set(left, top, left + size.x, top + size.y);
		return this.bounds;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(size.x, size.y);
	}

}
