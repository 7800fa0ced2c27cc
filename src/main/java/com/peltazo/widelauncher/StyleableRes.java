/*
 * Holds styleable attribute arrays and, for each one, the index of every attribute within its
 * array; for example, PageIndicator_onImage = 5 picks the sixth entry of PageIndicator. The static
 * block fills the arrays.
 */
package com.peltazo.widelauncher;

public abstract class StyleableRes
{

	/**
	 * Includes the following styleable: ColorBoxView_color
	 * ColorBoxView_isCustom ColorBoxView_textSize ColorBoxView_title
	 */
	public static int[] ColorBoxView;

	/**
	 * No initializer, so it holds the default 0, the first index into PageIndicator.
	 */
	public static int PageIndicator_dotSidePadding;

	public static int PageIndicator_dotWidth = 1;

	public static int PageIndicator_homeImage = 2;

	public static int PageIndicator_homeOffImage = 3;

	public static int PageIndicator_offImage = 4;

	public static int PageIndicator_onImage = 5;

	/**
	 * Includes the following styleable: PageIndicator_dotSidePadding
	 * PageIndicator_dotWidth PageIndicator_homeImage PageIndicator_homeOffImage
	 * PageIndicator_offImage PageIndicator_onImage
	 */
	public static int[] PageIndicator;

	public static int QuickMenuView_action;

	public static int QuickMenuView_src = 1;

	public static int QuickMenuView_text = 2;

	/**
	 * Includes the following styleable: QuickMenuView_action
	 * QuickMenuView_src QuickMenuView_text
	 */
	public static int[] QuickMenuView;

	public static int TagMenuView_fontColor;

	public static int TagMenuView_fontSize = 1;

	public static int TagMenuView_needTopLine = 2;

	public static int TagMenuView_textSpan = 3;

	/**
	 * Includes the following styleable: TagMenuView_fontColor
	 * TagMenuView_fontSize TagMenuView_needTopLine TagMenuView_textSpan
	 */
	public static int[] TagMenuView;

	/**
	 * Runs in textual order with the field initializers. It assigns ArticleCardView before that
	 * field's declaration below, which Java allows for a plain assignment.
	 */
	static
	{
		ArticleCardView = new int[] { 2130968898 };
		ColorBoxView = new int[] { 2130968713, 2130968897, 2130969174,
				2130969190 };
		PageIndicator = new int[] { 2130968790, 2130968791, 2130968879,
				2130968881, 2130969042, 2130969045 };
		QuickMenuView = new int[] { 2130968578, 2130969128, 2130969151 };
		TagMenuView = new int[] { 2130968842, 2130968853, 2130969038,
				2130969175 };
	}

	/**
	 * Defaults to 0, the only valid index into the one-element ArticleCardView.
	 */
	public static int ArticleCardView_isDetail;

	/**
	 * An initializer here would run after the static block above and replace the array it set.
	 */
	public static int[] ArticleCardView;

	/**
	 * Index 0 by default, like the other attribute indices that have no initializer.
	 */
	public static int ColorBoxView_color;

	public static int ColorBoxView_isCustom = 1;

	public static int ColorBoxView_textSize = 2;

	public static int ColorBoxView_title = 3;
}
