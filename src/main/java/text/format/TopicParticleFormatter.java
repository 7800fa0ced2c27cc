/*
 * Attaches the Korean topic particle: 은 when TextHelper.hasLetterBottom(text) is true, otherwise
 * 는. Outside a Korean locale, text is returned unchanged.
 */
package text.format;

import app.ui.TextHelper;
import util.StringUtils;

public class TopicParticleFormatter extends Formatter
{
	public static String apply( String text )
	{
		if ( TextHelper.isKoreanLocale() == false )
			return text;
		if ( TextHelper.hasLetterBottom(text) )
			return StringUtils.attachParticle( text, "은" );
		return StringUtils.attachParticle( text, "는");
	}

	@Override
	public String format(String text)
	{
		return apply( text );
	}
}
