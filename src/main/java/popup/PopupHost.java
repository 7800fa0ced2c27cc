/*
 * Declares what an activity offers its popups: adding and closing them (the top one, every one, or
 * every one but the loading popup), counting and querying them, and passing on activity results,
 * in-app billing outcomes, photo picks and permission answers. Every result hook returns a
 * boolean, so the host can tell whether some popup took the event. The host also saves and
 * restores its popups' state through a Bundle, alongside the activity's own.
 */
package popup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import inapp.AdapterInitState;
import inapp.InAppAdapter;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.photo.PhotoSelector;

/**
 * Hosts the popups of an activity. PopupView.show calls addPopupView, and the first dismiss call
 * calls dismissPopupView. The result hooks share their signatures with PopupView handlers, which
 * return true to consume an event.
 */
public interface PopupHost
{
	void addPopupView(PopupView view);
	void dismissPopupView(PopupView view);
	boolean hasPopupView();
	PopupView getLoadingPopupView();
	int getPopupCount();
	boolean dismissTopPopupView();
	void dismissAllPopupView();
	/**
	 * The overload without the flag leaves the choice about the loading popup to the
	 * implementation.
	 */
	void dismissAllPopupView(boolean dismissLoadingPopup);
	AppBaseActivity getActivity();
	/**
	 * Lets a popup's dismiss code tell whether it is being closed one at a time or as part of
	 * closing them all.
	 */
	boolean isDismissingAllPopups();
    boolean handleOnActivityResult(int requestCode, int resultCode, Intent data);
    boolean onInAppAdapterInitResult(InAppAdapter adapter, AdapterInitState initResult);
    boolean onInAppAdapterInventoryResult(InAppAdapter adapter, boolean success);
    boolean onInAppAdapterPurchaseResult(InAppAdapter adapter, boolean success);
    boolean onInAppAdapterConsumeResult(InAppAdapter adapter, boolean success);
    boolean handleOnSelectPhotoResult(PhotoSelector selector, int requestCode, boolean result, Uri[] uriArray);
    boolean handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onSaveInstanceState(Bundle outState);
    void onCreateInstanceState(Bundle state);
}
