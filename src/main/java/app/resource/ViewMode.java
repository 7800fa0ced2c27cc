/*
 * Edit item layout choice: single-row List or three-row Grid.
 */
package app.resource;

public enum ViewMode {
	List,
	Grid,
}
