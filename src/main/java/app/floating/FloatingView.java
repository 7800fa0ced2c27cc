/*
 * Shows a small horizontal menu of three icon buttons inside a full-screen overlay window, and
 * scales it in and out. showPopupMenu builds the menu, adds this view to the WindowManager and
 * starts a scale-in; startCloseAnimation starts a scale-out, and the back key and a system-dialog
 * close both lead there. The single animateOut field holds whichever animator is running, so a new
 * one cancels the old one first.
 */
package app.floating;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.DisplayUtils;

import com.peltazo.widelauncher.DrawableIds;

public class FloatingView extends FrameLayout {
    public LinearLayout menuLayout;
    public boolean isShown;
    public boolean isDismissed;
    public boolean isClosing;

    public ObjectAnimator animateOut;

    public FloatingView(Context context) {
        super(context);
    }

    /**
     * Closes the menu: it scales out, then the window goes and the chosen action runs.
     */
    public void dismiss() {
        startCloseAnimation();
    }

    public final void startCloseAnimation() {
        // isClosing makes only the first call start a close; later back presses or dialog closes
        // return at once.
        if(isClosing)
            return;

        isClosing = true;

        // The field is cleared before cancel, so while cancel's callbacks run animateOut no longer
        // points at the old animator.
        if(animateOut != null) {
            Animator anim = animateOut;
            animateOut = null;
            anim.cancel();
        }

        animateOut = new ObjectAnimator();
        animateOut.setTarget(menuLayout);
        animateOut.setDuration(300);
        // Values run from 1 down to 0 over 300 ms, the reverse of the scale-in started by
        // showPopupMenu.
        animateOut.setFloatValues(1, 0);
        animateOut.addUpdateListener(new CloseScaleUpdateListener(this));
        animateOut.addListener(new RecordActionEndListener(this));
        animateOut.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed and not passed to super; it only starts the close animation.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            startCloseAnimation();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public WindowManager.LayoutParams getPopupOverlayParams() {
        int overlayType = 2002; // WindowManager.LayoutParams.TYPE_PHONE
        int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        ;

        // From API 26 apps can no longer add overlays of the older phone type, so the application
        // overlay type is used there.
        if(Build.VERSION.SDK_INT >= 26) // Build.VERSION_CODES.O
            overlayType = 2038; // WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

        // The window fills the whole screen and is translucent, so everything outside the menu
        // stays visible beneath it.
        WindowManager.LayoutParams pp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                overlayType, flags, PixelFormat.TRANSLUCENT);

        pp.gravity = Gravity.LEFT | Gravity.TOP | Gravity.RIGHT | Gravity.BOTTOM;
        return pp;
    }

    @Override
    public void onCloseSystemDialogs(String action) {
        startCloseAnimation();
    }

    public void showPopupMenu() {
        Context context = getContext();
        // Sizes are in dp scaled by density; at density 2 the 10 dp margin is 20 px and each 32 dp
        // icon is 64 px.
        float density = context.getResources().getDisplayMetrics().density;

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setBackgroundResource(DrawableIds.bg_item_menu);
        // The pivot is the top-left corner, so any scale applied to the menu grows and shrinks it
        // toward that corner.
        menuLayout.setPivotX(0);
        menuLayout.setPivotY(0);

        // top left
        int margin = (int) (10 * density);
        menuLayout.setPadding(margin, margin, margin, margin);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The menu sits 10 dp from the left edge and 52 dp below the status bar.
        fl.setMargins(margin, DisplayUtils.getStatusBarHeight() + (int)(52 * density), 0, 0);
        addView(menuLayout, fl);

        ImageView iv;
        LinearLayout.LayoutParams lp;

        int size = (int)(32 * density);
        iv = new ImageView(context);
        iv.setImageResource(DrawableIds.icon_recording);
        menuLayout.addView(iv, new LinearLayout.LayoutParams(size, size));
        iv.setOnClickListener(new ConfirmRecordClickListener(this));

        iv = new ImageView(context);
        iv.setImageResource(DrawableIds.icon_capture);
        lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(margin, 0, 0, 0);
        menuLayout.addView(iv, lp);
        iv.setOnClickListener(new CaptureScreenClickListener(this));

        int padding = (int)(5 * density);
        iv = new ImageView(context);
        iv.setImageResource(DrawableIds.btn_black_close);
        // The third icon gets 5 dp inner padding, so its image draws smaller than the other two
        // within the same 32 dp box.
        iv.setPadding(padding, padding, padding, padding);
        lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(margin, 0, 0, 0);
        menuLayout.addView(iv, lp);
        iv.setOnClickListener(new CloseClickListener(this));

        // Taps on the overlay outside the menu go to this listener.
        setOnClickListener(new RefreshClickListener(this));

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(this, getPopupOverlayParams());

        // Any leftover animator is cancelled before the scale-in replaces it, as in
        // startCloseAnimation.
        if(animateOut != null) {
            Animator anim = animateOut;
            animateOut = null;
            anim.cancel();
        }

        animateOut = new ObjectAnimator();
        animateOut.setTarget(menuLayout);
        animateOut.setDuration(300);
        animateOut.setFloatValues(0, 1);
        animateOut.addUpdateListener(new ScaleUpdateListener(this));
        animateOut.addListener(new ScaleResetListener(this));
        animateOut.start();
    }
}
