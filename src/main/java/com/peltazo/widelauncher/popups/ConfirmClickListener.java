/*
 * Handles the dialog's confirm button by showing the owner's loading popup, then running a
 * ClearLogsCommand that the owner manages, with its result sent to a TimelineLogCompleteListener
 * for the same owner.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

import app.timeline.commands.ClearLogsCommand;

/**
 * 확인 리스너
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener{
  public final FilterPopupView owner;

  public ConfirmClickListener(FilterPopupView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    owner.showLoadingPopupView();
    ClearLogsCommand deleteCmd = new ClearLogsCommand();
    owner.addManagedCommand(deleteCmd);
    deleteCmd.setOnCommandResult(new TimelineLogCompleteListener(owner));
    deleteCmd.execute();
  }
}
