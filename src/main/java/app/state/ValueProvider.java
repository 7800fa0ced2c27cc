package app.state;

/**
 * Answers the values registered under its keys in AppStateStore.
 */
public interface ValueProvider {
	/** The current value for key, or null when it has none. */
	Object getValue(String key);
}
