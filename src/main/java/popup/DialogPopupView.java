/*
 * A full-screen dialog whose layout, view ids, button texts, alignment, single-button mode and
 * cancellability come from a DialogPopupConfig looked up by dialog type. getContentView inflates
 * that layout and binds the title, the message and up to three buttons. Button clicks, back
 * presses and background taps end in performPositiveAction or performNegativeAction, which call a
 * listener, set actionPerformed and close the popup. A dismiss that arrives before any action runs
 * the negative action instead; only once actionPerformed is set does dismiss drop every listener
 * and dismiss for real.
 */
package popup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.TextHelper;

import com.qualavik.appframework.base.AppBase;

public class DialogPopupView extends PopupView {
	public DialogPopupConfig config;
	
	public DialogInterface.OnClickListener okListener;
	public DialogInterface.OnClickListener cancelListener;
	public DialogInterface.OnClickListener bgCancelListener;
	public DialogInterface.OnClickListener neutralListener;
	
	public boolean actionPerformed;
	public String title;
	public String message;
	
	public DialogPopupView(Context context, PopupHost controller, int dialogType, String title, String message, DialogInterface.OnClickListener okButtonListener, DialogInterface.OnClickListener cancelButtonListener, DialogInterface.OnClickListener neutralButtonListener) {
		super(context, controller);
		
		this.title = title;
		this.message = message;
		
		okListener = okButtonListener;
		cancelListener = cancelButtonListener;
		// bgCancelListener starts as the cancel listener; setBgCancellistener can replace it for
		// non-touch cancels only (back press, background tap, early dismiss).
		bgCancelListener = cancelButtonListener;
		neutralListener = neutralButtonListener;
		supportAnimation = true;
		aniDuration = 150;
		
		config = AppBase.getInstance().getCommonPopupHandler().getDialogPopupConfig(dialogType);
		
		setCancellable(config.isCancellable());
	}

	@Override
	public void dismiss() {
		// Until a button action has set actionPerformed, dismissing runs the negative action instead.
		if( actionPerformed )
		{
            // With the listeners cleared, any later positive or negative action still closes the
            // popup but calls nobody.
            okListener =  null;
            cancelListener =  null;
            bgCancelListener =  null;
            neutralListener = null;
		    super.dismiss();
		}
		else
		{
			performNegativeAction(false);
		}
	}
	
	@Override
	public final boolean isFullScreenPopup() { return true; }
	
	public DialogInterface.OnClickListener getBgCancellistener() { return bgCancelListener; }
	
	@Override
	public View getContentView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(config.getLayoutId(), this, false);

		bindText(v, config.getTitleId(), title);
		bindText(v, config.getMessageId(), message);
		bindButton(v, DialogButton.OK);
		bindButton(v, DialogButton.Cancel);
		bindButton(v, DialogButton.Middle);
		
		return v;
	}
	
	public View getView() { return contentView; }
	
	public void performNegativeAction(boolean fromTouch) {
		// Non-touch cancels prefer bgCancelListener; touch cancels, or non-touch ones with no
		// background listener, use cancelListener. Both are told BUTTON_NEGATIVE.
		if( !fromTouch && bgCancelListener != null )
			bgCancelListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
		else
		{
			if( cancelListener != null )
				cancelListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
		}
		
		actionPerformed = true;
		
		closePopupView();
	}

	public void performPositiveAction(boolean fromTouch)
	{
		if( okListener != null )
		{
			// A non-touch positive action, such as a background tap on a single-button dialog,
			// reaches okListener as BUTTON_NEGATIVE, so the listener can tell it from a real OK
			// tap.
			okListener.onClick(null, fromTouch ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
		}
		
		actionPerformed = true;
		
		closePopupView();
	}

	@Override
	public boolean handleBackButton() {
		// Returning false while a loading view is shown or an animation runs leaves the back press
		// unconsumed.
		if( hasLoadingView() || animating )
			return false;
		
		if( !actionPerformed )
		{
			performNegativeAction(false);
			return true;
		}
		else
			return closePopupView();
	}
	
	@Override
	public void handleBackgroundCancel() {
		if( cancellable && !blockBackgroundCancel )	{
			// A single-button dialog shows no Cancel button, so a background tap counts as its
			// only (OK) action.
			if( !config.isSingleButton() )
			{
				performNegativeAction(false);
			}
			else
			{
				performPositiveAction(false);
			}
		}
	}

	public final void bindButton(View v, DialogButton whichButton) {
		TextView btn;
		
		int buttonId = config.getButtonId(whichButton);

		// A zero id or a view missing from the layout skips the button.
		if( buttonId == 0 || (btn = (TextView)v.findViewById(buttonId)) == null )
			return;

		
		// In single-button mode the Cancel view is hidden, not bound, so it gets no text and no
		// click listener.
		if( whichButton == DialogButton.Cancel && config.isSingleButton() )
		{
			btn.setVisibility(View.GONE);
		}
		else
		{
			String btnText = config.getButtonText(getContext(), whichButton);
			
			btn.setText(btnText);
						
			btn.setOnClickListener(new DialogButtonClickListener(this));
		}
	}
	
	public final void bindText(View v, int textId, String text) {
		// A zero id means the layout has no such text view.
		if( textId == 0 )
			return;
		
		TextView textView = (TextView)v.findViewById(textId);
		if( TextHelper.isEmpty(text) )
			textView.setVisibility(View.GONE);
		
		// Newlines become <BR/> so line breaks survive HTML rendering; null text shows as empty.
		textView.setText((text != null) ? Html.fromHtml(text.replace("\n","<BR/>")) : "");
		
		if( config.isCenterAlign() )
			textView.setGravity(textView.getGravity() | Gravity.CENTER_HORIZONTAL);
		
		// Visibility is set again after the text, so empty text hides the view and non-empty text
		// shows it, even if it was hidden before.
		textView.setVisibility( (TextHelper.isEmpty(text)) ? View.GONE : View.VISIBLE);
	}
	
	public void setBgCancellistener(DialogInterface.OnClickListener bgCancellistener) { this.bgCancelListener = bgCancellistener; }

	public void setButtonText(DialogButton button, String text) {
		int buttonId = config.getButtonId(button);
		if( buttonId == 0 )
			return;
		// The button is looked up in contentView, so this has an effect only once contentView
		// holds the inflated layout.
		TextView btn = contentView.findViewById(buttonId);
		if( btn != null )
			btn.setText(text);
	}

	/**
	 * This constructor sets no config, title, message or listeners.
	 */
	public DialogPopupView(Context context, PopupHost controller) {
		super(context, controller);
	}
}
