/*
 * Balloon that shows one piece of info text, chosen by a data tag at the start of the balloon
 * text. The constructor reads the tag. A news tag takes the next item of a named NewsFeed as the
 * text and the link. Any other tag looks up the text in NewsManager and, when text is found, sets
 * the type and background, plus a link for weather. canShow then parses the text, inflates the
 * balloon layout, wires the link button and a hide-on-click layer, and records the measured size.
 * It returns false when the text cannot be parsed.
 */
package app.pet;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.pet.data.FeedItem;
import com.peltazo.widelauncher.pet.data.NewsFeed;
import com.peltazo.widelauncher.pet.object.PetBalloon;

import app.resource.NewsManager;
import app.resource.NewsFeedManager;
import app.ui.DisplayUtils;

public class InfoBalloonView extends PetBalloonView {
	public String text;
	public BalloonType balloonType;
	public int balloonBg;
	public String link;
	public String buttonText;	

	/**
	 * Shadows PetBalloonView's balloonLayout; canShow assigns both so that each class sees the
	 * inflated view.
	 */
	public FrameLayout balloonLayout;
	
	public InfoBalloonView(Context context, boolean useWindowManager, DecoControlHost owner, PetBalloon balloonData, BalloonTagDecoder tagDecoder) {
		super(context, useWindowManager, owner, balloonData, tagDecoder);
		
		String balloonText = balloon.getBalloonText();
		if (balloonText.startsWith("[DATA_NEWS")) {
			balloonType = BalloonType.News;
			// substring(6) drops the six characters of "[DATA_", and the cut at the first ']'
			// keeps the rest of the tag. A text with no ']' after the prefix throws
			// StringIndexOutOfBoundsException.
			String newsKey = balloonText.substring(6);
			newsKey = newsKey.substring(0, newsKey.indexOf(']'));
			NewsFeed newsFeed = NewsFeedManager.getInstance().getNewsFeed(newsKey);
			// With no feed for the key, text and link stay null, but the type and news background
			// are still set.
			if (newsFeed != null) {
				FeedItem item = newsFeed.getNext();
				text = item.title;
				link = item.link;
			}
			balloonBg = DrawableIds.bg_balloon_news_new;
			buttonText = getContext().getString(StringResourceIds.notice_button_detail);
			
		} else {
			// Every tag that is not news goes here. For example, "[DATA_WEATHER]..." becomes
			// "WEATHER]...", then "WEATHER", then the key "weather".
			String dataKey = balloonText.substring(6);
			dataKey = dataKey.substring(0, dataKey.indexOf(']')).toLowerCase();
			text = NewsManager.getInstance().getNewsText(dataKey);
			// When NewsManager has no text, or the tag matches none of the prefixes below,
			// balloonType stays null and balloonBg stays 0.
			if (text != null) {
				if (balloonText.startsWith("[DATA_WEATHER")) {
					balloonType = BalloonType.Weather;
					// Weather is the only lookup type that gets a link, so only news and weather
					// balloons show the link button.
					link = getContext().getString(StringResourceIds.etc_url_weather);
					balloonBg = DrawableIds.bg_balloon_weather_new;
					buttonText = getContext().getString(StringResourceIds.notice_button_detail);
					
				} else if (balloonText.startsWith("[DATA_PET")) {
					balloonType = BalloonType.PetInfo;
					balloonBg = DrawableIds.bg_balloon_pet_new;
					
				} else if (balloonText.startsWith("[DATA_HELP")) {
					balloonType = BalloonType.Help;
					balloonBg = DrawableIds.bg_balloon_help_new;
					
				} else if (balloonText.startsWith("[DATA_FORTUNE")) {
					balloonType = BalloonType.Fortune;
					balloonBg = DrawableIds.bg_balloon_fortune_new;
					
				} else if (balloonText.startsWith("[DATA_SAYING")) {
					balloonType = BalloonType.Saying;
					balloonBg = DrawableIds.bg_balloon_saying_new;
					
				}
			}
		}
	}

	/**
	 * Korean display label for balloonType; "버그" is returned only when no case matches.
	 */
	public String getInfoTypeStr() {
		switch(balloonType) {
		case News: return "뉴스";
		case Weather: return "날씨";
		case PetInfo: return "펫정보";
		case Help: return "도움말";
		case Fortune: return "운세";
		case Saying: return "명언";
		case Noti: return "알림";
		}
		
		return "버그";
	}
	
	@Override
	public DecoViewType getDecoViewType() {return DecoViewType.InfoBalloon;}
	@Override
	public final boolean isSideBalloon() { return false; }

	@Override
	public void handlePetClick() {
	    if (owner != null) {
	    	owner.notifyEventDecoView(this, "hideBalloon", 0);
	    }
	}
	
	@Override
	public boolean isTouchable() { return true; }

	@Override
	public final boolean canShow() {
		// The text is parsed before anything is inflated, so a balloon whose text cannot be laid
		// out adds no views and is not shown.
		BalloonTextLayout textLayout = new BalloonTextLayout(getContext(), true);
		if (!textLayout.parsePetBalloonText(text, tagDecoder)) return false;
		
		int resId = LayoutRes.view_info_balloon;
		View infoView2;
		// On OutOfMemoryError the inflation is tried once more; a second failure propagates.
		try {
			infoView2 = LayoutInflater.from(getContext()).inflate(resId, null);
		} catch (OutOfMemoryError ex) {
			// retry
			infoView2 = LayoutInflater.from(getContext()).inflate(resId, null);			
		}

		super.balloonLayout = balloonLayout = (FrameLayout)infoView2;
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		FrameLayout textContainer = (FrameLayout)balloonLayout.findViewById(ViewIds.text_info_detail_container);
		
		textContainer.addView(textLayout, lp);
		
		View balloonLayer = balloonLayout.findViewById(ViewIds.layer_balloon);
		balloonLayer.setBackgroundResource(balloonBg);

		// Without a link, the button keeps whatever visibility the layout gives it.
		if (link != null) {
			TextView btnLink = (TextView)balloonLayout.findViewById(ViewIds.btn_balloon_link);
			btnLink.setText(buttonText);
			btnLink.setVisibility(View.VISIBLE);
			btnLink.setOnClickListener(new BalloonLinkClickListener(this));
		}

		balloonLayer.setOnClickListener(new BalloonHideClickListener(this));
		
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(balloonLayout, lp2);
		
		// Measured after addView so that the size includes the inflated balloon content.
		balloonSize = DisplayUtils.getViewSize(this);
		
		return true;
	}

}
