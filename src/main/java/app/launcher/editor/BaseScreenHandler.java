/*
 * Abstract base for handlers that each drive one part of the main screen inside a
 * LoginActivityBase host. startHandler binds the host, swipe layout, search popup and content view
 * and resets the UI-initialized flag; until stopHandler clears the host, the view, resource,
 * managed-command and dialog helpers forward to it. Lifecycle, intent, permission, back and
 * activity-result hooks do nothing or return false by default, so a subclass overrides only what
 * it handles, with true meaning handled. setUiInitialized runs the subclass hook and dispatches
 * events each time the flag changes to true.
 */
package app.launcher.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.LoginActivityBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import com.peltazo.widelauncher.popups.SearchLauncherView;
import popup.DialogPopupView;
import popup.EditDialogListener;
import popup.EditDialogPopup;
import popup.PopupHost;
import popup.PopupView;

/**
 * 메인 화면을 구성하는 개별 핸들러의 기본 클래스
 */

public abstract class BaseScreenHandler
{
	public SwipeUpDownLayout swipeLayout;
	public SearchLauncherView popup;
	/**
	 * Host activity; every forwarding helper dereferences it, so those helpers are meant for use
	 * between startHandler and stopHandler.
	 */
	public LoginActivityBase controller;
	public View contentView;
	/**
	 * Changed through setUiInitialized so the events fire, except in startHandler, which resets it
	 * to false directly without dispatching anything.
	 */
	public boolean uiInitialized;

