/*
 * Explains a permission before it is requested. The permission type chooses the title and
 * descriptions. A per-type preference, read by needPopup, turns false once the user presses OK, so
 * the popup is not needed again. Cancel only closes the popup, while OK also passes the click to
 * the caller's listener.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import app.ui.binding.PopupPermissionBinding;
import popup.PopupView;
import popup.PopupHost;
import app.ui.SharedPrefs;

public class PermissionPopup extends PopupView {
	public PopupPermissionBinding binding;
	public final AppSourceType permissionType;
	public View.OnClickListener onOkListener;

	public PermissionPopup(Context ctx, PopupHost host, AppSourceType type, View.OnClickListener onOk) {
		super(ctx, host);
		permissionType = type;
		onOkListener = onOk;
	}

	/**
	 * The key holds the type's ordinal. A missing key counts as true, so the popup is shown until
	 * OK stores false.
	 */
	public static boolean needPopup(AppSourceType type) {
		String remember = "need.permission.popup_" + type.ordinal();
		Context ctx = AppBase.getInstance().getContext();
		return SharedPrefs.getConfigBool(ctx, remember, true);
	}

	@Override
	public View getContentView() {
		contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_permission, this, false);
		binding = PopupPermissionBinding.bind(contentView);

		binding.llOKCancel.btnOk.setOnClickListener(new PermissionButtonClickListener(this, 0));
		binding.llOKCancel.btnCancel.setOnClickListener(new PermissionButtonClickListener(this, 1));

		String title = "", desc1 = "", desc2 = "";
		// Only ordinals 0 and 1 have text. Any other type shows empty title and description
		// strings.
		switch (permissionType.ordinal()) {
			case 0:
				title = getString(StringResourceIds.setting_permission_installed_app);
				desc1 = getString(StringResourceIds.setting_permission_installed_app_desc_1);
				desc2 = getString(StringResourceIds.setting_permission_installed_app_desc_2);
				break;
			case 1:
				title = getString(StringResourceIds.setting_permission_screen_share);
				desc1 = getString(StringResourceIds.setting_permission_screen_share_desc_1);
				desc2 = getString(StringResourceIds.setting_permission_screen_share_desc_2);
				break;
		}
		binding.tvTitle.setText(title);
		binding.tvDesc1.setText(desc1);
		binding.tvDesc2.setText(desc2);

		return contentView;
	}

	public void onCancelClick(View v) {
		// Sets dismissArg to 0 before closing, which marks this close as a cancel.
		dismissArg = 0;

		closePopupView();
	}
	
	/**
	 * Closes the popup, saves false for this type's key, and forwards the click to onOkListener
	 * only once, because the listener is cleared afterwards.
	 */
	public void onOKClick(View v) {
		closePopupView();

		String remember = "need.permission.popup_" + permissionType.ordinal();
		SharedPrefs.setConfigBool(getContext(), remember, false);

		if (onOkListener != null) {
			onOkListener.onClick(v);
			onOkListener = null;
		}
	}
}
