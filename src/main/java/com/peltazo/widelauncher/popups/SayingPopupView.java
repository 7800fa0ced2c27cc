/*
 * Shows a title, an icon and a saying in a colored card that grows out of a control's rectangle
 * and shrinks back into it. After the view first gets a non-zero width, onSizeChanged schedules a
 * zero-delay DelayedCommand handled by ShowAnimationListener; startShowAnimation does nothing
 * until layoutReady is true. Showing records startRect and endRect and runs a 250 ms animator from
 * 0 to 1; hiding runs one from 1 to 0. applyAnimationFrame maps a ratio onto the card's size,
 * position, rotation, text size, padding and icon size, where 0 is the control rectangle and 1 the
 * centered card.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.data.ControlPos;

import app.ui.binding.PopupSayingBinding;
import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import util.StringUtils;
import app.ui.DisplayUtils;
import popup.PopupView;
import popup.PopupHost;

public class SayingPopupView extends PopupView
{
    public final int iconRes;
    public final ControlPos controlPos;
    public final int color;
    public final int textColor;
    public final String title;
    public final String saying;
    public final float textSize;
    /**
     * startShowAnimation returns early while this is false, and onSizeChanged schedules
     * layoutCommand only while it is false.
     */
    public boolean layoutReady;
    public DelayedCommand layoutCommand;
    public ValueAnimator animator;
    /**
     * Rectangle the card animates from; it stays null until the show animation starts, and while
     * it is null startHideAnimation dismisses at once instead of animating.
     */
    public Rect startRect;
    public Rect endRect;
    public PopupSayingBinding binding;

    public SayingPopupView(Context context, PopupHost activity, int iconRes, ControlPos controlPos, int color, int textColor, String title, String saying, float textSize)
    {
        super(context, activity);
        supportAnimation = true;

        this.iconRes = iconRes;
        this.controlPos = controlPos;
        this.color = color;
        this.textColor = textColor;
        this.title = title;
        this.saying = saying;
        this.textSize = textSize;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();

        // The pending layout command is cancelled so its scheduled callback does not fire after
        // dismissal.
        if (layoutCommand != null)
        {
            layoutCommand.cancel();
            layoutCommand = null;
        }
    }

    @Override
    public View getContentView()
    {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_saying, this, false);
        binding = PopupSayingBinding.bind(contentView);


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.flContents.getLayoutParams();
        // The card starts three tile heights tall and two tile heights wide, so both sides are
        // based on the tile height.
        params.height = AppPrefs.getInstance().getTileHeight() * 3;
        params.width = AppPrefs.getInstance().getTileHeight() * 2;
        binding.flContents.setLayoutParams(params);

        int m = (int) LauncherHelper.VpToPixel(32);
        binding.flContents.setPadding(m, m, m, m);

        // Kept transparent until startShowAnimation makes it opaque, so the card is not seen at
        // its plain layout position before the animation places it.
        contentView.setAlpha(0.0f);
        binding.tvSaying.setText(this.saying);

        // The alpha byte is replaced with 0xFF so the background is fully opaque whatever alpha
        // the given color carries; e.g. 0x80336699 becomes 0xFF336699.
        int c = this.color & 0x00FFFFFF;
        c |= 0xFF000000;

        binding.flContents.setBackgroundColor(c);

        binding.tvSaying.setTextColor(textColor);
        binding.tvTitle.setText(this.title);
        binding.tvTitle.setTextColor(textColor);
        binding.ivIcon.setImageResource(iconRes);
        return contentView;
    }

    public final void applyAnimationFrame(float ratio)
    {
        // Frames are ignored until both the content view and an animator exist.
        if (contentView == null || animator == null) return;

        binding.vBg.setAlpha(ratio);

        // Each geometry value is a linear blend, start*(1-ratio) + end*ratio; e.g. a start width
        // of 100 and an end width of 400 at ratio 0.25 give 0.75*100 + 0.25*400 = 175.
        int viewWidth = (int) (1.0f * (1.0f - ratio) * startRect.width() + ratio * endRect.width());
        int viewHeight = (int) ((1.0f - ratio) * startRect.height() + ratio * endRect.height());
        int viewLeft = (int) ((1.0f - ratio) * startRect.left + ratio * endRect.left);
        int viewTop = (int) ((1.0f - ratio) * startRect.top + ratio * endRect.top);

        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) binding.flContents.getLayoutParams();
        // Gravity is forced to top-left so the margins act as absolute left and top offsets inside
        // the parent.
        param.gravity = Gravity.LEFT | Gravity.TOP;
        param.width = viewWidth;
        param.height = viewHeight;
        param.setMargins(viewLeft, viewTop, 0, 0);
        binding.flContents.setLayoutParams(param);

        float angle = getAngle();
        // Rotation unwinds from the control's normalized angle at ratio 0 to no rotation at ratio
        // 1.
        angle *= (1.0f - ratio);

        binding.flContents.setRotation(angle);

        float stf = textSize;
        // The end size is the scaled 14 plus a third of it, passed through PixelFromDP. The start
        // size is the given textSize, which is applied as pixels below.
        float dtf = StringUtils.scaleTextSize(14);
        dtf = DisplayUtils.PixelFromDP(dtf / 3.0f + dtf);

        // scale is the start-to-end text ratio; it shrinks the saying's top margin and the icon at
        // ratio 0 in step with the text.
        float scale = stf / dtf;
        float textRatio = (1.0f - ratio) * stf;
        textRatio += ratio * dtf;

        binding.tvSaying.setTextSize(TypedValue.COMPLEX_UNIT_PX, textRatio);
        // The title stays at 12/14 of the saying's size for the whole animation.
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textRatio * 12f / 14f);

        int sp = (int) LauncherHelper.VpToPixel(8);
        int cp = (int) DisplayUtils.PixelFromDP(16.5f);

        float padding = (1.0f - ratio) * sp + ratio * cp;
        binding.flContents.setPadding((int) padding, (int) padding, (int) padding, (int) padding);

        LinearLayout.LayoutParams sp2 = (LinearLayout.LayoutParams) binding.tvSaying.getLayoutParams();

        int tm = (int) DisplayUtils.PixelFromDP(10.0f);
        int tm2 = (int) (tm * scale);

        float oTop = ((1.0f - ratio) * tm2 + ratio * tm);

        sp2.setMargins(0, (int) oTop, 0, 0);
        binding.tvSaying.setLayoutParams(sp2);

        LinearLayout.LayoutParams ip2 = (LinearLayout.LayoutParams) binding.ivIcon.getLayoutParams();
        float io = DisplayUtils.PixelFromDP(26.0f);
        // The icon side goes from scale*26dp at ratio 0 to 26dp at ratio 1, in pixels.
        float io2 = scale * io * (1.0f - ratio);
        float io3 = ratio * io + io2;
        ip2.height = ip2.width = (int) io3;
        binding.ivIcon.setLayoutParams(ip2);
    }

    /**
     * Normalizes the control angle into -180..180 so the card unwinds the short way; e.g. -350 %
     * 360 is -350, which then becomes 10.
     */
    public float getAngle()
    {
        float angle = controlPos.getAngle();

        angle = angle % 360f;

        if (angle < -180f) angle += 360f;
        else if (angle > 180f) angle -= 360f;

        return angle;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only a non-zero size seen before layoutReady schedules work, and an earlier command is
        // cancelled, so repeated size changes leave only one pending.
        if (w > 0 && !layoutReady)
        {
            if (layoutCommand != null)
            {
                layoutCommand.cancel();
                layoutCommand = null;
            }

            layoutCommand = new DelayedCommand(0);
            layoutCommand.setOnCommandResult(new ShowAnimationListener(this));
            layoutCommand.execute();
        }
    }

    @Override
    public final void startHideAnimation()
    {
        // Repeat calls while animating or after dismissal are ignored.
        if (dismissed || animating) return;

        if (startRect == null)
        {
            dismiss();
            return;
        }

        animating = true;

        // A running show animator is cancelled so two animators do not write frames at the same
        // time.
        if (animator != null) animator.cancel();

        // The ratio runs from 1 down to 0, retracing the show animation back into the control
        // rectangle.
        animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setTarget(contentView);
        animator.addUpdateListener(new SayingCloseUpdateListener(this));
        animator.setDuration(250);
        animator.addListener(new SayingCloseEndListener(this));
        animator.start();
    }

    @Override
    public final void startShowAnimation()
    {
        if (!layoutReady) return;

        startRect = controlPos.getRtControl();
        // endRect takes the card's laid-out size and is then offset to sit centered in flBody;
        // e.g. a 1000x800 body and a 400x600 card give an offset of (300,100).
        endRect = new Rect(0, 0, binding.flContents.getWidth(), binding.flContents.getHeight());
        int w = binding.flBody.getWidth();
        int h = binding.flBody.getHeight();
        endRect.offset((w - endRect.right) / 2, (h - endRect.bottom) / 2);

        contentView.setAlpha(1.0f);

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setTarget(contentView);
        animator.addUpdateListener(new PopupAnimatorUpdateListener(this));
        animator.addListener(new AnimatorClearListener(this));

        animator.setDuration(250);
        animator.start();
    }
}
