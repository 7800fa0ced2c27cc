/*
 * Shows a paged list of article cards for one board target, with a tag menu, sort buttons and
 * share, admin write, photo and search actions. setOuterFrameLayout looks up the views, and
 * initViews fills the tag menu and sort buttons. A 300 ms delayed command then selects the initial
 * menu, and the list builds each page request through getAPICommand from the current menu, target
 * and sort type. Article change and delete events are observed only while the popup is attached,
 * and they update or remove cards in place.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import analytics.AnalyticsManager;
import app.http.JsonRequest;
import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import app.dialog.DialogPopupFactory;
import app.launcher.ui.JsonListAdapter;
import app.launcher.ui.JsonListView;
import popup.PopupHost;
import util.StringUtils;
import app.ui.SharedPrefs;
import app.ui.JsonHelper;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.cafe.ArticleCardView;
import com.peltazo.widelauncher.cafe.ArticleData;
import com.peltazo.widelauncher.cafe.ArticleDetailBase;
import com.peltazo.widelauncher.cafe.ArticleListPage;
import com.peltazo.widelauncher.cafe.ArticleListView;
import com.peltazo.widelauncher.cafe.ArticleViewMode;
import com.peltazo.widelauncher.controls.TagMenuView;
import com.peltazo.widelauncher.pet.data.RawData;

public class HelpDeskListPopup extends ArticleDetailBase implements JsonListAdapter, EventObserver {
    public ArticleListView listView;
    public LinearLayout tagMenuPanel;
    public TagMenuView tagMenuView;
    public LinearLayout sortPanel;
    public TextView emptyView;
    public View bodyView;
    public View shoutButton;
    public View adminWriteButton;
    public View photoListButton;
    public View searchButton;

    /**
     * Holds one view per sort order, in the order R, H, B by view tag. updateSortSelection matches
     * the last letter of each tag against sortType.
     */
    public final View[] sortViews = new View[3];

    /**
     * The sort order sent as the order parameter. initViews sets it to B, and an article-changed
     * event with no payload resets it to R.
     */
    public String sortType;
    /**
     * Only USER, NOTICE and QNA are checked by name; any other value is handled as a general
     * board.
     */
    public final String target;
    /**
     * Set only by the USER constructor, and getTargetUid returns it for USER targets.
     */
    public String targetUid;
    /**
     * A tag starting with # narrows the popup to that single tag: the tag menu, search and sort
     * controls are hidden, and the tag becomes the title.
     */
    public String tag;
    public String nickname;

    /**
     * The total from the last successful response. It is updated only for USER targets, where it
     * appears in the title.
     */
    public int totalCount;
    /**
     * The menu to select once the views are ready; SelectMenuAfterCommandListener falls back to
     * ALL when it is empty or THEME.
     */
    public String menuId;
    /**
     * Chooses the empty-list message in onJSONListViewStateChange.
     */
    public boolean searchMode;
    /** Set when the list loads further pages as it is scrolled. */
    public boolean pagingEnabled;

    /**
     * Recreates the popup from the keys written by onSavePopupInstanceState: initialTarget,
     * initialTag and menuId.
     */
    public HelpDeskListPopup(Context context, PopupHost controller, Bundle state) {
        super(context, controller);
        target = state.getString("initialTarget");
        tag = state.getString("initialTag");
        menuId = state.getString("menuId");
        this.pagingEnabled = true;
    }


    /**
     * For a board or tag list. menuId starts as the tag when one is given, otherwise as the
     * target; for example, tag #cat later selects the #cat menu.
     */
    public HelpDeskListPopup(Context context, PopupHost controller, String target, String tag) {
        super(context, controller);
        this.target = target;
        this.tag = tag;
        this.menuId = tag != null ? tag : target;
        this.pagingEnabled = true;
    }

    /**
     * For one user's posts. tag and menuId stay null, and the title shows the nickname with the
     * count.
     */
    public HelpDeskListPopup(Context context, PopupHost controller, String target, String targetUid, String nickname) {
        super(context, controller);
        this.target = target;
        this.targetUid = targetUid;
        this.nickname = nickname;
        this.pagingEnabled = true;
    }

    /**
     * Wraps each card made in onCreateViewHolder and sets this popup as the card's parent and
     * listener, so card callbacks such as userProfileClicked come back here.
     */
    public class ArticleCardViewHolder extends JsonListView.ItemViewHolder {
        public final ArticleCardView cardView;
        public ArticleCardViewHolder(View itemView) {
            super(itemView);
            cardView = (ArticleCardView)itemView;
            cardView.setParentPopupView(HelpDeskListPopup.this);
            cardView.setListener(HelpDeskListPopup.this);
        }

        @Override
        public void bindData(final int position, Object data) {
            // Items must be ArticleData, or the cast throws.
            cardView.setArticleData((ArticleData) data);
        }

    }

    @Override
    public String getTarget() {
        return target;
    }

    /**
     * USER returns the stored uid and QNA returns the fixed 98. Otherwise the current tag menu
     * decides: NOTICE gives 99, ALL gives null, and any other menu gives 00. Reaching the menu
     * branch needs tagMenuView, which setOuterFrameLayout sets.
     */
    @Override
    public String getTargetUid() {
        if ("USER".equals(target)) return targetUid;
        if ("QNA".equals(target)) return "98";

        String currentMenu = tagMenuView.getCurrentMenuId();
        if ("NOTICE".equals(currentMenu)) return "99";
        if ("ALL".equals(currentMenu)) return null;
        return "00";
    }

    /**
     * Looks up every child view and wires the four action buttons. It must run before initViews,
     * which uses these fields without null checks.
     */
    @Override
    public void setOuterFrameLayout(View outer) {
        super.setOuterFrameLayout(outer);
        bodyView = outer.findViewById(ViewIds.fl_body);
        listView = (ArticleListView)outer.findViewById(ViewIds.list_view);
        tagMenuPanel = (LinearLayout)outer.findViewById(ViewIds.ll_tag_menu_panel);
        tagMenuView = (TagMenuView)outer.findViewById(ViewIds.tag_menu_view);
        sortPanel = (LinearLayout)outer.findViewById(ViewIds.ll_sort_panel);

        emptyView = (TextView)outer.findViewById(ViewIds.tv_empty_view);
        shoutButton = outer.findViewById(ViewIds.btn_shout);
        adminWriteButton = outer.findViewById(ViewIds.btn_admin_write);
        photoListButton = outer.findViewById(ViewIds.btn_photo_list);
        searchButton = outer.findViewById(ViewIds.btn_search);

        // setup buttons
        shoutButton.setOnClickListener(new HelpDeskMenuClickListener(this, 0));
        // Indices 0-3 are these four buttons and 4-6 the sort views; HelpDeskMenuClickListener dispatches
        // on them.
        adminWriteButton.setOnClickListener(new HelpDeskMenuClickListener(this, 1));
        photoListButton.setOnClickListener(new HelpDeskMenuClickListener(this, 2));
        searchButton.setOnClickListener(new HelpDeskMenuClickListener(this, 3));

    }

    /**
     * Reports one analytics event chosen in the order USER, NOTICE, QNA, # tag, and otherwise
     * post_list.
     */
    @Override
    public void initViews() {
        if (isUserTarget()) {
            AnalyticsManager.getInstance().reportEvent("friend_list", null);
        } else if (isNoticeTarget()) {
            AnalyticsManager.getInstance().reportEvent("notice_list", null);
        } else if (isQnaTarget()) {
            AnalyticsManager.getInstance().reportEvent("qna_list", null);
        } else if (tag != null && tag.startsWith("#")) {
            AnalyticsManager.getInstance().reportEvent("tag_list", null);
        } else {
            AnalyticsManager.getInstance().reportEvent("post_list", null);
        }

        // The list asks this popup for requests and reports its state back to it through the
        // JsonListAdapter methods.
        listView.setEmptyView(emptyView);
        listView.setJSONListEventListener(this);

        if (LauncherHelper.isTabletDisplay()) {
            photoListButton.setScaleX(1.2f);
            photoListButton.setScaleY(1.2f);
        } else {
            photoListButton.setScaleX(.9f);
            photoListButton.setScaleY(.9f);
        }

        // tag menu 선택
        tagMenuView.setOnTagMenuSelected(new TagMenuSelectListener2(this));
        // MY and ALL come first, then one menu per shared tag whose id and label are the tag with
        // a leading #; for example, shared tag cat gives the menu #cat.
        tagMenuView.addMenu("MY", getString(StringResourceIds.helpdesk_menu_my));
        tagMenuView.addMenu("ALL", getString(StringResourceIds.helpdesk_menu_all));

        // 공유 태그 목록을 읽어서 메뉴에 추가한다.
        String[] tags = RawData.getInstance().getShareTags();
        for (String s : tags) {
            tagMenuView.addMenu(StringUtils.concat("#", s),
                    "#" + s);
        }

        // sort menu
        sortViews[0] = contentView.findViewWithTag("sort_R");
        sortViews[0].setOnClickListener(new HelpDeskMenuClickListener(this, 4));
        sortViews[1] = contentView.findViewWithTag("sort_H");
        sortViews[1].setOnClickListener(new HelpDeskMenuClickListener(this, 5));
        sortViews[2] = contentView.findViewWithTag("sort_B");
        sortViews[2].setOnClickListener(new HelpDeskMenuClickListener(this, 6));
        // B is the starting sort, so updateSortSelection marks only sort_B as selected.
        sortType = "B";
        updateSortSelection();


        // The tag menu, search button and sort panel are shown together only for a general board
        // without a # tag. Notice, QNA, user and single-tag lists hide all three.
        boolean tagMenuVisible = (tag == null || !tag.startsWith("#")) && !isNoticeTarget() && !isQnaTarget() && !isUserTarget();
        tagMenuPanel.setVisibility(tagMenuVisible ? View.VISIBLE : View.GONE);
        searchButton.setVisibility(tagMenuPanel.getVisibility());
        sortPanel.setVisibility(tagMenuPanel.getVisibility());

        // 관리자인 경우 notice는 글쓰기를 할수 있다.
        adminWriteButton.setVisibility(isNoticeTarget() && MyProfile.getProfile().isAdmin() ? View.VISIBLE : View.GONE);

        // Opening the notice list stores the profile's notice modification date under
        // notice_mod_date.
        if (isNoticeTarget()) {
            LauncherHelper.setNewDate("notice_mod_date", MyProfile.getProfile().getNoticeModDate());
        }

        // 잠시 후 초기 tag menu를 선택한다.
        DelayedCommand cmd = new DelayedCommand(300);
        // The command is registered with the popup, and SelectMenuAfterCommandListener removes it
        // when it completes before selecting menuId or ALL.
        addManagedCommand(cmd);
        cmd.setOnCommandResult(new SelectMenuAfterCommandListener(this));
        cmd.execute();
    }

    /**
     * The theme board guide is shown only once. Its flag is cleared before the message appears,
     * and notice and QNA lists leave the flag untouched.
     */
    @Override
    public void show() {
        super.show();

        if (!isNoticeTarget() && !isQnaTarget() && SharedPrefs.getConfigBool(getContext(), "app.need.theme.board.guide", false)) {
            SharedPrefs.setConfigBool(getContext(), "app.need.theme.board.guide", false);
            getBaseActivity().showMessage(getString(StringResourceIds.first_theme_board_message));
        }
    }

    public boolean isUserTarget() {
        return "USER".equals(target);
    }

    public boolean isNoticeTarget() {
        return "NOTICE".equals(target);
    }
    public boolean isQnaTarget() { return "QNA".equals(target); }

    @Override
    public CloseButtonType getCloseButtonType() {
        return CloseButtonType.RightBack;
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.activity_help_desk;
    }

    @Override
    public View getBodyView() {
        return bodyView;
    }

    /**
     * Picks the title in the order USER, # tag, NOTICE, QNA, and otherwise the theme string. For
     * USER it is the nickname with the count, e.g. nickname(12) when totalCount is 12, and
     * onPostJSONCommandResult refreshes it.
     */
    @Override
    public String getTitle() {
        if (isUserTarget()) {
            return String.format("%s(%d)", nickname, totalCount);
        } else if (tag != null && tag.startsWith("#")) {
            return tag;
        } else if (isNoticeTarget()) {
            return getString(StringResourceIds.quick_menu_notice);
        } else if (isQnaTarget()) {
            return getString(StringResourceIds.list_type_qna);
        } else {
            return getString(StringResourceIds.main_menu_screen_theme);
        }
    }


    /**
     * on shout button click
     *
     * @param v shout button
     */
    public void onShoutClick(View v) {
        // In tile mode, sharing is refused with a message. Otherwise a share-current-room event is
        // dispatched with this target and targetUid 00.
        if (AppPrefs.getInstance().isTileBase()) {
            getBaseActivity().showMessage(getString(StringResourceIds.not_support_tile_mode_share));
            return;
        }

        String initTarget = getTarget();
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHARE_CURRENT_ROOM,
                new ArticleBundle(initTarget, "00"));
    }

    /**
     * on photo list click handler.
     *
     * @param v photoListButton
     */
    public void onPhotoListClick(View v) {
        // The photo list opens with the current sortType.
        new PhotoListPopupView(getContext(), getPopupController(), sortType).show();
    }

    /**
     * on admin write button click.
     * @param v admin write button view
     */
    public void onAdminWriteClick(View v) {
        // Passing no article makes the writer start a new article for this target and targetUid.
        // The button is visible only to admins on the notice list.
        ArticleBundle articleBundle = new ArticleBundle(this.getTarget(),
                this.getTargetUid(),
                (ArticleData)null);
        new WriteArticlePopup(getContext(), popupController, articleBundle).show();
    }

    @Override
    public boolean checkOnRefresh() {
        return false;
    }

    @Override
    public void needEditCard() {
        // nothing to do
    }

    @Override
    public void onArticleDeleted() {
        // currentArticle is held by the base class; the matching card is removed from the list.
        listView.removeItem(currentArticle);
    }

    @Override
    public void onLikeChanged() {
        listView.updateArticle(currentArticle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Observers are added on attach and removed on detach, so article events reach the popup
        // only while it is in a window.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ARTICLE_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ARTICLE_DELETED, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ARTICLE_CHANGED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ARTICLE_DELETED, this);
    }

    /**
     * Builds the GetPostList request for one page, and returns null while no tag menu is selected.
     * QNA sends target, targetUid and the tag. Other targets send either the tag, MY with the
     * member uid, or target and targetUid, plus an order that is sortType only for general menus
     * and R otherwise. For example, menu #cat on a general board sends tag=cat and order=R.
     */
    @Override
    public JsonRequest getAPICommand(JsonListView list, int page) {
        JsonRequest cmd = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("GetPostList"), ArticleListPage.class);
        String currentMenu = tagMenuView.getCurrentMenuId();
        if (currentMenu == null) return null;

        if ("QNA".equals(getTarget())) {
            cmd.addPostBodyVariable("target", getTarget());
            cmd.addPostBodyVariable("targetUid", getTargetUid());
            // substring(1) drops the first character, so #faq is sent as faq.
            if (tag != null) cmd.addPostBodyVariable("tag", tag.substring(1));
        } else {
            if (currentMenu.startsWith("#")) {
                // tag menu
                cmd.addPostBodyVariable("tag", currentMenu.substring(1));
            } else if ("MY".equals(currentMenu)) {
                cmd.addPostBodyVariable("target", "MY");
                cmd.addPostBodyVariable("targetUid", MyProfile.getInstance().getMemberUid());
            } else {
                cmd.addPostBodyVariable("target", getTarget());
                cmd.addPostBodyVariable("targetUid", getTargetUid());
            }
            cmd.addPostBodyVariable("order",
                    !isUserTarget() && !"MY".equals(currentMenu) && !currentMenu.startsWith("#") ?
                            sortType : "R");
        }

        // Page 0 sends no page parameter; later pages send the number as a decimal string.
        if (page > 0) cmd.addPostBodyVariable("page", "" + page);
        return cmd;
    }

    @Override
    public int getItemViewType(JsonListView list, int pos, Object item) {
        // There is a single view type, so every item gets an ArticleCardViewHolder.
        return 0;
    }

    @Override
    public JsonListView.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleCardViewHolder(new ArticleCardView(getContext(), ArticleViewMode.List));
    }

    @Override
    public void onBindViewHolder(JsonListView.ItemViewHolder holder, int position, Object objData) {
        holder.bindData(position, objData);
    }

    @Override
    public void userProfileClicked(ArticleCardView cardView) {
        // 공지나 MyBoard는 profile 보기를 지원하지 않는다.
        if (isNoticeTarget() || isQnaTarget() || isUserTarget() || "MY".equals(tagMenuView.getCurrentMenuId())) return;
        // Opens a new USER list for the card's author, using the author's uid and nickname; a card
        // without data does nothing.
        ArticleData articleData = cardView.getArticleData();
        if (articleData == null) return;
        new HelpDeskListPopup(this.getContext(), this.getPopupController(), "USER", articleData.getRegUid(), articleData.getNickname()).show();
    }

    /**
     * ARTICLE_CHANGED with no payload resets the sort to R and selects MY to reload; with an
     * article, it updates that card. ARTICLE_DELETED removes the given article. The listView null
     * check ignores events that arrive before the views are found.
     */
    @Override
    public void onEventDispatched(int msgId, Object param) {
        switch (msgId) {
            case LauncherHelper.EVTID_ARTICLE_CHANGED:
                if (listView != null) {
                    if (param == null) {
                        // reload
                        sortType = "R";
                        updateSortSelection();
                        tagMenuView.selectMenu("MY");
                    } else {
                        listView.updateArticle((ArticleData)param);
                    }
                }
                break;

            case LauncherHelper.EVTID_ARTICLE_DELETED:
                if (listView != null) listView.removeArticle((ArticleData)param);
                break;

            default:
                break;
        }
    }

    /**
     * Only the empty case is handled here. The text is the list-empty message for QNA and notice,
     * the no-search-result message in search mode, and the no-articles message otherwise.
     */
    @Override
    public void onJSONListViewStateChange(JsonListView list, boolean emptyList, int totalCount) {
        if (emptyList) {
            emptyView.setVisibility(View.VISIBLE);
            if (isQnaTarget() || isNoticeTarget()) {
                emptyView.setText(StringResourceIds.empty_data_list);
            } else if (searchMode) {
                emptyView.setText(StringResourceIds.helpdesk_no_search_result);
            } else {
                emptyView.setText(StringResourceIds.helpdesk_no_articles);
            }
        }
    }

    /**
     * Shows the request's own error message in the empty view and returns false.
     */
    @Override
    public boolean onJSONError(JsonRequest cmd) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(cmd.getErrorMsg());
        return false;
    }

    /**
     * Opens a tag edit dialog with the search hint, and ThemeSearchDialogListener receives the
     * entered text. Nothing happens when no base activity is available.
     */
    public void onSearchClick(View view) {
        AppBaseActivity activity = getBaseActivity();
        if (activity == null) return;

        activity.showEditMessage(null, getString(StringResourceIds.search_keyword_hint), null, null, new ThemeSearchDialogListener(this), DialogPopupFactory.DT_COMMON_EDIT_TAG);
    }

    /**
     * sets whether the list shows a search result
     * @param searchResult search result is true
     */
    public void setSearchResult(boolean searchResult) {
        searchMode = searchResult;
    }

    /**
     * saved data for recreate popup view.
     * @return recreate data
     */
    @Override
    public Bundle onSavePopupInstanceState() {
        // Only target, tag and menuId are saved, under the keys the Bundle constructor reads.
        Bundle state = new Bundle();
        state.putString("initialTarget", target);
        state.putString("initialTag", tag);
        state.putString("menuId", menuId);

        return state;
    }

    /**
     * Selects each sort view whose tag ends with sortType; for example, sortType H selects only
     * sort_H. Every sort view must carry a String tag.
     */
    public void updateSortSelection() {
        for (int i = 0; i < sortViews.length; i++) {
            View v = sortViews[i];
            v.setSelected(((String) v.getTag()).endsWith(sortType));
        }
    }

    /**
     * For USER lists only, a successful response with a body sets totalCount from totalCnt, using
     * 0 when the field is missing, and redraws the title with the new count.
     */
    @Override
    public void onPostJSONCommandResult(JsonRequest command, int errorCode) {
        if (isUserTarget()) {
            JSONObject jo = command.getBody();
            if (jo != null && errorCode == 0) {
                totalCount = JsonHelper.getJsonInt(jo, "totalCnt", 0);
                tvTitle.setText(getTitle());
            }
        }
    }
    
}
