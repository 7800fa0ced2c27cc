package popup;

/**
 * Callbacks that report an edit dialog's cancellation or its entered text, keyed by dialog id and
 * tag.
 */
public interface EditDialogListener {
   void onEditDialogPopupCancelled(int dialogId, Object tag);

   void onEditDialogPopupResult(int dialogId, Object tag, String text);
}
