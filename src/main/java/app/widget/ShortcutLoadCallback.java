/*
 * Finishes a ShortcutLoadCommand for its owner control. If neither shortcut nor launchIntent was
 * resolved, the control is removed from its parent palette, or left alone when there is none;
 * otherwise the icon view shows the "url" image source when present, else the loaded icon, and the
 * label view gets the loaded label.
 */
package app.widget;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;

public final class ShortcutLoadCallback implements OnCommandCompletedListener {

    public final ShortcutControl owner;
    public ShortcutLoadCallback(ShortcutControl owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        ShortcutControl target = this.owner;
        if (target.shortcut == null && target.launchIntent == null) {
            final LauncherPalette palette = target.getControl().getParentPalette();
            if (palette == null) {
                return;
            }

            palette.removePaletteObject(target.getControl());
        }
        else {
            ImageSrc coverImg = target.getControlParam().getImageSrc("url");
            if (coverImg != null){
                target.iconView.setImageUrl(coverImg.getUrl());
            }
            else {
                target.iconView.setImageDrawable(target.icon);
            }
            target.labelView.setText(target.label);
        }
    }
}
