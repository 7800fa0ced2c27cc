/*
 * Wraps a string so that bound views can watch it.
 */
package observable;

import binding.DataSource;

import app.ui.TextHelper;

/**
 * A string shown by data-bound views; setting another value tells them. null shows as "".
 */
public class StringData extends DataSource {
	public String value;

	public StringData(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Values that TextHelper.isEqual judges equal return early, so bound views are told only
		// about a change.
		if (TextHelper.isEqual(this.value, value)) return;
		this.value = value;
		notifyDataChanged();
	}

	@Override
	public String toString() {
		return value == null ? "" : value;
	}
}
