/*
 * Debounced click handler for a PostPhotoPopup, tied to one action at construction.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class RoomActionClickListener extends DebouncedClickListener {
   public final int actionType;
   public final PostPhotoPopup owner;

   public RoomActionClickListener(PostPhotoPopup owner, int actionType) {
      this.actionType = actionType;
      this.owner = owner;
   }

   @Override
   public final void handleOnClick(View view) {
      // Action type 0 calls onUseRoomClick; every other value calls onShareRoomClick.
      switch(this.actionType) {
      case 0:
         this.owner.onUseRoomClick(view);
         break;
      default:
         this.owner.onShareRoomClick(view);
      }

   }
}
