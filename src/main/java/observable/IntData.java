/*
 * Wraps an int so that bound views can watch it.
 */
package observable;

import binding.DataSource;

/**
 * An int shown by data-bound views; setting another value tells them.
 */
public class IntData extends DataSource {
	public int value;

	public IntData(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		// Setting the same value returns early, so bound views are told only about a real change.
		if (this.value == value) return;
		this.value = value;
		notifyDataChanged();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
