/*
 * Dialog click handler for picking a BrunchWidget theme: it dismisses the dialog, stores themes[i]
 * under "th" in the control parameters and calls notifyControlChange.
 */
package app.widget;

import android.content.DialogInterface;

import com.peltazo.widelauncher.data.ItemBundle;

public final class ThemeSelectListener implements DialogInterface.OnClickListener {
    public final BrunchWidget owner;
    public ThemeSelectListener(BrunchWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        BrunchWidget target = this.owner;
        // i is the clicked item's position, used directly as the themes index.
        String theme = target.themes[i];
        ItemBundle params = target.getControlParam();
        params.putString("th", theme);

        target.notifyControlChange();

    }
}
