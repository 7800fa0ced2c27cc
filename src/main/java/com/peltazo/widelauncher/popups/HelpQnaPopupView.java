/*
 * A popup with a help tab and a Q&A tab, where the Q&A tab lists articles fetched page by page
 * from the GetPostList API. Picking a tag in the tag menu stores its id in targetMode and reloads
 * the list. The list then calls back into getAPICommand, which reads the current tag to choose the
 * target uid and an optional tag filter. The popup is also the list's adapter. It keeps rows in
 * step with article events it observes only while attached to a window. The video buttons open a
 * language-dependent URL, either through the main activity or in WideWebActivity.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import analytics.AnalyticsManager;
import app.http.JsonRequest;
import util.StringUtils;
import app.launcher.ui.JsonListAdapter;
import app.launcher.ui.JsonListView;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import popup.PopupHost;
import app.ui.DisplayUtils;
import app.ui.AppUtils;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.cafe.ArticleCardView;
import com.peltazo.widelauncher.cafe.ArticleData;
import com.peltazo.widelauncher.cafe.ArticleDetailBase;
import com.peltazo.widelauncher.cafe.ArticleListPage;
import com.peltazo.widelauncher.cafe.ArticleListView;
import com.peltazo.widelauncher.cafe.ArticleViewMode;
import com.peltazo.widelauncher.controls.TagMenuView;
import com.peltazo.widelauncher.pet.data.RawData;
import app.launcher.LauncherHelper;

/**
 * The same object serves as the article list's adapter and request source, as the detail base that
 * supplies currentArticle, and as the event observer.
 */
public class HelpQnaPopupView extends ArticleDetailBase implements JsonListAdapter, EventObserver {
    public TextView             titleView;
    public TextView             qnaToggleButton;
    public View                 helpQnaButton;
    public FrameLayout          bodyFrame;
    public ScrollView           scrollView;
    public TextView             helpVideoButton;
    public TextView             introVideoButton;
    public LinearLayout         helpTabLayout;
    public LinearLayout         qnaTabLayout;
    public ArticleListView      articleList;
    public TextView             emptyView;
    public TagMenuView          tagMenu;

    /**
     * Decides only the tab shown when the views are first initialised. Later toggles change the
     * selection state of qnaToggleButton and leave this field alone.
     */
    public final boolean        qnaMode;
    /** Set when the list loads by itself once the popup is laid out. */
    public boolean              autoLoad;
    /**
     * Holds the id of the last tag picked: "MY", "ALL", or a tag entry's id. Only "MY" changes the
     * uid sent with list requests.
     */
    public String               targetMode;

    /**
     * The board uid sent for every list request outside the MY tag, and for every new post started
     * from the shout button.
     */
    public static final String QNA_TARGET_UID = "98";


    public HelpQnaPopupView(Context context, PopupHost popupController, boolean openQna) {
        super(context, popupController);
        this.qnaMode = openQna;
        autoLoad = true;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.popup_help;
    }

    @Override
    public View getBodyView() {
        return bodyFrame;
    }

    /**
     * Every view field is looked up here. This must run before initViews, which dereferences them
     * without null checks.
     */
    @Override
    public final void setOuterFrameLayout(View v) {
        super.setOuterFrameLayout(v);

        titleView    = (TextView) v.findViewById(ViewIds.tv_title);
        qnaToggleButton    = (TextView) v.findViewById(ViewIds.btn_toggle_qna);
        helpQnaButton    = (View) v.findViewById(ViewIds.btn_help_qna);
        bodyFrame    = (FrameLayout) v.findViewById(ViewIds.fl_body);
        scrollView    = (ScrollView) v.findViewById(ViewIds.scroll_view);
        helpVideoButton    = (TextView) v.findViewById(ViewIds.btn_help_video);
        introVideoButton    = (TextView) v.findViewById(ViewIds.btn_intro_video);
        helpTabLayout    = (LinearLayout) v.findViewById(ViewIds.ll_tab_help);
        qnaTabLayout    = (LinearLayout) v.findViewById(ViewIds.ll_tab_qna);

        articleList = (ArticleListView) v.findViewById(ViewIds.list_view);

        LinearLayout menuPanel = (LinearLayout)v.findViewById(ViewIds.ll_tag_menu_panel);
        tagMenu = (TagMenuView) v.findViewById(ViewIds.tag_menu_view);

        emptyView = (TextView) v.findViewById(ViewIds.tv_empty_view);

        // Two handlers, onHelpTabClick and onQnAClick, run the same toggle. Either button switches
        // between the two tabs.
        introVideoButton.setOnClickListener(this::onIntroVideoClick);
        helpQnaButton.setOnClickListener(this::onHelpTabClick);
        qnaToggleButton.setOnClickListener(this::onQnAClick);
        helpVideoButton.setOnClickListener(this::onClickHelpVideo);
        v.findViewById(ViewIds.btn_shout).setOnClickListener(this::onShoutClick);
    }

