/*
 * Orders PageItemInfo entries by ascending position, computed by subtracting the two positions.
 */
package widget.pager;

import java.util.Comparator;

public final class ItemIndexComparator implements Comparator<PageItemInfo> {
    @Override
    public int compare(PageItemInfo o1, PageItemInfo o2) {
        return o1.position - o2.position;
    }
}
