/*
 * Drives applet creation and two widget activity launches from the three event ids it subscribes
 * to. For a creation request it first checks room capacity when it is itself the listener.
 * Requests for non-internal providers go to LauncherModel.requestCreateWidget. Internal providers
 * are split by cType: some open a popup or config activity whose callback finishes creation later,
 * and the rest get optional extra params (a random background, a random colour or a fixed sticker
 * record) before listener.onAppletCreateReady is called. init registers the activity result
 * handler with the main activity and close unregisters it.
 */
package app.event2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.launcher.object.WidgetCreateInfo;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.data.RawData;
import com.peltazo.widelauncher.popups.SingleColorPickerPopup;
import com.peltazo.widelauncher.popups.ContactSelectPopup;
import com.peltazo.widelauncher.popups.IconSelectPopup;
import com.peltazo.widelauncher.popups.UrlInputPopup;

import org.json.JSONObject;

import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.shortcut.CustomShortcutInfo;
import app.launcher.LauncherHelper;

public class AppletCreateHandler extends ManagedHandler {
    /**
     * Non-null only between init and close; the null check in init keeps repeated init calls from
     * registering a second handler.
     */
    public ActivityResultHandler activityEventHandler;

    @Override
    public void init() {
        super.init();
        if (activityEventHandler == null) {
            activityEventHandler = new ActivityResultHandler();
            getMainActivity().registerActivityEventHandler(activityEventHandler);
        }
    }

    @Override
    public void close() {
        super.close();
        if (activityEventHandler != null) {
            getMainActivity().unregisterActivityEventHandler(activityEventHandler);
            activityEventHandler = null;
        }
    }

    @Override
    public int[] getEventIds() {
        // Each id here has a matching case in handleEvent.
        return new int[] {1142, 1006, 1007};
    }

    /**
     * Shows an error and returns false once the current room holds 200 or more items, so 199
     * passes and 200 fails; tile-base mode skips the limit.
     */
    public final boolean hasRoomCapacity() {
        if (AppPrefs.getInstance().isTileBase()) return true;

        if (MyProfile.getRooms().getCurrentRoomInfo().getItemInfos().size() >= 200) {
            getMainActivity().showMessage(getString(StringResourceIds.error_max_room_item_count));
            return false;
        }
        return true;
    }

