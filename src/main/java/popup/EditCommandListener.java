/*
 * When the delayed command completes, clears the popup's pending command, focuses its edit field
 * and shows the keyboard.
 */
package popup;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class EditCommandListener implements OnCommandCompletedListener {
   public final EditDialogPopup dialogView;

   public EditCommandListener(EditDialogPopup dialogView) {
      this.dialogView = dialogView;
   }

   @Override
   public void onCommandCompleted(Command command) {
      this.dialogView.delayCommand = null;
      this.dialogView.editText.requestFocus();
      this.dialogView.showKeyboard();
   }
}
