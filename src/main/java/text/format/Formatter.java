/*
 * Base for named text transforms. Subclasses implement format, and one static map shared by all
 * callers registers, looks up and removes them by name.
 */
package text.format;

import java.util.HashMap;

public abstract class Formatter
{
	abstract public String format(String text);

	public static final HashMap formatters;
	static
	{
		formatters = new HashMap();
	}

	public static Formatter getFormatter( String formatterName )
	{
		// Returns null when no formatter is registered under the name.
		return (Formatter)formatters.get( formatterName );
	}

	public static void registerFormatter( String formatterName, Formatter formatter )
	{
		// Registering an existing name replaces its formatter.
		formatters.put( formatterName, formatter );
	}

	public static void unregisterFormatter( String formatterName )
	{
		formatters.remove( formatterName );
	}	
}
