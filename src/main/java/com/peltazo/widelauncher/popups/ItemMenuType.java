/*
 * Actions an item menu can report to an ItemMenuListener, such as removing, renaming or
 * recoloring.
 */
package com.peltazo.widelauncher.popups;

public enum ItemMenuType
{
	Feed,
	MovePet,
	AppSearch,
	AppInfo,
	WidgetConfigure,
	EditScreen,
	EditItem,
	RemoveItem,
	Uninstall,
	ChangeIcon,
    CopyNPaste,
    ChangeColor,
    AddAction,
    HideApp,
    ChangeBG,
    Photo,
    RemoveFolder,
    RenameFolder,
}
