/*
 * Carries what is needed to create a widget from a WidgetPreview. The widget id and the preview's
 * provider info go to WidgetCreateInfo, while the position, an extra bundle and a temporary flag
 * are kept here. All of these are set once in the constructor and exposed through getters.
 */
package com.peltazo.widelauncher.launcher.object;

import com.peltazo.widelauncher.data.ItemBundle;

public class PreviewWidgetCreateInfo extends WidgetCreateInfo {

    protected int x, y;
    protected ItemBundle extra;
    protected boolean isTemporary;

    public PreviewWidgetCreateInfo(int appWidgetId, WidgetPreview widgetPreview, int x, int y, ItemBundle extra, boolean isTemporary) {
        super(appWidgetId, widgetPreview.getProviderInfo());
        this.x = x;
        this.y = y;
        this.extra = extra;
        this.isTemporary = isTemporary;
    }

    public ItemBundle getExtra() { return extra; }

    public int getX() { return x; }
    public int getY() { return y; }

    public boolean isTemporary() { return isTemporary; }
}
