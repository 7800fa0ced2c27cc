/*
 * Static, non-final int values grouped under view names such as titles, buttons and an input
 * field, so they can be reassigned at run time.
 */
package com.qualavik.appframework.base;

public abstract class ViewIds {
	public static int text_title = 2131297012;
	public static int text_message = 2131297008;
	public static int btn_ok = 2131296460;
	public static int btn_cancel = 2131296381;
	public static int popup_bg = 2131296905;
	public static int popup_container = 2131296906;
	public static int edit_input = 2131296619;
	public static int progress_bar = 2131296909;
}
