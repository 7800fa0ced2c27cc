/*
 * Callback through which a SliderView reports its changed progress.
 */
package app.launcher.ui;

import com.peltazo.widelauncher.controls.SliderView;

public interface SliderProgressListener {
    void onSlideViewProgressChanged(SliderView view, float progress);
}
