/*
 * Shows an animated speech-on icon, kept as one shared instance, centered below the host.
 * getInstance creates it once; afterwards it hides the icon from its current owner, then rebinds
 * it to the new owner and window mode. The context from the first call stays in use. The image and
 * its size are made only on the first canShow, and there is no timer, so the icon stays until
 * hidden.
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
import com.peltazo.widelauncher.DrawableIds;

public final class SpeechOnView extends DecoView {
	
	public static SpeechOnView instance;
	public final int margin;
	public RoundImageView image;
	public Point size;
	
	public SpeechOnView(Context context, boolean useWindowManager, DecoControlHost owner) {
		super(context, useWindowManager, owner);
		margin = DisplayUtils.PixelFromDP(5);
	}
	
	public static SpeechOnView getInstance(Context context, boolean useWindowManager, DecoControlHost owner) {
		if (instance == null) {
			instance = new SpeechOnView(context, useWindowManager, owner);
		}
		else {
			// Hide only when it was attached to an owner before.
			if (instance.owner != null)
				instance.hide();
			instance.useWindowManager = useWindowManager;
			instance.owner = owner;
		}
		
		return instance;
	}
	
	@Override
	public final void onHide() {
		// do nothing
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
		return DecoViewType.SpeechOn;
	}

	@Override
	public final boolean canShow() {
		if (image == null) {
			image = new RoundImageView(getContext());
			image.setImageResource(DrawableIds.anim_speech_on);
			addView(image, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			size = DisplayUtils.getViewSize(image);
			// Starting the animation is best effort; a drawable that is not an AnimationDrawable
			// is left still.
			try {
				((AnimationDrawable)image.getDrawable()).start();
			}
			catch (Throwable ex) {
			}
		}
		return true;
	}

	@Override
	public View getContentView() {
		return image;
	}

	@Override
	public Rect calcDecoViewBounds(int w, int h) {
		// Centered horizontally on the host, margin pixels below its bottom, written into the
		// shared this.bounds; w and h are unused.
		Rect bounds = owner.getDecoControlBounds();
		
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
