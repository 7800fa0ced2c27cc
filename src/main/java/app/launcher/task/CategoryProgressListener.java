/*
 * Receives category fetch progress as packages dispatched out of total; 0 of 0 means nothing
 * needed fetching.
 */
package app.launcher.task;

public interface CategoryProgressListener {
	public void onCategoryProgress(int progress, int total);
}
