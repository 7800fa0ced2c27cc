/*
 * Observer for the album result event: on the first dispatch it unregisters the owner's photo
 * observer, so one pick yields one callback, and then passes the result to onPhotoPicked.
 */
package app.launcher.palette;

import android.net.Uri;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import app.launcher.LauncherHelper;

public final class PhotoPickedListener implements EventObserver {
    public final PaletteControlView owner;
    public PhotoPickedListener(PaletteControlView owner) { this.owner = owner; }

    @Override
    public void onEventDispatched(int type, Object param) {
        if (owner.photoObserver != null) {
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PHOTO_ALBUM_RESULT, owner.photoObserver);
            owner.photoObserver = null;
        }
        // The event parameter must be a Uri or null; anything else fails the cast.
        owner.onPhotoPicked((Uri) param);
    }
}
