package com.peltazo.widelauncher.popups;

import views.ViewProvider;

/**
 * Callback for item menu choices. It receives the target view and the chosen ItemMenuType.
 */
public interface ItemMenuListener
{
    void onItemMenuSelected(ViewProvider targetView, ItemMenuType menuType);
}
