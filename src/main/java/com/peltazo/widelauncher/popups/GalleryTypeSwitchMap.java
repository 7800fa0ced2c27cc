package com.peltazo.widelauncher.popups;

import photo.GalleryType;

public abstract class GalleryTypeSwitchMap
{
	/**
	 * Maps GalleryType ordinals to case numbers 1 to 3; any type not set here stays 0.
	 */
	public static final int[] switchMap = new int[GalleryType.values().length];

	static
	{
		try
		{
			// A missing enum constant raises NoSuchFieldError, which is caught so its slot stays 0
			// instead of failing class initialisation.
			switchMap[GalleryType.WallPaper.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			switchMap[GalleryType.Album.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			switchMap[GalleryType.Sticker.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
