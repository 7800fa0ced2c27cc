/*
 * Holds integer IDs for two drawable resources as mutable static fields.
 */
package com.peltazo.widelauncher;

public abstract class DrawableRes
{
	public static int ic_launcher = 2131623936;

	public static int ic_noti = 2131623937;

}
