package widget.pager;

import java.util.Comparator;

public final class ItemIndexComparator implements Comparator<ItemInfo2> {
    @Override
    public int compare(ItemInfo2 o1, ItemInfo2 o2) {
        // Ascending by position. Assumes positions are small enough that the difference cannot
        // overflow int.
        return o1.position - o2.position;
    }
}
