/*
 * Callback that receives the view and the ItemMenuAction chosen from a page menu.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public interface PageMenuListener {
    void onPageMenuSelected(View view, ItemMenuAction menuType);
}
