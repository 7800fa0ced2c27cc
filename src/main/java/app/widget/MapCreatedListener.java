/*
 * Runs when the widget's delayed map-creation command finishes and removes that command from the
 * owner's list. Unless a map already exists, it adds a MapContainerView that fills the map frame
 * below a 4dp top margin, hides the loading overlay and attaches GoogleMapCallback.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.launcher.ui.MapContainerView;
import app.ui.DisplayUtils;

public final class MapCreatedListener implements OnCommandCompletedListener {
    public final SmartAroundWidget owner;

    public MapCreatedListener(SmartAroundWidget owner) { this.owner = owner; }

    @Override
    public void onCommandCompleted(Command sender) {
        owner.commands.remove(sender);
        // Prevents a second map when repeated attaches have scheduled more than one creation
        // command.
        if (owner.map != null) // already created
            return;

        // Map 초기화
        owner.map = new MapContainerView(owner.getContext());
        FrameLayout.LayoutParams mapParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapParams.setMargins(0, DisplayUtils.PixelFromDP(4), 0, 0);
        owner.binding.flMapFrame.addView(owner.map, mapParams);

        owner.binding.vLoading.getRoot().setVisibility(View.GONE);
        owner.map.setListener(new GoogleMapCallback(owner));
    }
}