	/**
	 * Each subclass must supply the layout resource id for its content.
	 */
	public abstract int getLayoutId();
	public ViewGroup createLayout(Context ctx)
	{
		return null;
	}
	/**
	 * Returns false so an action counts as unhandled unless a subclass recognizes it.
	 */
	public boolean execCommandAction( String action, Uri data )
	{
		return false;
	}
	public void handleOnUIInitialized() {}
	public abstract void handleHomeButton();
	public boolean handleLoadedImageUri(int requestCode, Uri uri)
	{
		return false;
	}
	/**
	 * Default false reports the result as not handled by this handler; a subclass returns true for
	 * request codes it consumes.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
	public void onSaveInstanceState(Bundle outState)
	{
		/* empty for sub classes */
	}
	public void onRestoreInstanceState( Bundle savedInstanceState )
	{
		/* empty for sub classes */
	}
	public boolean onNewIntent( Intent intent )
	{
		/* empty for sub classes */
		return false;
	}

	public void onStart()
	{
		/* empty for sub classes */
	}

	public void onStop()
	{
		/* empty for sub classes */
	}

	public void onResume()
	{
		/* empty for sub classes */
	}

	public void onPause()
	{
		/* empty for sub classes */
	}

	public void onDestroy()
	{
		/* empty for sub classes */
	}

	/**
	 * Same contract as the other hooks: true only when a subclass handled this permission request
	 * code.
	 */
	public boolean onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults)
	{
		return false;
	}

	/**
	 * Default false: the back press is not consumed here.
	 */
	public boolean onBackPressed()
	{
		return false;
	}

	/**
	 * The base handler has no editing mode.
	 */
	public boolean isEditingMode()
	{
		return false;
	}


	public View getContentView()
	{
		return contentView;
	}

	/** UI 초기화 상태를 바꾸고, 초기화된 경우 관련 이벤트를 보낸다 */
	public void setUiInitialized( boolean value )
	{
		// A call with the current value returns here, so the hook and events run only on a real
		// change from false to true.
		if( uiInitialized == value )
			return;
		
		uiInitialized = value;
		if( value )
		{
			// The subclass hook is called first, then events 1205 and 1189 are dispatched in that
			// order with no data; turning the flag off dispatches nothing.
			handleOnUIInitialized();
			EventDispatcher.getInstance().dispatchEvent( 1205, null );
			EventDispatcher.getInstance().dispatchEvent( 1189, null );
		}
	}

	public boolean isUiInitialized()
	{
		return uiInitialized;
	}

	/**
	 * Binds the handler to its host and views; the flag is reset directly rather than through
	 * setUiInitialized, so no events fire here.
	 */
	public void startHandler( LoginActivityBase control, SwipeUpDownLayout parentSwipeLayout, SearchLauncherView popup, View contentView )
	{
		this.controller = control;
		this.contentView = contentView;
		this.swipeLayout = parentSwipeLayout;
		this.popup = popup;
		uiInitialized = false;
	}
	
	public void stopHandler()
	{
		// Only the host is cleared; the view fields keep their values, and the forwarding helpers
		// need startHandler again before use.
		this.controller = null;
	}	

	/**
	 * The result type is inferred from the call site; a mismatched view type fails with
	 * ClassCastException where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById( int id )
	{
		return controller.findViewById( id );
	}

	public Context getContext()
	{
		// Gives the host's application context, not the activity itself.
		return controller.getApplicationContext();
	}
	public String getString( int id )
	{
		return controller.getString( id );
	}
	public Resources getResources()
	{
		return controller.getResources();
	}
	public PopupHost getPopupController()
	{
		return controller.getPopupController();
	}

	/**
	 * Command and timer registration is delegated to the host; this class stores none of it, and
	 * tags identify commands for lookup and removal.
	 */
	public void addManagedCommand( Command cmd )
	{
		controller.addManagedCommand( cmd );
	}

	public void addManagedTimer( long delay, int command, Object data, OnCommandCompletedListener completeListener )
	{
		controller.addManagedTimer( delay, command, data, completeListener );
	}

	public Command findManagedCommand( int tag )
	{
		return controller.findManagedCommand( tag );
	}
	public void removeManagedCommandWithTag( int tag )
	{
		controller.removeManagedCommandWithTag( tag );
	}
	public void removeManagedCommand( Command cmd )
	{
		controller.removeManagedCommand( cmd );
	}
	public void clearAllManagedCommands()
	{
		controller.clearAllManagedCommands();
	}
	
	/**
	 * Each message overload passes straight to the host and returns the popup it created, so a
	 * caller can keep or dismiss it.
	 */
	public DialogPopupView showMessage( String message )
	{
		return controller.showMessage( message );
	}
	public DialogPopupView showMessage( String title, String message )
	{
		return controller.showMessage( title, message );
	}
	public DialogPopupView showMessage( String message, DialogInterface.OnClickListener onOKClick )
	{
		return controller.showMessage( message, onOKClick );
	}
	public DialogPopupView showMessage( String title, String message, DialogInterface.OnClickListener onOKClick )
	{
		return controller.showMessage( title, message, onOKClick );
	}
	public DialogPopupView showMessage( String title, String message, DialogInterface.OnClickListener onOKClick, int height )
	{
		return controller.showMessage( title, message, onOKClick, height );
	}
	public DialogPopupView showMessage( String title, String message, DialogInterface.OnClickListener onOKClick, int width, int height, Object dlgInfo )
	{
		return controller.showMessage( title, message, onOKClick, width, height, dlgInfo );
	}
	/**
	 * Confirm variants take separate OK and cancel handlers, passed through unchanged, including
	 * null.
	 */
	public DialogPopupView showConfirmMessage( String message, DialogInterface.OnClickListener okHandler, DialogInterface.OnClickListener cancelHandler )
	{
		return controller.showConfirmMessage( message, okHandler, cancelHandler );
	}
	public DialogPopupView showConfirmMessage( String title, String message, DialogInterface.OnClickListener okHandler, DialogInterface.OnClickListener cancelHandler )
	{
		return controller.showConfirmMessage( title, message, okHandler, cancelHandler );
	}
	public DialogPopupView showConfirmMessage( String title, String message, DialogInterface.OnClickListener okHandler, DialogInterface.OnClickListener cancelHandler, int dialogInfoType )
	{
		return controller.showConfirmMessage( title, message, okHandler, cancelHandler, dialogInfoType );
	}
	public DialogPopupView showConfirmMessage( String title, String message, DialogInterface.OnClickListener okHandler, DialogInterface.OnClickListener cancelHandler, DialogInterface.OnClickListener otherHandler, int dialogInfoType )
	{
		return controller.showConfirmMessage( title, message, okHandler, cancelHandler, otherHandler, dialogInfoType );
	}
	/**
	 * The entered text comes back through the EditDialogListener; the longest overload also sets
	 * the maximum length, input type and extra dialog info.
	 */
	public EditDialogPopup showEditMessage( String title, String message, String originValue, String hintMessage,	EditDialogListener completionHandler )
	{
		return controller.showEditMessage( title, message, originValue, hintMessage, completionHandler );
	}
	public EditDialogPopup showEditMessage( String title, String message, String originValue, String hintMessage,	EditDialogListener completionHandler, int dialogInfoType )
	{
		return controller.showEditMessage( title, message, originValue, hintMessage, completionHandler, dialogInfoType );
	}
	public EditDialogPopup showEditMessage( String title, String message, String originValue, String hintMessage,	EditDialogListener completionHandler, int inputMaxLen, int inputType, Object dlgInfo )
	{
		return controller.showEditMessage( title, message, originValue, hintMessage, completionHandler, inputMaxLen, inputType, dlgInfo );
	}
	
	public void showLoadingPopupView( int type )
	{
		controller.showLoadingPopupView( type );
	}
	
	public void showLoadingPopupView()
	{
		controller.showLoadingPopupView();
	}
	
	public void hideLoadingPopupView()
	{
		// Asks the host for its current loading popup and dismisses it; when none exists this does
		// nothing.
		PopupView view = controller.getLoadingPopupView();
		if( view == null )
			return;
		view.dismiss();
	}
}
