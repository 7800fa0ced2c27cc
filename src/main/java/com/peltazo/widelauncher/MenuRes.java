/*
 * Holds the integer resource ID of one menu as a mutable static field.
 */
package com.peltazo.widelauncher;

public abstract class MenuRes
{
	public static int menu_post_mine = 2131558400;

}
