/*
 * Shows an animated speech-play icon by the host's left edge for a limited time. canShow adds the
 * image, records its size and starts the animation. It also restarts a DelayedCommand of 5000
 * whose SpeechPlayTimeoutListener hides the view. onHide cancels the timer so it cannot fire after
 * an explicit hide. size is set only in canShow, which must run before measuring.
 */
package app.pet;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.DisplayUtils;
import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.DrawableIds;

public class SpeechPlayView extends DecoView {
	public RoundImageView image;
	public Point size;
	public DelayedCommand timer;
	
	public SpeechPlayView(Context context, boolean useWindowManager, DecoControlHost owner) {
		super(context, useWindowManager, owner);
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
		return DecoViewType.SpeechPlay;
	}

	@Override
	public final boolean canShow() {
		image = new RoundImageView(getContext());
		image.setImageResource(DrawableIds.anim_speech_play);
		addView(image, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		size = DisplayUtils.getViewSize(image);
		try {
			((AnimationDrawable)image.getDrawable()).start();
		}
		catch (Throwable ex) {
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new DelayedCommand(5000);
		timer.setOnCommandResult(new SpeechPlayTimeoutListener(this));
		timer.execute();
		return true;
	}

	@Override
	public View getContentView() {
		return image;
	}

	@Override
	public Rect calcDecoViewBounds(int w, int h) {
		Rect bounds = owner.getDecoControlBounds();
		
		// Centered on the host's left edge and raised a fifth of its height above its center.
		// Example: host top 100, bottom 200, icon height 40 gives top = 150 - 20 - 20 = 110.
		int left = bounds.left - size.x / 2;
		int top = bounds.centerY() - bounds.height() / 5 - size.y / 2;
		
		this.bounds.set(left, top, left + size.x, top + size.y);
		return this.bounds;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(size.x, size.y);
	}

}
