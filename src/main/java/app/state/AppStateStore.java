/*
 * Maps string keys to the ValueProvider objects that own their values. Owners register and
 * unregister keys. Readers call getValue or its typed forms, which find the owner and ask it on
 * every read, so nothing is cached.
 */
package app.state;

import java.util.HashMap;

/**
 * Shared state that screens read by name without holding each other: each key is registered by
 * the object that owns the value, and a read asks that owner for its current value.
 */
public final class AppStateStore {
	public static AppStateStore instance;

	public final HashMap<String, ValueProvider> providers = new HashMap<String, ValueProvider>();

	public static synchronized AppStateStore getInstance() {
		if (instance == null) instance = new AppStateStore();
		return instance;
	}

	/** A later registration of the same key replaces the earlier one. */
	public synchronized void registerValueProvider(String key, ValueProvider provider) {
		providers.put(key, provider);
	}

	public synchronized void unregisterValueProvider(String key) {
		providers.remove(key);
	}

	/** null when no provider holds the key. */
	public Object getValue(String key) {
		ValueProvider provider;
		synchronized (this) {
			// Only the lookup holds the lock. The provider is called outside it, so a slow
			// provider never blocks other registrations or reads.
			provider = providers.get(key);
		}
		return provider == null ? null : provider.getValue(key);
	}

	/** 0 when the value is missing or not a number. */
	public int getInt(String key) {
		Object value = getValue(key);
		// Any Number counts and is truncated: a Double 2.9 gives 2.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** false when the value is missing or not a Boolean. */
	public boolean getBoolean(String key) {
		Object value = getValue(key);
		return value instanceof Boolean && (Boolean) value;
	}
}
