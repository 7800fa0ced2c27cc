/*
 * Keeps an edit dialog's text from starting with a space. It enables OK only while the text is
 * non-empty and marks the field selected while it is empty.
 */
package popup;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

public final class EditTextWatcher extends TextWatcherAdapter {
   public final EditDialogPopup dialogView;

   public EditTextWatcher(EditDialogPopup dialogView) {
      this.dialogView = dialogView;
   }

   @Override
   public void afterTextChanged(Editable s) {
      String text = s.toString();
      boolean enable;
      if(text.startsWith(" ")) {
         // Setting the text inside afterTextChanged runs this watcher again on the shortened text,
         // so each pass strips one leading space: "  a" becomes " a", then "a".
         this.dialogView.editText.setText(text.substring(1));
      }

      if(this.dialogView.editText.getText().length() > 0) {
         enable = true;
      } else {
         enable = false;
      }

      this.dialogView.okButton.setEnabled(enable);
      boolean selected;
      if(enable) {
         selected = false;
      } else {
         selected = true;
      }

      // The selected state is the inverse of OK's enabled state, so an empty field is shown as
      // selected.
      this.dialogView.editText.setSelected(selected);
   }
}
