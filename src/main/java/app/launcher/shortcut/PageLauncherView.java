/*
 * Base view for a paged launcher panel: it inflates a layout holding a ViewPager, a page
 * indicator, a guide text and an optional cookies button, then lets the subclass build its pages
 * before the pager adapter is attached. Each entry of pages is one page's list of palette objects,
 * which PagePagerAdapter turns into a PaletteGridView sized by getCols and getRows. The offscreen
 * page limit starts at one and is raised later by PageLoadCallback. A PetPalette instance also
 * shows the profile's cookie count and keeps it current through EventDispatcher between attach and
 * detach.
 */
package app.launcher.shortcut;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.launcher.ui.ClickHandler;
import app.ui.DisplayUtils;
import app.ui.TextHelper;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import com.peltazo.widelauncher.IntegerRes;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.PageIndicator;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public abstract class PageLauncherView extends FrameLayout implements EventObserver {

    /**
     * One inner list per page; the adapter passes the inner list itself to PaletteGridView.init,
     * which keeps and refills it, so page contents can change in place.
     */
    public final ArrayList<ArrayList> pages = new ArrayList<>();

    public ViewGroup rootView;
    public ViewPager viewPager;
    public PageIndicator pageIndicator;
    public View myCookiesButton;
    public TextView guideText;
    public TextView cookieCountText;
    public int landscapeRowCount;
    /**
     * Delayed command that raises the offscreen limit; null when none is pending, and cleared by
     * PageLoadCallback or on detach.
     */
    public DelayedCommand pendingCommand;

    public PageLauncherView(Context context) {
        super(context);
        initView(context);
    }

    public PageLauncherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from both constructors, so the overridden getLayoutId, getGuideTextId and setupViews
     * execute before any subclass field initializers have run.
     */
    public void initView(Context context) {
        landscapeRowCount = context.getResources().getInteger(IntegerRes.page_mode_row_count_landscape);
        rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(getLayoutId(), this, false);

        myCookiesButton = rootView.findViewById(ViewIds.btn_my_cookies);
        guideText = rootView.findViewById(ViewIds.tv_drag_guide);
        cookieCountText = rootView.findViewById(ViewIds.tv_my_cookies);
        viewPager = rootView.findViewById(ViewIds.view_pager);
        pageIndicator = rootView.findViewById(ViewIds.v_page_indicator);
        addView(rootView);

        if (myCookiesButton != null) {
            myCookiesButton.setOnClickListener(new ClickHandler(this, 5));
        }

        if (guideText != null) {
            guideText.setText(getGuideTextId());
            // On tablets the guide is scaled by the display factor around a pivot at its measured
            // width and just below its vertical middle (half height plus 15 dp).
            if (LauncherHelper.isTabletDisplay()) {
                Point p = DisplayUtils.getViewSize(guideText);
                guideText.setPivotX(p.x);
                guideText.setPivotY(p.y / 2 + DisplayUtils.PixelFromDP(15));
                float scale = AppPrefs.getInstance().getDisplayFactor();
                guideText.setScaleX(scale);
                guideText.setScaleY(scale);
            }
        }

        // setupViews runs first so the subclass can build its pages and views before the adapter
        // and indicator are attached.
        setupViews();
        setupPager();
        if (myCookiesButton != null) {
            myCookiesButton.setVisibility((this instanceof PetPalette) ? VISIBLE : GONE);
        }
        boolean landscape = AppPrefs.getInstance().isLandscapeMode();
        // Landscape with only two rows leaves no room for the guide or the cookies button; the
        // pager keeps its bottom padding, but its left, top and right padding become zero.
        if (landscape && landscapeRowCount == 2) {
            if (guideText != null) {
                guideText.setVisibility(GONE);
                int bottom = viewPager.getPaddingBottom();
                viewPager.setPadding(0, 0, 0, bottom);
            }
            if (myCookiesButton != null) {
                myCookiesButton.setVisibility(GONE);
            }
        }

        delayOffscreenLimit();
    }

    public final void setupPager() {
        PagePagerAdapter adapter = new PagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
    }

    public int getLayoutId() {
        return LayoutRes.view_widget_page_launcher;
    }
    public boolean canDrop() {
        return false;
    }
    public int getItemSpan() {
        return 0;
    }
    public abstract int getGuideTextId();

    // keeps only neighbouring pages loaded at first and raises the limit after a short delay
    public final void delayOffscreenLimit() {
        // Any earlier pending command is cancelled first, so each call leaves a single scheduled
        // raise.
        if (pendingCommand != null) {
            pendingCommand.cancel();
            pendingCommand = null;
        }

        // Starts with one page loaded on each side; PageLoadCallback sets the limit to five once
        // the 2000 delay completes.
        viewPager.setOffscreenPageLimit(1);
        pendingCommand = new DelayedCommand(2000);
        pendingCommand.setOnCommandResult(new PageLoadCallback(this));
        pendingCommand.execute();
    }

    public int getOuterPadding() {
        return DisplayUtils.PixelFromDP(16.5f);
    }

    public abstract void setupViews();

    /**
     * Portrait pages are 2 columns by 4 rows, so 8 items per page; landscape uses 3 columns and
     * the row count read from resources.
     */
    public int getCols() {
        return AppPrefs.getInstance().isLandscapeMode() ? 3 : 2;
    }
    public int getRows() {
        return (AppPrefs.getInstance().isLandscapeMode()) ? landscapeRowCount : 4;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only PetPalette shows cookies, so only it reads the count (0 without an account) and
        // subscribes to profile changes; onDetachedFromWindow unregisters under the same check.
        if (this instanceof PetPalette) {
            int cookieCount = MyProfile.getInstance().hasAccount() ? MyProfile.getProfile().getCookie() : 0;
            cookieCountText.setText(TextHelper.getCommaNumber(cookieCount));
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels and forgets the pending offscreen-limit command when the view leaves the window.
        if (pendingCommand != null) {
            pendingCommand.cancel();
            pendingCommand = null;
        }
        if (this instanceof PetPalette) {
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
        }
    }

    @Override
    public void onEventDispatched(int type, Object source) {
        switch (type) {
            case LauncherHelper.EVTID_PROFILE_CHANGED: {
                int cookieCount = MyProfile.getInstance().hasAccount() ? MyProfile.getProfile().getCookie() : 0;
                cookieCountText.setText(TextHelper.getCommaNumber(cookieCount));
                break;
            }
        }
    }

    public void onMyCookiesClick(View v) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=store"));
    }
}
