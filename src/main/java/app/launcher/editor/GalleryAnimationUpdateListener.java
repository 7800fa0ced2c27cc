/*
 * Drives one frame of a gallery page animation. Updates from any animator other than the one
 * stored in the view's tag are ignored; otherwise the animated fraction is inverted and handed to
 * the gallery, which places and scales the view between the start and end points.
 */
package app.launcher.editor;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;

import app.ui.ViewAnimations;

/**
 * 갤러리 애니메이션 실행 Listener
 */
 public final class GalleryAnimationUpdateListener extends ViewAnimations.TaggedUpdateListener
{
    public final Point startPoint;
    public final Point endPoint;
    public final int position;
    public final int scale;
    public final PaletteGalleryView galleryView;

    public GalleryAnimationUpdateListener(PaletteGalleryView this_, View view, int position, Point startPoint, Point endPoint, int size)
    {
        super(view);
        this.galleryView = this_;
        this.position = position;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.scale = size;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = (View)tag;
        if((ObjectAnimator) view.getTag()!= animation)
            return;
        // The value is inverted, so an animator running from 0 to 1 yields val from 1 down to 0;
        // at fraction 0.25, val is 0.75.
        float val = 1-((Float)animation.getAnimatedValue()).floatValue();
        galleryView.applyAnimationFrame(view, position, val, startPoint, endPoint,scale);
        // For any position other than the gallery's current page, the view returned by
        // createPageView also takes val as its alpha, fading it with the motion.
        if(position != galleryView.currentPage)
        {
            View iView = galleryView.createPageView(position);
            iView.setAlpha(val);
        }
    }
}
