/*
 * Static, non-final int values; LoadingPopupDialog.getLayoutId returns popup_loading.
 */
package com.qualavik.appframework.base;

public abstract class LayoutIds {
	public static int popup_loading = 2131492978;
	public static int popup_custom_dialog = 2131492958;
	public static int popup_custom_edit_dialog = 2131492959;
}
