/*
 * After each edit of FilterPopup's capture view, it records the frame size, pushes the frame back
 * inside the image and refreshes the mask.
 */
package com.peltazo.widelauncher.popups;

import android.view.MotionEvent;

import com.peltazo.widelauncher.controls.EditableView;

/** Keeps the capture frame inside the image bounds of the FilterPopup. */
public final class CaptureBoundsClamper extends EditableView.EmptyEditableViewListener {
    public final FilterPopup popup;

    public CaptureBoundsClamper(FilterPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public void onEditableViewUpdated(EditableView view, int action, int count, MotionEvent ev) {
        int w = popup.imageWidth;
        int h = popup.imageHeight;
        popup.itemWidth = popup.binding.vCapture.getItemWidth();
        popup.itemHeight = popup.binding.vCapture.getItemHeight();
        int x = (int) popup.binding.vCapture.getTranslationX();
        int y = (int) popup.binding.vCapture.getTranslationY();
        // Translation is the frame's top-left corner. For example, with an image 1000 wide, a
        // frame 300 wide and x at 800, x+300 exceeds 1000, so x becomes 700; a negative x becomes
        // 0.
        int fixedX = x < 0 ? 0 : (x + popup.itemWidth > w ? w - popup.itemWidth : x);
        int fixedY = y < 0 ? 0 : (y + popup.itemHeight > h ? h - popup.itemHeight : y);
        if (x != fixedX || y != fixedY) {
            // setPosition takes the frame's centre, so half the frame size is added back.
            popup.binding.vCapture.setPosition(fixedX + popup.itemWidth / 2, fixedY + popup.itemHeight / 2, true);
        }
        popup.updateMaskLayout(true);
    }
}
