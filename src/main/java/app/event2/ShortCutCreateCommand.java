/*
 * Listener for SelectShortcutPopup that acts on command 4. It builds an image bundle from the
 * resource picked earlier, lets LauncherHelper add the chosen shortcut from sender, and hands
 * createInfo back to its listener via onAppletCreateReady.
 */
package app.event2;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.ItemResource;

import app.launcher.LauncherHelper;

public final class ShortCutCreateCommand implements UICommandListener {

    public final ItemResource resource;
    public final AppletCreateInfo createInfo;

    public ShortCutCreateCommand(ItemResource resource, AppletCreateInfo createInfo) {
        this.resource = resource;
        this.createInfo = createInfo;
    }

    @Override
    public void onUICommand(int commandId, Object sender, int arg1, int arg2) {
        if (commandId == 4) {
            String url = AppBase.getInstance().getPhotoUrl(resource.getPath());
            ItemBundle bundle = new ItemBundle();
            bundle.putImageSrc("url", new ImageSrc(url, 0));
            String param = resource.getParam();
            if (param != null)
                bundle.putString("pr", param);
            // Shortcut data is written into the same bundle after the image entries, so both
            // travel together in createInfo's extra param.
            LauncherHelper.setShortCutInfoToItemBundle(bundle, sender, true);
            createInfo.setExtraParam(bundle);
            createInfo.getListener().onAppletCreateReady (createInfo);
        }
    }
}
