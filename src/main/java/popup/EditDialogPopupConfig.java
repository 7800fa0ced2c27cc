/*
 * Adds the edit field's view id, maximum length, input type and IME option to the dialog config
 * and passes the shared layout, text, button, alignment and single-button values to the base
 * config. The edit id comes before the middle button id in this constructor's parameters but is
 * not passed to the super call.
 */
package popup;

public class EditDialogPopupConfig extends DialogPopupConfig {
	public final int editId;
	public final int maxLength;
	public final int inputType;
	public final int imeOption;
	
	public EditDialogPopupConfig(int layoutId, int titleId, int messageId, int okButtonId, int cancelButtonId, int editId, int middleButtonId, 
			int centerAlign, int maxLength, int inputType, int imeOption, int singleButton) {
		super(layoutId, titleId, messageId, okButtonId, cancelButtonId, middleButtonId, centerAlign, singleButton);
		this.editId = editId;
		this.maxLength = maxLength;
		this.inputType = inputType;
		this.imeOption = imeOption;
	}

	public int getEditId() { return editId; }
	
	public int getMaxLength() { return maxLength; }
	
	public int getInputType() { return inputType; }
	
	public int getImeOption() { return imeOption; }
}
