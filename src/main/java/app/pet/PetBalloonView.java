/*
 * Base class for pet speech balloons. canShow lays out the balloon's text with a BalloonTextLayout
 * and the tag decoder. On success it keeps that layout as balloonLayout, takes the host's
 * direction, lets the subclass set a background and fixes balloonSize. onMeasure and
 * calcDecoViewBounds then use that size, placing the balloon beside or above the host depending on
 * isSideBalloon.
 */
package app.pet;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.DisplayUtils;
import com.peltazo.widelauncher.pet.object.PetBalloon;

public abstract class PetBalloonView extends DecoView {
	public final PetBalloon balloon;
	public final BalloonTagDecoder tagDecoder;
	public float balloonAlpha = 1;
	public FrameLayout balloonLayout;
	public Point balloonSize;
	public HorizontalSide balloonDirection;
	public String[] scenarioStates;
	
	public PetBalloonView(Context context, boolean useWindowManager, DecoControlHost owner, PetBalloon balloon, BalloonTagDecoder tagDecoder) {
		super(context, useWindowManager, owner);
		// minTopMargin is static, so the first instance sets it for every balloon.
		if (minTopMargin == 0)
			minTopMargin = DisplayUtils.PixelFromDP(25);
		this.balloon = balloon;
		this.tagDecoder = tagDecoder;
	}
	
	@Override
	public boolean canShow() {
		// 말풍선을 만들 수 있는지 체크 (해당 메시지로 말풍선이 완성되는지)
		BalloonTextLayout balloonText = new BalloonTextLayout(getContext());
		// A failed parse leaves balloonLayout null, which isValidBaloon then reports.
		if (!balloonText.parsePetBalloonText(balloon.getBalloonText(), tagDecoder)) {
			balloonLayout = null;
			return false;
		}
		
		balloonLayout = balloonText;
		balloonDirection = owner.getDecoControlDirection();
		updateBackground();
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(balloonLayout, params);
		
		balloonSize = DisplayUtils.getViewSize(this);
		return true;
	}
	
	public void updateBackground() {}
	
	public abstract boolean isSideBalloon();
	
	@Override
	public View getContentView() {
		return balloonLayout;
	}

	public String[] getScenarioStates() {
		return scenarioStates;
	}

	public void setScenarioStates(String[] expValues) {
		this.scenarioStates = expValues;
	}
	
	public boolean isValidBaloon() {
		return balloonLayout != null;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (balloonSize == null) {
			super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		}
		else {
			int w = balloonSize.x;
			int h = balloonSize.y;
			setMeasuredDimension(w, h);
		}
	}

	public static int minTopMargin;

	@Override
	public Rect calcDecoViewBounds(int maxWidth, int maxHeight) {
		int w = balloonSize.x;
		int h = balloonSize.y;
		
		Rect petBounds = owner.getDecoControlBounds();

		bounds.set(0, 0, balloonSize.x, balloonSize.y);
		
		if (isSideBalloon()) {
			float scale = owner.getDecoControlViewScale();
			int margin = (int)(20 * scale);
			// Side balloons rise above the host top, overlapping it by 30 scaled pixels, and
			// overlap its side by margin. Example with scale 1.5, host top 200 and h 80: margin
			// 30, top = 200 - 80 + 45 = 165. A top below minTopMargin is clamped there and the
			// side overlap dropped.
			int top = petBounds.top - h + (int)(30 * scale);
			if (top < minTopMargin) {
				top = minTopMargin;
				margin = 0;
			}
			
			// Any direction other than Right, including null, places the balloon on the left.
			if (balloonDirection == HorizontalSide.Right) {
				int left = petBounds.right - margin;
				bounds.offset(left, top);
			}
			else {
				int left = petBounds.left - w + margin;
				bounds.offset(left, top);
			}
		}
		else {
			int left = petBounds.centerX() - w / 2;
			bounds.offset(left, petBounds.top - h);
			
		}

		// Without the window manager the balloon is shifted to stay within 0..maxWidth. With it,
		// the balloon is instead hidden by alpha 0 whenever it would cross either edge.
		if (!useWindowManager) {
			if (bounds.left < 0) {
				bounds.offset(-bounds.left, 0);
			}
			else if (bounds.left + w > maxWidth) {
				bounds.set(maxWidth - w, bounds.top, maxWidth, bounds.bottom);
			}
		}
		else {
			setBalloonAlpha(bounds.left >= 0 && bounds.left + w <= maxWidth ? 1 : 0);
		}
		
		return bounds;
	}
	
	/**
	 * balloonAlpha holds the last applied value, so repeated calls with it do nothing.
	 */
	public void setBalloonAlpha(float alpha) {
		if (balloonAlpha == alpha || balloonLayout == null)
			return;
		
		balloonAlpha = alpha;
		balloonLayout.setAlpha(alpha);
	}
}
