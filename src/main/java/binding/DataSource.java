/*
 * Keeps observers in a list and, on notifyDataChanged, calls each one with this source in
 * registration order. Subclasses hold the value and must call notifyDataChanged themselves after
 * changing it, since nothing here detects changes. The list is public and unsynchronized, so
 * direct edits to it skip the duplicate check.
 */
package binding;

import java.util.ArrayList;

/**
 * A named value that views show through a data provider: its text is toString(), and its
 * observers hear of every change.
 */
public abstract class DataSource {
	public final ArrayList<DataObserver> observers = new ArrayList<DataObserver>();

	/** Registering the same observer twice keeps one entry. */
	public void registerObserver(DataObserver observer) {
		if (!observers.contains(observer)) observers.add(observer);
	}

	public void unregisterObserver(DataObserver observer) {
		observers.remove(observer);
	}

	/** Observers may unregister while they are told. */
	public void notifyDataChanged() {
		for (DataObserver observer : new ArrayList<DataObserver>(observers)) {
			observer.onDataChanged(this);
		}
	}
}
