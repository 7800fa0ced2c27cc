/*
 * Lowercases using the default locale's rules; null text throws NullPointerException.
 */
package text.format;

public class LowerCaseFormatter extends Formatter
{
	@Override
	public String format(String text)
	{
		return text.toLowerCase();
	}
}
