/*
 * Holds one pager page's item and layout numbers as open, mutable fields, with no checks.
 */
package widget.pager;

/**
 * Per-page record. position is the key ItemIndexComparator sorts by.
 */
public final class PageItemInfo {
    public Object item;
    public int position;
    public boolean scrolled;
    public float widthFactor;
    public float offset;
}
