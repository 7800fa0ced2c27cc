package popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import inapp.AdapterInitState;
import inapp.InAppAdapter;
import app.ui.GarbageViewRecycler;
import app.ui.ViewAnimations;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.UICommandListener;
import com.qualavik.appframework.photo.PhotoSelector;
import com.peltazo.widelauncher.popups.DispatchClickListener;
import com.peltazo.widelauncher.popups.ProgressPopup;

import java.util.ArrayList;

/**
 * Base popup layer. show registers it with the controller and dismiss unregisters it. It also
 * handles show and hide animation, a ref-counted loading overlay and the cancel rules.
 */
public abstract class PopupView extends FrameLayout
{
	public PopupView(Context context, PopupHost controller) {
		super(context);
        this.popupController = controller;
	}
	
	public PopupView(Context context, PopupHost controller, Bundle savedState) {
		super(context);
        this.popupController = controller;
        this.savedState = savedState;
	}
	
	public PopupHost popupController;
	public UICommandListener uiCommandListener;
	public final ArrayList<Command> managedCommands;
	public View contentView;
	public Bundle savedState;
	public boolean dismissed;
	public boolean dismissRequested;
	public boolean cancellable;
	public String cancelToastMessage;
	public boolean attached;
	public View loadingView;
	public int loadingCount;
	public boolean supportAnimation;
	public boolean showAnimationPending;
	public boolean animating;
	public int aniDuration;
	public boolean sizeReady;
	public int dismissArg;
	public boolean blockBackgroundCancel;
	
	{
		cancellable = true;
		managedCommands = new ArrayList<Command>();
		aniDuration = 250;
	}
	
	/**
	 * Set whether to support show / hide animation
	 * @param b true if the class supports show / hide animation
	 */
	public void setSupportAnimation(boolean b) {
		supportAnimation = b;
	}
	
	/**
	 * Returns animation duration
	 * @return animation duration
	 */
	public int getAniDuration() {
		return aniDuration;
	}
	
	/**
	 * Set up animation render duration 
	 * @param duration animation duration
	 */
	public void setAniDuration(int duration)
	{
		aniDuration = duration;
	}

	/**
	 * Send a UI command to the listener
	 * @param command command code
	 * @param arg an argument value
	 * @param param a parameter value
	 */
	public final void sendUiCommand(final int command, final int arg, final Object param) {
		UICommandListener l = uiCommandListener;
		if (l != null)
			l.onUICommand(command, param, arg, 0);
	}

	public final void sendDismissCommand() {
		// Sends the dismiss command at most once, because show never clears dismissRequested.
		if (dismissRequested) 
			return;

		dismissRequested = true;
		// 10001: dismiss popup command
		sendUiCommand(10001, dismissArg, this);
	}

	/**
	 * Set whether to block background cancel operation
	 * @param b true if this popup should block background cancel operation
	 */
	public void setBlockBackgroundCancel(boolean b) {
		blockBackgroundCancel = b;
	}

    /**
     * Returns whether to block background cancel operation
     * @return true if this popup should block background cancel operation
     */
	public boolean isBlockBackgroundCancel() {
		return blockBackgroundCancel;
	}
	
	/**
	 * Set whether the popup can cancel by clicking background, Android back button, etc.
	 */
	public void setCancellable(boolean v) {
		cancellable = v;
	}
	
	/**
	 * Return whether the popup can cancel or destroy by clicking background, Android back button, etc.
	 * @return  true if the popup can destroy without call "dismiss"
	 */
	public boolean isCancellable() {
		// Every query on a non-cancellable popup shows the toast, even when nothing is being
		// closed.
		if (cancellable == false && cancelToastMessage != null) {
			Toast.makeText(getContext(), cancelToastMessage, Toast.LENGTH_SHORT).show();
		}

		// An active loading overlay also blocks cancelling.
		return cancellable && (hasLoadingView() == false);
	}
	
	/**
	 * Set the message to display when user try to close the cancellable popup
	 */
	public void setCancelToastMessage(String message)
	{
		cancelToastMessage = message;
	}
	
	public void addManagedCommand(Command command) {
		managedCommands.add(command);
	}
	
	public void removeManagedCommand(Command command) {
		managedCommands.remove(command);
	}
	
	public AppBaseActivity getBaseActivity() {		
		return popupController == null ? null : popupController.getActivity();
	}
	
	public PopupHost getPopupController() {
		return popupController;
	}
	
	public String getString(int id) {
		return getContext().getString(id);
	}
	
