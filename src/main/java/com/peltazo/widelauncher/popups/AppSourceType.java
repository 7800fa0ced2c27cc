/*
 * Two kinds of app source: an installed app or a screen share.
 */
package com.peltazo.widelauncher.popups;

public enum AppSourceType
{
	InstalledApp,	
	ScreenShare,
}
