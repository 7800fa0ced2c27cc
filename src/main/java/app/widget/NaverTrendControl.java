/*
 * Shows trending search keywords as tappable chips inside a palette control. setupContent builds
 * the view tree: a background image, a title, and a container that stacks an OverflowLayout of
 * chips under a loading overlay. It also picks the keyword length limit from the app language.
 * While attached, the control shows the manager's cached keywords and observes NaverTrendManager,
 * whose start and result callbacks toggle the overlay and rebuild the chips. applyColorBackground
 * sets darkBackground, which the title color and the chip drawable both read, so chips built
 * before that call keep the earlier drawable.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.NaverTrendListener;
import app.launcher.NaverTrendManager;
import app.launcher.palette.PaletteControlView;
import app.launcher.ui.ClickHandler;
import app.launcher.ui.EllipsizedTextView;
import app.ui.DisplayUtils;
import app.ui.ViewAnimations;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.controls.OverflowLayout;
import com.peltazo.widelauncher.data.NewsKeyword;
import com.peltazo.widelauncher.launcher.object.Control;

public class NaverTrendControl extends PaletteControlView implements NaverTrendListener
{
	/**
	 * Relative time text of the last update, replaced only when onNaverTrendResult computes a
	 * different string.
	 */
	public String lastUpdateText = "";

	public EllipsizedTextView titleView;
	public OverflowLayout keywordLayout;
	/**
	 * True when applyColorBackground finds a bright bgColor; the title then becomes near-black and
	 * new chips use bg_keywords_2.
	 */
	public boolean darkBackground;
	public FrameLayout keywordContainer;
	public FrameLayout loadingView;
	public FrameLayout rootLayout;

	public NaverTrendControl(Context context, Control control) {
		super(context, control);
	}

	@Override
	public boolean checkLongClick(Point downPos) {
		return true;
	}

	@Override
	public final void setupContent(Context context, float scaleSize )
	{
		super.setupContent(context, scaleSize );

		// rootLayout holds the background image and the title, plus keywordContainer, which stacks
		// the keyword layout under a loading overlay.
		rootLayout = new FrameLayout(context );
		rootLayout.setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) );

		bgImageView = new ImageViewEx(context);
		bgImageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
		bgImageView.setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) );
		rootLayout.addView( bgImageView );

		titleView = new EllipsizedTextView(context);
		titleView.setTextSize( 13f, false );
		titleView.setTextColor( Color.WHITE, false );
		titleView.setText( context.getString(StringResourceIds.gallery_naver_trend2) );
		// Example: at scaleSize 1.5 the title gets 18 px padding on the left and right and 12 px
		// on the top and bottom.
		int padding = (int)(12 * scaleSize);
		int padding2 = (int)(8 * scaleSize );
		titleView.setPadding( padding, padding2, padding, padding2 );
		rootLayout.addView( titleView, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT) );

		keywordContainer = new FrameLayout( context );
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// The 30-unit top margin keeps the chips below the title; palette tags 10 and 3 replace
		// these margins further down.
		lp.setMargins((int) (10 * scaleSize),(int)(30 * scaleSize),(int)(2*scaleSize),(int)(2*scaleSize));
		rootLayout.addView( keywordContainer, lp );

		keywordLayout = new OverflowLayout( context );
		keywordContainer.addView( keywordLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) );

		loadingView = new FrameLayout(context );
		// Clickable, so while it is visible the overlay takes taps instead of the chips beneath
		// it.
		loadingView.setClickable( true );
		keywordContainer.addView( loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) );

		ProgressBar loading = new ProgressBar(context, null, android.R.style.Widget_Material_ProgressBar_Small );
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		// Hidden until onNaverTrendStarted shows it.
		loadingView.setVisibility( View.GONE );
		loadingView.addView( loading, lp2 );

		// 네이버검색용 로케일에 따른 텍스트 처리를 위해 별도의 값을 사용한다.
		maxKeywordLength = "ko".equals(AppBase.getInstance().getLangType()) ? C_MAX_KEYWORD_LENGTH : C_MAX_KEYWORD_LENGTH_E;

		contentLayout.addView( rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );

		keywordLayout.setHideOverflow( true );
		keywordLayout.setItemSpan( DisplayUtils.PixelFromDP( 5 * AppPrefs.getInstance().getDisplayFactor()) );
		keywordLayout.setLineSpan( DisplayUtils.PixelFromDP( 6 * AppPrefs.getInstance().getDisplayFactor()) );


		// 이 팔레트 태그들에서는 제목을 숨기고 키워드 영역의 여백을 바꾼다.
		int paletteTag = getControl().getParentPalette().getTag();
		boolean isTag10 = paletteTag == 10;
		boolean isTag3 = paletteTag == 3;
		if ( isTag10 || isTag3 ) {
			titleView.setVisibility(View.GONE);
			// Reuses the params installed above and sets them again so the changed margins take
			// effect.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)keywordContainer.getLayoutParams();
			if ( isTag3 )
				layoutParams.setMargins( (int) LauncherHelper.VpToPixel(10), (int) LauncherHelper.VpToPixel(15), (int) LauncherHelper.VpToPixel(10), (int) LauncherHelper.VpToPixel(10) );
			else
				layoutParams.setMargins( (int) LauncherHelper.VpToPixel(10), (int) LauncherHelper.VpToPixel(


						20), (int) LauncherHelper.VpToPixel(10), (int) LauncherHelper.VpToPixel(10) );
			keywordContainer.setLayoutParams( layoutParams );
		}
	}

	/**
	 * Limits are counted after spaces are removed: 10 characters when the language is "ko", 15
	 * otherwise.
	 */
	private static final int C_MAX_KEYWORD_LENGTH = 10;
	private static final int C_MAX_KEYWORD_LENGTH_E = 15;
	/**
	 * Stays 0 until setupContent runs, so showKeywords called earlier drops every keyword that has
	 * a non-space character.
	 */
	public int maxKeywordLength;

	@Override
	public View getPaletteColorBGView() {
		// Null until setupContent builds the layout.
		return rootLayout;
	}

	@Override
	public final void applyColorBackground()
	{
		super.applyColorBackground();

		// Example: 0xFFC0C0C0 averages (192+192+192)/3 = 192 > 168, giving 0xff111111 text.
		// Channels 168, 169 and 169 give 506/3 = 168 by integer division, which is not above 168,
		// so the text stays white.
		boolean darkBg = ((((bgColor & 0xff0000) >> 16) + ((bgColor & 0xff00) >> 8) + (bgColor&0xff)) / 3) > 168;
		darkBackground = darkBg;
		int textColor = darkBg ? 0xff111111 : 0xffffffff;
		titleView.setTextColor( textColor );
	}

	public final void showKeywords(NewsKeyword[] keywords)
	{
		// Rebuilds from scratch on every call; a null array leaves the layout empty.
		keywordLayout.removeAllViews();

		// Example: if VpToPixel(32) is 64 px, a tablet makes it 51.2, and palette tag 10, 3 or 9
		// then makes it 40.96.
		float textSize = LauncherHelper.VpToPixel( 32 );
		if ( LauncherHelper.isTabletDisplay() )
			textSize *= 0.8f;

		int paletteTag = getControl().getParentPalette().getTag();
		boolean isTag10 = paletteTag == 10;
		boolean isTag3 = paletteTag == 3;
		boolean isTag9 = paletteTag == 9;
		if ( isTag10 || isTag3 || isTag9 )
			textSize *= 0.8f;

		// Chip width is capped at seven times the converted size, chip height is 1.8 times
		// textSize, and side padding is 0.4 times it.
		int maxWidth = DisplayUtils.PixelFromDP( textSize ) * 7 ;
		int horzPadding = (int)(textSize * 0.4f);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(textSize * 1.8f));
		if ( keywords != null )
		{
			int count = keywords.length;
			for( int i = 0; i < count; i++ )
			{
				NewsKeyword keyword = keywords[i];
				String keywordText = keyword.getKeyword();
				if ( keywordText == null || keywordText.length() == 0 )
					continue;

				int j;
				// Example: for "rain forecast" followed by "rain", the second text is contained in
				// the first, so "rain" is skipped. The check covers every earlier entry, including
				// ones dropped for length.
				for( j = 0; j < i; j++ )	// 중복되는 검색어가 있으면 표시하지 않는다. 
				{
					String prevText = keywords[j].getKeyword();
					if ( prevText != null && prevText.length() != 0 && ( prevText.contains(keywordText) || keywordText.contains(prevText) ) )
						break;
				}
				// j reaches i only when no earlier keyword matched.
				if ( i != j )
					continue;

				// Spaces are removed before the limit check, so "a b c" counts as 3 characters.
				keywordText = keywordText.replace(" ", "");
				if ( keywordText.length() > maxKeywordLength )		// 10(15)자를 넘는 검색어는 표시하지 않는다.
					continue;

				float localTextSize = textSize;
				// Example: with textSize 40 px, a 4-character keyword uses 38, 5 characters use
				// 36, and 6 or more use 34; up to 3 characters keep 40.
				if ( keywordText.length() == 4 )
					localTextSize *= 0.95f;
				else if ( keywordText.length() == 5 )
					localTextSize *= 0.9f;
				else if ( keywordText.length() >= 6 )
					localTextSize *= 0.85f;

				FrameLayout parent = new FrameLayout(getContext());
				EllipsizedTextView tv = new EllipsizedTextView(getContext());
				// The NewsKeyword travels with the view, so the click listener set below can read
				// it back.
				tv.setTag( keyword );
				ViewAnimations.addTouchEffect( tv );
				tv.setBackgroundResource(darkBackground ? DrawableIds.bg_keywords_2 : DrawableIds.bg_keywords);
				tv.setPadding( horzPadding, 0, horzPadding, 0);
				tv.setTextSize( DisplayUtils.DPFromPixel( (int)localTextSize ), false );
				tv.setTextColor( 0xff00c15c, false );
				tv.setGravity( Gravity.CENTER, false );
				tv.setMaxWidth( maxWidth, false );
				tv.setText(keywordText);
				tv.setOnClickListener( new ClickHandler(this,13));
				// The fixed-height lp2 applies to the chip inside its wrapper, and the wrapper is
				// added to keywordLayout with wrap-content size.
				parent.addView( tv, lp2 );

				keywordLayout.addView( parent, lp );
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Shows the cached keywords at once, before the observer started next delivers a result.
		showKeywords( NaverTrendManager.getInstance().getHotKeywords() );

		NaverTrendManager.getInstance().startObserver( this );
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the callbacks started in onAttachedToWindow.
		NaverTrendManager.getInstance().stopObserver( this );
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// NaverTrendListener interface.

	@Override
	public void onNaverTrendResult(NewsKeyword[] keywords)
	{
		if ( loadingView != null )
			loadingView.setVisibility( View.GONE );

		// A null result only hides the overlay and keeps the previous chips.
		if ( keywords != null )
		{
			showKeywords( keywords );

			long updateTime = NaverTrendManager.getInstance().getLastUpdateTime();
			// An update time of 0 leaves lastUpdateText unchanged.
			if ( updateTime != 0 )
			{
				String updateString = LauncherHelper.getRecentTimeString( updateTime );
				if ( updateString.equals( lastUpdateText ) == false )
				{
					lastUpdateText = updateString;
				}
			}
		}
	}

	@Override
	public void onNaverTrendStarted() {
		if ( loadingView != null )
			loadingView.setVisibility( View.VISIBLE );
	}
}
