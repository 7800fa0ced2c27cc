/*
 * Forwards map clicks to the owner's listener or asks the main activity for location permission,
 * depending on kind.
 */
package app.launcher.ui;

import android.view.View;

import com.qualavik.appframework.base.AppBaseActivity;

import app.launcher.LauncherModel;
import app.ui.DebouncedClickListener;
import app.launcher.LauncherHelper;

// MapContainerView 에 부착되는 클릭 리스너. kind 0 은 지도 클릭 전달, 그 외는 위치 권한 요청.
public final class MapClickHandler extends DebouncedClickListener {
    /**
     * Any nonzero value, negative ones included, takes the permission branch.
     */
    public final int kind;
    public final MapContainerView owner;

    public MapClickHandler(MapContainerView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handleOnClick(View v) {
        switch (kind) {
            case 0:
                if (owner.listener != null)
                    owner.listener.onGoogleMapClick();
                break;
            default: {
                AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
                // The request code is the one MapPermissionHandler answers to, so the grant result
                // arrives there and refreshes the map.
                activity.requestPermissions(LauncherHelper.REQ_LOCATION_PERMISSION, owner.mediaLocationPermissions);
                break;
            }
        }
    }
}
