/*
 * Popup that shows an ArticleCardView's photo with use and share buttons, and closes through an
 * animation. closePopupView hides both buttons and starts a 250 ms animator from 1 to 0, with an
 * end listener and an update listener attached. The closing flag is true only while an older
 * animator is being cancelled, and closeRequested records that a close has begun. When the view
 * gets a positive height, a 1 ms delayed command tracked in managedCommands triggers
 * ArticleImageLoadListener.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.cafe.ArticleCardView;
import com.peltazo.widelauncher.controls.HorzScrollView;

import app.ui.binding.PopupPostPhotoBinding;
import app.launcher.LauncherHelper;
import popup.PopupView;
import popup.PopupHost;

public class PostPhotoPopup extends PopupView {
    public static final int PAGE_COUNT;

    /**
     * Card this popup was opened for; the use and share buttons forward their clicks to it.
     */
    public final ArticleCardView cardView;
    public boolean closing;
    public float dragOffset;
    public float panelOffset;
    /**
     * Current close animator, or null; both closePopupView and dismiss cancel and clear it before
     * going on.
     */
    public ValueAnimator closeAnimator;

    public PopupPostPhotoBinding binding;
    public HorzScrollView horzScrollView;
    public final Rect anchorBounds = new Rect();
    public final Rect clipBounds = new Rect();

    /**
     * Set once a close animation has started, and never cleared in this class.
     */
    public boolean closeRequested;

    static {
        PAGE_COUNT = 0;
    }

    public PostPhotoPopup(Context context, PopupHost popupHost, ArticleCardView cardView) {
        super(context, popupHost);
        this.cardView = cardView;
    }

    // Runs the base class close, skipping the animated override below
    public static void superClosePopupView(PostPhotoPopup popup) {
        popup.invokeSuperClosePopupView();
    }

    @Override
    public boolean closePopupView() {
        // While animating, further close requests are ignored and return false.
        if (this.animating) {
            return false;
        } else {
            this.animating = true;
            // A still-running animator is cancelled with closing set to true for the duration of
            // the cancel call.
            if (this.closeAnimator != null) {
                this.closing = true;
                this.closeAnimator.cancel();
                this.closeAnimator = null;
            }

            this.closeRequested = true;
            // closing is reset before the new animator starts, so it is true only during a cancel.
            this.closing = false;
            this.binding.btnUseRoom.setVisibility(View.INVISIBLE);
            this.binding.btnShareRoom.setVisibility(View.INVISIBLE);
            this.closeAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
            this.closeAnimator.addListener(new CloseAnimationEndListener(this));
            this.closeAnimator.addUpdateListener(new FolderScaleUpdateListener(this));
            this.closeAnimator.setDuration(250L);
            this.closeAnimator.start();
            return false;
        }
    }

    @Override
    public void dismiss() {
        // Any close animator is cancelled first, with closing set to true during the cancel, just
        // as closePopupView does.
        if (this.closeAnimator != null) {
            this.closing = true;
            this.closeAnimator.cancel();
            this.closeAnimator = null;
        }

        super.dismiss();
    }

    @Override
    public View getContentView() {
        // The binding is rebuilt on each call, so it always refers to the most recently inflated
        // view.
        this.contentView = LayoutInflater.from(this.getContext()).inflate(LayoutRes.popup_post_photo, this, false);
        this.binding = PopupPostPhotoBinding.bind(this.contentView);
        // Index 0 is passed for the use button and index 1 for the share button.
        this.binding.btnUseRoom.setOnClickListener(new RoomActionClickListener(this, 0));
        this.binding.btnShareRoom.setOnClickListener(new RoomActionClickListener(this, 1));
        // Bottom padding equal to the soft navigation bar height is added only when such a bar
        // exists.
        if(LauncherHelper.hasSoftNavigationBar()) {
            this.binding.llBottomPanel.setPadding(0, 0, 0, LauncherHelper.getSoftNavigationBarHeight());
        }
        return this.contentView;
    }

    public void onShareRoomClick(View view) {
        // Passes the card itself as the clicked view.
        this.cardView.onShareClick(this.cardView);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // Only a positive height schedules the command; a change to zero height does not.
        if(h > 0) {
            DelayedCommand command = new DelayedCommand(1L);
            // Registered in managedCommands before execute, so the popup tracks the command while
            // it runs.
            this.managedCommands.add(command);
            command.setOnCommandResult(new ArticleImageLoadListener(this));
            command.execute();
        }
    }

    public void onUseRoomClick(View view) {
        this.cardView.onUseRoomClick(this.cardView);
    }

    /**
     * Private bridge that lets the static helper reach the base closePopupView, which the override
     * above replaces.
     */
    private boolean invokeSuperClosePopupView() {
        return super.closePopupView();
    }
}
