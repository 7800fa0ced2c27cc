/*
 * Pairs a FolderDropTarget destination with a source ShortCutView for folder creation; both are
 * set only in the constructor and have no setters.
 */
package com.peltazo.widelauncher.data;

import app.palette.FolderDropTarget;

import app.launcher.shortcut2.ShortCutView;

public class FolderCreateInfo {
	FolderDropTarget destWidgetView;
	ShortCutView srcShortCutView;
	
	public FolderCreateInfo(FolderDropTarget destWidgetView, ShortCutView srcShortCtuView) {
		this.destWidgetView = destWidgetView;
		this.srcShortCutView = srcShortCtuView;
	}

	public FolderDropTarget getDestWidgetView() {
		return destWidgetView;
	}
	public ShortCutView getSrcShortCutView() {
		return srcShortCutView;
	}
}
