/*
 * Kinds of close button a popup can request. CookieStorePopup asks for RightBack.
 */
package com.peltazo.widelauncher.popups;

public enum CloseButtonType
{
	Back, 
	Close,
	RightBack
}
