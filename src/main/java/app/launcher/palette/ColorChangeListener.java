/*
 * Observer for palette color changes; each dispatch repaints the owner's rounded color background
 * and ignores the event type and parameter.
 */
package app.launcher.palette;

import com.qualavik.appframework.pattern.EventObserver;

public final class ColorChangeListener implements EventObserver {
    public final PaletteControlView owner;
    public ColorChangeListener(PaletteControlView owner) { this.owner = owner; }

    @Override
    public void onEventDispatched(int type, Object param) {
        owner.applyColorBackground();
    }
}
