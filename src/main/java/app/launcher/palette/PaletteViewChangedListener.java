/*
 * Callback that receives a PaletteView through a single method.
 */
package app.launcher.palette;

public interface PaletteViewChangedListener {
    void onPaletteViewChangedListener(PaletteView view);
}
