/*
 * Extends the widget creation info, an app widget id and its provider info, with an ItemControl
 * that is supplied at construction and exposed only through a getter.
 */
package com.peltazo.widelauncher.launcher.object;

import android.appwidget.AppWidgetProviderInfo;

import com.peltazo.widelauncher.pet.view.ItemControl;

public class ControlWidgetCreateInfo extends WidgetCreateInfo {

    ItemControl itemControl;

    public ControlWidgetCreateInfo(int appWidgetId, AppWidgetProviderInfo appWidgetProviderInfo, ItemControl itemControl) {
        super(appWidgetId, appWidgetProviderInfo);

        this.itemControl = itemControl;
    }

    public ItemControl getItemControl() {
        return itemControl;
    }
}
