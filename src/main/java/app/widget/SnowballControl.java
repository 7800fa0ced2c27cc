/*
 * A palette control that plays a pet effect when tapped. Type 528 sends a "fall" command, and
 * other types send a "splash" that starts near the control's position within the container view.
 * Each tap also restarts a 600 ms vertical bounce, driven by ScaleUpdateListener and reset by
 * ScaleEndListener. The animator is cancelled in detachViewFromParent. Size helpers measure the
 * image as drawn and the scale of the enclosing ItemControl, so the splash origin follows the
 * visible bitmap.
 */
package app.widget;

import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.EventDispatcher;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.pet.view.ItemControl;

import java.util.HashMap;
import app.launcher.LauncherHelper;

public class SnowballControl extends PaletteControlView 
{
	public RoundImageView image;
	/**
	 * The running bounce animation, or null. It is replaced on each tap.
	 */
	public ValueAnimator bounceAnimator;
	
	public SnowballControl(Context context, Control control) {
		super(context, control);
	}

	@Override
	public boolean checkLongClick(Point downPt) {
		return true;
	}

	@Override
	public final void onSingleClick()
	{
		int ctype = getCType();
		// All parameters go as strings in the map sent with the pet UI command event.
		HashMap param = new HashMap<String, String>();
		if (ctype == 528) {
			param.put("uiCmd","fall");
			param.put("count", "800");
			param.put("interval", "70");         
			param.put("spread", "300");
			param.put("initSpeed", "0");
			param.put("itemId", "1111082");
		}
		else {
			param.put("uiCmd","splash");
			param.put("count", "15");
			param.put("interval", "15");
			param.put("spread", "300");
			param.put("initSpeed", "6500");
			param.put("itemId", "1612001");

			// Splash origin: the item centre, moved up by half the fitted height and right by a
			// sixth of the fitted width. Example: centre (500, 800) with a fitted 120x90 at scale
			// 1 gives (520, 755).
			Point pt = getItemPos();
			float scale = getItemControlScale();
			int width = (int)(getControlWidth() * scale);
			int height = (int)(getControlHeight() * scale);
			
			pt.y -= height / 2;
			pt.x += (width / 6);
			param.put("sx", "" + pt.x);
			param.put("sy", "" + pt.y);
		}
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PET_UI_COMMAND, param);
		
		if (bounceAnimator != null)
		{
			// Cancelling also ends the old animator, whose end listener resets the scale to 1
			// before the new bounce starts.
			bounceAnimator.cancel();
			bounceAnimator = null;
		}
		// The bounce-interpolated 0..1 value is mapped by ScaleUpdateListener to a vertical scale
		// between 0.9 and 1.
		bounceAnimator = ValueAnimator.ofFloat(0, 1);
		bounceAnimator.setTarget(this);
		bounceAnimator.setDuration(600);
		bounceAnimator.setInterpolator(new BounceInterpolator());
		bounceAnimator.addUpdateListener(new ScaleUpdateListener(this));
		bounceAnimator.addListener(new ScaleEndListener(this));
		bounceAnimator.start();
	}
	
	@Override
	public final void detachViewFromParent(int index)
	{
		super.detachViewFromParent(index);
		if (bounceAnimator != null) {
			bounceAnimator.cancel();
			bounceAnimator = null;
		}
	}
	
	@Override
	public final void setupContent(Context context, float density)
	{
		super.setupContent(context, density);
		
		image = new RoundImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int ctype = getCType();
		// Type 527 shows a bubble and 528 a snowball. Any other type leaves the image empty.
		if (ctype == 527) {
			image.setImageResource(DrawableIds.img_toy_bubble);
		}
		else if (ctype == 528){
			image.setImageResource(DrawableIds.img_snowball);
		}
		contentLayout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Height of the bitmap as drawn with FIT_CENTER. When the view's aspect is narrower than the
	 * bitmap's, the width limits it. Example: view 200x300 with bitmap 100x50 gives 200*50/100 =
	 * 100. Zero width or no drawable falls back to the view height.
	 */
	public int getControlHeight()
	{
		int width = getWidth();
		int height = getHeight();
		
		if( width != 0 )
		{
			BitmapDrawable drawable = (BitmapDrawable)image.getDrawable();
			if( drawable != null )
			{
				int bmpWidth = drawable.getIntrinsicWidth();
				int bmpHeight = drawable.getIntrinsicHeight();
				if( bmpWidth != 0 && ((float)width / height) < ((float)bmpWidth / bmpHeight) )
				{
					return width * bmpHeight / bmpWidth;
				}
			}
		}
		
		return height;
	}

	/**
	 * Counterpart of getControlHeight for width. When the view's aspect is wider than the
	 * bitmap's, the height limits it. Example: view 300x100 with bitmap 50x50 gives 100. Zero
	 * height or no drawable falls back to the view width.
	 */
	public int getControlWidth()
	{
		int width = getWidth();
		int height = getHeight();
		
		if( height != 0 )
		{
			BitmapDrawable drawable = (BitmapDrawable)image.getDrawable();
			if( drawable != null )
			{
				int bmpWidth = drawable.getIntrinsicWidth();
				int bmpHeight = drawable.getIntrinsicHeight();
				if( bmpHeight != 0 && ((float)width / height) > ((float)bmpWidth / bmpHeight) )
				{
					return height * bmpWidth / bmpHeight;
				}
			}
		}
		
		return width;
	}
	
	/**
	 * Walks up the parent chain to the nearest ItemControl ancestor, or returns null when there is
	 * none.
	 */
	public ItemControl getParentItemControl()
	{
		ViewParent par = getParent();
		while( par != null && !( par instanceof ItemControl ) )
		{
			par = par.getParent();
		}

		if( par != null && par instanceof ItemControl )
		{
			return (ItemControl)par;
		}

		return null;
	}
	
	public Point getItemPos()
	{
		int[] screenLoc = new int[2]; // 뷰의 윈도에서의 상대적인 위치를 가지게 된다.
		this.getLocationInWindow(screenLoc);

		// Positions are taken relative to the container view. Without an activity or a container,
		// the origin (0, 0) is returned.
		View viewPet = null;
		Activity act = LauncherModel.getInstance().getMainActivity();
		if( act != null )
		{
			viewPet = act.findViewById(ViewIds.container);
		}
		if( viewPet == null )
		{
			return new Point(0, 0);
		}

		int[] petScreenLoc = new int[2]; // 뷰의 윈도에서의 상대적인 위치를 가지게 된다.
		viewPet.getLocationInWindow(petScreenLoc);

		float scale = getItemControlScale();
		int width = (int)(this.getWidth() * scale);
		int height = (int)(this.getHeight() * scale);

		// Centre of this view in container coordinates, using its size scaled by the ItemControl
		// scale.
		return new Point(screenLoc[0] - petScreenLoc[0] + width / 2, screenLoc[1] - petScreenLoc[1] + height / 2);		
	}
	
	/**
	 * Horizontal scale of the enclosing ItemControl, used for both axes. It is 1 when there is no
	 * ItemControl ancestor.
	 */
	public float getItemControlScale() 
	{
		View parent = getParentItemControl();
		if( parent == null )
		{
			return 1;
		}
		return parent.getScaleX();
	}
	
}
