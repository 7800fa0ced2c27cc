package app.ids;

/**
 * View id constants
 */
public abstract class ViewIds {
	/**
	 * Not final, so the value is read at run time instead of being inlined into callers.
	 */
	public static int view_tree_disjoint_parent = 2131297173;
}
