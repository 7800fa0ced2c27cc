/*
 * Supplies the popup framework with loading views and with dialog configurations keyed by integer
 * dialog types. A caller picks a type, either directly or through the default-type getters, and
 * getDialogPopupConfig resolves it to a DialogPopupConfig or EditDialogPopupConfig. That config
 * describes the layout, view ids, button labels and extra settings. The table is built on the
 * first lookup and reused afterwards.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.LayoutIds;
import com.qualavik.appframework.base.LoadingPopupDialog;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;

import java.util.HashMap;

import popup.AnimatedPopupView;
import popup.DialogPopupConfig;
import popup.EditDialogPopupConfig;
import popup.PopupFactory;

public class DialogPopupFactory extends Object implements PopupFactory {
	/**
	 * These are the keys into the table built in getDialogPopupConfig, and values 0 through 12
	 * each get one entry there.
	 */
	public static int DT_COMMON_OK_DIALOG = 0;
	public static int DT_COMMON_CONFIRM_DIALOG = 1;
	public static int DT_COMMON_EDIT_DIALOG = 2;	
	public static int DT_COMMON_CONFIRM_RETRY_DIALOG = 3;
	public static int DT_COMMON_CONFIRM_YES_NO_DIALOG = 4;
	public static int DT_COMMON_CONFIRM_UNREGISTER = 5;		// 회원탈퇴
	public static int DT_COMMON_CONFIRM_DELETE_DIALOG = 6;
	public static int DT_COMMON_NICKNAME_EDIT_DIALOG = 7;
	public static int DT_COMMON_CONFIRM_STORE_DIALOG = 8;
	public static int DT_COMMON_CONFIRM_SKIP_DIALOG = 9;
	public static int DT_COMMON_CONFIRM_DEF_LAUNCHER = 10;
	public static int DT_COMMON_CONFIRM_OK_LATER = 11;
	public static int DT_COMMON_EDIT_TAG = 12;
	
	/**
	 * A raw map from boxed dialog type to config, which stays null until the first
	 * getDialogPopupConfig call fills it.
	 */
	public HashMap dialogConfigs;
	public DialogPopupFactory() {
		
	}

	/**
	 * Builds a full loading popup against the activity's own popup controller.
	 */
	@Override
	public AnimatedPopupView createLoadingPopupView( AppBaseActivity act) {
		return new LoadingPopupDialog( act, act.getPopupController());
	}

	@Override
	public View createLoadingView( ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from( parent.getContext());
		// With attachToRoot false, the view takes its layout params from parent but is returned
		// unattached, so the caller decides where to add it.
		View view = inflater.inflate( LayoutRes.popup_loading, parent, false);
		return view;
	}

	@Override
	public int getDefaultDialogType( boolean confirm) {
		// A true flag maps to type 0 and false to type 1. Both entries share layout, view ids and
		// labels and differ only in their last constructor argument.
		if (confirm) return DT_COMMON_OK_DIALOG;
		else return DT_COMMON_CONFIRM_DIALOG;
	}
	
	@Override
	public int getDefaultEditDialogType() {
		return DT_COMMON_EDIT_DIALOG;
	}
	
	@Override
	public DialogPopupConfig getDialogPopupConfig( int dialogType) {
		if (dialogConfigs == null) {
			dialogConfigs = new HashMap();

			// Plain entries follow one pattern: layout, 0, message view, OK and cancel button ids,
			// their two label strings, then a trailing int that is 1 only for this entry.
			dialogConfigs.put( Integer.valueOf(DT_COMMON_OK_DIALOG), new DialogPopupConfig(LayoutRes.popup_custom_dialog, 0, ViewIds.text_message, 
					ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.ok, StringResourceIds.cancel, 1));
			
			dialogConfigs.put( Integer.valueOf(DT_COMMON_CONFIRM_DIALOG), new DialogPopupConfig(LayoutRes.popup_custom_dialog, 0, ViewIds.text_message, 
					ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.ok, StringResourceIds.cancel, 0));
			
			// Edit entries add the input view id and four trailing values. The generic edit entry
			// and the tag entry pass 256 where the nickname entry passes 20, and all three pass
			// IME_ACTION_DONE.
			dialogConfigs.put( Integer.valueOf(DT_COMMON_EDIT_DIALOG), new EditDialogPopupConfig(LayoutRes.popup_custom_edit_dialog, 0, 
					ViewIds.text_message,ViewIds.btn_ok, ViewIds.btn_cancel, ViewIds.edit_input, StringResourceIds.ok, StringResourceIds.cancel, 
					256, 1, EditorInfo.IME_ACTION_DONE, 0));
			
			// Several entries from here take the layout and message view id from the framework's
			// LayoutIds and ViewIds rather than the app's classes, while the button ids stay
			// app-side.
			dialogConfigs.put( Integer.valueOf(DT_COMMON_CONFIRM_RETRY_DIALOG), new DialogPopupConfig(LayoutIds.popup_custom_dialog, 0, 
					com.qualavik.appframework.base.ViewIds.text_message, ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.retry, StringResourceIds.cancel, 0));
			
			dialogConfigs.put( Integer.valueOf(DT_COMMON_CONFIRM_YES_NO_DIALOG), new DialogPopupConfig(LayoutIds.popup_custom_dialog, 0, 
					com.qualavik.appframework.base.ViewIds.text_message, ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.yes, StringResourceIds.no, 0));
			
			// The positive button here is labelled with the unregister menu string instead of OK.
			dialogConfigs.put( Integer.valueOf(DT_COMMON_CONFIRM_UNREGISTER), new DialogPopupConfig(LayoutRes.popup_custom_dialog, 0, ViewIds.text_message, 
					ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.main_menu_unregister, StringResourceIds.cancel, 0));
			
			dialogConfigs.put( Integer.valueOf(DT_COMMON_CONFIRM_DELETE_DIALOG), new DialogPopupConfig(LayoutIds.popup_custom_dialog, 0, 
					com.qualavik.appframework.base.ViewIds.text_message, ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.delete, StringResourceIds.cancel, 0));

			dialogConfigs.put( Integer.valueOf(DT_COMMON_NICKNAME_EDIT_DIALOG), new EditDialogPopupConfig(LayoutRes.popup_custom_edit_dialog, 0, 
					ViewIds.text_message,ViewIds.btn_ok, ViewIds.btn_cancel, ViewIds.edit_input, StringResourceIds.ok, StringResourceIds.cancel, 
					20, 1, EditorInfo.IME_ACTION_DONE, 0));

			dialogConfigs.put( Integer.valueOf( DT_COMMON_CONFIRM_STORE_DIALOG), new DialogPopupConfig(LayoutIds.popup_custom_dialog, 0, 
					com.qualavik.appframework.base.ViewIds.text_message, ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.to_store,
					StringResourceIds.cancel, 0));
			
			// The skip, default-launcher and OK-later entries put a later-style string on the
			// negative button in place of cancel.
			dialogConfigs.put( Integer.valueOf( DT_COMMON_CONFIRM_SKIP_DIALOG), new DialogPopupConfig(LayoutIds.popup_custom_dialog, 0, 
					com.qualavik.appframework.base.ViewIds.text_message, ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.do_login,
					StringResourceIds.later, 0));

			dialogConfigs.put( Integer.valueOf( DT_COMMON_CONFIRM_DEF_LAUNCHER), new DialogPopupConfig(LayoutIds.popup_custom_dialog, 0,
					com.qualavik.appframework.base.ViewIds.text_message, ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.set_launcher,
					StringResourceIds.later_launcher, 0));

			dialogConfigs.put( Integer.valueOf(DT_COMMON_CONFIRM_OK_LATER), new DialogPopupConfig(LayoutIds.popup_custom_dialog, 0,
					com.qualavik.appframework.base.ViewIds.text_message, ViewIds.btn_ok, ViewIds.btn_cancel, StringResourceIds.ok,
					StringResourceIds.later, 0));
			
			// Uses its own layout but otherwise matches the generic edit entry argument for
			// argument.
			dialogConfigs.put( Integer.valueOf(DT_COMMON_EDIT_TAG), new EditDialogPopupConfig(LayoutRes.popup_custom_edit_tag, 0, 
					ViewIds.text_message,ViewIds.btn_ok, ViewIds.btn_cancel, ViewIds.edit_input, StringResourceIds.ok, StringResourceIds.cancel, 
							256, 1, EditorInfo.IME_ACTION_DONE, 0));

		}
		// A type with no entry makes get return null, and the cast passes that null through to the
		// caller.
		return (DialogPopupConfig) dialogConfigs.get( Integer.valueOf(dialogType));
	}

}
