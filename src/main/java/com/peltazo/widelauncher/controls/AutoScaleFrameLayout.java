/*
 * A FrameLayout that reacts to layout passes that changed its bounds by running a DelayedCommand
 * with a zero delay, whose result goes to an AutoScaleCommandListener bound to this layout.
 */
package com.peltazo.widelauncher.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.launcher.ui.AutoScaleCommandListener;

import com.qualavik.appframework.pattern.DelayedCommand;

public class AutoScaleFrameLayout extends FrameLayout {
    public AutoScaleFrameLayout(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only layout passes that changed this view's bounds start the command, so repeated
        // layouts at the same size do nothing.
        if(changed) {
            DelayedCommand command = new DelayedCommand(0L);
            command.setOnCommandResult(new AutoScaleCommandListener(this));
            command.execute();
        }
    }

    public AutoScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
