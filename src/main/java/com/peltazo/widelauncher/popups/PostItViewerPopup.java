/*
 * Shows a post-it control's text in an editable note that grows out of the control. On the first
 * size change with a non-zero width, it schedules a zero-delay command that marks the popup ready
 * and starts a 250 ms show animator from 0 to 1. Hiding runs from 1 to 0 and dismisses at the end.
 * applyAnimationProgress maps a progress value to the note's scale, offset, rotation and text
 * size. Closing with changed text writes it to the control's "tx" parameter, notifies the palette
 * and dispatches a timeline event.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.ControlPos;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;

import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import popup.PopupHost;
import app.ui.DisplayUtils;
import util.StringUtils;

public class PostItViewerPopup extends InsetsPopupBase {
    public final Control control;
    public final ControlPos controlPos;
    /**
     * Text size used at progress 0, before it is divided by the note's current scale.
     */
    public final float baseTextSize;
    /**
     * Text read from the control in initViews; closePopupView compares against it to skip saving
     * unchanged text.
     */
    public String originalText;
    /**
     * Note colour; initViews makes it opaque for the background and derives a text colour from it
     * when none is stored.
     */
    public final int controlColor;
    /**
     * The running show or hide animator, or null; applyAnimationProgress does nothing while it is
     * null.
     */
    public ValueAnimator animator;
    /**
     * False until ShowAnimationStarter runs, and startShowAnimation does nothing before then.
     */
    public boolean animationReady;
    public View bgView;
    /**
     * Zero-delay command that starts the show animation; it is cancelled when replaced or when the
     * popup closes.
     */
    public DelayedCommand pendingCommand;
    /**
     * The note frame that is scaled, moved and rotated as the animation progresses.
     */
    public FrameLayout postItView;

    public PostItViewerPopup(Context context, PopupHost controller, Control control, ControlPos controlPos, float baseTextSize, int controlColor) {
        super(context, controller);
        this.control = control;
        this.controlPos = controlPos;
        this.supportAnimation = true;
        this.baseTextSize = baseTextSize;
        this.controlColor = controlColor;
    }

    @Override
    public final void startHideAnimation() {
        animating = true;

        // Cancelling first keeps a running show animator from writing the note's transform at the
        // same time as the hide animator.
        if (this.animator != null) {
            animator.cancel();
        }

        // Runs from 1 to 0, the show path reversed, and HideOnAnimationEnd dismisses the popup
        // when it ends.
        animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setTarget(contentView);
        animator.addUpdateListener(new FloatUpdateListener(this));
        animator.setDuration(250);
        animator.addListener(new HideOnAnimationEnd(this));
        animator.start();
    }

    @Override
    public final void startShowAnimation() {
        // Waits for animationReady so postItView has a measured width and height to divide by in
        // applyAnimationProgress.
        if (!animationReady) return;
        if (contentView == null) return;

        // initViews left the content at alpha 0; from here on the fade is carried by bgView and
        // the note's transform.
        contentView.setAlpha(1.0f);

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setTarget(contentView);
        animator.addUpdateListener(new DelegatingFloatUpdateListener(this));
        animator.addListener(new ClearAnimationEndListener(this));
        animator.setDuration(250);
        animator.start();
    }

    public final void applyAnimationProgress(float progress) {
        if (contentView == null) return;
        // Once the animator field is cleared, further calls change nothing.
        if (animator == null) return;

        bgView.setAlpha(progress);

        Rect rtControl = controlPos.getRtControl();

        int postItWidth = postItView.getWidth();
        int postItHeight = postItView.getHeight();

        // The start scale is the control's size over the note's size. For example, a 200-wide
        // control and a 400-wide note give 0.5, and at progress 0.5 scaleX becomes 0.5 + 0.5 × 0.5
        // = 0.75.
        float scaleX = rtControl.width() / (float)postItWidth;
        float scaleY = rtControl.height() / (float)postItHeight;
        scaleX = progress + (1-progress) * scaleX;
        scaleY = progress + (1-progress) * scaleY;

        postItView.setScaleX(scaleX);
        postItView.setScaleY(scaleY);

        int cx = contentView.getWidth() / 2;
        int cy = contentView.getHeight() / 2;
        // Offset from the content's centre to the control's centre, applied at full strength at
        // progress 0 and none at 1. For example, a control centred at x 300 in content 1000 wide
        // gives -200, and -100 at progress 0.5; the rotation shrinks the same way.
        int t2x = rtControl.centerX() - cx;
        int t2y = rtControl.centerY() - cy;

        postItView.setTranslationX(t2x * (1-progress));
        postItView.setTranslationY(t2y * (1-progress));
        postItView.setRotation(getAngle() * (1-progress));

        // Blend from the control's on-screen text size to the popup's own text size.
        float orgTextSize = baseTextSize / scaleX;
        // The target is scaleSize(14) plus a third, converted from dp to pixels. For example,
        // 12 becomes 16.
        float newTextSize = StringUtils.scaleSize(14);
        newTextSize = newTextSize / 3.0f + newTextSize;
        newTextSize = DisplayUtils.PixelFromDP(newTextSize);
        // orgTextSize is divided by the current scale so the shrunk note still shows the control's
        // size; for example, 20 at scale 0.5 gives 40 px, which is drawn at 20. The size then
        // moves linearly to the target.
        float textSize = newTextSize * progress + orgTextSize * (1-progress);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Brings the control angle into -180 to 180 so the rotation back to 0 takes the short way; for
     * example, 350 becomes -10 and -200 becomes 160.
     */
    public float getAngle() {
        float angle = controlPos.getAngle();
        angle = angle % 360.0f;
        if ( angle < -180.0f) {
            angle += 360.0f;
        } else if ( angle > 180) {
            angle -= 360.0f;
        }
        return angle;
    }

    @Override
    public View getBodyView() {
        return this.bodyView;
    }

    @Override
    public EditText getEditControl() {
        return this.editText;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.popup_post_it_viewer;
    }

    @Override
    public View getOuterFrameLayout() {
        return this.bodyView;
    }

    /**
     * Both are found in setOuterFrameLayout and are null before it runs.
     */
    public View bodyView;
    public EditText editText;

    @Override
    public final void setOuterFrameLayout(View view) {
        bodyView = view.findViewById(ViewIds.fl_body);
        bgView = view.findViewById(ViewIds.v_bg);
        postItView = (FrameLayout) view.findViewById(ViewIds.fl_post_it);
        editText = (EditText) view.findViewById(ViewIds.et_post_it);
    }

    @Override
    public final boolean hasEditControl() {
        return true;
    }

    @Override
    public final void initViews() {
        // The note is sized to 2 by 3 tile heights; for example, a tile height of 150 gives 300 by
        // 450.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) postItView.getLayoutParams();
        layoutParams.width = AppPrefs.getInstance().getTileHeight() * 2;
        layoutParams.height = AppPrefs.getInstance().getTileHeight() * 3;
        postItView.setLayoutParams(layoutParams);

        int padding = (int)LauncherHelper.VpToPixel(32);
        editText.setPadding(padding, padding, padding, padding);

        // Content starts invisible so nothing shows before the show animation, which makes it
        // opaque again.
        contentView.setAlpha(0);
        originalText = (String)control.getParam().getString("tx");
        editText.setText(originalText);

        // Sets the alpha byte to FF so the note background is opaque whatever alpha controlColor
        // carries.
        editText.setBackgroundColor(controlColor | (0xFF << 24));
        Integer textColor = (Integer)control.getParam().get("tcl");
        // With no stored "tcl" colour, an average of red, green and blue above 168 picks
        // 0xFF494949, otherwise 0xFFFAFAFA. For example, 0xFFEE00 averages (255+238+0)/3 = 164 and
        // gets the second colour.
        if (textColor == null) {
            int r = (controlColor & 0x00FF0000) >> 16;
            int g = (controlColor & 0x0000FF00) >> 8;
            int b = controlColor & 0x000000FF;
            int avg = (r + g + b) / 3;
            if (avg > 168) {
                textColor = 0xFF494949;
            } else {
                textColor = 0xFFFAFAFA;
            }
        }
        // The hint shares the text colour, so an empty note uses the same contrast.
        editText.setTextColor(textColor);
        editText.setHintTextColor(textColor);
    }

    @Override
    public boolean closePopupView() {
        // The pending start command is cancelled so it cannot fire once closing has begun.
        if (pendingCommand != null) {
            pendingCommand.cancel();
            pendingCommand = null;
        }

        String text = editText.getText().toString();
        // Unchanged or both-empty text skips the palette update and the timeline event.
        if ((StringUtils.isEmpty(text) && StringUtils.isEmpty(originalText)) || text.equals(originalText)) {
            return super.closePopupView();
        }

        // The control is updated before the palette is notified, so listeners see the new text; a
        // control with no parent palette is still updated and the event still dispatched.
        this.control.getParam().putString("tx", text);

        LauncherPalette palette = control.getParentPalette();
        if (palette != null) {
            palette.fireOnPaletteObjectUpdated(this.control);
        }

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_WRITE_TIMELINE_POSTIT, text);
        return super.closePopupView();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A fresh zero-delay command replaces any pending one, so repeated size changes before
        // readiness lead to a single ShowAnimationStarter run.
        if (w > 0 && !this.animationReady) {
            if (pendingCommand != null) {
                pendingCommand.cancel();
                pendingCommand = null;
            }
            pendingCommand = new DelayedCommand(0);
            pendingCommand.setOnCommandResult(new ShowAnimationStarter(this));
            pendingCommand.execute();
        }
    }
}
