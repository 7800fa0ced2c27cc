/*
 * Full-screen launcher panel with a search box, five tabs and a result list, observing launcher
 * events while attached. refreshTabs creates each tab's content view on its first selection,
 * picking one of two view sets by list type, and later only hides or shows it; the selected tab is
 * saved as "lastLauncherTab". refreshSearchResults cancels any running SearchTask and starts a new
 * one, or lists history entries when the keyword is empty. setSearchVisible swaps between the
 * result area and the palettes; checkBackButton and stopIMEMonitoring use it to leave search.
 * needsTabRefresh defers tab building until the view becomes visible.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.SearchResult;
import app.ui.binding.LauncherPopupBinding;
import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.shortcut.InternalTilePalette;
import app.launcher.shortcut.InternalWidgetPalette;
import app.launcher.shortcut.PaletteView;
import app.launcher.shortcut.PetLauncherView;
import app.launcher.shortcut.PetPalette;
import app.launcher.shortcut.ShortcutLauncherView;
import app.launcher.shortcut.ShortcutPageView;
import app.launcher.shortcut.WidgetLauncherView;
import app.launcher.shortcut.WidgetListPalette;
import app.launcher.shortcut.WidgetListView;
import app.launcher.task.SearchTask;
import app.ui.AppLogger;
import app.ui.DisplayUtils;
import app.ui.SharedPrefs;
import app.ui.TextHelper;
import app.ui.ViewAnimations;

import java.util.ArrayList;

public class SearchLauncherView extends FrameLayout implements EventObserver
{
    public final LauncherPopupBinding binding;
    public final View rootView;
    /**
     * Both arrays are indexed by tab number 0 to 4; a tabViews entry stays null until that tab is
     * first selected, and EVTID_CLEAR_LAUNCHER_PAGES nulls it again.
     */
    public final View[] tabButtons = new View[5];
    public final View[] tabViews = new View[5];

	public int selectedTab;
    /**
     * Set by showSearchApps. It keeps the search bar visible in list type 0, makes checkBackButton
     * leave the result area open, and makes stopIMEMonitoring close the whole popup when there are
     * no results.
     */
    public boolean searchOnly;
	public SearchTask searchCommand;
	/**
	 * Result entries; refreshSearchResults clears and refills the list, and whether it is empty
	 * decides what stopIMEMonitoring does.
	 */
	public ArrayList searchResults = new ArrayList();
	/**
	 * Non-null only while keyboard monitoring is active; stopIMEMonitoring returns early when it
	 * is null.
	 */
	public ImeInsetsListener imeMonitor;
	public DelayedCommand pendingCommand;
	public boolean needsTabRefresh;
	/**
	 * Scheduled for 5 seconds at construction and handled by CommandResetListener; refreshTabs and
	 * onDetachedFromWindow cancel it.
	 */
	public DelayedCommand timeoutCommand;

	public SearchLauncherView(Context context)
	{
		super(context);

		this.rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_launcher, this, false);
		addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.binding = LauncherPopupBinding.bind(rootView);

        // Starts with the padding used when the keyboard is hidden: room for the status bar and
        // for any soft navigation bar.
        setContentPadding(false);

		// 태블릿에서는 검색창과 탭 버튼의 높이를 조정한다
        if(LauncherHelper.isTabletDisplay())
        {
        	ViewGroup.LayoutParams lp  = binding.llSearch.getLayoutParams();
        	// On tablets the height is 50dp times the display factor times 0.7; e.g. if 50dp is
        	// 100px and the factor is 1.0, the height is 70px.
        	lp.height = (int) (DisplayUtils.PixelFromDP(50) * AppPrefs.getInstance().getDisplayFactor() * 0.7f);
        	binding.llSearch.setLayoutParams(lp);
        	binding.etSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, LauncherHelper.VpToPixel(20));
        	
        	lp = binding.llTabButtons.getLayoutParams();
        	lp.height = (int) (DisplayUtils.PixelFromDP(50) * AppPrefs.getInstance().getDisplayFactor() * 0.7f);
        	binding.llTabButtons.setLayoutParams(lp);
        }
        
		setSearchVisible(false);
		
		for(int i=0; i<5; i++)
		{
			// Buttons are found by the tags tab_0 to tab_4, and the result is used without a null
			// check, so the layout must contain all five.
			View tabButton = binding.llTabButtons.findViewWithTag("tab_" + i);
			tabButtons[i] = tabButton;
			tabButton.setOnClickListener(new SearchTabClickListener(this));
		}
		
		rootView.setOnDragListener(new LauncherPopupDragListener());

		// Restores the last selected tab, defaulting to 2; the tab is not built here but on the
		// next visible change, through needsTabRefresh.
		selectedTab = SharedPrefs.getIntValue(getContext(), "lastLauncherTab", 2);
		needsTabRefresh = true;

        binding.etSearch.setOnFocusChangeListener(new ImeFocusListener(this));
		binding.etSearch.addTextChangedListener(new LauncherSearchTextWatcher(this));
		binding.searchResultList.setAdapter(new SearchResultAdapter(this));

        if (timeoutCommand != null) {
            timeoutCommand.cancel();
            timeoutCommand = null;
        }
        // Starts the 5-second command; if refreshTabs runs first, it cancels it.
        timeoutCommand = new DelayedCommand(5000L);
        timeoutCommand.setOnCommandResult(new CommandResetListener(this));
        timeoutCommand.execute();
	}


	public final void hideKeyboard()
    {
        if (binding.etSearch == null) return;
        // Monitoring is stopped first, which can reset the search area or close the popup when
        // there are no results.
        stopIMEMonitoring();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
	}

	public final void setSearchVisible(boolean visible)
	{
		if(visible)
		{
			binding.flSearchResult.setVisibility(View.VISIBLE);
			binding.flPalettes.setVisibility(View.GONE);
			binding.llTabButtons.setVisibility(View.GONE);
		}
		else
		{
			binding.flSearchResult.setVisibility(View.GONE);
			binding.flPalettes.setVisibility(View.VISIBLE);
			binding.llTabButtons.setVisibility(View.VISIBLE);
		}
	}

	public final void refreshSearchResults()
	{
	    // Skipped while detached, so events arriving after removal do not start searches.
	    if (!isAttachedToWindow()) return;

		// The list is emptied and the adapter notified before searching, so old results are not
		// left on screen while a new search runs.
		searchResults.clear();
		binding.searchResultList.getAdapter().notifyDataSetChanged();

		String keyword = getKeyword();

        // Any earlier search is cancelled, so only one SearchTask is outstanding at a time.
        if (searchCommand != null) {
            searchCommand.cancel();
            searchCommand = null;
        }

        if (!TextHelper.isEmpty(keyword)) {
			searchCommand = new SearchTask(keyword);
			searchCommand.setOnCommandResult(new SearchCommandListener(this));
			searchCommand.execute();
		} else {
			// An empty keyword shows a header built from the search_history string, followed by a
			// SearchResult built with 2.
			searchResults.add(new SearchResult(getContext().getString(StringResourceIds.search_history)));
			searchResults.add(new SearchResult(2));
			binding.searchResultList.getAdapter().notifyDataSetChanged();

            // Switches to the result area only when the palettes are already hidden, as they are
            // after showSearchApps.
            if (binding.flPalettes.getVisibility() == View.GONE) {
                setSearchVisible(true);
            }
		}
	}

	public boolean checkBackButton()
	{
		// 검색창하고 팔렛트 창 보이기를 번갈아가며 표시
		// 1. 검색창이 보일 때 다시 백버튼을 누르면 팔렛트 창이 뜨고 검색창을 숨긴다.
		// 2. 팔렛트 창이 보일 때 백버튼을 누르면 실제 백버튼으로 동작하게 한다.
		if(binding.flSearchResult.getVisibility() == View.VISIBLE && !searchOnly)
		{
			binding.etSearch.setText("");
			binding.btnFocus.requestFocus();
			setSearchVisible(false);
			return true;
		}
		
		// With searchOnly set the result area is left open; the flag is cleared and false is
		// returned, so the caller handles back itself.
		searchOnly = false;
		return false;
	}
	
	public final void refreshTabs() 
	{
        // Every call, including those from selectTab, cancels the 5-second command started in the
        // constructor.
        if (timeoutCommand != null) {
            timeoutCommand.cancel();
            timeoutCommand = null;
        }

		for(int i = 0; i< tabButtons.length; i++)
		{
			boolean selected = selectedTab == i;
			tabButtons[i].setSelected(selected);

			View view = tabViews[i];
			if (selected) {
				if (view == null) {
					// List type 0 picks the first view set and any other value the second. The
					// choice is made only when a view is created, and existing views are kept
					// until EVTID_CLEAR_LAUNCHER_PAGES removes them.
					int listType = AppPrefs.getInstance().getListType();
					if (listType == 0) {
						if (i == 0) {
							view = new WidgetListView(getContext());
						} else if (i == 1) {
							view = new PaletteView(getContext());
						} else if (i == 2) {
							view = new ShortcutLauncherView(getContext());
						} else if (i == 3) {
							view = new WidgetListPalette(getContext());
						} else if (i == 4) {
                            view = new PetLauncherView(getContext());
                        }
					} else {
						if (i == 0) {
							view = new WidgetLauncherView(getContext());
						} else if (i == 1) {
							view = new InternalTilePalette(getContext());
						} else if (i == 2) {
							view = new ShortcutPageView(getContext());
						} else if (i == 3) {
							view = new InternalWidgetPalette(getContext());
						} else if (i == 4) {
							view = new PetPalette(getContext());
						}
					}

					tabViews[i] = view;
					binding.flTabHost.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				} else {
					view.setVisibility(VISIBLE);
				}
			} else if (view != null) {
				// Unselected views are made INVISIBLE rather than removed, so their state survives
				// tab switches.
				view.setVisibility(INVISIBLE);
			}
		}
	
		// The search bar is hidden in list type 0 unless in search-only mode; onHide and onShow
		// repeat the same rule.
		binding.llSearch.setVisibility(AppPrefs.getInstance().getListType() == 0 && !searchOnly ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		// A disabled panel passes no touch events to its children and reports them unhandled.
		if(!isEnabled()) return false;
		return super.dispatchTouchEvent(event);
	}

	public String getKeyword()
	{
		// Leading and trailing whitespace is trimmed, so a keyword of only spaces counts as empty.
		return binding.etSearch.getText().toString().trim();
	}

	public boolean isSearchOnlyMode() {
	    return searchOnly;
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Each observer registered here is removed in onDetachedFromWindow; the two lists must
		// stay matched so the dispatcher keeps no reference to a detached view.
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_IME_VISIBLE, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_IME_HIDDEN, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_COMMON_CONTACTS_RESULT, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SEARCH_KEYWORD, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ANIMATE_LAUNCHER_VIEW, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ORIENTAION_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_KEEP_LAUNCHER_POPUP, this);
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Monitoring is stopped before unregistering, so the EVTID_IME_HIDDEN it dispatches still
		// reaches this view and resets the padding.
		stopIMEMonitoring();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_IME_VISIBLE, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_IME_HIDDEN, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_COMMON_CONTACTS_RESULT, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SEARCH_KEYWORD, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ANIMATE_LAUNCHER_VIEW, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ORIENTAION_CHANGED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_KEEP_LAUNCHER_POPUP, this);

        if (timeoutCommand != null) {
            timeoutCommand.cancel();
            timeoutCommand = null;
        }
	}

	@Override
	public void onEventDispatched(int eventID, Object param)
	{
		switch (eventID)
		{
			case LauncherHelper.EVTID_IME_VISIBLE:
			    // While the keyboard is up, the bottom padding drops to zero.
			    setContentPadding(true);
				break;
            case LauncherHelper.EVTID_IME_HIDDEN:
            // An orientation change reuses the keyboard-hidden padding, which recomputes the soft
            // bar height for the new mode.
            case LauncherHelper.EVTID_ORIENTAION_CHANGED:
                setContentPadding(false);
                break;
			case LauncherHelper.EVTID_SEARCH_KEYWORD:
				// Keyword events fill the box only while the result area is showing.
				if(binding.flSearchResult.getVisibility() == View.VISIBLE)
				{
					binding.etSearch.setText((String)param);
				}
				break;
			case LauncherHelper.EVTID_COMMON_CONTACTS_RESULT:
				// 검색 결과가 보일 때만 다시 검색한다.
				View view = binding.flSearchResult;
				if(view != null && view.getVisibility() == View.VISIBLE) refreshSearchResults();
				break;
            case LauncherHelper.EVTID_ANIMATE_LAUNCHER_VIEW:
                ViewAnimations.moveAndHideView(true, binding.flTabHost, 0.0f, 0.5f);
                break;
			case LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES:
				// param must be a non-null Boolean, since it is unboxed directly.
				boolean tabRefresh = (Boolean) param;

				// 이미 로드된 탭 뷰를 삭제한다.
				for(int i=0; i<this.tabViews.length; i++)
                {
                    View modeView = this.tabViews[i];
                    if (modeView != null) {
                        binding.flTabHost.removeView(modeView);
                        this.tabViews[i] = null;
                    }
                }

				// true rebuilds the selected tab now; false defers it until this view next becomes
				// visible.
				if(tabRefresh) {
				    refreshTabs();
                } else {
                    needsTabRefresh = true;
                }
				break;
		}
	}

	@Override
	public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The flag is cleared before refreshing, so one visibility change builds the tabs once.
        if (visibility == VISIBLE && needsTabRefresh) {
            needsTabRefresh = false;
            refreshTabs();
        }
    }

	public void onHide()
	{
		hideKeyboard();
		binding.btnFocus.requestFocus();
		binding.llSearch.setVisibility(AppPrefs.getInstance().getListType() == 0 && !searchOnly ? View.GONE : View.VISIBLE);
	}

	public void onPause()
	{
		hideKeyboard();
	}

	public void onResume()
	{
	}

	public void onShow()
	{
		hideKeyboard();
		binding.btnFocus.requestFocus();
		// Every show resets to the palette state: keyboard hidden, search text cleared and
		// search-only mode off.
		searchOnly = false;
		binding.etSearch.setText("");
		setSearchVisible(false);

		View view = tabViews[2];
		// Tab 2 holds a ShortcutLauncherView only in list type 0, hence the instanceof check.
		if(view != null && view instanceof ShortcutLauncherView) {
			((ShortcutLauncherView) view).clearSearch();
		}

		binding.llSearch.setVisibility(AppPrefs.getInstance().getListType() == 0 && !searchOnly ? View.GONE : View.VISIBLE);

        setContentPadding(false);

		// The tab font is 16dp times the display factor, cut by 10% on tablet or foldable
		// displays; e.g. a factor of 1.25 gives 20, then 18.
		float fontSize = AppPrefs.getInstance().getDisplayFactor() * 16f;
		if (LauncherHelper.isTabletDisplay() || LauncherHelper.isFoldableDisplay()) {
			fontSize = fontSize * 0.9f;
		}
		
		binding.btnTab0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		binding.btnTab1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		binding.btnTab2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		binding.btnTab3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		binding.btnTab4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

		// Tile-based mode hides tab 4 and moves a selection there to tab 3, which also saves 3 as
		// lastLauncherTab.
		if(AppPrefs.getInstance().isTileBase()) {
			binding.btnTab4.setVisibility(View.GONE);
			if(selectedTab == 4) {
			    selectTab(3);
            }
		} else {
			binding.btnTab4.setVisibility(View.VISIBLE);
		}
	}

	public void selectTab(int index) {
		selectedTab = index;
		// Saved before refreshing, so the constructor restores this tab the next time the panel is
		// built.
		SharedPrefs.setIntValue(getContext(), "lastLauncherTab", selectedTab);
		refreshTabs();
	}

	/**
	 * anim is true for the keyboard-visible layout. The top padding is always the status bar
	 * height. The bottom padding is the soft navigation bar height only when anim is false, the
	 * mode is not landscape and a soft bar exists.
	 */
	public void setContentPadding(boolean anim) {
	    if (rootView == null) return;

        if (!anim) {
            int softBarHeight;
            if (AppPrefs.getInstance().isLandscapeMode() || !LauncherHelper.hasSoftNavigationBar()) {
                softBarHeight = 0;
            } else {
                softBarHeight = LauncherHelper.getSoftNavigationBarHeight();
            }

            binding.llContent.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, softBarHeight);
        } else {
            binding.llContent.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
        }
    }

	public void showAllApps() {
		selectTab(2);
    }
	
	public void showPalette() {
		selectTab(1);
	}
	
	public void showSearchApps() {
		// Hides the palettes but does not show the result area; searchOnly is set before
		// refreshTabs so the search bar stays visible even in list type 0.
		binding.etSearch.requestFocus();
		binding.flPalettes.setVisibility(View.GONE);
		searchOnly = true;
		refreshTabs();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(binding.etSearch, 0);
	}
    public void stopIMEMonitoring() {
        // Returns early when no monitor is active, so repeated calls from hideKeyboard and
        // onDetachedFromWindow run the teardown only once.
        if (imeMonitor == null || binding.etSearch == null) return;

        if (AppLogger.canLog) AppLogger.writeLog("ShorCutLauncherView stopIMEMonitoring");
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_INSET_CHANGED, imeMonitor);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_KEYPAD_UP_DOWN, imeMonitor);
        imeMonitor = null;
        binding.btnFocus.requestFocus();

        Context context = AppBase.getInstance().getContext();
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
        }
        // After InsetsPopupBase.releaseRef, EVTID_IME_HIDDEN goes to all observers, and it resets
        // this view's padding while this view is registered.
        InsetsPopupBase.releaseRef();
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_IME_HIDDEN, null);

        // With no results, search-only mode closes the whole launcher popup by dispatching true,
        // while normal mode clears the text and returns to the palettes; with results, the list
        // stays on screen.
        if(searchResults.size() == 0) {
            if(searchOnly) {
                searchOnly = false;
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLOSE_LAUNCHER_POPUP, true);
            } else {
                binding.etSearch.setText("");
                binding.btnFocus.requestFocus();
                setSearchVisible(false);
            }
        }
    }

}
