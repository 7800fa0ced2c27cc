/*
 * A compose screen for writing a new board post or editing an existing one, shown as a popup. It
 * is built either from an ArticleBundle or from a saved Bundle, and initViews fills the editor
 * from saved state, from the existing article, or with defaults for a new post. Each child of
 * mediaContainer carries a tag whose type marks what it is: an ArticleMediaData for media already
 * on the post, a PhotoStateData for a newly picked photo, or a String for a newly added link.
 * Counting, state saving, the back-button check and submission all branch on that tag type. Send
 * either saves a timeline item, or goes through login, an optional room-image upload and finally a
 * JsonRequest whose result onCommandCompleted turns into a change event and a close.
 */
package com.peltazo.widelauncher.popups;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.qualavik.appframework.pattern.UICommandListener;
import com.qualavik.appframework.photo.PhotoSelector;
import com.qualavik.multiphotoselector.MultiPhotoSelector;
import com.bumptech.glide.Glide;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.cafe.ArticleData;
import com.peltazo.widelauncher.cafe.ArticleMediaData;
import com.peltazo.widelauncher.cafe.MediaType;
import com.peltazo.widelauncher.controls.HashTagTextView;
import com.peltazo.widelauncher.controls.weblink.WebLinkPreviewView;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.PhotoStateData;
import com.peltazo.widelauncher.pet.data.RawDataItem;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.data.ThemeData;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.LoginActivityBase;
import analytics.AnalyticsManager;
import app.launcher.LauncherHelper;
import app.launcher.LocationTracker;
import app.launcher.MyProfile;
import app.http.JsonRequest;
import app.resource.RawDataManager;
import panel.PanelView;
import panel.PaperPanelView;
import panel.StickerPanelView;
import app.launcher.task.LoadPhotoThumbnailCommand;
import popup.PopupView;
import popup.PopupHost;
import app.timeline.commands.SaveTimelineItemCommand;
import app.timeline.TimelineItemType;
import app.ui.DisplayUtils;
import app.ui.ImageUtils;
import app.ui.AppLogger;
import app.ui.ViewUtils;

/**
 * Acts as its own listener in three roles: onCommandCompleted receives the post request result,
 * onUICommand receives picks from the sticker and paper panels, and onPrimaryClipChanged refreshes
 * the link button.
 */
public class WriteArticlePopup extends NavPopupView  implements OnCommandCompletedListener, UICommandListener, ClipboardManager.OnPrimaryClipChangedListener {

	/**
	 * Fallback for the restored "tseq" value when the saved Bundle has none.
	 */
	public static final int DEFAULT_ZERO = 0;
	
	/**
	 * Set only by the ArticleBundle constructor and left null after a restore, which is why
	 * initViews checks it before reading initial content or a bitmap.
	 */
	public ArticleBundle articleBundle;
	/**
	 * True when article data existed at construction. Closing then reopens the comment popup, and
	 * the change event carries the article instead of null.
	 */
	public final boolean editMode;
    /**
     * Seconds since the epoch at creation. It is saved and restored under "tseq" and sent as
     * "tseq", so one editing session keeps one value across restores.
     */
    public final int sequence;
    public final String target;
    public final String targetUid;
    public final boolean shareMyPhoto;
    /**
     * The post being edited, or null for a new post. It is replaced by the server's result after a
     * successful submit.
     */
    public ArticleData articleData;
    /**
     * Null means the default paper. setPaper stores null for the default, so submitPost then omits
     * the field.
     */
    public String paper;
    public String sticker;
    /**
     * Set false by onContentReady and true by onContentHidden. switchPanel reads it to decide
     * whether opening a panel must be deferred.
     */
    public boolean keyboardHidden;
    public boolean firstAttach = true;

    public FrameLayout bodyLayout;
    public ImageView profileImage;
    public ImageView stickerImage;
    
    public TextView nicknameText;
    public EditText contentEdit;
    public View sendButton;
    public LinearLayout mediaContainer;
    public View photoButton;
    public View webLinkButton;
    public View toolbarLayer;
    public ScrollView scrollView;

    /**
     * Photos picked in the current selection, in URI order. The whole array is replaced on each
     * pick and handed to the thumbnail loader.
     */
    public PhotoStateData[] selectedPhotos;
    /**
     * The panel shown in bottom_input_panel. It is changed only through switchPanel.
     */
    public DecorationType currentPanel = DecorationType.None;
    /**
     * A panel requested while keyboardHidden was true. onContentReady opens it, and switchPanel
     * resets it to None once a switch goes through.
     */
    public DecorationType pendingPanel = DecorationType.None;
    /**
     * A media view queued for removal. removePendingView takes it out of the container and clears
     * this field.
     */
    public View pendingRemoveView;
    /**
     * Recomputed by updateMediaLimits as "no link views in the container".
     */
    public boolean noWebLinks;

    public WriteArticlePopup(Context context, PopupHost parentController, ArticleBundle articleBundle) {
        super(context, parentController);
        // Integer division drops the milliseconds, so 12345678 ms gives 12345.
        this.sequence = (int) (System.currentTimeMillis() / 1000);
        this.articleBundle = articleBundle;
        this.articleData = articleBundle.getArticleData();
        this.target = articleBundle.getTarget();
        this.targetUid = articleBundle.getTargetUid();
        this.shareMyPhoto = articleBundle.isShareMyPhoto();
        // Edit mode is inferred solely from whether the bundle carried article data.
        this.editMode = this.articleData != null;
        supportAnimation = true;
    }

