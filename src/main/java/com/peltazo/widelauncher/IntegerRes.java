/*
 * Holds the integer resource ID for the landscape page-mode row count.
 */
package com.peltazo.widelauncher;

public abstract class IntegerRes
{
	public static int page_mode_row_count_landscape = 2131361797;

}
