/*
 * Fixed set of ten named image effects, starting with None.
 */
package app.launcher.ui;

public enum ImageEffect {
    None,
    Vignette,
    Grayscale,
    Blur,
    Sketch,
    Sepia,
    Invert,
    Toon,
    Pixelation,
    Color
}