    @Override
    public void handleEvent(int eventId, Object data) {
        switch (eventId) {
            case 1142: {
                AppletCreateInfo createInfo = (AppletCreateInfo) data;
                // Short-circuit means the capacity check runs only when this handler is the
                // listener; other listeners go ahead without it, and a failed check ends the event
                // after hasRoomCapacity's message.
                if (createInfo.getListener() != this || hasRoomCapacity()) {
                    AppWidgetProviderInfo providerInfo = createInfo.getPreview().getProviderInfo();
                    // Providers that are not InternalWidgetProviderInfo take the else branch and
                    // are created through LauncherModel.requestCreateWidget rather than
                    // onAppletCreateReady.
                    if (providerInfo instanceof InternalWidgetProviderInfo) {
                        int cType = ((InternalWidgetProviderInfo) providerInfo).getcType();
                        // When the shortcut config activity starts, createInfo is parked as
                        // pending in LauncherModel so the activity result can finish creation; if
                        // there is no config info or the activity does not start, control falls
                        // through to onAppletCreateReady.
                        if (cType == 3) {
                            CustomShortcutInfo ci = ((InternalWidgetProviderInfo) createInfo.getPreview().getProviderInfo()).getShortCutConfigInfo();
                            if (ci != null) {
                                if (ci.startConfigActivity(LauncherModel.getInstance().getMainActivity(), LauncherHelper.REQ_CREATE_SHORTCUT)) {
                                    LauncherModel.getInstance().setPendingAppletCreateInfo(createInfo);
                                    return;
                                }
                            }
                        } else {
                            // Popup cases return here, and their callbacks finish creation. Every
                            // other type, and cType 3 without a started config activity, falls
                            // through to onAppletCreateReady, with or without extra params.
                            ItemBundle extraData = null;
                            switch (cType) {
                                case 520:
                                case 526: {
                                    // BookmarkAppletCallback receives this handler and createInfo
                                    // and completes creation once the URL is entered.
                                    UrlInputPopup urlPopup = new UrlInputPopup(getAppContext(), getMainActivity().getPopupController(), null);
                                    urlPopup.setUiCommandListener(new BookmarkAppletCallback(this, createInfo));
                                    urlPopup.show();
                                    return;
                                }
                                case 500: {
                                    ContactSelectPopup dialog = new ContactSelectPopup(getAppContext(), getMainActivity().getPopupController());
                                    // ContactAppletCallback holds createInfo and finishes creation
                                    // after a contact is picked.
                                    dialog.setUiCommandListener(new ContactAppletCallback(createInfo));
                                    dialog.show();
                                    return;
                                }
                                case 1:
                                case 502: {
                                    // Only the photo-frame preview sets reloadOnCreate, which
                                    // makes AppletCreateWidgetCommand add the "_rl" flag to its
                                    // bundle.
                                    boolean reloadOnCreate = false;
                                    int previewImage = createInfo.getPreview().getProviderInfo().previewImage;
                                    String type;
                                    if (previewImage == DrawableIds.img_sticker) {
                                        type = "#스티커";
                                    } else if (previewImage == DrawableIds.img_photo_frame) {
                                        reloadOnCreate = true;
                                        type = "#사진액자";
                                    } else if (previewImage == DrawableIds.img_icon) {
                                        type = "#아이콘";
                                    } else
                                        type = null;

                                    // A preview image matching none of the three drawables gives a
                                    // null type to IconSelectPopup.
                                    IconSelectPopup dialog = new IconSelectPopup(getAppContext(), getMainActivity().getPopupController(), type);
                                    dialog.setUiCommandListener(new AppletCreateWidgetCommand(this, createInfo, reloadOnCreate));
                                    dialog.show();
                                    return;
                                }
                                case 300: {
                                    String[] bgList = RawData.getInstance().getGroupBGImages();
                                    // With a null or empty background list no extra param is set
                                    // and creation continues without one.
                                    if (bgList != null && bgList.length != 0) {
                                        String file = bgList[AppBase.getInstance().getRandomInt(bgList.length)];
                                        ImageSrc imgSrc = new ImageSrc(file, 0);
                                        extraData = new ItemBundle();
                                        extraData.putImageSrc("url", imgSrc);
                                        createInfo.setExtraParam(extraData);
                                    }
                                }
                                break;
                                case 522:
                                case 523:
                                case 524:
                                case 525:
                                case 530: {
                                    extraData = new ItemBundle();
                                    int[] colors = SingleColorPickerPopup.PREDEFINED_COLORS[0].getColors();
                                    int color = colors[AppBase.getInstance().getRandomInt(colors.length)];
                                    // Keeps the 24 RGB bits and forces alpha to 0x80, e.g.
                                    // 0xFF336699 becomes 0x80336699.
                                    extraData.put("cl", color & 0xffffff | 0x80000000);
                                    createInfo.setExtraParam(extraData);
                                }
                                break;
                                case 10001: {
                                    // Cases 10001 to 10004 each pass a fixed resource record to
                                    // createStickerFromJSONString, which turns it into an image
                                    // bundle and swaps in a cType 502 preview.
                                    String data1 = "{\"dataUid\":\"2465450\",\"title\":\"\\ubb34\\ud14c \\uc0ac\\uac01\\uac00\\ub85c\",\"type\":\"I\",\"path\":\"\\/upload\\/img\\/data\\/20200629\\/0003\\/e838399e3f901ff52a5ab75c0c702993.png\",\"tag\":\"#\\uc0ac\\uc9c4\\uc561\\uc790 #frame\",\"source\":\"\",\"sourceUrl\":\"\",\"param\":\"crop=y&type=hidden&shape=rect&filter=none&alpha=1&size=600,300&round=12.7,12.7&margin=0,0,0,0&autoSize=Y\"}";
                                    createStickerFromJSONString(createInfo, data1);
                                }
                                break;
                                case 10002: {
                                    String data1 = "{\"dataUid\":\"2465449\",\"title\":\"\\ubb34\\ud14c \\uc0ac\\uac01\\uc138\\ub85c\",\"type\":\"I\",\"path\":\"\\/upload\\/img\\/data\\/20200629\\/0003\\/b2d6c68ddc3bd00d449efeeb72f84e45.png\",\"tag\":\"#\\uc0ac\\uc9c4\\uc561\\uc790 #frame\",\"source\":\"\",\"sourceUrl\":\"\",\"param\":\"crop=y&type=hidden&shape=rect&filter=none&alpha=1&size=300,600&round=12.7,12.7&margin=0,0,0,0&autoSize=Y\"}";
                                    createStickerFromJSONString(createInfo, data1);
                                }
                                break;
                                case 10003: {
                                    String data1 = "{\"dataUid\":\"2465448\",\"title\":\"\\ubb34\\ud14c \\uc815\\uc0ac\\uac01\",\"type\":\"I\",\"path\":\"\\/upload\\/img\\/data\\/20200629\\/0003\\/3406e646ed59b6576c078d54113051b2.png\",\"tag\":\"#\\uc0ac\\uc9c4\\uc561\\uc790 #frame\",\"source\":\"\",\"sourceUrl\":\"\",\"param\":\"crop=y&type=hidden&shape=rect&filter=none&alpha=1&size=300,300&round=12.7,12.7&margin=0,0,0,0&autoSize=Y\"}";
                                    createStickerFromJSONString(createInfo, data1);
                                }
                                break;
                                case 10004: {
                                    String data1 = "{\"dataUid\":\"2464824\",\"title\":\"circle frame small\",\"type\":\"I\",\"path\":\"\\/upload\\/img\\/data\\/20200407\\/1656\\/6659cba43fa943403362d4b767a62bf3.png\",\"tag\":\"#\\uc0ac\\uc9c4\\uc561\\uc790 #frame\",\"source\":\"\",\"sourceUrl\":\"\",\"param\":\"crop=y&type=hidden&shape=circle&filter=none&alpha=1&size=300,300&round=0,0&margin=0,0,0,0\"}";
                                    createStickerFromJSONString(createInfo, data1);
                                }
                                break;
                            }
                        }
                        // Reached by cTypes 300, 522 to 525, 530 and 10001 to 10004, by any
                        // unlisted cType, and by cType 3 when no config activity was started.
                        createInfo.getListener().onAppletCreateReady(createInfo);
                    } else {
                        LauncherModel.getInstance().requestCreateWidget(new WidgetCreateInfo(createInfo));
                    }
                }
            }
            return;

            case 1007: {
                Intent intent = (Intent) data;
                try {
                    // If the launch throws SecurityException, the widget id from the intent (-1
                    // when absent) goes to trySecurityException, and any failure there is
                    // swallowed; other errors are only printed.
                    getMainActivity().startActivityForResult(intent, LauncherHelper.REQ_CONFIGURE_APP_WIDGET);
                } catch (SecurityException e) {
                    try {
                        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                        LauncherModel.getInstance().trySecurityException(appWidgetId);
                    } catch (Throwable ignored) {
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } break;
            case 1006: {
                Intent intent = (Intent) data;
                try {
                    // Launch failures are printed only, so no result ever arrives for this
                    // request.
                    getMainActivity().startActivityForResult(intent, LauncherHelper.REQ_APP_WIDGET_BIND);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } break;
        }
    }

    /**
     * Builds the photo URL from the record's path, adds "pr" only when a param exists, and always
     * sets "_rl" to 1. Any parse or lookup failure is printed, and handleEvent still calls
     * onAppletCreateReady with whatever had been set before the failure.
     */
    private void createStickerFromJSONString(AppletCreateInfo createInfo, String data1) {
        try {
            JSONObject jsonData = new JSONObject(data1);
            ItemResource resource = new ItemResource(jsonData);

            String url = AppBase.getInstance().getPhotoUrl(resource.getPath());
            ItemBundle bundle = new ItemBundle();
            bundle.putImageSrc("url", new ImageSrc(url, 0));
            String param = resource.getParam();
            if (param != null)
                bundle.putString("pr", param);
            bundle.putInt("_rl", 1);
            createInfo.setExtraParam(bundle);
            // The preview is replaced after the extra param is stored, reusing the original
            // provider info for a control preview of type 502.
            WidgetPreview preview1 = WidgetPreview.controlWidgetPreview(502, (InternalWidgetProviderInfo) createInfo.getPreview().getProviderInfo());
            createInfo.setPreview(preview1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
