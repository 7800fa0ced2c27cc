/*
 * Holds one shared empty map that is unmodifiable, so any attempt to change it throws
 * UnsupportedOperationException.
 */
package app.engine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class EmptyMaps {
	public static final Map emptyMap = Collections.unmodifiableMap(new HashMap<Object, Object>());
}
