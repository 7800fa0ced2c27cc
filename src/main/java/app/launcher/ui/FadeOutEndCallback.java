/*
 * Runs when a RoomItemView fade animation ends, dropping the preview image's bitmap and hiding it
 * so only the faded-in screenshot remains.
 */
package app.launcher.ui;

import android.view.View;

import app.ui.ViewAnimationEndListener;

public final class FadeOutEndCallback implements ViewAnimationEndListener {
    public final RoomItemView owner;

    public FadeOutEndCallback(RoomItemView view) {
        this.owner = view;
    }

    @Override
    public void onViewAnimationEnd() {
        owner.previewImage.setImageBitmap(null);
        owner.previewImage.setVisibility(View.GONE);
    }
}