    @Override
    public final void initViews() {
        // Reports the "help" analytics event once each time the views are initialised.
        AnalyticsManager.getInstance().reportEvent("help", null);
        helpVideoButton.setVisibility(View.VISIBLE);
        introVideoButton.setVisibility(View.VISIBLE);
        // With this button hidden, the tab switch stays reachable through qnaToggleButton.
        helpQnaButton.setVisibility(View.GONE);

        // Applies the tab requested at construction, which sets the title, toggle text and tab
        // visibility together.
        setQnaMode(qnaMode);

        articleList.setEmptyView(emptyView);
        articleList.setJSONListEventListener(this);
        // The tag is stored before the reload, because the reload ends up calling getTargetUid,
        // which reads targetMode.
        tagMenu.setOnTagMenuSelected(selectedTagValue -> {
            targetMode = selectedTagValue;
            articleList.reloadList();
            return true;
        });

        // Each addMenu call gets a menu id first and a label second. MY and ALL come first, so
        // they lead the menu.
        tagMenu.addMenu("MY", getString(StringResourceIds.helpdesk_menu_my));
        tagMenu.addMenu("ALL", getString(StringResourceIds.helpdesk_menu_all));
        String[] tags = RawData.getInstance().getQnaTags();
        // When no tags are available, the menu offers only MY and ALL.
        if(tags != null) {
            for(String tag : tags) {
                // The label is "#" plus the tag. getAPICommand treats the id as a tag filter only
                // when it starts with "#".
                tagMenu.addMenu(StringUtils.prefixed("#", tag), "#" + tag);
            }
        }

        // After 0.3 s the initial tag (ALL) is selected, which loads the list, as the board does;
        // no list is requested while no tag is selected.
        DelayedCommand cmd = new DelayedCommand(300);
        addManagedCommand(cmd);
        cmd.setOnCommandResult(new CommandCompleteListener(this));
        cmd.execute();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach keep the dispatcher from calling into a
        // popup that is no longer on screen.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ARTICLE_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ARTICLE_DELETED, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ARTICLE_CHANGED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ARTICLE_DELETED, this);
    }

    @Override
    public String getTitle() {
        // Before the views exist, qnaToggleButton is null and the Q&A title is returned. After
        // that, the title follows the toggle's selection state.
        return getString(qnaToggleButton != null && !qnaToggleButton.isSelected() ?
                StringResourceIds.setting_help_title : StringResourceIds.list_type_qna);
    }

    @Override
    public CloseButtonType getCloseButtonType() {
        return CloseButtonType.RightBack;
    }

    @Override
    public boolean checkOnRefresh() {
        return false;
    }

    /**
     * If the outer frame is not set yet, nothing is padded.
     */
    @Override
    public void setContentPadding(int margin) {
        View v = getOuterFrameLayout();
        if(v==null) return;

        // 가장 아래의 PopupFrameLayout의 상단에 Status bar height만큼 패딩을 주어서 Status bar아래에 보이도록 함.
        v.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);

