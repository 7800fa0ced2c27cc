/*
 * Shows a bitmap loaded by Glide in an ImageView and resizes the view so the image keeps its
 * aspect ratio at the display width minus 15 dp on each side.
 */
package com.peltazo.widelauncher.popups;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.ui.DisplayUtils;

public final class BitmapImageTarget extends SimpleTarget {
    public final ImageView imageView;
    public BitmapImageTarget(WriteArticlePopup owner, ImageView imageView) { super(); this.imageView = imageView; }
    @Override
    public void onResourceReady(Object bitmap, Transition transition)
    {
        // Glide delivers the resource untyped, so it must be a BitmapDrawable or this cast throws.
        BitmapImageTarget.this.onResourceReady((BitmapDrawable)bitmap, transition);
    }
    public void onResourceReady(BitmapDrawable bitmap, Transition transition) {
        final Bitmap bmp = bitmap.getBitmap();
        if (bmp == null) return;
        imageView.setImageBitmap(bmp);
        final int bitmapWidth = bmp.getWidth(), bitmapHeight = bmp.getHeight();
        final int video_max_width = DisplayUtils.getDisplayWidth(false) - DisplayUtils.PixelFromDP(15.0f) * 2;
        // Multiplying before dividing keeps integer precision: a usable width of 1000 px and an
        // 800x400 bitmap give 1000 * 400 / 800 = 500 px of height, while the width stays
        // MATCH_PARENT.
        final int height = video_max_width * bitmapHeight / bitmapWidth;
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

    }
}
