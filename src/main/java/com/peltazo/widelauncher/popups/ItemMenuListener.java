/*
 * Callback that receives a palette element and the menu action chosen for it.
 */
package com.peltazo.widelauncher.popups;

import app.launcher.palette.PaletteElement;

public interface ItemMenuListener
{
    void onItemMenuSelected(PaletteElement targetView, ItemMenuType menuType);
}
