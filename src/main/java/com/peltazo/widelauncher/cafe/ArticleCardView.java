/*
 * Card view that shows one ArticleData in either a list or a detail layout and turns taps into
 * actions. setupViews picks and inflates the layout once from viewMode, then setArticleData fills
 * it. The CardActionHandler listener supplies the board target and uid and receives profile taps.
 * The parent PopupView hosts the loading and comment popups. Both must be set before data is bound
 * or actions fire.
 */
package com.peltazo.widelauncher.cafe;

import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.dialog.LoginActivityBase;
import app.http.JsonRequest;
import app.ui.DisplayUtils;
import app.ui.TextHelper;
import app.ui.ViewUtils;
import popup.PopupView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.MenuRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.StyleableRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.HashTagTextView;
import com.peltazo.widelauncher.controls.PhotoContainerView;
import com.peltazo.widelauncher.controls.weblink.WebLinkPreviewView;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.popups.ArticleCommentPopup;

public class ArticleCardView extends FrameLayout {
	/**
	 * viewMode is assigned before setupViews because the layout choice depends on it.
	 */
	public ArticleCardView(Context context, ArticleViewMode viewMode) {
		super(context);
		this.viewMode = viewMode;
		setupViews();
	}

	public ArticleCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewMode = ArticleViewMode.List;
		if(attrs != null) {
			// The isDetail styleable attribute selects Detail mode; without attributes, or with it
			// false, the card stays in List mode.
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.ArticleCardView);
            if(a.getBoolean(StyleableRes.ArticleCardView_isDetail, false)) {
            	viewMode = ArticleViewMode.Detail;
            }else{
            	viewMode = ArticleViewMode.List;
            }
            a.recycle();
		}
		setupViews();
	}

	public void onSmallProfileClick(View view) {
		// Profile taps are forwarded only on ordinary boards; on QNA, notice and user-list targets
		// they are ignored, and nothing happens without a listener.
		if (!isQNA() && !isNotice() && !isFriendList())
		{
			if (listener != null) {
				listener.userProfileClicked(this);
			}
		}
	}

	public void onClickPaper(View view) {
		// Only list-mode cards open the comment popup on a paper tap, without comment focus; in
		// detail mode the tap does nothing.
		switch(viewMode) {
		case List:
			showPopup(false);
			break;
		default:
			break;
		}
	}

	public void onContentClick(View view) {
		onClickPaper(view);
	}

	public ArticleData getArticleData() {
		return articleData;
	}
	
	public void onCommentClick(View view) {
		// Opens the same popup as a paper tap but asks it to focus the comment input.
		showPopup(true);
	}
	
	public void onUseRoomClick(View view) {
		com.qualavik.appframework.base.AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
		// A real view means a user tap, which first asks for confirmation through
		// LoginConfirmListener; a null view skips the prompt and runs the login job directly with
		// RefreshCardListener.
		if (view != null) {
			activity.showConfirmMessage(activity.getString(StringResourceIds.helpdesk_confirm_use_room), 
				new LoginConfirmListener(this),  null);
		}else{
			((LoginActivityBase)LauncherModel.getInstance().getMainActivity()).doLoginJob2(new RefreshCardListener(this));
		}
	}
	
    public final void requestUseRoom() {
		UserRoomInfo emptyRoom = MyProfile.getRooms().getEmptyRoom();

		// Needs both a free room slot and bound article data; if either is missing the request is
		// skipped without any message.
		if (emptyRoom == null || articleData == null)
			return;

		JsonRequest request = new JsonRequest(getContext(), com.qualavik.appframework.base.AppBase.getInstance().getAPIUrl("UseScreenData"));

		// The loading popup is shown and the request is registered with the parent popup before it
		// executes, so parentPopupView must already be set.
		parentPopupView.showLoadingPopupView();

		parentPopupView.addManagedCommand(request);

		request.setData(emptyRoom.getRoomNo());
		request.addPostBodyVariable("postUid", articleData.getPostUid());
		// The transaction number is the rooms' current serial plus one, sent as text: serial 7
		// becomes "8".
		request.addPostBodyVariable("txnoScreens", "" + (MyProfile.getRooms().getSerial() + 1));
		request.addPostBodyVariable("screenNo", "" + emptyRoom.getRoomNo());
        request.addPostBodyVariable("needData", "N");

		request.setOnCommandResult(new UseRoomResultListener(this));
		request.execute();
	}

	public final void showPopup(boolean focusToComment) {
    	// Needs both parentPopupView and listener set; the popup gets this card's article plus the
    	// listener's target and target uid.
    	ArticleCommentPopup cmtPopup = new ArticleCommentPopup(getContext(), parentPopupView.getPopupController(), articleData, listener.getTarget(), listener.getTargetUid(), focusToComment);
		cmtPopup.show();
    }

	public boolean isFriendList() {
		if(listener != null) {
			// Each board check compares the listener's target with a fixed string and reports
			// false when no listener is set.
			return "USER".equals(listener.getTarget());
		}
		return false;
	}

	public boolean isNotice() {
		if(listener != null) {
			return "NOTICE".equals(listener.getTarget());
		}
		return false;
	}

	public boolean isQNA() {
		if(listener != null) {
			return "QNA".equals(listener.getTarget());
		}
		return false;
	}

	public void onLikeClick(View view) {
    	((LoginActivityBase)LauncherModel.getInstance().getMainActivity()).doLoginJob2(new ToggleLikeListener(this));
    }
	
	public void onShareClick(View view) {
		ArticleMediaData[] mediaData = articleData.getMedia();
		// Sharing needs at least one media entry; the first entry's URL, resolved as a photo URL,
		// becomes the share image.
		if(mediaData != null && mediaData.length != 0) {
			ArticleMediaData m = mediaData[0];
			LoginActivityBase activity = (LoginActivityBase)LauncherModel.getInstance().getMainActivity();
			String photoUrl = com.qualavik.appframework.base.AppBase.getInstance().getPhotoUrl(m.mediaUrl);
			// The link is built from the post uid and target: post P1 on target USER with uid U9
			// gives cmd=post&postUid=P1&target=USER&targetUid=U9.
			String deepLink = cmd + articleData.getPostUid() + "&target=" + listener.getTarget();
			String target = listener.getTargetUid();
			if(!TextHelper.isEmpty(target)) {
				// targetUid here is the static "&targetUid=" prefix, while target holds the actual
				// uid; the suffix is added only when that uid is non-empty.
				deepLink += (targetUid + target);
			}
			activity.shareDynamicLink(photoUrl,
					activity.getString(StringResourceIds.helpdesk_share_title),
					activity.getString(StringResourceIds.helpdesk_share_desc),
					activity.getString(StringResourceIds.helpdesk_share_text),
					deepLink);
		}
	}
    
	public void onNicknameClick(View view) {
		// Same filtering as onSmallProfileClick: nickname taps reach the listener only on ordinary
		// boards.
		if (!isQNA() && !isNotice() && !isFriendList())
		{
			if (listener != null) {
				listener.userProfileClicked(this);
			}
		}
	}
	
	public void onEtcMenuClick(View view) {
		PopupMenu popup = new PopupMenu(getContext(), view, Gravity.BOTTOM | Gravity.RIGHT);
		boolean isMine = articleData.isMyArticle();
		boolean isAdmin = MyProfile.getProfile().isAdmin();

		popup.inflate(MenuRes.menu_post_mine);
		Menu menu = popup.getMenu();
		// Edit and delete stay in the menu only for the article's author or an admin.
		menu.findItem(ViewIds.action_edit).setVisible(isMine || isAdmin);
		menu.findItem(ViewIds.action_delete).setVisible(isMine || isAdmin);		

		// CardMenuListener handles the chosen item with this card as context.
		popup.setOnMenuItemClickListener(new CardMenuListener(this));
		popup.show();		
	}
	
	public void setArticleData(ArticleData articleData) {
		this.articleData = articleData;
        
		// paper/sticker
		layerPaper.setBackgroundResource(LauncherHelper.getPaperResId(this.articleData.getPaper()));
		
		nicknameText.setText(this.articleData.getNickname());
		dateText.setText(LauncherHelper.getRecentTimeString(this.articleData.getRegDate()));
		LoginActivityBase.setProfileImageViewWithUrl(profileImage, this.articleData.getProfileImg());
		int stickerId = 0;
		
		String sticker = this.articleData.getSticker();
		if(!TextHelper.isEmpty(sticker)) {
			// Stickers are looked up by drawable name, so sticker "star" becomes sticker_star; an
			// unknown name yields id 0, which clears the image.
			stickerId = this.getResources().getIdentifier("sticker_"+sticker, "drawable", getContext().getPackageName());
		}
		if(stickerId == 0) {
			stickerImage.setImageBitmap(null);
		}else{
			// Any error while setting the sticker is swallowed so the rest of the binding still
			// runs.
			try {
				stickerImage.setImageResource(stickerId);
			} catch (Throwable e) {
			}
		}
		
		// Links inside the content carry the board target and uid, so the listener must be set
		// before binding.
		contentText.setExtraLinkParam("target=" + listener.getTarget() + "&targetUid=" + listener.getTargetUid());
		// List cards clip content to five lines; detail cards show all of it.
		contentText.setMaxLines((viewMode == ArticleViewMode.List) ? 5 : Integer.MAX_VALUE);
		contentText.setTaggedText(this.articleData.getContent());
		boolean noText = TextHelper.isEmpty(this.articleData.getContent());
		contentText.setVisibility(noText ? GONE :VISIBLE);

		ArticleMediaData[] photoDatas = this.articleData.getPhotoData();
		// An article with media but no photos gets an empty array, which hides the container just
		// as null does.
		boolean hasPhotos = photoDatas != null && photoDatas.length > 0;
		photoContainer.setVisibility(hasPhotos ? VISIBLE : GONE);
		if(hasPhotos) {
			photoContainer.setArticleMediaData(this, photoDatas);
		}

		webLinkPreview.setOnLinkClick(new WebLinkClickListener(this));
		ArticleMediaData webLinkData = this.articleData.getWebLinkData();
		webLinkPreview.setVisibility(webLinkData == null ? GONE : VISIBLE);
		// The second argument is true only when the card has no photos.
		if (webLinkData != null)
			webLinkPreview.setUrl(webLinkData.getMediaUrl(), !hasPhotos);

		// Content gets a 20 dp bottom gap only when neither photos nor a link preview follow it.
		if (photoContainer.getVisibility() == VISIBLE || webLinkPreview.getVisibility() == VISIBLE)
			contentText.setPadding( 0, 0, 0, 0);
		else
			contentText.setPadding( 0, 0, 0, DisplayUtils.PixelFromDP(20));

		boolean isMine = this.articleData.isMyArticle();
		
		commentButton.setText(TextHelper.getCommaNumber(this.articleData.getCommentCnt()));
		commentButton.setVisibility(viewMode == ArticleViewMode.List ? VISIBLE : GONE);
		
		likeButton.setText(TextHelper.getCommaNumber(this.articleData.getLikeCnt()));
		likeButton.setSelected(this.articleData.isLiked());
		// Once an article is liked the button is disabled, so the card itself offers no unlike.
		likeButton.setEnabled(!this.articleData.isLiked());
		likeButton.setVisibility(viewMode == ArticleViewMode.List ? VISIBLE : GONE);

		// USE/SHARE button
		shareButton.setVisibility(viewMode == ArticleViewMode.List ? GONE : VISIBLE);
		
		// Use-room, used-count and share controls are hidden on notice and QNA boards, and this
		// check is what finally decides share visibility.
		boolean bShowUseRoom = !isNotice() && !isQNA();
		useRoomButton.setVisibility(bShowUseRoom ? VISIBLE : GONE);
		usedCountText.setVisibility(bShowUseRoom ? VISIBLE : GONE);
		shareButton.setVisibility(bShowUseRoom ? VISIBLE : GONE);

		// The used count gets thousands separators and is placed into the board_use_count format
		// string.
		usedCountText.setText(String.format(getContext().getString(StringResourceIds.board_use_count), TextHelper.getCommaNumber(articleData.getUsedCnt())));
		
		// A layout may lack the extra-menu button, so it is checked before use.
		if(etcMenuButton != null) {
			etcMenuButton.setVisibility((isMine || MyProfile.getProfile().isAdmin()) ? VISIBLE : GONE);
		}
		
		// toolbar
		boolean hideToolbar = viewMode == ArticleViewMode.Detail && (isNotice() || isQNA());
		userToolbar.setVisibility(hideToolbar ? GONE : VISIBLE);
	}

	public void setListener(CardActionHandler listener) {
		this.listener = listener;
	}

	public void setParentPopupView(PopupView parentPopupView) {
		this.parentPopupView = parentPopupView;
	}
	
	// implementation
	public final void setupViews() {
		// The detail layout is the default and List mode swaps in the list layout; the root fills
		// the width and wraps its height (-1, -2).
		int layoutId = LayoutRes.view_card_shouting_detail;
		if(viewMode == ArticleViewMode.List) layoutId = LayoutRes.view_card_shouting;
		rootView = ViewUtils.safeInflate(getContext(), layoutId, null);
		addView(rootView, new LayoutParams(-1, -2));

		layerPaper = (LinearLayout)rootView.findViewById(ViewIds.layer_paper);
		profileImage = (ImageView)rootView.findViewById(ViewIds.iv_profile);
		stickerImage = (ImageView)rootView.findViewById(ViewIds.iv_sticker);
		nicknameText = (TextView) rootView.findViewById(ViewIds.tv_nickname);
		dateText = (TextView) rootView.findViewById(ViewIds.tv_date);
		contentText = (HashTagTextView) rootView.findViewById(ViewIds.tv_content_text);
		photoContainer = (PhotoContainerView) rootView.findViewById(ViewIds.photo_container);
		webLinkPreview = (WebLinkPreviewView) rootView.findViewById(ViewIds.web_link);
		likeButton = (TextView) rootView.findViewById(ViewIds.btn_like);
		commentButton = (TextView) rootView.findViewById(ViewIds.btn_comment);
		shareButton = rootView.findViewById(ViewIds.btn_share);
		useRoomButton = rootView.findViewById(ViewIds.btn_use_room);
		usedCountText = (TextView) rootView.findViewById(ViewIds.tv_used_cnt);
		etcMenuButton = rootView.findViewById(ViewIds.btn_etc_menu);
		userToolbar = rootView.findViewById(ViewIds.layer_user_toolbar);
		
		// Each CardClickHandler receives this card and an int code for the tapped control.
		rootView.findViewById(ViewIds.layer_small_profile).setOnClickListener(new CardClickHandler(this, 0));
		nicknameText.setOnClickListener(new CardClickHandler(this, 1));
		rootView.findViewById(ViewIds.layer_paper).setOnClickListener(new CardClickHandler(this, 2));
		// Comment, like and use-room buttons may be missing from a layout, so they are wired only
		// when found.
		if(commentButton != null) {
			commentButton.setOnClickListener(new CardClickHandler(this, 4));
		}
		
		if(likeButton != null) {
			likeButton.setOnClickListener(new CardClickHandler(this, 3));
		}		
		if(useRoomButton != null) {
			useRoomButton.setOnClickListener(new CardClickHandler(this, 5));
		}		
		
		View v;
		// The remaining listeners are attached by id lookup and skipped when that view is absent.
		v = rootView.findViewById(ViewIds.btn_etc_menu);
		if(v != null) v.setOnClickListener(new EtcMenuClickListener(this));
		
		v = rootView.findViewById(ViewIds.tv_content_text);
		if(v != null) v.setOnClickListener(new ContentClickListener(this));
		
		v = rootView.findViewById(ViewIds.btn_share);
		if(v != null) v.setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * Read by setupViews and setArticleData; the inflated layout follows the value it had when
	 * setupViews ran.
	 */
	public ArticleViewMode viewMode;
	/**
	 * Null until setArticleData runs, and requestUseRoom returns early while it is null.
	 */
	public ArticleData articleData;
	/**
	 * Must be set before binding, sharing or opening popups, since those paths call it directly.
	 */
	public CardActionHandler listener;

	// layout - from view_card_shouting.xml
	public View rootView;
	public LinearLayout layerPaper;
	public ImageView profileImage, stickerImage;
	public TextView nicknameText;
	public TextView dateText;
	public HashTagTextView contentText;
	public PhotoContainerView photoContainer;
	public WebLinkPreviewView webLinkPreview;
	public TextView likeButton;
	public TextView commentButton;
	
	public View shareButton;
	public View useRoomButton;
	public TextView usedCountText;
	public View etcMenuButton;
	public View userToolbar;

	/**
	 * Hosts the loading and comment popups and manages the use-room request.
	 */
	public PopupView parentPopupView;
	
	/**
	 * Pieces of the share deep link used by onShareClick.
	 */
	private static final String cmd = "cmd=post&postUid=";
	private static final String targetUid = "&targetUid=";

}
