/*
 * Shows a dialog with a title, a message and a single-line text field. It reports either the
 * trimmed text or a cancel to an EditDialogListener, passing back the caller's request code and
 * data. Layout ids, input type, IME option and maximum length come from an EditDialogPopupConfig
 * looked up by config id. After show(), a 500 ms DelayedCommand runs an EditCommandListener, and
 * dismiss cancels that command if it is still pending. An EditTextWatcher is attached to the
 * field.
 */
package popup;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.TextHelper;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;

public class EditDialogPopup extends DialogPopupView {
	public final String initialText;
	public final String hintText;
	public final EditDialogListener listener;
	public final int requestCode;
	public final Object requestData;
	public EditText editText;
	public TextView okButton;
	public DelayedCommand delayCommand;

	public EditDialogPopup(Context context, PopupHost controller, int configId,
            String title, String message, String initialText, String hintText, EditDialogListener listener, int requestCode, Object data) {
		super(context, controller);
		this.title = title;
		this.message = message;
		this.initialText = initialText;
		this.hintText = hintText;
		this.listener = listener;
		this.requestCode = requestCode;
		this.requestData = data;
        // The config must be an EditDialogPopupConfig, because getContentView casts it to that
        // type.
        config = AppBase.getInstance().getCommonPopupHandler().getDialogPopupConfig(configId);
    }
	
	/**
	 * Replaces every input filter on the field with a single length filter. editText is only
	 * created in getContentView, so calling this earlier throws NullPointerException.
	 */
	public void changeMaxLength(int length)
	{
		InputFilter[] filters = {new InputFilter.LengthFilter(length)};
		editText.setFilters(filters);
	}

	@Override
	public void dismiss() {
		if (delayCommand != null) {
			delayCommand.cancel();
			delayCommand = null;
		}
		super.dismiss();
	}

	@Override
    public View getContentView()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View parent = inflater.inflate(config.getLayoutId(), this, false);
        EditDialogPopupConfig editConfig = (EditDialogPopupConfig) config;
        
        // Title
        bindText(parent, config.getTitleId(), title);
        
        // Message
        bindText(parent, config.getMessageId(), message);
        
        // Edit text
        editText = (EditText)parent.findViewById(editConfig.getEditId());        
		editText.setSingleLine();
		editText.setText(initialText);
		// Selects the whole initial text so that typing replaces it. This is skipped when
		// TextHelper reports the text empty.
		if (TextHelper.isEmpty(initialText) == false)
			editText.setSelection(0, initialText.length());
        editText.setHint(hintText);
        
        int inputType = editConfig.getInputType();
        // Zero means no input type is configured, so EditText keeps its default.
        if (inputType != 0) {
	    	editText.setInputType(inputType);
        }
        
        // Masking is applied only when the configured type equals the bare password variation
        // value exactly.
        if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
	    	editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
         
        int imeOption = editConfig.getImeOption();
        if (imeOption != 0) {
	    	editText.setImeOptions(imeOption);
        }
        
        editText.addTextChangedListener(new EditTextWatcher(this));
        
        // Set max length        
        InputFilter[] filters = {new InputFilter.LengthFilter(editConfig.getMaxLength())};
		// setFilters replaces any earlier filters, so this length filter becomes the field's only
		// one.
		editText.setFilters(filters);  
                
        // Button OK
        okButton = (TextView)parent.findViewById(config.getButtonId(DialogButton.OK));
        bindButton(parent, DialogButton.OK);
        bindButton(parent, DialogButton.Cancel);
        
        // OK starts enabled only if the field already holds text; for example, initial text "abc"
        // has length 3 and enables it.
        boolean enabled = (editText.getText().length() > 0);
        okButton.setEnabled(enabled);
        editText.setSelected(!enabled);
        
        return parent;
    }    
        
	@Override
	public final void performNegativeAction(boolean useConfigForCancellable) {
		// actionPerformed is set before dismiss runs.
		actionPerformed = true;
		// The keyboard is hidden through the field's window token before dismiss clears the
		// popup's state. The listener is called after dismiss, so the popup is already closed when
		// it reacts.
		InputMethodManager imm= (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		dismiss();
		if (listener != null) {
			listener.onEditDialogPopupCancelled(requestCode, requestData);
		} 
	}	
	
	@Override
	public void handleBackgroundCancel() {
		// A background tap cancels only when the config allows it. The cancel dismisses the popup
		// directly, without the base class's close animation.
		if (config.isCancellable()) {
			performNegativeAction(false);
        }		
	}

	@Override
	public final void performPositiveAction(boolean useConfirmConfig) {
		actionPerformed = true;		
		InputMethodManager imm= (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		dismiss();
		if (listener != null) {
			// The text is trimmed, so "  ab " is reported as "ab" and whitespace-only input is
			// reported as an empty string.
			String text = editText.getText().toString().trim();
			listener.onEditDialogPopupResult(requestCode, requestData, text);
		}		
	}	

	@Override
	public void show() {
		super.show();
		// The delay is started after super.show() has added the content view. The reference is
		// kept so that dismiss can cancel the command.
		delayCommand = new DelayedCommand(500);
		delayCommand.setOnCommandResult(new EditCommandListener(this));
		delayCommand.execute();
	}
}
