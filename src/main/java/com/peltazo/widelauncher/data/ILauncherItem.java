/*
 * Declares the read-only view of a launcher entry: its id, kind, the container it sits in, parent
 * id, screen, title and component name.
 */
package com.peltazo.widelauncher.data;

public interface ILauncherItem {
	
	public enum ItemType {
		ShortCut,
		Folder,
		Widget,
		Unknown
	}
	
	public enum ContainerType {
		Main,
		Bottom,
		AllApps,
		Folder,
	}
	
	public long getId();
	public ItemType getItemType();
	public ContainerType getContainerType();
	public long getParentId();
	public int getScreen();
	public String getTitle();
	public String getComponentName();
	

}
