/*
 * RecyclerView that reports each completed layout pass to an optional RecyclerViewExLayoutListener
 * set through setOnLayoutListener.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.ui.RecyclerViewExLayoutListener;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEx extends RecyclerView {
    public RecyclerViewExLayoutListener layoutListener;

    // event handlers

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout, so the listener sees children already positioned; with no
        // listener set nothing more happens.
        if (layoutListener != null)
            layoutListener.onRecyclerViewExLayout(this);
    }

    // Properties

    public void setOnLayoutListener(RecyclerViewExLayoutListener listener) {
        layoutListener = listener;
    }

    public RecyclerViewEx(Context context) {
        super(context);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
