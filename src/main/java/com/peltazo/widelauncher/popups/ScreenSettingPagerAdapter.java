/*
 * A ViewPager adapter with a single screen-settings page. It inflates the page, pads it on phone
 * displays and hands the view to the owner's SettingsViewHolder.
 */
package com.peltazo.widelauncher.popups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.launcher.LauncherHelper;
import app.ui.DisplayUtils;

public final class ScreenSettingPagerAdapter extends PagerAdapter  {
    public final IconPackPopup2 owner;

   public ScreenSettingPagerAdapter(IconPackPopup2 owner) {
       this.owner = owner;
   }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        View v;
        v = LayoutInflater.from(owner.getContext()).inflate(com.peltazo.widelauncher.LayoutRes.page_screen_setting, container, false);
        // Only displays that are neither tablet nor foldable get side padding: 15dp on the left
        // and 20dp on the right, from 5dp times 3 and 4.
        if(!LauncherHelper.isTabletDisplay() && !LauncherHelper.isFoldableDisplay()) {
            int margin = DisplayUtils.PixelFromDP(5);
            v.setPadding(margin * 3, 0, margin * 4, 0);
        }

        container.addView(v);
        // The holder instance is not kept here. It is built from the page view right after the
        // view is added.
        owner.new SettingsViewHolder(v);
        // The page view itself serves as the page key, which isViewFromObject relies on.
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int index, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
       // Always one page, so index is always 0.
       return 1;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
