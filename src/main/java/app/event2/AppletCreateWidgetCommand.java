/*
 * Listener for IconSelectPopup that acts only on command 14, whose sender is the chosen
 * ItemResource. For cType 1 it opens a SelectShortcutPopup whose ShortCutCreateCommand completes
 * creation later. Any other cType gets an image bundle (photo URL, optional "pr" param, "_rl" when
 * reloadOnCreate is set) on createInfo, followed by onAppletCreateReady.
 */
package app.event2;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.popups.SelectShortcutPopup;

public final class AppletCreateWidgetCommand implements UICommandListener {
    public final AppletCreateInfo createInfo;
    public final boolean reloadOnCreate;
    public final AppletCreateHandler handler;
    public AppletCreateWidgetCommand(AppletCreateHandler handler, AppletCreateInfo createInfo, boolean reloadOnCreate) {
        this.handler = handler;
        this.createInfo = createInfo;
        this.reloadOnCreate = reloadOnCreate;
    }

    @Override
    public void onUICommand(int commandId, Object sender, int arg1, int arg2) {
        if (commandId == 14) {
            ItemResource resource = (ItemResource) sender;
            int cType = ((InternalWidgetProviderInfo) createInfo.getPreview().getProviderInfo()).getcType();
            if (cType == 1) {
                // Repeats the capacity rule at selection time: only the handler-as-listener case
                // is checked, and a failed check shows its message and opens no popup.
                if (createInfo.getListener() != this.handler || this.handler.hasRoomCapacity()) {
                    SelectShortcutPopup dialog = new SelectShortcutPopup(handler.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), false);
                    dialog.setUiCommandListener(new ShortCutCreateCommand(resource, createInfo));
                    dialog.show();
                }
            } else {
                String url = AppBase.getInstance().getPhotoUrl(resource.getPath());
                ItemBundle bundle = new ItemBundle();
                bundle.putImageSrc("url", new ImageSrc(url, 0));
                String param = resource.getParam();
                if (param != null)
                    bundle.putString("pr", param);
                if (this.reloadOnCreate)
                    bundle.putInt("_rl", 1);
                createInfo.setExtraParam(bundle);
                createInfo.getListener().onAppletCreateReady(createInfo);
            }
        }
    }
}