    /**
     * Restore path. articleBundle stays null here, and the media and text are rebuilt later in
     * initViews from the same Bundle.
     */
    public WriteArticlePopup(Context context, PopupHost parentController, Bundle savedState) {
        super(context, parentController, savedState);
        // Reads back the value saved by onSavePopupInstanceState, or DEFAULT_ZERO if it is
        // missing.
        this.sequence = savedState.getInt("tseq",DEFAULT_ZERO);
        this.articleData = savedState.getParcelable("articleData");
        this.target = savedState.getString("target");
        this.targetUid = savedState.getString("targetUid");
        this.editMode = savedState.getBoolean("isEditMode");
        this.shareMyPhoto = savedState.getBoolean("shareMyPhoto");
        supportAnimation = true;
    }

    @Override
    public Bundle onSavePopupInstanceState() {
        Bundle savedState = new Bundle();
        savedState.putInt("tseq",this.sequence);
        savedState.putBoolean("isEditMode",this.editMode);
        savedState.putParcelable("articleData",this.articleData);
        savedState.putString("target",this.target);
        savedState.putString("targetUid", this.targetUid);
        savedState.putBoolean("shareMyPhoto", this.shareMyPhoto);

        // contentEdit is still null when the views were never bound. In that case only the
        // identity fields above are saved, and initViews finds no "oldMedia" key.
        if(contentEdit != null) {
            savedState.putString("etContent",this.contentEdit.getText().toString());
            ArrayList<Integer> oldMediaIndexes = new ArrayList<>();
            ArrayList<PhotoStateData> photos = new ArrayList<>();
            ArrayList<String> links = new ArrayList<>();

            // Sorts every container child into one of three lists by its tag type. Order is kept
            // within each list but not across the three kinds.
            int childCount = mediaContainer.getChildCount();
            for(int i = 0; i < childCount; i++) {
                View mediaView = mediaContainer.getChildAt(i);
                Object tag = mediaView.getTag();
                if(tag instanceof ArticleMediaData) {
                    ArticleMediaData media = (ArticleMediaData)tag;
                    // Stays -1 unless the tag is the very same object as an entry of articleData's
                    // media array. The comparison is by reference, not by content.
                    int mediaIdx = -1;
                    ArticleData curArticle = articleData;
                    if(curArticle != null && curArticle.getMedia() != null) {
                        ArticleMediaData[] articleMedia = curArticle.getMedia();
                        for(int j = 0; j < articleMedia.length; j++) {
                            if(articleMedia[j] == media) {
                                mediaIdx = j;
                                break;
                            }
                        }
                    }
                    // Indices, not objects, are stored. initViews maps them back through
                    // articleData.getMedia(), which is restored from the same Bundle.
                    oldMediaIndexes.add(mediaIdx);
                }
                else if(tag instanceof PhotoStateData) {
                    photos.add((PhotoStateData) tag);
                }
                else if(tag instanceof String) {
                    links.add((String) tag);
                }
            }
            savedState.putIntegerArrayList("oldMedia", oldMediaIndexes);
            savedState.putParcelableArrayList("photoList",photos);
            savedState.putStringArrayList("urlList", links);
            // Paper and sticker are saved only inside this branch, alongside the media lists.
            savedState.putString("paper", this.paper);
            savedState.putString("sticker", this.sticker);
        }
        return savedState;
    }

    @Override
	public boolean closePopupView() {
		// A second close on an already dismissed popup returns immediately, so the comment popup
		// is not opened twice.
		if(this.dismissed)
			return true;
		// The host is captured before the base close runs, so the comment popup is shown on the
		// same host.
		PopupHost popupHost = this.popupController;
		boolean popup = super.closePopupView();
		// After an edit, the comment popup for the edited post is opened using the same target and
		// targetUid.
		if(this.editMode) {
            String postUid = articleData.getPostUid();
            ArticleCommentPopup commentPopup = new ArticleCommentPopup(getContext(), popupHost, postUid, target, targetUid,false);
            commentPopup.show();
        }
		return popup;
	}
	
    public ArticleData getArticleData() { return this.articleData; }

	@Override
	public int getLayoutId() { return R.layout.activity_write_article; }

	@Override
	public final void setOuterFrameLayout(View outerLayout) {
		super.setOuterFrameLayout(outerLayout);
        this.bodyLayout = (FrameLayout)outerLayout.findViewById(R.id.fl_body);
        this.profileImage = (ImageView)outerLayout.findViewById(R.id.iv_my_profile);
        this.stickerImage = (ImageView)outerLayout.findViewById(R.id.iv_sticker);
        this.nicknameText = (TextView)outerLayout.findViewById(R.id.tv_nickname);
        this.contentEdit = (EditText)outerLayout.findViewById(R.id.et_content);
        this.webLinkButton = outerLayout.findViewById(R.id.btn_web_link);
        this.sendButton = outerLayout.findViewById(R.id.btn_send);
        this.photoButton = outerLayout.findViewById(R.id.btn_photo);
        this.mediaContainer = (LinearLayout)outerLayout.findViewById(R.id.layer_media_container);
        this.scrollView = (ScrollView)outerLayout.findViewById(R.id.scroll_view);
        this.toolbarLayer = outerLayout.findViewById(R.id.layer_toolbar);

        this.webLinkButton.setOnClickListener(new ToolbarClickListener(ToolbarOp.OnWebLinkClick));
        outerLayout
            .findViewById(R.id.layer_edit_container)
            .setOnClickListener(new ToolbarClickListener(ToolbarOp.OnEditLayerClick));
        this.sendButton.setOnClickListener(new ToolbarClickListener(ToolbarOp.OnSendClick));

        outerLayout.findViewById(R.id.btn_photo).setOnClickListener(new ToolbarClickListener(ToolbarOp.OnPhotoClick));
        outerLayout.findViewById(R.id.btn_hash_tag).setOnClickListener(new ToolbarClickListener(ToolbarOp.OnHashTag));
        outerLayout.findViewById(R.id.btn_sticker).setOnClickListener(new ToolbarClickListener(ToolbarOp.OnSticker));
        outerLayout.findViewById(R.id.btn_paper).setOnClickListener(new ToolbarClickListener(ToolbarOp.OnPaper));
	}

