/*
 * Reacts to a UI command by packing the chosen item resource into an ItemBundle and handing it, on
 * the stored AppletCreateInfo, back to that info's listener as ready. The bundle holds the
 * resolved photo path under "url", the optional param under "pr", and shortcut data taken from the
 * command's source object.
 */
package app.launcher.editor;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.ItemResource;

import app.launcher.LauncherHelper;

public final class AppletCreateCommandListener implements UICommandListener {
    public final AppletCreateInfo createInfo;
    public final ItemResource resource;

    public AppletCreateCommandListener(ItemResource resource, AppletCreateInfo createInfo) {
        this.resource = resource;
        this.createInfo = createInfo;
    }

    @Override
    public void onUICommand(int msg, Object srcObj, int arg, int event) {
        // Only message 4 is handled; every other message does nothing.
        if (msg == 4) {
            AppBase app = AppBase.getInstance();
            ItemResource rd = this.resource;
            String fileName = app.getPhotoUrl(rd.getPath());
            ItemBundle itemBundle = new ItemBundle();
            itemBundle.putImageSrc("url", new ImageSrc(fileName, 0));
            String param = rd.getParam();
            // A null param leaves "pr" out of the bundle.
            if (param != null) {
                itemBundle.putString("pr", param);
            }
            LauncherHelper.setShortCutInfoToItemBundle(itemBundle, srcObj, true);

            AppletCreateInfo aci = this.createInfo;
            aci.setExtraParam(itemBundle);
            // The bundle is set on the create info before the listener is told, so the listener
            // can read it from aci.
            aci.getListener().onAppletCreateReady(aci);
        }
    }
}
