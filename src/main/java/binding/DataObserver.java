/*
 * A one-method callback that DataSource.notifyDataChanged calls with the source that changed, so
 * one observer can watch several sources.
 */
package binding;

/**
 * Told when a DataSource it registered with changes its value.
 */
public interface DataObserver {
	void onDataChanged(DataSource data);
}
