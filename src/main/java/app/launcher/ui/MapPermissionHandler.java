/*
 * Keeps the map view in step with location permission. The view is rebuilt after the location
 * permission request returns, and the map is re-requested on resume when the permission message
 * has just disappeared.
 */
package app.launcher.ui;

import android.view.View;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.DefaultLifecycleHandler;
import app.launcher.LauncherHelper;

// MapContainerView 권한 변경 콜백 — onRequestPermissionsResult 와 onResume 모두 지원.
public final class MapPermissionHandler extends DefaultLifecycleHandler {
    public final MapContainerView owner;

    public MapPermissionHandler(MapContainerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are not claimed, so other handlers can take them.
        if (requestCode != LauncherHelper.REQ_LOCATION_PERMISSION)
            return false;

        // The message is updated first, then the map is refreshed and requested again, whether or
        // not permission was granted.
        owner.updatePermissionMessage();
        owner.refreshMap();
        owner.requestMapAsync();

        return true;
    }

    @Override
    public void handleOnResume(AppBaseActivity activity) {
        super.handleOnResume(activity);

        // Visibility is sampled before and after the update so that the map is requested only on a
        // shown-to-hidden change; if the message was already hidden, nothing is requested.
        boolean prevVisible = owner.messageView.getVisibility() == View.VISIBLE;
        owner.updatePermissionMessage();
        boolean curVisible = owner.messageView.getVisibility() == View.VISIBLE;

        if (prevVisible && !curVisible) { // 메시지가 보였다가 사라진 경우
            owner.requestMapAsync();
        }
    }
}