	public void hideKeyboard() {
		if (popupController != null) {
			Activity activity = popupController.getActivity();
			if (activity != null && contentView != null) {
				InputMethodManager imm= (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
			}
		}
	}
	
	public final void showKeyboard() {
		if (popupController != null) {
			Activity activity = popupController.getActivity();
			if (activity != null) {
				View v = activity.getCurrentFocus();
				if (v != null) {
					InputMethodManager imm= (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, 0);
				}
			}
		}
	}

	/**
	 * Handle backward button for dialog popup.     
	 */
	public boolean handleBackButton() {
    	// Returns false without closing while loading or mid-animation.
    	if (hasLoadingView() || animating)
    		return false;

    	return closePopupView();
	}
	
	/**
	 * Hide this popup view, with or without animation
	 */
	public void dismissWithHomeButton(boolean useAni) {
		if (dismissed || animating)
			return;

		// Setting this first makes dismiss skip sending the 10001 command.
		dismissRequested = true;
		if (useAni)
			closePopupView();
		else 
			dismiss();
	}

	public void handleBackgroundCancel() {
		closePopupView();
	}
	
	/**
	 * Called when it is necessary to close this popup view by user action
	 * @return  true if the popup does not support animation and was dismissed
	 */
	public boolean closePopupView()
	{
		if (animating)
			return false;

		hideKeyboard();
		// This is the only path that returns true.
		if (supportAnimation == false ) {
			dismiss();
			return true;
		}
		
		if (isFullScreenPopup() == false) {
			startHideAnimation();
			return false;
		}

		if (animating)
			return false;

		View v = getAnimatingView();
		if (v == null) {
			dismiss();
			return false;
		}
		
		animating = true;
		// The animating view must be a ViewGroup. Its first child slides while the whole view
		// fades.
		ViewGroup g = (ViewGroup)v;
		View child = g.getChildAt(0);
		if (child != null)
			ViewAnimations.moveAndHideView(false, child, 0.0f, 1.0f, 0, aniDuration);
		ViewAnimations.fadeOutView(v, aniDuration, 0, new CloseDismissListener(this));
		return false;
	}
	
	/** Notify that show animation has been finished */
	public void onAnimationFinished() {		
	}

	public abstract View getContentView();
		
	public void dismiss()
	{	
		// A second call does nothing.
		if (dismissed)
			return;

		// Runs before uiCommandListener is cleared, because sendUiCommand reads it.
		sendDismissCommand();
		dismissed = true;
		popupController.dismissPopupView(this);
		// From here on, getBaseActivity returns null and the keyboard helpers do nothing.
		popupController = null;
		uiCommandListener = null;		
		if (contentView != null) {
			GarbageViewRecycler.getInstance().addGarbageView(contentView);
			contentView = null;
		}

		// An exception from one cancel ends the loop, and the list is cleared regardless.
		try {
			for (Command command : managedCommands)
				command.cancel();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		managedCommands.clear();
	}

	public void setUiCommandListener(UICommandListener listener)
	{
		uiCommandListener = listener;
	}
	
	public void show()
	{
		hideKeyboard();
		// Any earlier content view is replaced by a freshly built one.
		dismissed = false;	
		if (contentView != null)
			removeView(contentView);
		contentView = getContentView();
		// A clickable content view consumes touches that would otherwise reach views behind the
		// popup.
		contentView.setClickable(true);
		contentView.setOnClickListener(new DispatchClickListener(this, 5));
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Needs a non-null popupController, which dismiss sets to null.
		popupController.addPopupView(this);
		if (supportAnimation) {
			showAnimationPending = true;
			// The view stays hidden until onSizeChanged triggers ShowAnimationListener.
			getAnimatingView().setVisibility(View.INVISIBLE);
		}
		savedState = null;
	}

	public boolean isFullScreenPopup() {
		// Only ProgressPopup uses the full-screen fade path.
		return (this instanceof ProgressPopup);		
	}
	
	public void startHideAnimation() {
		View v = getAnimatingView();
		if (v == null) {
			dismiss();
			return;
		}

		animating = true;	
		ViewAnimations.moveAndHideView(false, v, getAnimXPos(), getAnimYPos(), aniDuration, new HideDismissListener(this));
	}	
	
	public void startShowAnimation() {
		View v = getAnimatingView();
		if (v != null) {
			ViewAnimations.moveAndHideView(true, v, getAnimXPos(), getAnimYPos(), aniDuration, new ShowEndListener(this));
		} else {
			animating = false;
			onAnimationFinished();
		}		
	}
	
	public float getAnimXPos() {
		return 1.0f;
	}

	public float getAnimYPos() {
		return 0.0f;
	}
	
	public View getAnimatingView() {
		return contentView;
	}

	/**
	 * Handle onActivityResult passed on by activity     
     * @param requestCode The integer request code originally supplied to startActivityForResult(), allowing you to identify who this result came from.
     * @param resultCode The integer result code returned by the child activity through its setResult().
     * @param data An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
	 */
	public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	/**
	 * Handle an in-app adapter callback
	 * @param adapter the in-app adapter
	 * @param initResult the init result
	 * @return true to consume this event
	 */
    public boolean onInAppAdapterInitResult(InAppAdapter adapter, AdapterInitState initResult) {
    	return false;
    }
    
    /**
     * Handle an in-app adapter callback
     * @param adapter the in-app adapter
     * @param success true if the inventory request has been successful
     * @return true to consume this event
     */
    public boolean onInAppAdapterInventoryResult(InAppAdapter adapter, boolean success) {
    	return false;
    }
      
    /**
     * Handle an in-app adapter callback
     * @param adapter the in-app adapter
     * @param success true if the purchase operation has been successful
     * @return true to consume this event
     */
    public boolean onInAppAdapterPurchaseResult(InAppAdapter adapter, boolean success) {
    	return false;
    }
 
    /**
     * Handle an in-app adapter callback
     * @param adapter the in-app adapter
     * @param success true if the consume operation has been successful
     * @return true to consume this event
     */
    public boolean onInAppAdapterConsumeResult(InAppAdapter adapter, boolean success) {
    	return false;
    }
    
    /**
     * PhotoSelector callback
     * @param selector PhotoSelector object 
     * @param requestCode Custom request code
     * @param result true if tasks run successfully for all requested Uri
     * @param uriArray the processed Uris
     * @return true to consume this event 
     */
    public boolean handleOnSelectPhotoResult(PhotoSelector selector, int requestCode, boolean result, Uri[] uriArray)
    {
    	return false;
    }
    
    /**
     * Handle "OnRequestPermissionsResult" event from activity
     * @param requestCode the request code passed in 
     * @param permissions the requested permissions
     * @param grantResults the grant results for the corresponding permissions
     * @return true to consume this event
     */
    public boolean handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	return false;
    }

    /**
     * Handle an activity's onSaveInstanceState command
     * @return a Bundle class instance to save, null to ignore
     */
    public Bundle onSavePopupInstanceState()
    {
    	return null;
    }
    
	public boolean hasLoadingView() {
		return (loadingView != null);
	}
	
    public void showLoadingPopupView() {
    	// After dismiss this is a no-op and loadingCount is left as it is.
    	if (dismissed)
    		return;

    	// The overlay is ref-counted. For example, show, show, hide leaves count 1 and the overlay
    	// still present.
    	if (loadingCount == 0) {
    		loadingView = AppBase.getInstance().getCommonPopupHandler().createLoadingView(this);
    		loadingView.setClickable(true);
    		addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	}
    	loadingCount++;
    }
    
    public void hideLoadingPopupView() {
    	if (dismissed)
    		return;

    	// Extra hides are ignored, so the count never goes below 0.
    	if (loadingCount < 1)
    		return; 
    	
    	loadingCount--;
    	if (loadingCount == 0) {
    		View loading = loadingView;
    		loadingView = null;
			// The overlay is handed to GarbageViewRecycler rather than removed here.
			GarbageViewRecycler.getInstance().addGarbageView(loading);
    	}
    }
    
    @Override
    public void onAttachedToWindow() { 
    	super.onAttachedToWindow(); 
    	attached = true; 
    } 
    
    @Override
    public void onDetachedFromWindow() { 
    	super.onDetachedFromWindow(); 
    	attached = false; 
    } 
  
    
    @Override 
    public void onSizeChanged(int w, int h, int oldw, int oldh) { 
    	super.onSizeChanged(w, h, oldw, oldh); 
    	// Layout passes that report zero or negative sizes are ignored, and after the first valid
    	// size nothing more happens.
    	if (sizeReady || w <= 0 || h <= 0)
    		return;
    	
    	// Run the pending show handling once the view has a valid size
    	DelayedCommand command = new DelayedCommand(0);
    	command.setOnCommandResult(new ShowAnimationListener(this));
    	command.execute();
    } 

}