        // The same bottom margin goes on both the list and the help scroll view, so each tab's
        // content clears the bottom area.
        articleList.setPadding(0, 0, 0, margin);
        scrollView.setPadding(0, 0, 0, margin);
    }

    @Override
    public int getItemViewType(JsonListView parent, int index, Object data) {
        return 0;
    }

    @Override
    public JsonListView.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(new ArticleCardView(getContext(), ArticleViewMode.List));
    }

    @Override
    public void onBindViewHolder(JsonListView.ItemViewHolder viewHolder, int position, Object item) {
        viewHolder.bindData(position, item);
    }

    @Override
    public void onJSONListViewStateChange(JsonListView listView, boolean isEmpty, int pageNo) {
        // Only the empty state is handled here. It shows the empty view with the empty-list text.
        if(isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringResourceIds.empty_data_list);
        }
    }

    @Override
    public void onPostJSONCommandResult(JsonRequest command, int resultCode) {
    }

    @Override
    public boolean onJSONError(JsonRequest command) {
        // The request's error message replaces the empty text, so a failed load shows the error
        // where the rows would be.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(command.getErrorMsg());
        return false;
    }


    @Override
    public String getTarget() {
        return "QNA";
    }

    @Override
    public String getTargetUid() {
        // For example, targetMode "MY" gives the logged-in member's uid. "ALL", a "#" tag or no
        // selection at all gives QNA_TARGET_UID.
        if("MY".equals(targetMode))
            return MyProfile.getInstance().getMemberUid();
        else
            return QNA_TARGET_UID;
    }

    @Override
    public JsonRequest getAPICommand(JsonListView listView, int pageNo) {
        // The request is built before the tag check, but it is discarded when no tag is selected.
        JsonRequest cmd = new JsonRequest(getContext(),
                AppBase.getInstance().getAPIUrl("GetPostList"), ArticleListPage.class);
        String selectedTagValue = tagMenu.getCurrentMenuId();
        // Returning null means no list request is made while no menu entry is selected.
        if(selectedTagValue==null)
            return null;

        cmd.addPostBodyVariable("target", getTarget());
        cmd.addPostBodyVariable("targetUid", getTargetUid());
        // Example: with the id "#faq" and pageNo 2, the body holds target=QNA,
        // targetUid=QNA_TARGET_UID, tag=faq and page=2.
        if(selectedTagValue.startsWith("#")) {
            String tag= selectedTagValue.substring(1);
            cmd.addPostBodyVariable("tag", tag);
        }
        // Page 0, the first page, is requested with no page field.
        if(pageNo>0)
            cmd.addPostBodyVariable("page", "" + pageNo);
        return cmd;
    }

    @Override
    public final void onArticleDeleted() {
        // currentArticle comes from ArticleDetailBase, meaning the article the detail view acted
        // on.
        articleList.removeItem(currentArticle);
    }

    @Override
    public final void onLikeChanged() {
        articleList.updateArticle(currentArticle);
    }

    @Override
    public void needEditCard() {
    }

    @Override
    public void userProfileClicked(ArticleCardView articleCardView) {
    }


    @Override
    public void onEventDispatched(int eventType, Object param) {
        // The raw event ids are compared as they stand. The articleList check skips events that
        // arrive before the views are bound.
        if(eventType== 1075) {
            if(articleList!=null) {
                // A non-null param is cast to ArticleData and its row is updated in place. A null
                // param switches the menu to the MY tag instead.
                if(param!=null) {
                    ArticleData postData = (ArticleData) param;
                    articleList.updateArticle(postData);
                }
                else {
                    tagMenu.selectMenu("MY");
                }
            }
        }
        else if(eventType== 1077) {
            // The param must be the ArticleData to remove. It is cast without a null check.
            if(articleList!=null) {
                ArticleData postData = (ArticleData)param;
                articleList.removeArticle(postData);
            }
        }
    }

    public void onIntroVideoClick(View v) {
        String url;
        // Any lang_code other than "ko" takes the first URL. "ko" takes the second.
        if(!"ko".equals(getString(StringResourceIds.lang_code))) {
            url = "https://youtu.be/Y4ZgMV3rZpQ";
        }
        else {
            url = "https://www.youtube.com/watch?v=jpVFP-thjwQ";
        }
        // When the YouTube app package is installed, the main activity opens the URL. Otherwise
        // the URL goes to WideWebActivity as the "url" extra.
        if(AppUtils.isAppInstalled(getContext(), "com.google.android.youtube")) {
            LauncherModel.getInstance().getMainActivity().openUrl(url, true);
        }
        else {
            // If starting the activity fails, the stack trace is printed and the tap does nothing
            // else.
            try {
                Intent intent = new Intent(LauncherModel.getInstance().getMainActivity(), WideWebActivity.class);
                intent.putExtra("url", url);
                LauncherModel.getInstance().getMainActivity().startActivity(intent);
            }
            catch(Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    public void onHelpTabClick(View v) {
        // The toggle's selection state is the current mode, so the click flips it.
        boolean isOpenQnaMode = !qnaToggleButton.isSelected();
        setQnaMode(isOpenQnaMode);
    }

    public void onQnAClick(View v) {
        boolean isOpenQnaMode = !qnaToggleButton.isSelected();
        setQnaMode(isOpenQnaMode);
    }

    /**
     * Keeps the title, the toggle's selected state and text, and the two tab layouts consistent.
     * getTitle and both click handlers read back the selected state set here.
     */
    public final void setQnaMode(boolean yn) {
        titleView.setText(yn ? StringResourceIds.list_type_qna : StringResourceIds.setting_help_title);
        qnaToggleButton.setSelected(yn);
        // The button is labelled with the mode it switches to: "help" while Q&A is shown, and Q&A
        // while help is shown.
        qnaToggleButton.setText(!yn ? StringResourceIds.list_type_qna : StringResourceIds.list_type_help);
        if(yn) {
            // INVISIBLE rather than GONE keeps the hidden tab's space in the layout.
            helpTabLayout.setVisibility(View.INVISIBLE);
            qnaTabLayout.setVisibility(View.VISIBLE);
        }
        else {
            helpTabLayout.setVisibility(View.VISIBLE);
            qnaTabLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void onClickHelpVideo(View v) {
        String url;
        // This check is the reverse of the one in onIntroVideoClick: "ko" takes the first URL
        // here.
        if("ko".equals(getString(StringResourceIds.lang_code))) {
            url = "https://www.youtube.com/watch?v=F2sXrbuDU6U&t=2s";
        }
        else {
            url = "https://www.youtube.com/watch?v=LeGZ2MnxtWc";
        }
        // Opens the URL the same way as the intro video: through the main activity when the
        // YouTube app is present, otherwise in WideWebActivity.
        if(AppUtils.isAppInstalled(getContext(), "com.google.android.youtube")) {
            LauncherModel.getInstance().getMainActivity().openUrl(url, true);
        }
        else {
            try {
                Intent intent = new Intent(LauncherModel.getInstance().getMainActivity(), WideWebActivity.class);
                intent.putExtra("url", url);
                LauncherModel.getInstance().getMainActivity().startActivity(intent);
            }
            catch(Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    public void onShoutClick(View v) {
        ArticleData post = null;
        // A null post opens the writer for a new article. It always targets the QNA board uid,
        // even when the MY tag is selected.
        ArticleBundle dps = new ArticleBundle(getTarget(), QNA_TARGET_UID, post);
        WriteArticlePopup popup = new WriteArticlePopup(getContext(), popupController, dps);
        popup.show();
    }

    /**
     * Wraps one ArticleCardView and points the card at this popup as both its parent popup and its
     * listener.
     */
    public class ArticleViewHolder extends JsonListView.ItemViewHolder {
        public final ArticleCardView card;

        /**
         * The item view must be an ArticleCardView, as onCreateViewHolder creates.
         */
        public ArticleViewHolder(View itemView) {
            super(itemView);
            card = (ArticleCardView)itemView;
            card.setParentPopupView(HelpQnaPopupView.this);
            card.setListener(HelpQnaPopupView.this);
        }

        @Override
        public void bindData(int index, Object data) {
            // Every list item must be an ArticleData, or the cast fails.
            ArticleData post = (ArticleData)data;
            card.setArticleData(post);
        }
    }
}
