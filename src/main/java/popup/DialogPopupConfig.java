/*
 * Describes one dialog type and does not change after construction: ids for the layout, text views
 * and buttons, text resources for the buttons, and fixed answers for cancelling and alignment.
 */
package popup;

import android.content.Context;

/**
 * How a dialog type looks: its layout, the view ids of its title, message and buttons, and the
 * string ids of the OK and Cancel texts. A single-button dialog shows OK only. These dialogs have
 * no middle button.
 */
public class DialogPopupConfig {
	public final int layoutId;
	public final int titleId;
	public final int messageId;
	public final int okButtonId;
	public final int cancelButtonId;
	public final int okTextId;
	public final int cancelTextId;
	public final boolean singleButton;

	/** singleButton is 1 for a dialog with OK only, 0 for OK and Cancel. */
	public DialogPopupConfig(int layoutId, int titleId, int messageId, int okButtonId, int cancelButtonId,
			int okTextId, int cancelTextId, int singleButton) {
		this.layoutId = layoutId;
		this.titleId = titleId;
		this.messageId = messageId;
		this.okButtonId = okButtonId;
		this.cancelButtonId = cancelButtonId;
		this.okTextId = okTextId;
		this.cancelTextId = cancelTextId;
		// Any non-zero value means single-button, so 2 also gives OK only.
		this.singleButton = singleButton != 0;
	}

	public int getLayoutId() { return layoutId; }

	public int getTitleId() { return titleId; }

	public int getMessageId() { return messageId; }

	public boolean isSingleButton() { return singleButton; }

	/** Back and a tap outside close these dialogs through their negative action. */
	public boolean isCancellable() { return true; }

	/** The title and message keep the gravity their layout gives them. */
	public boolean isCenterAlign() { return false; }

	/** The view id of the button, 0 for one the dialog lacks. */
	public int getButtonId(DialogButton button) {
		switch (button) {
			case OK: return okButtonId;
			case Cancel: return cancelButtonId;
			default: return 0;
		}
	}

	public String getButtonText(Context context, DialogButton button) {
		switch (button) {
			// The text ids must name string resources, or getString throws.
			case OK: return context.getString(okTextId);
			case Cancel: return context.getString(cancelTextId);
			// Other buttons have no text, matching the 0 id that getButtonId returns for them.
			default: return null;
		}
	}
}
