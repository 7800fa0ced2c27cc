package com.peltazo.widelauncher.popups;

import app.photolist.PhotoSourceType;

public abstract class GalleryTypeSwitchMap
{
	/**
	 * Maps PhotoSourceType ordinals to case numbers 1 to 3; any type not set here stays 0.
	 */
	public static final int[] switchMap = new int[PhotoSourceType.values().length];

	static
	{
		try
		{
			// A missing enum constant raises NoSuchFieldError, which is caught so its slot stays 0
			// instead of failing class initialisation.
			switchMap[PhotoSourceType.WallPaper.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			switchMap[PhotoSourceType.Album.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			switchMap[PhotoSourceType.Sticker.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
