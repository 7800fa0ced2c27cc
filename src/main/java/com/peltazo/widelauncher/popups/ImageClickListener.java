/*
 * Debounced click listener that forwards each click to the PhotoListPopupView.PhotoViewHolder it
 * was built with, passing the clicked view through unchanged.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ImageClickListener extends DebouncedClickListener
{
    public final PhotoListPopupView.PhotoViewHolder clickHandler;

    public ImageClickListener(PhotoListPopupView.PhotoViewHolder clickHandler)
    {
        this.clickHandler = clickHandler;
    }

    @Override
    public final void handleOnClick(View v)
    {
        clickHandler.onClickImageView(v);
    }
}
