/*
 * Forwards both adapter data-set callbacks, change and invalidation, to the same call d() on the
 * owning ViewPager.
 */
package widget.pager;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

public final class PagerDataSetObserver extends DataSetObserver {
    public final ViewPager pager;

    public PagerDataSetObserver(ViewPager owner) {
        this.pager = owner;
    }

    @Override
    public void onChanged() {
        this.pager.d();
    }

    @Override
    public void onInvalidated() {
        this.pager.d();
    }
}
