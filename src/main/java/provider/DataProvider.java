/*
 * Maps names to DataSource values for one binding scope, and DataProviderRegistry looks names up
 * through getData.
 */
package provider;

import binding.DataSource;

import java.util.HashMap;

/**
 * The named values of one screen or popup (its @Data fields, added by DataBinder). Registered
 * with DataProviderRegistry while the screen is shown.
 */
public class DataProvider {
	public final HashMap<String, DataSource> dataMap = new HashMap<String, DataSource>();

	/** A name added again replaces the earlier value. */
	public void addData(String name, DataSource data) {
		// HashMap accepts a null value, and getData can't tell that apart from an absent name.
		dataMap.put(name, data);
	}

	/** null when this provider has no value of that name. */
	public DataSource getData(String name) {
		return dataMap.get(name);
	}
}
