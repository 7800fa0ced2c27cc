/*
 * Menu entry with a key, a title, checked and enabled flags and an untyped data payload. The
 * two-argument constructor leaves isChecked false. Both constructors leave isEnabled false and
 * data null, so an entry stays disabled until setEnabled(true) is called.
 */
package com.peltazo.widelauncher.data;

public class BoardControlMenu {
	String key, title;
	boolean isEnabled, isChecked;
	Object data;
	
	public BoardControlMenu(String key, String title) {
		this.key = key;
		this.title = title;
	}
	
	public BoardControlMenu(String key, String title, boolean isCheck) {
		this.key = key;
		this.title = title;
		this.isChecked = isCheck;
	}
	
	public Object getData() {
		return data;
	}
	public String getKey() {
		return key;
	}
	public String getTitle() {
		return title;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public boolean isEnabled() {
		return isEnabled;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
