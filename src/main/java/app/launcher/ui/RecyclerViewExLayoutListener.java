/*
 * Callback fired with the RecyclerViewEx whose layout the event reports.
 */
package app.launcher.ui;

import com.peltazo.widelauncher.controls.RecyclerViewEx;

public interface RecyclerViewExLayoutListener {
    void onRecyclerViewExLayout(RecyclerViewEx view);
}
