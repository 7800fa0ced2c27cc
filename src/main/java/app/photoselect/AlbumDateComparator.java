/*
 * Compares two album items by their long date field for use in descending sorts.
 */
package app.photoselect;

import com.qualavik.multiphotoselector.AlbumItem;

import java.util.Comparator;

// Orders albums newest first.
public final class AlbumDateComparator implements Comparator<AlbumItem> {
    @Override
    public int compare(AlbumItem lhs, AlbumItem rhs) {
        long a = lhs.date;
        long b = rhs.date;
        if (a == b) {
            return 0;
        }
        // Example: dates 5 and 3 give -1, so the item dated 5 sorts first.
        return a > b ? -1 : 1;
    }
}
