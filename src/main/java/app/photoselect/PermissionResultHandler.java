/*
 * Lifecycle hook that waits for the activity's permission result carrying code 99888, the code
 * AlbumLoader.execute uses. On that result it unregisters itself and starts the loader's base
 * execute whether or not permission was granted; handleCommand then re-checks.
 */
package app.photoselect;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.DefaultLifecycleHandler;

public final class PermissionResultHandler extends DefaultLifecycleHandler {

    public final AlbumLoader albumLoader;

    public PermissionResultHandler(AlbumLoader albumLoader) {
        this.albumLoader = albumLoader;
    }

    @Override
    public boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 99888) {
            // Returning false leaves other request codes to other handlers.
            return false;
        }
        AlbumLoader albumLoader = this.albumLoader;
        if (!(albumLoader.activity == null || albumLoader.observer == null)) {
            albumLoader.activity.unregisterActivityEventHandler(albumLoader.observer);
            albumLoader.observer = null;
        }
        AlbumLoader.callSuperExecute(albumLoader);
        return true;
    }
}
