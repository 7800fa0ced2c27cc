/*
 * Launcher database row built through the CursorRecord base from a Cursor, with the
 * @Data-annotated columns, exposed through ILauncherItem. Raw integers are mapped to enums.
 * itemType 0, 2 and 4 become ShortCut, Folder and Widget. container -100, -101 and -102 become
 * Main, Bottom and AllApps, and any other container counts as a Folder id.
 */
package com.peltazo.widelauncher.data;

import app.database.CursorRecord;

import android.database.Cursor;

import com.qualavik.appframework.annotation.Data;

import app.ui.TextHelper;

import util.StringUtils;

public class CommonLauncherItem extends CursorRecord implements ILauncherItem {
	/**
	 * Bound to the _id column rather than a column named id.
	 */
	@Data("_id")
	long id;
	
	@Data
	String title;

	@Data
	long container;
	
	@Data
	String intent;
	
	@Data
	int screen;
	
	@Data
	int itemType;
	
	public CommonLauncherItem() {
	}
	
	public CommonLauncherItem(Cursor cur) {
		super(cur);
	}
	
	@Override
	public String getComponentName() {
		String ret = null;
		// Only shortcut rows with a non-empty intent string can yield a component name; every
		// other case returns null.
		if (this.itemType == 0 && !TextHelper.isEmpty(this.intent)) {
			int idx = this.intent.indexOf("component=");
			if (idx == -1)
				return null;
			// Skips the 10 characters of "component=" so idx points at the value, which must be
			// closed by a semicolon.
			idx += 10;
			int end = this.intent.indexOf(';', idx);
			if (end == -1)
				return null;
			ret = this.intent.substring(idx, end);
			if (TextHelper.isEmpty(ret))
				return null;
			// For example "com.ex/.Main" splits into "com.ex" and ".Main"; fewer than two parts
			// gives null, and parts after the second are ignored.
			String[] names = ret.split("/");
			if (names.length < 2) {
				return null;
			}
			
			String pkg = names[0];
			String clazz = names[1];
			
			if (TextHelper.isEmpty(clazz))
				return null;
			// A class name starting with a dot is relative, so it is expanded with the package
			// before being joined to it with "_".
			if (clazz.startsWith("."))
				clazz = StringUtils.fullClassName(pkg, clazz);
			return StringUtils.join(pkg, "_", clazz);
		}
		return null;
	}
	
	@Override
	public long getId() {
		return this.id;
	}
	
	@Override
	public ItemType getItemType() {
		switch(this.itemType) {
		case 0:
			return ItemType.ShortCut;
		case 2:
			return ItemType.Folder;
		case 4:
			return ItemType.Widget;
		default:
			return ItemType.Unknown;
		}
	}
	
	@Override
	public long getParentId() {
		return this.container;
	}
	
	@Override
	public int getScreen() {
		return this.screen;
	}
	
	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public ContainerType getContainerType() {
		switch((int)this.container) {
		case -100:
			return ContainerType.Main;
		case -101:
			return ContainerType.Bottom;
		case -102:
			return ContainerType.AllApps;
		default:
			return ContainerType.Folder;
		}
	}
}
