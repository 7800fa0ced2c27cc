/*
 * Dialog button handler for an IntroPopup. It cancels a pending category load, clears the
 * reference so a later click does nothing, notifies the launcher model and moves on to the
 * category step.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

import app.launcher.LauncherModel;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
   public final IntroPopup owner;

   public DialogCancelClickListener(IntroPopup owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      IntroPopup popup = this.owner;
      if(popup.categoryLoadCommand != null) {
         popup.categoryLoadCommand.cancel();
         popup.categoryLoadCommand = null;
         LauncherModel.getInstance().notifyCategoryChecked();
         popup.startCategoryStep();
      }

   }
}
