/*
 * ViewPager adapter that inflates one layout per page from pageLayouts. It adds the page to the
 * container on instantiate and removes it on destroy, with the page view itself as the key object.
 */
package com.peltazo.widelauncher.popups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.peltazo.widelauncher.LayoutRes;

/**
 * The intro's two guide pages; the second one shows the start button (GuidePageChangeListener).
 */
public final class IntroPagerAdapter extends PagerAdapter {
	/**
	 * Array order is page order, and getCount follows its length, so adding a layout adds a page.
	 */
	public final int[] pageLayouts = { LayoutRes.view_intro_page_1, LayoutRes.view_intro_page_2 };

	@Override
	public int getCount() {
		return pageLayouts.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false, then added by hand so the inflated page itself can be
		// returned as the key.
		View page = LayoutInflater.from(container.getContext()).inflate(pageLayouts[position], container, false);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself.
		return view == object;
	}
}
