/*
 * Hosts a looping photo carousel for an article card: setArticleMediaData builds a fresh pager
 * with a PhotoPagerAdapter bound to this container, parks it at a mid-range page and arms a
 * one-second DelayedCommand. That autoScrollTask is cancelled on detach and while a page is
 * moving, and rearmed when the pager settles or the view attaches. scheduleAutoScroll(true) steps
 * one page forward before rearming.
 */
package com.peltazo.widelauncher.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.launcher.ui.PhotoCommandCallback;
import app.launcher.ui.PhotoPagerAdapter;

import app.ui.DisplayUtils;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.cafe.ArticleCardView;
import com.peltazo.widelauncher.cafe.ArticleMediaData;
import com.peltazo.widelauncher.cafe.DurationScroller;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import java.lang.reflect.Field;

public class PhotoContainerView extends FrameLayout implements OnPageChangeListener {
    /**
     * setArticleMediaData sets and clears both fields together: viewPager is dropped to stop
     * listening for page changes, cachedPager to remove the pager from the layout.
     */
    public HackyViewPager viewPager;
    public HackyViewPager cachedPager;
    public ArticleMediaData[] mediaData;
    public ArticleCardView articleCard;

    public DelayedCommand autoScrollTask;

    /**
     * Cancels any armed timer first, so at most one is pending, then rearms it; with no pager or
     * fewer than two items nothing is armed. Example: at item 4999 an advance goes to (4999 + 1) %
     * 5000 = 0.
     */
    public final void scheduleAutoScroll(boolean bScroll) {
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
        if (viewPager == null || mediaData.length < 2) return;
        if (bScroll) {
            int nPos = viewPager.getCurrentItem() + 1;
            nPos %= 5000;
            viewPager.setCurrentItem(nPos, true);
        }
        // The callback receives this container, and the 1000 ms delay counts from this call, so
        // every reschedule restarts the wait.
        autoScrollTask = new DelayedCommand(1000);
        autoScrollTask.setOnCommandResult(new PhotoCommandCallback(this));
        autoScrollTask.execute();
    }

    // event handlers

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rearms without advancing, so attaching never jumps a page at once.
        scheduleAutoScroll(false);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Drops the pending timer so nothing is left armed while the view is off the window.
        super.onDetachedFromWindow();
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging or settling cancels the timer and reaching idle rearms it with a fresh
        // one-second delay, so no timed advance is queued while a page moves.
        if (state == ViewPager.SCROLL_STATE_IDLE) scheduleAutoScroll(false);
        else {
            if (autoScrollTask != null) {
                autoScrollTask.cancel();
                autoScrollTask = null;
            }
        }
    }

    // Public functions

    public void setArticleMediaData(ArticleCardView articleCard, ArticleMediaData[] data) {
        this.articleCard = articleCard;
        this.mediaData = data;
        // The old pager is unhooked and removed before a new one is built, so repeated calls never
        // stack pagers or listeners; a null array leaves the container empty.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
        if (cachedPager != null) {
            this.removeView(cachedPager);
            cachedPager = null;
        }
        if (data == null) return;

        viewPager = new HackyViewPager(getContext());
        viewPager.addOnPageChangeListener(this);
        cachedPager = viewPager;
        // Height is half of what DisplayUtils.getDisplayWidth(true) returns; width -1 is
        // MATCH_PARENT.
        int height = DisplayUtils.getDisplayWidth(true) / 2;
        this.addView(cachedPager, new LayoutParams(-1, height));
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(adapter);

        // duration 설정
        {
            View view = viewPager;
            try {
                // Sets the ViewPager field declared as "j" to a DurationScroller built with 800;
                // if the field is absent or can't be written, the error is ignored and setup
                // continues with the pager as it was.
                Field field = ViewPager.class.getDeclaredField("j");
                field.setAccessible(true);
                DurationScroller scroller = new DurationScroller(view.getContext(), 800);
                field.set(view, scroller);
            } catch (Throwable t) {
                // ignore
            }
        }

        int count = mediaData.length;
        if (count > 1) {
            // start mid-range, aligned to the first item, so the pager can loop in both directions
            int pos = 2500;
            // Example: with 3 items, 2500 % 3 = 1, so the start is 2499, a multiple of 3; with a
            // single item the pager stays at 0 and no timer is armed.
            pos -= pos % count;
            viewPager.setCurrentItem(pos, false);
        }
        scheduleAutoScroll(false);
    }

    public PhotoContainerView(Context context) {
        super(context);
    }

    public PhotoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
