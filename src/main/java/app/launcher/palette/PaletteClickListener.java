/*
 * Click handler used when the palette view supports double clicks; every tap goes to handleClick,
 * which tells single clicks from double clicks.
 */
package app.launcher.palette;

import android.view.View;

public final class PaletteClickListener implements View.OnClickListener {
    public final PaletteControlView owner;
    public PaletteClickListener(PaletteControlView owner) { this.owner = owner; }

    @Override
    public void onClick(View v) { owner.handleClick(); }
}