    /**
     * One value per clickable control, so a single listener class can route clicks to the matching
     * handler.
     */
    enum ToolbarOp {
        OnWebLinkClick,
        OnEditLayerClick,
        OnSendClick,
        OnPhotoClick,
        OnHashTag,
        OnSticker,
        OnPaper
    };

    /**
     * Routes a click to the handler method for its op. The View is passed through unchanged.
     */
    class ToolbarClickListener implements View.OnClickListener {
        ToolbarOp op;
        ToolbarClickListener(ToolbarOp op) { this.op = op; }

        @Override
        public void onClick(View v){
            switch(this.op) {
                case OnWebLinkClick: onWebLinkClick(v); break;
                case OnEditLayerClick: onEditLayerClick(v); break;
                case OnSendClick: onSendClick(v); break;
                case OnPhotoClick: onPhotoClick(v); break;
                case OnPaper: onPaperClick(v); break;
                case OnSticker: onStickerClick(v); break;
                case OnHashTag: onHashTagClick(v); break;
            }
        }
    };

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach can happen more than once, and this flag limits the delayed command to the first
        // one.
        if(this.firstAttach) {
            this.firstAttach = false;
            // Runs once, shortly after the popup is first attached
            DelayedCommand delayCommand = new DelayedCommand(300L);
            addManagedCommand(delayCommand);
            // When the 300 ms delay completes, the result goes to CommandFocusListener.
            delayCommand.setOnCommandResult(new CommandFocusListener(this));
            delayCommand.execute();
        }
    }

    public void onEditLayerClick(View v) {
        // Making the field focusable in touch mode before requesting focus lets a tap anywhere on
        // the edit container move focus into the text.
        this.contentEdit.setFocusableInTouchMode(true);
        this.contentEdit.requestFocus();
    }

    public void onWebLinkClick(View v) {
        // getSelectionStart/End can be -1 with no selection, so they are clamped to 0. Taking min
        // and max copes with a reversed selection: start 8 and end 3 replace the range 3 to 8.
        int selBegin = Math.max(this.contentEdit.getSelectionStart(),0);
        int selEnd = Math.max(this.contentEdit.getSelectionEnd(),0);
        String url = getClipboardUrl();
        // With no http text on the clipboard the click does nothing.
        if(url == null) return;
        this.contentEdit.getText().replace(Math.min(selBegin, selEnd), Math.max(selBegin, selEnd), url);
    }

    public void onSendClick(View v) {
        // Timeline posts are saved through SaveTimelineItemCommand, and the result goes to
        // CommandResultListener rather than onCommandCompleted.
        if("timeline".equals(target)) {
            String content = this.contentEdit.getText().toString();
            showLoadingPopupView();
            String x = "" + LocationTracker.getLatitude();
            String y = "" + LocationTracker.getLongitude();
            // Joins the coordinates as "latitude|longitude", e.g. "37.5|127.0". The fixed suffix
            // on the next line is then appended after another pipe.
            String sentData = "" + x + "|" + y;
            TimeLineItemBase item = new TimeLineItemBase(TimelineItemType.Postit, System.currentTimeMillis(), content.replace("\\|", " "), sentData + "|Idea|FFFFFF|0");
            SaveTimelineItemCommand writeCommand = new SaveTimelineItemCommand(AppBase.getInstance().getContext(), item, true);
            this.addManagedCommand(writeCommand);
            writeCommand.setOnCommandResult(new CommandResultListener(this));
            writeCommand.execute();
        } else {
            ((LoginActivityBase)getBaseActivity()).doLoginJob2(new ScreenShareCheckListener(this));
        }
    }

    public void onPhotoClick(View v) {
        getBaseActivity().selectPhotoFromCamera(new MultiPhotoSelector(LauncherHelper.REQ_ARTICLE_PHOTO,LauncherHelper.REQ_ARTICLE_PHOTO,5,false), LauncherHelper.getNewExternalPhotoFilename(true));
    }

    public void onHashTagClick(View v) {
        int selBegin = Math.max(this.contentEdit.getSelectionStart(),0);
        int selEnd = Math.max(this.contentEdit.getSelectionEnd(),0);
        // Replaces the selection, or inserts at the cursor, with the first character of "#". The
        // selection is clamped the same way as in onWebLinkClick.
        this.contentEdit.getText().replace(Math.min(selBegin, selEnd), Math.max(selBegin, selEnd), "#", 0, 1);
    }

    public void onStickerClick(View v) {
        // Pressing the sticker button while the sticker panel is open closes it; otherwise the
        // sticker panel is opened.
        DecorationType newPanel = currentPanel == DecorationType.Sticker ? DecorationType.None : DecorationType.Sticker;
        switchPanel(newPanel);
    }

    public void onPaperClick(View v) {
        // Same toggle as onStickerClick, but for the paper panel.
        DecorationType newPanel = currentPanel == DecorationType.Paper ? DecorationType.None : DecorationType.Paper;
        switchPanel(newPanel);
    }

    @Override
	public CloseButtonType getCloseButtonType() { return CloseButtonType.Back; }

	@Override
	public String getTitle() { return getString(StringResourceIds.board_ui_write_title); }
    
	public final boolean isQnaTarget() {
		return "QNA".equals(this.target);
	}

	@Override
	public View getBodyView() { return this.bodyLayout; }

	@Override
	public EditText getEditControl() { return this.contentEdit; }
    
	@Override
	public final boolean hasEditControl() { return true; }

    @Override
    public boolean handleOnSelectPhotoResult(PhotoSelector selector, int requestCode, boolean isCamera, Uri[] uris) {
        // A null result leaves the current selection untouched and still reports the result as
        // handled.
        if(uris == null) return true;
        int count = uris.length;
        // Each picked URI is wrapped as a PhotoStateData holding its string form. Previously
        // selected photos in this array are discarded, though their views stay in the container.
        this.selectedPhotos = new PhotoStateData[count];
        for(int i = 0; i < count; i++) {
            this.selectedPhotos[i] = new PhotoStateData(uris[i].toString());
        }
        loadSelectedPhotos();
        return true;
    }

	@Override
	public final void initViews() {
		// Saved text is restored first, before the watchers are attached on the following lines.
		if (savedState != null) {
			// 에딧 텍스트 저장 값이 있으면 저장 값을 보관
			contentEdit.setText(savedState.getString("etContent"));
		}
		
		contentEdit.addTextChangedListener(new SearchFilterWatcher(this));
	    contentEdit.addTextChangedListener(new UrlTextWatcher(this));
		
		// There are three exclusive start states: restoring saved media, editing an existing
		// article, or starting a new post with defaults.
		if (savedState != null && savedState.containsKey("oldMedia")) {
			if(AppLogger.canLog) AppLogger.writeLog("Restore Saved Media");
            ArrayList<Integer> oldIdxList = savedState.getIntegerArrayList("oldMedia");
            ArrayList<PhotoStateData> photoList = savedState.getParcelableArrayList("photoList");
            ArrayList<String> urlList = savedState.getStringArrayList("urlList");

            // Each saved index is looked up in articleData's media array. Old media are re-added
            // first, then photos, then links.
            for(Integer i : oldIdxList) {
                ArticleMediaData media = articleData.getMedia()[i];
                addOldMediaView(media);
                if(AppLogger.canLog) AppLogger.writeLog("Restore Old Media : " + media.getMediaUid());
            }

            // Restored photos go through the same loading path as freshly picked ones.
            if(photoList.size() > 0) {
                selectedPhotos = photoList.toArray(new PhotoStateData[0]);
                if(AppLogger.canLog) AppLogger.writeLog("Restore Photo : " + selectedPhotos.length);
                loadSelectedPhotos();
            }

            for(String url : urlList) {
                addWebLinkView(url);
                if(AppLogger.canLog) AppLogger.writeLog("Restore URL Link : " + url);
            }

			// Paper and sticker are applied from the saved values even when those are null.
			setPaper(savedState.getString("paper"));
			setSticker(savedState.getString("sticker"));
		}
		else if (articleData != null) {
			contentEdit.setText(articleData.getContent());

            // Editing shows the article's own paper, sticker and media, and the content set above.
            setPaper(articleData.getPaper());
            setSticker(articleData.getSticker());

            ArticleMediaData[] mediaList = articleData.getMedia();
            if (mediaList != null) for (ArticleMediaData media : mediaList) {
                addOldMediaView(media);
            }
		}
		else {
            // A new post for any target other than NOTICE, QNA or timeline is prefilled with a
            // room tag or a theme hashtag. For a theme named "Forest" the text becomes "#Forest"
            // followed by two newlines, with the cursor at 9, which is 7 plus 2.
            if (("NOTICE".equals(this.target) == false) && isQnaTarget() == false && "timeline".equals(target) == false) {
                String text = null;
                UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
                // Background type 1 uses the room's own tag after regulateRoomTag. Any other type
                // derives a hashtag from the wallpaper item's theme, and it stays null if any
                // lookup fails.
                if(roomInfo.getBgType() == 1) {
                    text = roomInfo.regulateRoomTag(roomInfo.getTag());
                } else {
                    RoomItemInfo roomBGInfo = roomInfo.getWallpaper();
                    String text2 = null;
                    if(roomBGInfo != null) {
                        String itemCode = roomBGInfo.getItemId();
                        RawDataItem item = RawDataManager.getInstance().findItemData(itemCode);
                        if(item != null) {
                            String theme = item.getTheme();
                            ThemeData themeData = RawDataManager.getInstance().findThemeData(theme);
                            if(themeData != null) text2 = "#" + themeData.getThemeName();
                        }
                    }
                    text = text2;
                }
                // If no tag could be found, the editor is left empty.
                if(text != null) {
                    this.contentEdit.setText(text + "\n\n");
                    this.contentEdit.setSelection(text.length() + 2);
                }
            }
            if (this.articleBundle != null) {
                // Initial content from the bundle replaces any prefilled tag text, and the cursor
                // moves to its end.
                if (this.articleBundle.getInitialContent() != null) {
                    String str = this.articleBundle.getInitialContent();
                    this.contentEdit.setText(str);
                    this.contentEdit.setSelection(str.length());
                }

                Bitmap bitmap = this.articleBundle.getBitmap();
                // A bitmap in the bundle is attached as a new photo. It gets a file URI from the
                // share screenshot filename and a thumbnail from ImageUtils, so it is uploaded
                // like a picked photo.
                if(bitmap != null) {
                    String screenShotFileName = LauncherHelper.getShareScreenShotFilename();
                    PhotoStateData photoState = new PhotoStateData(Uri.fromFile(new File(screenShotFileName)).toString());
                    Bitmap thumbnail = ImageUtils.createThumbnail(bitmap, 1024, 512);
                    photoState.updateBitmaps(bitmap, thumbnail);
                    addPhotoView(photoState);
                }
            }
        }
		
		// Photo picking is offered only for NOTICE and QNA targets.
		this.photoButton.setVisibility("NOTICE".equals(this.target) || isQnaTarget() ? View.VISIBLE : View.GONE);
		
		LoginActivityBase.setProfileImageViewWithUrl(profileImage, MyProfile.getProfile().getProfileImg());
		nicknameText.setText(MyProfile.getProfile().getNickname());
				
		// Brings the photo button, send button and link button in line with whatever the branches
		// above loaded.
		updateMediaLimits();
		updateClipboardButton();

        // Timeline posts show no toolbar at all, so the panels and media buttons cannot be reached
        // there.
        if("timeline".equals(target)) {
            this.toolbarLayer.setVisibility(View.GONE);
        }

        if(this.articleData != null) {
            AnalyticsManager.getInstance().reportEvent("modify_post", null);
        } else {
            AnalyticsManager.getInstance().reportEvent("write_post", null);
        }
	}

    public final void loadSelectedPhotos() {
        if(AppLogger.canLog) AppLogger.writeLog("handleLoadingPhotos");
        // Nothing is loaded when no photos were picked.
        if(this.selectedPhotos == null) return;

        if(AppLogger.canLog) AppLogger.writeLog("LoadPhotoCommand Execute");
        // The loading popup stays up until the result reaches PhotoLoadResultListener.
        showLoadingPopupView();
        LoadPhotoThumbnailCommand cmd = new LoadPhotoThumbnailCommand(this.selectedPhotos, 1024, 720, 360, false);
        this.managedCommands.add(cmd);
        cmd.setOnCommandResult(new PhotoLoadResultListener(this));
        cmd.execute();
    }
    
	@Override
	public final void onContentReady() {
        // Clears the flag and then applies any panel deferred by switchPanel. Because the flag is
        // cleared first, that switch is no longer deferred.
        this.keyboardHidden = false;
        updateEditorHeight();
        switchPanel(this.pendingPanel);
    }

	@Override
	public final void onContentHidden() {
        // Sets the flag and closes any open panel.
        this.keyboardHidden = true;
        updateEditorHeight();
        switchPanel(DecorationType.None);
    }

    public final void updateEditorHeight() {
        // With media present the editor shrinks to 45dp. Without media it fills the scroll view
        // less 30dp: a 1200 px scroll view at 3 px per dp gives 1200 - 90 = 1110 px.
        int frameHeight = this.scrollView.getHeight();
        if(this.mediaContainer.getChildCount() > 0) {
            contentEdit.setMinimumHeight(DisplayUtils.PixelFromDP(45));
        } else {
            contentEdit.setMinimumHeight(frameHeight - DisplayUtils.PixelFromDP(30));
        }
    }

    public final void switchPanel(DecorationType newPanel) {
        // Switching to the panel already shown does nothing, which also stops the toggle handlers
        // from rebuilding it.
        if(currentPanel == newPanel) return;

        // A panel is opened only after the keyboard has gone away
        if(this.keyboardHidden && newPanel != DecorationType.None) {
            this.pendingPanel = newPanel;
            hideKeyboard();
            return;
        }

        currentPanel = newPanel;
        this.pendingPanel = DecorationType.None;
        final FrameLayout bottomPanel = (FrameLayout)findViewById(R.id.bottom_input_panel);
        // The panel is rebuilt on every switch. The previous panel view is dropped along with any
        // state it held.
        bottomPanel.removeAllViews();

        PanelView panel = null;
        switch(currentPanel) {
            case None:
                findViewById(R.id.btn_paper).setSelected(false);
                findViewById(R.id.btn_sticker).setSelected(false);
                bottomPanel.setVisibility(View.GONE);
                break;

            case Sticker:
                panel = new StickerPanelView(getContext());
                findViewById(R.id.btn_paper).setSelected(false);
                findViewById(R.id.btn_sticker).setSelected(true);
                bottomPanel.setVisibility(View.VISIBLE);
                break;

            case Paper:
                panel = new PaperPanelView(getContext());
                findViewById(R.id.btn_paper).setSelected(true);
                findViewById(R.id.btn_sticker).setSelected(false);
                bottomPanel.setVisibility(View.VISIBLE);
                break;
        }

        if(panel != null) {
            // The panel reports the user's pick back through onUICommand.
            panel.setUICommandIntf(this);
            bottomPanel.addView(panel, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onUICommand(int id, Object sender, int command, int param) {
        // Id 12 carries a sticker name in sender and id 11 a paper name. Any other id is ignored.
        switch(id) {
            case 12:
                String name = (String) sender;
                setSticker(name);
                break;
            case 11:
                String paper = (String) sender;
                setPaper(paper);
                break;
        }
    }

    public void setSticker(String data) {
        this.sticker = data;
        // The drawable is looked up by name, so a sticker named "star" resolves to the drawable
        // sticker_star in this package.
        int stickerId = getResources().getIdentifier("sticker_" + data, "drawable", getContext().getPackageName());
        this.stickerImage.setImageResource(stickerId);
    }

    public void setPaper(String data) {
        int resId = LauncherHelper.getPaperResId(data);
        // A value that maps to the default paper image is stored as null with a white background,
        // so submitPost sends no paper field for it.
        if(resId == DrawableIds.img_paper_0) {
            this.paper = null;
            scrollView.setBackgroundColor(Color.WHITE);
        } else {
            this.paper = data;
            scrollView.setBackgroundResource(resId);
        }
    }

	public String getClipboardUrl() {
    	// Returns the first clipboard item whose URI, or text when there is no URI, begins with
    	// "http". That covers https too, and null is returned when there is no clip or no match.
    	ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = manager.getPrimaryClip();
        if(clipData == null) return null;
        
        int itemCount = clipData.getItemCount();
        for(int i = 0; i < itemCount; i++) {
        	ClipData.Item item = clipData.getItemAt(i);
        	Uri uri = item.getUri();
            String text = (uri != null) ? uri.toString() : null;
            if(text == null && item.getText() != null) text = item.getText().toString();
            if(text != null && text.startsWith("http")) {
            	return text;
            }
        }
        
        return null;
	}
    
    public final void updateClipboardButton() {
    	// The button is shown only for NOTICE or QNA targets while a URL is on the clipboard.
    	// INVISIBLE keeps its layout space when hidden.
    	boolean visible = ("NOTICE".equals(this.target) || isQnaTarget())
    			&& getClipboardUrl() != null;
    	webLinkButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public String getText() {
		// Trimmed, so whitespace-only content counts as empty for the send button and the
		// back-button check, and the trimmed form is what gets submitted.
		return contentEdit.getText().toString().trim();
	}
	
	public String getTextTags() {
		// The extracted tags are joined with single spaces, so ["a","b"] becomes "a b", and an
		// empty list gives an empty string.
		ArrayList<String> tags = HashTagTextView.extractTags(getText());
		StringBuffer buf = new StringBuffer();
		for (String tag : tags) {
    		if (buf.length() > 0) buf.append(' ');
    		buf.append(tag);
		}
		return buf.toString();
	}
	
	public final void updateMediaLimits() {
		int photoCount = getCurrentPhotoCount();
		
		// At five photos the photo button is disabled and dimmed to half alpha.
		final int maxPhotos = 5;
		
		boolean enablePhotoButton = photoCount < maxPhotos;
		this.noWebLinks = getCurrentWebLinkCount() < 1;
		
		photoButton.setEnabled(enablePhotoButton);
		photoButton.setAlpha(enablePhotoButton ? 1.0f : 0.5f);
		
        updateSendButton();
	}
	
    public final void updateSendButton() {
    	// Sending is allowed when there is trimmed text or at least one media view.
    	boolean bodyEmpty = getText().length() == 0;
	    boolean mediaEmpty = this.mediaContainer.getChildCount() == 0;
	    this.sendButton.setEnabled(!bodyEmpty || !mediaEmpty);
		
	}
    
	/**
	 * Counts every view that is not a link. That is old media of any type other than WebLink, plus
	 * any tag that is neither ArticleMediaData nor String, which covers the new PhotoStateData
	 * views.
	 */
	public int getCurrentPhotoCount() {
		int count = 0;
		for (int i = 0, childCount = this.mediaContainer.getChildCount(); i < childCount; i++) {
        	View itemView = this.mediaContainer.getChildAt(i);
        	Object tag = itemView.getTag();
        	if (tag instanceof ArticleMediaData) {
        		ArticleMediaData mediaData = (ArticleMediaData) tag;
        		if (mediaData.getMediaType() == MediaType.WebLink) {
        			// nop
        		}
        		else {
        			count++;
        		}
        	}
        	else if (tag instanceof String) {
        		// nop
        	}
        	else {
        		count++;
        	}
        }
		return count;
	}
	
	/**
	 * Counts old WebLink media and the String-tagged links added in this session. The rest of the
	 * container is the photo side counted by getCurrentPhotoCount.
	 */
	public int getCurrentWebLinkCount() {
		int count = 0;
		for (int i = 0, childCount = this.mediaContainer.getChildCount(); i < childCount; i++) {
        	View itemView = this.mediaContainer.getChildAt(i);
        	Object tag = itemView.getTag();
        	if (tag instanceof ArticleMediaData) {
        		ArticleMediaData mediaData = (ArticleMediaData) tag;
        		if (mediaData.getMediaType() == MediaType.WebLink) {
        			count++;
        		}
        	}
        	else if (tag instanceof String) {
        		count++;
        	}
        	else {
        		// nop
        	}
        }
		return count;
	}
	
	public final void addPhotoView(PhotoStateData photoState) {
		LinearLayout root = (LinearLayout)ViewUtils.safeInflate(getContext(), R.layout.view_media_photo_edit, null);
		View deleteView = root.findViewById(R.id.btn_delete);
		// The delete button is shown only for NOTICE and QNA targets, the same targets that can
		// add photos.
		deleteView.setVisibility("NOTICE".equals(this.target) || isQnaTarget() ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new DeletePhotoClickListener(this));
		Bitmap bitmap = photoState.getBitmap();
		ImageView imageView = (ImageView)root.findViewById(R.id.iv_photo);
		imageView.setImageBitmap(bitmap);
		
		// The image height follows the bitmap's aspect ratio at the display width less two 15dp
		// margins. For example, 1080 px at 3 px per dp gives a width of 990, so a 1024x768 bitmap
		// gets 990*768/1024 = 742 px.
		int booWidth = bitmap.getWidth();
		int bodyHeight = bitmap.getHeight();
		int viewWidth = DisplayUtils.getDisplayWidth(false) - (DisplayUtils.PixelFromDP(15) * 2);
		int viewHeight = (viewWidth * bodyHeight) / booWidth;
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight));
		
		// The PhotoStateData tag marks this view as a new photo that submitPost uploads as an
		// image and a thumbnail.
		root.setTag(photoState);
		this.mediaContainer.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		updateMediaLimits();
		updateEditorHeight();
	}
	
	public final void addOldMediaView(ArticleMediaData mediaData) {
		View root;
		// Only MediaType.Photo gets a photo view; every other type is shown as a web link preview.
		if (mediaData.getMediaType() == MediaType.Photo) {
			LinearLayout photoRoot = (LinearLayout)ViewUtils.safeInflate(getContext(), R.layout.view_media_photo_edit, null);
			photoRoot.findViewById(R.id.btn_delete).setOnClickListener(new ParentClickListener(this));
			ImageView imageView = (ImageView)photoRoot.findViewById(R.id.iv_old_photo);
			
			// The image is loaded from the media URL by Glide into BitmapImageTarget rather than
			// straight into the view.
			BitmapImageTarget bitmapTarget = new BitmapImageTarget(this, imageView);
	        Glide.with(imageView).load(mediaData.getMediaUrl()).into(bitmapTarget);
	        
	        // The tag is the very object from articleData's media array. Saving state, the
	        // back-button check and deletedUids all find it again by reference.
	        photoRoot.setTag(mediaData);
	        root = photoRoot;
		}
		else {
			LinearLayout webRoot = (LinearLayout)ViewUtils.safeInflate(getContext(), R.layout.view_media_web_edit, null);
			webRoot.findViewById(R.id.btn_delete).setOnClickListener(new ItemClickListener(this));
	        WebLinkPreviewView webView = (WebLinkPreviewView)webRoot.findViewById(R.id.web_view);
	        webView.setUrl(mediaData.getMediaUrl(),true);
	        webRoot.setTag(mediaData);
	        root = webRoot;
		}
		// Old media do not call updateMediaLimits, so callers that add them refresh the buttons
		// afterwards, as initViews does.
		this.mediaContainer.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		updateEditorHeight();
	}
	
	public final void addWebLinkView(String url) {
		if (url.toLowerCase().startsWith("http") == false) url = "http://" + url;
		
		LinearLayout root = (LinearLayout)ViewUtils.safeInflate(getContext(), R.layout.view_media_web_edit, null);
		root.findViewById(R.id.btn_delete).setOnClickListener(new RemoveWebLinkClickListener(this));
        WebLinkPreviewView webView = (WebLinkPreviewView)root.findViewById(R.id.web_view);
        webView.setUrl(url,true);
        // The String tag marks the view as a new link that submitPost sends as linkUrl.
        root.setTag(url);
        this.mediaContainer.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        updateMediaLimits();
        updateEditorHeight();
	}

    public final void removePendingView() {
        View view = this.pendingRemoveView;
        // Without a queued view this does nothing. After a removal the limits and editor height
        // are recalculated.
        if(view == null) return;
        this.mediaContainer.removeView(view);
        this.pendingRemoveView = null;
        updateMediaLimits();
        updateEditorHeight();
    }

	@Override
	public boolean handleBackButton() {
		// Back is swallowed while the loading popup is up or an animation runs.
		if (hasLoadingView() || this.animating) {
			return false;
		}

        // An open panel takes the first back press, and the popup stays open.
        if(this.currentPanel != DecorationType.None) {
            switchPanel(DecorationType.None);
            return false;
        }

		// Becomes true when there are edits worth confirming. In edit mode that means changed
		// text, an original media item gone from the container, or a new item added; for a new
		// post it means any text or media.
		boolean confirmed = false;
		if (articleData != null) {
			if (getText().equals(articleData.getContent())) {
				ArticleMediaData[] mediaArray = articleData.getMedia();
				outer:
				for (ArticleMediaData media : mediaArray) {
					for (int i = 0, childCount = this.mediaContainer.getChildCount(); i < childCount; i++) {
				        	View itemView = this.mediaContainer.getChildAt(i);
				        	if (itemView.getTag() == media) {
				        		continue outer;
				        	}
				        }
					confirmed = true;
				}
			}
			else {
				confirmed = true;
			}
			
			if (confirmed == false) {
				for (int i = 0, childCount = this.mediaContainer.getChildCount(); i < childCount; i++) {
		        	View itemView = this.mediaContainer.getChildAt(i);
		        	// Any child whose tag is not ArticleMediaData was added in this session, which
		        	// also counts as a change.
		        	if (itemView.getTag() instanceof ArticleMediaData == false) {
		        		confirmed = true;
		        		break;
		        	}
		        }
			}
		}
		else {
			confirmed = getText().length() > 0 || this.mediaContainer.getChildCount() > 0;
		}
		
		if (confirmed == false) {
			closePopupView();
		}
		else {
			// With changes present the user is asked to confirm, and ClosePopupClickListener
			// handles the answer.
			getBaseActivity().showConfirmMessage(getString(StringResourceIds.board_alert_confirm_close), new ClosePopupClickListener(this), null);
		}
		// Returns false after a confirm request, or after closing here; otherwise the base
		// handling runs.
		return confirmed ? false : super.handleBackButton();
	}

    // Local room images have to be uploaded before the post itself is sent
    public final void checkRoomImagesAndSubmit() {
        // When sharing the room photo, all local images are gathered and those that already have a
        // remote URL are dropped. Otherwise only local background images are gathered, without
        // filtering. Either list, if not empty, goes to ImageUploadPopup, whose result arrives at
        // PopupUiCommandListener.
        if(shareMyPhoto) {
            UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
            ArrayList<ImageSrc> imageList = new ArrayList<ImageSrc>();
            roomInfo.collectLocalImageSrc(imageList);
            // Walking backwards lets remove(i) run without shifting entries that have not been
            // visited yet.
            for(int i = imageList.size() - 1; i >= 0; i--) {
                ImageSrc imageSrc = imageList.get(i);
                if (imageSrc.getRemoteUrl() != null)
                    imageList.remove(i);
            }
            if(imageList.size() > 0) {
                PopupView imagePopup = new ImageUploadPopup(getContext(), popupController, imageList);
                imagePopup.setUiCommandListener(new PopupUiCommandListener(this));
                imagePopup.show();
            } else {
                submitPost();
            }
        } else {
            UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
            ArrayList<ImageSrc> bgImageList = new ArrayList<ImageSrc>();
            roomInfo.collectLocalBGImageSrc(bgImageList);
            if(bgImageList.size() > 0) {
                PopupView imagePopup = new ImageUploadPopup(getContext(), popupController, bgImageList);
                imagePopup.setUiCommandListener(new PopupUiCommandListener(this));
                imagePopup.show();
            } else {
                submitPost();
            }
        }
    }

    public final void submitPost() {
        String content = getText();

        showLoadingPopupView();
        String url = AppBase.getInstance().getAPIUrl("WritePost");

        JsonRequest updateCommand = new JsonRequest(getContext(), url, ArticleData.class);
        this.managedCommands.add(updateCommand);
        // This popup receives the result. Tag 2 marks an edit and tag 1 a new post, and
        // onCommandCompleted acts only on those two tags.
        updateCommand.setOnCommandResult(this);
        updateCommand.addPostBodyVariable("content", content);
        updateCommand.addPostBodyVariable("tseq", sequence + "");
        updateCommand.addPostBodyVariable("tags", getTextTags());

        if(paper != null) updateCommand.addPostBodyVariable("paper", paper);
        if(sticker != null) updateCommand.addPostBodyVariable("sticker", sticker);
        updateCommand.addPostBodyVariable("target", target);
        if(this.targetUid != null) updateCommand.addPostBodyVariable("targetUid", this.targetUid);

        ArticleData objData = articleData;
        UserRoomInfo roomInfo;
        JSONObject roomData = null;

        if(objData != null) {
            updateCommand.addPostBodyVariable("postUid", objData.getPostUid());
            updateCommand.setTag(2);
            // Original media that are no longer shown in the editor
            String deletedUids = null;
            ArticleMediaData[] mediaArray = articleData.getMedia();
            if (mediaArray != null) {
                outer:
                for (ArticleMediaData media : mediaArray) {
                    for (int i = 0, childCount = this.mediaContainer.getChildCount(); i < childCount; i++) {
                        View itemView = this.mediaContainer.getChildAt(i);
                        if (itemView.getTag() == media) {
                            continue outer;
                        }
                    }

                    // The uids are comma-joined in article order, e.g. "m1,m3" when items 1 and 3
                    // were removed. The field is sent only when something was removed.
                    if(deletedUids == null)
                        deletedUids = media.getMediaUid();
                    else
                        deletedUids += "," + media.getMediaUid();
                }
            }
            if(deletedUids != null) {
                updateCommand.addPostBodyVariable("deletedUids", deletedUids);
            }
        }
        else {
            updateCommand.setTag(1);
        }

        // Each kind has its own counter. A container of old, photo, link, photo sends
        // updatedUid[0], image[0], linkUrl[0] and image[1].
        int photoIdx = 0;
        int webIdx = 0;
        int updateIdx = 0;
        int count = this.mediaContainer.getChildCount();
        for(int i = 0; i < count; i++) {
            View mediaView = this.mediaContainer.getChildAt(i);
            Object tag = mediaView.getTag();
            if(tag instanceof ArticleMediaData) {
                ArticleMediaData media = (ArticleMediaData)tag;
                updateCommand.addPostBodyVariable("updatedUid[" + updateIdx + "]", media.getMediaUid());
                updateCommand.addPostBodyVariable("updatedCaption[" + updateIdx + "]", "");
                updateIdx++;
            }
            else if(tag instanceof String) {
                String linkUrl = (String)tag;
                updateCommand.addPostBodyVariable("linkUrl[" + webIdx + "]", linkUrl);
                webIdx++;
            }
            else {
                // Any tag that is not ArticleMediaData or String is cast to PhotoStateData. Its
                // bitmap and thumbnail are attached, the thumbnail with 85 as an extra argument.
                PhotoStateData photoData = (PhotoStateData)tag;
                updateCommand.addBitmapVariable("image[" + photoIdx + "]", photoData.getBitmap());
                updateCommand.addBitmapVariable("thumb[" + photoIdx + "]", photoData.getThumbnail(), 85);
                updateCommand.addPostBodyVariable("caption[" + photoIdx + "]", "");
                photoIdx++;
            }
        }

        // Every target except NOTICE also sends the current room serialized as gzipped JSON
        // together with its screen ratio.
        if("NOTICE".equals(target) == false) {
            roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
            try {
                roomData = roomInfo.serialize(2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If serialization fails or yields null, the method returns and the request is never
            // executed.
            if(roomData == null) return;

            updateCommand.addPostBodyGZipVariable("dataGZ", "data.json", roomData.toString());
            updateCommand.addPostBodyVariable("scrRatio", roomInfo.getScreenWideRatio() + "");
        }
        updateCommand.execute();
    }

    @Override
	public void onCommandCompleted(Command cmd) {
        // The loading popup is hidden for every completed command before the tag is checked.
        hideLoadingPopupView();
        int cmdTag = cmd.getTag();
        if(cmdTag == 1 || cmdTag == 2) {
            JsonRequest command = (JsonRequest)cmd;
            // A non-zero error code only shows the server message and keeps the editor open.
            if(command.getErrorCode() != 0) {
                getBaseActivity().showMessage(command.getErrorMsg());
            } else {
                if(!this.editMode) AnalyticsManager.getInstance().reportEvent("publish_new_post", null);
                // A returned ArticleData replaces the local copy. The change event carries it in
                // edit mode and null for a new post.
                if(command.getResultObj() != null)
                    this.articleData = ((ArticleData)command.getResultObj());
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ARTICLE_CHANGED, this.editMode ? this.articleData : null);
                // dismissArg is set before closing, so the close sees the success value.
                dismissArg = 1;
                closePopupView();
            }
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        // Clipboard changes re-evaluate whether the link button should be shown.
        updateClipboardButton();
    }
}
