/*
 * Keeps the data providers in order of registration under one shared instance, and looks a name up
 * from the newest provider to the oldest.
 */
package provider;

import binding.DataSource;

import java.util.ArrayList;

/**
 * The data providers of the screens and popups now shown. A data-bound view finds its values here
 * by name; the provider registered last is asked first, so a popup's value hides a screen's value
 * of the same name.
 */
public final class DataProviderRegistry {
	public static DataProviderRegistry instance;

	public final ArrayList<DataProvider> providers = new ArrayList<DataProvider>();

	public static synchronized DataProviderRegistry getInstance() {
		// Created lazily under the class lock, so concurrent first calls still share one instance.
		if (instance == null) instance = new DataProviderRegistry();
		return instance;
	}

	public synchronized void addDataProvider(DataProvider provider) {
		// contains compares with equals, which DataProvider doesn't override, so this only skips
		// the same object twice; re-adding it doesn't move it to the end, so its place in the
		// search stays.
		if (!providers.contains(provider)) providers.add(provider);
	}

	public synchronized void removeDataProvider(DataProvider provider) {
		providers.remove(provider);
	}

	/** null when no registered provider has a value of that name. */
	public synchronized DataSource getData(String name) {
		// A provider that has no value for the name is passed over, so an older provider's value
		// of that name is used.
		for (int i = providers.size() - 1; i >= 0; i--) {
			DataSource data = providers.get(i).getData(name);
			if (data != null) return data;
		}
		return null;
	}
}
