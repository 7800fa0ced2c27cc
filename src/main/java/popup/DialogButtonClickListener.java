package popup;

import android.content.DialogInterface;
import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * Debounced click handler shared by every bound dialog button. It compares the clicked view's id
 * with the config's OK and Cancel ids and treats any other id as the middle button.
 */
public final class DialogButtonClickListener extends DebouncedClickListener {
   public final DialogPopupView dialogView;

   public DialogButtonClickListener(DialogPopupView dialogView) {
      this.dialogView = dialogView;
   }

   @Override
   public void handleOnClick(View v) {
      int id = v.getId();
      if(id == this.dialogView.config.getButtonId(DialogButton.OK)) {
         this.dialogView.performPositiveAction(true);
      } else {
         if(id == this.dialogView.config.getButtonId(DialogButton.Cancel)) {
            this.dialogView.performNegativeAction(true);
         } else {
            // Middle button: the neutral listener is called if set, and actionPerformed is set
            // before closing, so DialogPopupView.dismiss does not fall back to the negative
            // action.
            if(this.dialogView.neutralListener != null) {
               this.dialogView.neutralListener.onClick(null, DialogInterface.BUTTON_NEUTRAL);
            }

            this.dialogView.actionPerformed = true;
            this.dialogView.closePopupView();
         }
      }
   }
}
