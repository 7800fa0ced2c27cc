/*
 * Passes text to TextHelper.getCommaNumber and returns that result unchanged.
 */
package text.format;

import app.ui.TextHelper;

public class CommaNumberFormatter extends Formatter
{
	@Override
	public String format(String text) {
		return TextHelper.getCommaNumber(text);
	}
}
