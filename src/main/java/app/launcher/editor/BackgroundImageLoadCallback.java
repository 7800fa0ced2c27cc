/*
 * Reacts to the result of loading the room's background image. On failure, when the background is
 * a local URL the context can no longer access, it swaps in a randomly chosen built-in background,
 * saves the room if needed, requests a background update and returns early. In every other case it
 * announces that the background finished loading, makes the background view visible and asks for a
 * status-color check against the room container.
 */
package app.launcher.editor;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.pet.data.RawData;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.io.File;

import app.launcher.ui.ImageLoadListener;
import app.ui.FileUtil;
import app.launcher.LauncherHelper;

/**
 * Listener - background image load complete.
 */
public final class BackgroundImageLoadCallback implements ImageLoadListener
{
    public final RoomScreen petRoom;

    public BackgroundImageLoadCallback(RoomScreen this_) {
        this.petRoom = this_;
    }

    @Override
    public void onImageLoadResult(boolean success, Drawable result) {
        if(!success)
        {
            //Check if the local image can be accessed. if not, fall back to a random background image.
            if(petRoom.currentRoom != null && petRoom.currentRoom.getBgPhotoSrc() != null && petRoom.currentRoom.getBgPhotoSrc().isLocalUrl())
            {
                String url = petRoom.currentRoom.getBgPhotoSrc().getUrl();
                Uri uri;

                // A URL containing a colon is taken to already carry a scheme and is parsed as is;
                // a bare path such as /sdcard/bg.png is turned into a file URI instead.
                if(url.contains(":"))
                    uri = Uri.parse(url);
                else
                    uri = Uri.fromFile(new File(url));

                if(!FileUtil.canAccessUri(petRoom.getContext(), uri))
                {
                    //URI access fail - fallback to random image
                    ItemResource[] arList = RawData.getInstance().getBgs();
                    ItemResource item = null;

                    // A null or empty background list leaves item null, so no replacement happens
                    // and control falls through to the loaded-event dispatch below.
                    if(arList != null && arList.length > 0)
                    {
                        int idx = AppBase.getInstance().getRandomInt(arList.length);
                        item = arList[idx];
                    }
                    boolean success2 = false;
                    if(item != null)
                    {
                        String bgurl = AppBase.getInstance().getPhotoUrl(item.getPath());
                        success2 = true;
                        // The new source is stored on the room before saving, so both the saved
                        // room and the following updateBackground use the replacement image.
                        petRoom.currentRoom.setBgPhotoSrc(new ImageSrc(bgurl, 1));
                        petRoom.saveRoomIfNeeded();
                        petRoom.updateBackground();
                    }
                    // Returning here skips the loaded event and the visibility change for this
                    // failed load; if no replacement was made they still run.
                    if(success2)
                        return;
                }
            }
        }
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ROOM_BG_LOADED, null);
        petRoom.backgroundImageView.setVisibility(View.VISIBLE);
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHECK_STATUS_COLOR, petRoom.roomContainer);
    }
}
