/*
 * A launcher palette control that shows a search bar above a wrapping area of keywords.
 * setupContent builds the view tree and loads keywords from the "search_keywords" preference,
 * which holds comma-separated, URL-encoded values. When that preference is empty, it is seeded
 * from a default string resource. openSearch starts the web search activity, dispatches the
 * keyword as an event and rewrites the preference. While attached to a window, the control
 * observes that event and moves keywords to the front through addKeyword.
 */
package app.widget;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;
import app.launcher.ui.ClickHandler;
import app.launcher.ui.EllipsizedTextView;
import app.ui.DisplayUtils;
import app.ui.SharedPrefs;
import app.ui.TextHelper;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.controls.OverflowLayout;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.popups.SearchKeywordPopup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchBoxControl extends PaletteControlView implements EventObserver 
{
	public View searchBox;
	public ImageView searchIcon;
	public OverflowLayout keywordLayout;
	public FrameLayout frame;
	/**
	 * Keyword strings in the same order as keywordLayout's children. addKeyword caps the list at
	 * 50.
	 */
	public ArrayList keywords;
	/**
	 * True when the average colour channel of bgColor is above 168. It selects dark keyword text.
	 */
	public boolean lightBackground;
	/**
	 * Set in setupContent from the palette tag. Both shrink the keyword text, and tag 3 also
	 * limits loading to a single keyword.
	 */
	public boolean isTag9, isTag3;
	
	public SearchBoxControl(Context context, Control control) {
		super(context, control);
	}

	@Override
	public boolean checkLongClick(Point downPt) {
		return true;
	}

	@Override
	public final void setupContent(Context context, float density)
	{
		super.setupContent(context, density);

		// The palette tag selects the layout variant. Tags 10 and 3 get their own frame padding,
		// and only tag 3 shows the keyword area in that branch.
		int tag = getControl().getParentPalette().getTag();
		boolean isTag10 = (tag == 10);
		isTag3 = (tag == 3);
		isTag9 = (tag == 9);
		
		keywords = new ArrayList();
		frame = new FrameLayout(context);
		frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Assigns the inherited background image view. It sits beneath innerLayout in frame.
		bgImageView = new ImageViewEx(context);
		bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bgImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(bgImageView);
		
		LinearLayout innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int)(10 * density);
		innerLayout.setPadding(padding, padding, padding, padding);
		frame.addView(innerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
		FrameLayout searchBarLayout = new FrameLayout(context);
		searchBarLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		innerLayout.addView(searchBarLayout);
		
		searchBox = new View(context);
		searchBox.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(34 * density)));
		searchBox.setBackgroundResource(DrawableIds.img_search_box);
		searchBox.setOnClickListener(new ClickHandler(this, 14));
		searchBarLayout.addView(searchBox);
		
		searchIcon = new ImageView(context);
		searchIcon.setImageResource(DrawableIds.search_icon);
		searchIcon.setPadding((int)(6 * density), 0, (int)(6 * density), 0);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		layoutParams.setMargins(0, 0, (int)(5 * density), 0);
		searchIcon.setLayoutParams(layoutParams);
		searchIcon.setAlpha(0.4f);
		searchBarLayout.addView(searchIcon);
		
		keywordLayout = new OverflowLayout(context);
		// Height 0 with weight 1 gives the keyword area the vertical space left under the search
		// bar.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams2.weight = 1;
		layoutParams2.setMargins((int)(5 * density), (int)(10 * density), 0, 0);
		keywordLayout.setLayoutParams(layoutParams2);
		innerLayout.addView(keywordLayout);
		
		contentLayout.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		keywordLayout.setHideOverflow(true);
		// Spacing between keyword items and between lines scales with the display factor.
		keywordLayout.setItemSpan(DisplayUtils.PixelFromDP(8 * AppPrefs.getInstance().getDisplayFactor()));
		keywordLayout.setLineSpan(DisplayUtils.PixelFromDP(4 * AppPrefs.getInstance().getDisplayFactor()));
		
		// On tablets the bar becomes 50 vp tall and the icon is scaled by the display factor.
		if (LauncherHelper.isTabletDisplay())
		{
			ViewGroup.LayoutParams params = searchBox.getLayoutParams();
			params.height = (int)LauncherHelper.VpToPixel(50);
			searchBox.setLayoutParams(params);			
			searchIcon.setScaleX(AppPrefs.getInstance().getDisplayFactor());
			searchIcon.setScaleY(AppPrefs.getInstance().getDisplayFactor());
		}
		
		if( isTag10 || isTag3 )
		{
			if( isTag3 )
			{
				frame.setPadding((int)LauncherHelper.VpToPixel(15), (int)LauncherHelper.VpToPixel(15), (int)LauncherHelper.VpToPixel(15), (int)LauncherHelper.VpToPixel(10));
				keywordLayout.setVisibility( View.VISIBLE );
				keywordLayout.setPadding(-4, 0, 0, 0);
			}
			else
			{
				frame.setPadding((int)LauncherHelper.VpToPixel(15), (int)LauncherHelper.VpToPixel(5), (int)LauncherHelper.VpToPixel(15), (int)LauncherHelper.VpToPixel(5));
				keywordLayout.setVisibility( View.GONE );
			}
		}
		

		// Stored keywords are URL-encoded before joining, so a comma inside a keyword survives the
		// split. Each entry is decoded before display.
		String strKeywords = SharedPrefs.getStrValue(context, "search_keywords", null);
		if (!TextHelper.isEmpty(strKeywords)) {
			String[] saKeyword = strKeywords.split(",");
			for (String kw:saKeyword) 
			{
				try {
					addKeyword(URLDecoder.decode(kw, "UTF-8"), true);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Tag 3 shows only the first keyword.
				if( isTag3 )
					break;
			}
		}
		else 
		{
			// With nothing stored, the default string is saved first and then shown. Its items are
			// added without URL decoding.
			String defaultKeyword = context.getString(StringResourceIds.search_default_keywords);
			SharedPrefs.setStrValue(context, "search_keywords", defaultKeyword);
			String[] keywords = defaultKeyword.split(",");
			for (String kw:keywords) {
				addKeyword(kw, true);
				
				if( isTag3 )
					break;
			}
		}
	}

	@Override
	public View getPaletteColorBGView()
	{
		return frame;
	}

	@Override
	public final void applyColorBackground()
	{
		super.applyColorBackground();
		// Sums the red, green and blue bytes of bgColor. Example: 0xFFC8C8C8 gives 600, an average
		// of 200, which is above 168, so the background counts as light and the text becomes
		// 0xff111111.
		int bgBrightness = ((bgColor & 0xff0000) >> 16) + ((bgColor & 0x00ff00) >> 8) + (bgColor & 0x0000ff);
		lightBackground = (bgBrightness / 3) > 168 ? true : false;
		
		// Recolours keyword views that already exist. Views created later read lightBackground in
		// createKeywordView.
		for (int i=0, count=keywordLayout.getChildCount(); i<count; i++)
		{
			View child = keywordLayout.getChildAt(i);
			if (child instanceof EllipsizedTextView)
			{
				EllipsizedTextView tvName = (EllipsizedTextView)child;
				tvName.setTextColor(lightBackground ? 0xff111111 : Color.WHITE);
			}
		}
	}
	
	/**
	 * Appends a new keyword at the end or front, or moves an existing one to the front whatever
	 * append says. The list and the layout are changed together so their orders match.
	 */
	public final void addKeyword(String keyword, boolean append)
	{
		int idx = keywords.indexOf(keyword);
		if (idx == -1)
		{
			// Before adding, the last layout child is removed until fewer than 50 remain. Its tag
			// is its keyword, so the matching list entry is removed as well.
			while(keywords.size() >= 50) {
				int last = keywordLayout.getChildCount() - 1;
				View child = keywordLayout.getChildAt(last);
				String strKeyword = (String)child.getTag();
				keywordLayout.removeView(child);
				keywords.remove(strKeyword);
			}

			if (append) {
				keywords.add(keyword);
				View keywordView = createKeywordView(keyword);
				keywordLayout.addView(keywordView);
			}
			else {
				keywords.add(0, keyword);
				View keywordView = createKeywordView(keyword);
				keywordLayout.addView(keywordView, 0);
			}
		}
		else
		{
			// The keyword is already known, so it moves to index 0 in both the list and the
			// layout.
			keywords.remove(idx);
			keywords.add(0, keyword);

			View keywordView = keywordLayout.findViewWithTag(keyword);
			if (keywordView != null) {
				keywordLayout.removeView(keywordView);
			}
			keywordLayout.addView(keywordView, 0);
		}
	}		
	
	public final EllipsizedTextView createKeywordView(String keyword)
	{
		// Base size is 28 vp, times 0.8 on tablets and 0.9 for tags 9 or 3. Example: a tablet with
		// tag 3 gets 28*0.8*0.9 = 20.16 vp. The pixel value is converted back with DPFromPixel
		// before setTextSize.
		float textSize = LauncherHelper.VpToPixel(28);
		textSize *= LauncherHelper.isTabletDisplay() ? 0.8f : 1.f;
		textSize *= (isTag9 || isTag3 ? 0.9f : 1.f);

		EllipsizedTextView tvKeyword = new EllipsizedTextView(getContext());
		// The tag is the keyword itself. addKeyword finds and removes views by this tag.
		tvKeyword.setTag(keyword);
		tvKeyword.setAlpha(0.9f);
		tvKeyword.setTextSize(DisplayUtils.DPFromPixel((int) textSize));
		tvKeyword.setTextColor(lightBackground ? 0xff111111 : Color.WHITE);
		tvKeyword.setText(keyword);
		tvKeyword.setOnClickListener(new KeywordClickListener(this));
		return tvKeyword;
	}
	
	public final void openSearch(String keyword)
	{
		// Picks the Korean or English search site from the app language and launches the web
		// activity. Any failure is only printed, and the keyword is still dispatched and saved.
		try 
		{
			Intent intent = new Intent(LauncherModel.getInstance().getMainActivity(), WideWebActivity.class);
			intent.putExtra("keyword", keyword);
			String basesite;
			if ("ko".equals(AppBase.getInstance().getLangType())) {
				basesite = getContext().getString(StringResourceIds.basesite_search_ko);
			}
			else {
				basesite = getContext().getString(StringResourceIds.basesite_search_en);
			}
			intent.putExtra("basesite", basesite);
			LauncherModel.getInstance().getMainActivity().startActivity(intent);
		}
		catch(Throwable e) 
		{
			e.printStackTrace();
		}
		// Observers registered for this event (see onAttachedToWindow) receive the keyword. Saving
		// runs after the dispatch, so if observers handle it synchronously, the saved order
		// already reflects it.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ADD_SEARCH_KEYWORD, keyword);

		ArrayList saved = keywords;
		if( isTag3 )
		{
			// Tag 3 loads a single keyword, so the stored list is merged in behind it.
			saved = new ArrayList(keywords);
			String strKeywords = SharedPrefs.getStrValue(getContext(), "search_keywords", null);
			if (!TextHelper.isEmpty(strKeywords)) {
				for (String kw:strKeywords.split(",")) {
					try {
						String value = URLDecoder.decode(kw, "UTF-8");
						// Stored entries go behind the in-memory ones, skipping duplicates and
						// stopping at 50. Example: in-memory [a] with stored "b,a,c" gives [a, b,
						// c].
						if (!saved.contains(value) && saved.size() < 50) {
							saved.add(value);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Re-encodes each keyword and joins them with commas, the same format setupContent splits
		// and decodes.
		StringBuffer sb = new StringBuffer();
		for (Object kw:saved) {
			try {
				String value = URLEncoder.encode((String)kw, "UTF-8");
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(value);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		SharedPrefs.setStrValue(getContext(), "search_keywords", sb.toString());
	}
	
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The observer is registered only while attached and removed on detach, so detached
		// controls get no keyword events.
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ADD_SEARCH_KEYWORD, this);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ADD_SEARCH_KEYWORD, this);
	}

	public void onEditButtonClick(View v)
	{
		// Shows the keyword popup on the main activity's popup controller. Its commands go to
		// KeywordResultListener.
		AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
		SearchKeywordPopup popup = new SearchKeywordPopup(getContext(), activity.getPopupController());
		popup.setUiCommandListener(new KeywordResultListener(this));
		popup.show();
	}
	
	@Override
	public void onEventDispatched(int eventId, Object obj) 
	{
		// The event's keyword goes to the front (append false), moving it if it is already shown.
		if (eventId == 1089) {
			addKeyword((String)obj, false);
		}
	}
	
}
