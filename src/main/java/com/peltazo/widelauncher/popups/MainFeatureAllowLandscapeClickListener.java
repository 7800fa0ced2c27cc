/*
 * Passes each click on its view, with that view, to the owning SettingPopup's
 * onMainFeatureAllowLandscapeClick.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class MainFeatureAllowLandscapeClickListener implements View.OnClickListener {
   public final SettingPopup owner;

   public MainFeatureAllowLandscapeClickListener(SettingPopup owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.onMainFeatureAllowLandscapeClick(view);
   }
}
