/*
 * Supplies initialised list items as an Object array, plus an int-to-int lookup.
 */
package app.launcher.ui;

public interface ListDataSource {
	void initListData();
	Object[] getResultItems();
	int getPrevUid(int id);
}
