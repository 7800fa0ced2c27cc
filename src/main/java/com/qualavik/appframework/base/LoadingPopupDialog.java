/*
 * Popup view on AnimatedPopupView that supplies LayoutIds.popup_loading as its layout and 0 as its
 * animation control id.
 */
package com.qualavik.appframework.base;

import android.content.Context;

import popup.AnimatedPopupView;
import popup.PopupHost;

public class LoadingPopupDialog extends AnimatedPopupView {

	public LoadingPopupDialog(Context context, PopupHost dlg) {
		super(context, dlg);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.popup_loading;
	}

	@Override
	public int getAnimControlId() {
		return 0;
	}
}
