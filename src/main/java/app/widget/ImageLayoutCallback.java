/*
 * Lays out a PhotoStickerView's content once a sizing command finishes, fitting the owner's design
 * size into the target width and height. It clears the owner's sizeTask reference, then computes
 * one uniform ratio. It resizes and centres contentLayout, then scales the image margins, corner
 * radii and the date and location text boxes by that same ratio.
 */
package app.widget;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.launcher.LauncherHelper;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import com.peltazo.widelauncher.DimenResIds;

public final class ImageLayoutCallback implements OnCommandCompletedListener 
{
	public final PhotoStickerView owner;
	public final int targetWidth;
	public final int targetHeight;

	public ImageLayoutCallback(PhotoStickerView owner, int targetWidth, int targetHeight) {
		this.owner = owner;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}

	@Override
	public void onCommandCompleted(Command command) 
	{
		owner.sizeTask = null;
		
		// get ratio
		float ratio;
        
        // With autoSize the design size is the target itself, so the ratio comes out as 1.
        // Otherwise owner.size is the design size.
        float w = owner.autoSize ? targetWidth : owner.size.x;
        float h = owner.autoSize ? targetHeight : owner.size.y;
        
        // Takes the smaller of the two axis ratios, so the scaled content fits the target on both
        // axes. Example: target 400x300 and design 200x200 give ratios 2 and 1.5, so ratio is 1.5
        // and the content becomes 300x300.
        ratio = (float)targetWidth / w;
        float ratio2 = (float)targetHeight / h;
        if (ratio2 < ratio)
        	ratio = ratio2;
        
        // Palettes tagged 3 or 9 get an extra bottom margin below.
        int page_index = owner.getControl().getParentPalette().getTag();
		boolean isTag3 = (page_index == 3);
		boolean isTag9 = (page_index == 9);

        // resize contentlayout to target size
		int imgWidth = (int)(w * ratio);
		int imgHeight = (int)(h * ratio);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) owner.contentLayout.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
		if( isTag3 || isTag9 )
		{
			int margin = 0;
			if( owner.margin != null )
			{
				margin = (int)((owner.margin.top + owner.margin.bottom) * ratio);
			}

			// Applies only when the target is taller than the scaled image plus its scaled
			// vertical margins. A quarter of the leftover height becomes bottom margin, which
			// pushes the centred content up. Example: target 300, image 240 and margins 20 give
			// (300-240-20)/4 = 10.
			if( targetHeight > imgHeight + margin )
				layoutParams.bottomMargin = (targetHeight - imgHeight - margin) / 4;
			else
				layoutParams.bottomMargin = 0;
		}
        layoutParams.gravity = Gravity.CENTER;
        owner.contentLayout.setLayoutParams(layoutParams);
        
        // resize contentImage layout
        if (owner.margin != null)
        {
            layoutParams = (FrameLayout.LayoutParams)owner.contentImage.getLayoutParams();
            layoutParams.setMargins((int)(owner.margin.left*ratio), (int)(owner.margin.top*ratio), (int)(owner.margin.right*ratio),(int)(owner.margin.bottom*ratio));
            owner.contentImage.setLayoutParams(layoutParams);        
        }
        
        if (owner.cornerRadius != null)
        {
        	// In autoSize mode the corners use the common round radius resource. Otherwise the
        	// configured radius is scaled by ratio and converted from vp to pixels.
        	if( owner.autoSize )
        	{
        		int radius = owner.getResources().getDimensionPixelSize(DimenResIds.common_round_radius);
        		owner.contentImage.setRadiusX(radius);
        		owner.contentImage.setRadiusY(radius);
        	}
        	else
        	{
				owner.contentImage.setRadiusX((int) LauncherHelper.VpToPixel(owner.cornerRadius.x * ratio));
				owner.contentImage.setRadiusY((int) LauncherHelper.VpToPixel(owner.cornerRadius.y * ratio));
        	}
            // Requests a redraw so the new radii show.
            owner.contentImage.invalidate();
        }
        
        // position/size of date-text and location-text
        if (owner.dateText != null) 
        {
        	layoutParams = (FrameLayout.LayoutParams)owner.dateText.getLayoutParams(); 
            
	        // set size, myPosition   
	        int x = (int)(owner.dateRect.left*ratio);
	        int y = (int)(owner.dateRect.top*ratio);
	        int lw = (int)(owner.dateRect.width()*ratio);
	        int lh = (int)(owner.dateRect.height()*ratio);

			// Font size is the rect height less 10, scaled by ratio. Example: a rect 40 high at
			// ratio 1.5 gives (40-10)*1.5 = 45 px.
			float textSize = (float)(owner.dateRect.height() - 10) * ratio;

	        layoutParams.width = lw;
	        layoutParams.height = lh;
	        layoutParams.setMargins(x, y, 0, 0);
	        
	        owner.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        
        if (owner.locationText != null) 
        {
        	layoutParams = (FrameLayout.LayoutParams)owner.locationText.getLayoutParams(); 
            
	        // set size, myPosition   
	        int x = (int)(owner.locationRect.left*ratio);
	        int y = (int)(owner.locationRect.top*ratio);
	        int lw = (int)(owner.locationRect.width()*ratio);
	        int lh = (int)(owner.locationRect.height()*ratio);

			// Same sizing rule as the date text.
			float textSize = (owner.locationRect.height() - 10) * ratio;

	        layoutParams.width = lw;
	        layoutParams.height = lh;
	        layoutParams.setMargins(x, y, 0, 0);
	        
	        owner.locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }		
	}
}
