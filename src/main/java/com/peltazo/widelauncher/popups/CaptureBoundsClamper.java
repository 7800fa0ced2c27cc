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
        FilterPopup p = popup;
        int w = p.imageWidth;
        int h = p.imageHeight;
        p.itemWidth = p.binding.vCapture.getItemWidth();
        p.itemHeight = p.binding.vCapture.getItemHeight();
        int x = (int) p.binding.vCapture.getTranslationX();
        int y = (int) p.binding.vCapture.getTranslationY();
        // Clamps the frame's top-left corner to 0..imageWidth - itemWidth (and the same for
        // height). For example, width 1000, item 300 and x 800 give 700.
        int fixedX = x < 0 ? 0 : (x + p.itemWidth > w ? w - p.itemWidth : x);
        int fixedY = y < 0 ? 0 : (y + p.itemHeight > h ? h - p.itemHeight : y);
        if (x != fixedX || y != fixedY) {
            // setPosition takes the centre, so half the item size is added back. It runs only when
            // a coordinate was actually out of range.
            p.binding.vCapture.setPosition(fixedX + p.itemWidth / 2, fixedY + p.itemHeight / 2, true);
        }
        p.updateMaskLayout(true);
    }
}
