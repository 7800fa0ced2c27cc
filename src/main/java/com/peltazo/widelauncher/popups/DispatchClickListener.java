/*
 * Gives one debounced listener class to several popup types, with actionType naming both the
 * owner's concrete class and the handler to call.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;
import android.widget.FrameLayout;

import app.floating.FloatingView;
import app.floating.RecordingIndicatorView;
import popup.PopupView;
import app.ui.DebouncedClickListener;

/**
 * Routes a click to the owner's handler selected by actionType.
 */
public final class DispatchClickListener extends DebouncedClickListener {
    /**
     * This field is typed only as FrameLayout, and every case casts it to a concrete popup class.
     * A listener built with a code that does not match its owner's class throws ClassCastException
     * on click.
     */
    public final FrameLayout owner;
    public final int actionType;

    public DispatchClickListener(FrameLayout owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void handleOnClick(View view){
        switch(actionType) {
            case 0:
                ((SelectShortcutPopup) owner).onDeleteShortCutClick(view);
                break;
            case 1:
                ((IconSelectPopup) owner).onCancelClick(view);
                break;
            case 2:
                ((SharePopupView) owner).onClickShare(view);
                break;
            case 3:
                ((TipOfDayPopup) owner).onTutorialLinkClick(view);
                break;
            case 4:
                ((YoutubeSearchPopup) owner).onClickOK(view);
                break;
            case 5:
                PopupView popup = (PopupView) owner;
                // A background tap cancels the popup only when it is cancellable and background
                // cancel is not blocked. Otherwise the click does nothing.
                if (popup.cancellable && !popup.blockBackgroundCancel)
                    popup.handleBackgroundCancel();
                break;
            default:
                // Codes 6 and up, and negative codes, all reach this branch, which needs the owner
                // to be a RecordingIndicatorView.
                new FloatingView(((RecordingIndicatorView) owner).getContext()).showPopupMenu();
                break;
        }
    }
}
