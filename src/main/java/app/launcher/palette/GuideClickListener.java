/*
 * Click handler on the guide layer; a tap removes the guide with a fade-out through clearGuide.
 */
package app.launcher.palette;

import android.view.View;

public final class GuideClickListener implements View.OnClickListener {
    public final GuideOverlayView owner;
    public GuideClickListener(GuideOverlayView owner) { this.owner = owner; }

    @Override
    public void onClick(View v) { owner.clearGuide(); }
}
