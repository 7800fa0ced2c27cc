/*
 * When its view animation ends, dismisses the owning PagedPopup, then shows a toast with the room
 * deco start message and calls LauncherHelper.systemVibration with 300.
 */
package com.peltazo.widelauncher.popups;

import android.widget.Toast;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.StringResourceIds;

import app.launcher.LauncherHelper;
import app.ui.ViewAnimations;

public final class RoomSelectAnimationEndListener extends ViewAnimations.TaggedViewAnimationEndListener {
   public final PagedPopup popup;

   public RoomSelectAnimationEndListener(PagedPopup popup) {
      super(null);
      this.popup = popup;
   }

   @Override
   public void onViewAnimationEnd() {
      PagedPopup owner = this.popup;
      owner.dismiss();
      // Uses the application context from AppBase rather than the dismissed popup; a duration of 1
      // is Toast.LENGTH_LONG.
      Toast.makeText(AppBase.getInstance().getContext(), owner.getString(StringResourceIds.popup_select_room_start_deco_toast), 1).show();
      LauncherHelper.systemVibration(300);
   }
}
