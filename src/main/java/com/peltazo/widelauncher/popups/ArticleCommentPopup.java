/*
 * Shows one post as a card header above a paged list of its comments, and lets the user post,
 * delete and count comments. If no article data came in, initViews first fetches the post (result
 * tag 3) and only then loads comments. Otherwise it loads the first page of comments straight away
 * (tag 1). Every request result arrives in onCommandCompleted and is routed by tag: 1 comment
 * page, 2 comment created, 3 post loaded, 4 comment deleted. Those results update the adapter, the
 * comment count, the title, and an article-changed broadcast. prevUid is the paging cursor shared
 * by loadComments and the tag-1 handler, and selectedComment names the row removed on a successful
 * delete.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.cafe.ArticleCardView;
import com.peltazo.widelauncher.cafe.ArticleComment;
import com.peltazo.widelauncher.cafe.ArticleData;
import com.peltazo.widelauncher.cafe.ArticleDetailBase;

import app.launcher.MyProfile;
import app.dialog.LoginActivityBase;
import analytics.AnalyticsManager;
import app.http.JsonRequest;
import popup.PopupHost;
import app.ui.JsonHelper;
import util.StringUtils;
import app.ui.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import app.launcher.LauncherHelper;

// 게시글 상세와 댓글 목록을 보여주는 팝업

public class ArticleCommentPopup extends ArticleDetailBase implements OnCommandCompletedListener, EventObserver {

	/**
	 * Comes from the constructor argument or from articleData, and keys every request and the
	 * event matching in onEventDispatched.
	 */
	public final String postUid; // 현재 포스트 UID
	public ArticleData articleData;
	/**
	 * Handed to the edit popup through getTarget, and NOTICE or QNA also switches the comment
	 * input hint.
	 */
	public final String target; 	// NOTICE,QNA 등
	public final String targetUid;
	public ListView listView;
	public View headerView;
	public View offlineCover;
	public ArticleCardView cardView;

	public EditText commentInput;
	public View sendButton;
	public FrameLayout bodyLayout;
	/**
	 * Starts as creation time in whole seconds, goes up by one after each successful comment post,
	 * and survives through the saved bundle.
	 */
	public int tseq;
	public ArticleCommentAdapter adapter;
	/**
	 * Paging cursor from the last comment page; null means the next tag-1 result is a first page
	 * and clears the adapter.
	 */
	public String prevUid;
	public boolean hasMore;
	/**
	 * Row removed from the adapter when a tag-4 result succeeds.
	 */
	public ArticleComment selectedComment;

	/**
	 * Set by loadComments and cleared when its tag-1 result arrives.
	 */
	public JsonRequest activeRequest;
	/**
	 * Used only on the first page load; the bundle constructor does not restore it, so a restored
	 * popup leaves it false.
	 */
	public boolean scrollToBottom;

	public ArticleCommentPopup(@NonNull Context context, PopupHost host, ArticleData articleData, String target, String targetUid, boolean scrollToBottom) {
		super(context, host);
		this.articleData = articleData;
		this.target = target;
		this.targetUid = targetUid;
		this.scrollToBottom = scrollToBottom;

		// articleData must be non-null here, because its post uid is read at once.
		postUid = articleData.getPostUid();
		tseq = (int)(System.currentTimeMillis() / 1000);
		supportAnimation = true;
	}

	/**
	 * articleData stays null on this path, so initViews fetches the post before any comments.
	 */
	public ArticleCommentPopup(@NonNull Context context, PopupHost host, String postUid, String target, String targetUid, boolean scrollToBottom) {
		super(context, host);
		this.postUid = postUid;
		this.target = target;
		this.targetUid = targetUid;
		this.scrollToBottom = scrollToBottom;

		tseq = (int)(System.currentTimeMillis() / 1000);
		supportAnimation = true;
	}

	/**
	 * Keys must match those written by onSavePopupInstanceState; tseq falls back to 0 when absent.
	 */
	public ArticleCommentPopup(@NonNull Context context, PopupHost host, Bundle bundle) {
		super(context, host, bundle);
		postUid = bundle.getString("postUid");
		articleData = bundle.getParcelable("articleData");
		target = bundle.getString("target");
		targetUid = bundle.getString("targetUid");
		tseq = bundle.getInt("tseq", 0);
		supportAnimation = true;
	}

	@Override
	public int getLayoutId() {
		return LayoutRes.activity_article_detail;
	}

	@Override
	public CloseButtonType getCloseButtonType() {
		return CloseButtonType.RightBack;
	}

	@Override
	public final void setOuterFrameLayout(View v) {
		super.setOuterFrameLayout(v);
		listView = v.findViewById(ViewIds.list_view);
		commentInput = v.findViewById(ViewIds.et_comment);
		sendButton = v.findViewById(ViewIds.btn_send);
		bodyLayout = v.findViewById(ViewIds.fl_body);
		offlineCover = v.findViewById(ViewIds.v_edit_cover);
		offlineCover.setOnClickListener(new CommentClickListener(this, 1));
		sendButton.setOnClickListener(new CommentClickListener(this, 2));
	}

	@Override
	public View getBodyView() {
		return bodyLayout;
	}

	@Override
	public final boolean hasEditControl() {
		return true;
	}

	@Override
	public EditText getEditControl() {
		return commentInput;
	}

	@Override
	public final void initViews() {
		Context context = getContext();
		AnalyticsManager.getInstance().reportEvent("post_detail", null);
		// The header becomes list position 0, so comment rows start at position 1, and the scroll
		// math below relies on that offset.
		headerView = ViewUtils.safeInflate(context,LayoutRes.view_article_detail_header, null);
		headerView.findViewById(ViewIds.btn_more).setOnClickListener(new PanelCloseClickListener(this));
		cardView = headerView.findViewById(ViewIds.card_view);
		cardView.setParentPopupView(this);
		cardView.setListener(this);

		if (articleData != null) {
			cardView.setArticleData(articleData);
		}
		// The header is added before setAdapter, as ListView requires.
		listView.addHeaderView(headerView);
		adapter = new ArticleCommentAdapter(this, context);
		listView.setAdapter(adapter);
		// hint

		if ("NOTICE".equals(target) || "QNA".equals(target)) {
			commentInput.setHint(StringResourceIds.board_ui_hint_comment_2);
		}
		commentInput.addTextChangedListener(new CommentTextWatcher(this));
		commentInput.setOnEditorActionListener(new LoginEditorActionListener(this));

		// Runs once so the button starts disabled while the input is empty.
		updateSendButton();

		// Without article data the tag-3 handler loads comments after the post arrives; with it,
		// comments load right away.
		if (articleData == null) {
			loadArticle();
		} else {
			loadComments(true);
		}
		// In offline mode a cover is shown over the comment input.
		boolean isOfflineMode = MyProfile.getInstance().isOfflineMode();
		offlineCover.setVisibility(isOfflineMode ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onArticleDeleted() {
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ARTICLE_DELETED, articleData);
	}

	public void onEditCoverClick(View v) {
		((LoginActivityBase) getBaseActivity()).doLoginJob2(new HideIndicatorListener(this));
	}

	public void onSendButtonClick(View v) {
		((LoginActivityBase) getBaseActivity()).doLoginJob2(new WriteCommentCommand(this));
	}

	/**
	 * The button is enabled only when the trimmed text is non-empty, so "  " leaves it disabled at
	 * half alpha.
	 */
	public final void updateSendButton() {
		Editable ed = commentInput.getText();
		boolean enabled = ed.toString().trim().length() > 0;
		sendButton.setEnabled(enabled);
		sendButton.setAlpha(enabled ? 1.0f : 0.5f);
	}

	/**
	 * Refreshes the title from the current comment count and broadcasts the article as changed.
	 */
	@Override
	public final void onLikeChanged() {
		TextView titleView = findViewById(ViewIds.tv_title);
		titleView.setText(getTitle());
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ARTICLE_CHANGED, articleData);
	}

	// 게시글 정보 가져오기
	public final void loadArticle() {
		showLoadingPopupView();
		JsonRequest postCmd = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("GetPostList"));
		managedCommands.add(postCmd);
		postCmd.addPostBodyVariable("target", "POST");
		postCmd.addPostBodyVariable("targetUid", postUid);
		postCmd.setTag(3);
		postCmd.setOnCommandResult(this);
		postCmd.execute();
	}

	/**
	 * A reload drops the cursor to fetch the newest page; otherwise prevUid is sent to fetch the
	 * next older page.
	 */
	public final void loadComments(boolean reload) {
		if (reload) {
			prevUid = null;
		}
		showLoadingPopupView();
		activeRequest = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("GetCommentList"));
		managedCommands.add(activeRequest);
		activeRequest.addPostBodyVariable("postUid", postUid);
		if (prevUid != null) {
			activeRequest.addPostBodyVariable("prevUid", prevUid);
		}
		activeRequest.setTag(1);
		activeRequest.setOnCommandResult(this);
		activeRequest.execute();
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		// If the popup no longer has a base activity, the result is dropped without touching
		// views.
		if (getBaseActivity() == null) {
			return;
		}
		hideLoadingPopupView();
		managedCommands.remove(cmd);
		switch (cmd.getTag()) {
			case 1: // 코멘트 리스트 로딩
			{
				JsonRequest postRequestCommand = (JsonRequest)cmd;
				activeRequest = null;
				if (postRequestCommand.getErrorCode() != 0) {
					getBaseActivity().showMessage(postRequestCommand.getErrorMsg());
				} else {
					JSONObject data = postRequestCommand.getBody();
					hasMore = "Y".equals(JsonHelper.getJsonString(data, "hasMore"));
					// Must be computed before prevUid is overwritten by the new cursor below.
					boolean init = (prevUid == null);
					if (init) {
						adapter.clear(); // 리스트 초기화
					}
					prevUid = JsonHelper.getJsonString(data, "prevUid");
					// For older pages, record the first visible comment row and its top offset.
					// When the header is at the top and a second child is visible, child 1, the
					// first comment, is used as the anchor.
					int previousCount = adapter.getCount();
					int childCount = listView.getChildCount();
					int scrollItem = -1, scrollY = -1;
					if (!init && childCount > 0) {
						int firstVisibleItem = listView.getFirstVisiblePosition();
						int childIndex = (firstVisibleItem == 0 && childCount > 1) ? 1 : 0;
						View v = listView.getChildAt(childIndex);
						scrollItem = firstVisibleItem + childIndex;
						scrollY = v.getTop();
					}

					JSONArray commentArr = JsonHelper.getJsonArray(data, "comments");
					if (commentArr != null) {
						int cnt = commentArr.length();
						for (int i=0; i<cnt; i++) {
							// Each comment is inserted at index 0, so the array order ends up
							// reversed above the existing rows; [a, b, c] becomes c, b, a, then
							// the earlier rows.
							ArticleComment cmt = JsonHelper.parseDataObject(ArticleComment.class, JsonHelper.getJsonObject(commentArr, i));
							adapter.insert(cmt, 0);
						}
					}
					// total is taken before any placeholder, so it counts real comments only.
					int total = adapter.getCount();
					if (total == 0) {
						// An empty ArticleComment acts as an empty-list placeholder row; case 2
						// detects it by its null comment uid.
						adapter.add(new ArticleComment());
					}
					adapter.notifyDataSetChanged();
					int added = adapter.getCount() - previousCount;
					// Restores the previous view after rows were added above it. With the header
					// on top and 20 new rows, 1 + 20 selects position 21 at the old offset.
					if (scrollItem != -1 && added > 0) {
						listView.setSelectionFromTop(scrollItem + added, scrollY);
					}
					// Only once the last page is loaded does the adapter hold every comment, so
					// only then is the server count corrected.
					if (!hasMore && articleData.getCommentCnt() != total) {
						articleData.updateCommentCount(total);
						onLikeChanged();
					}
					// On a first load, select the last comment: with 5 comments in positions 1 to
					// 5 after the header, position 5 is selected. With none, position 1 is the
					// placeholder row.
					if (scrollToBottom && init) {
						if (total == 0) {
							listView.setSelection(1);
						} else {
							listView.setSelection(total);
						}
					}

				}
				break;
			}
			case 2: { // 댓글 작성
				JsonRequest commentCreateCommand = (JsonRequest)cmd;
				if (commentCreateCommand.getErrorCode() != 0) {
					getBaseActivity().showMessage(commentCreateCommand.getErrorMsg());
					return;
				}
				tseq++;
				int total = adapter.getCount();
				// Parsed as total == 0 or (total <= 1 and the first uid is null), which means the
				// list is empty or holds only the placeholder.
				boolean isEmpty = (total == 0 || total <= 1 && (adapter.getItem(0)).getCommentUid() == null);
				if (isEmpty && (adapter).getCount() > 0) {
					adapter.remove(adapter.getItem(0));
				}
				JSONObject itemData = commentCreateCommand.getBody();
				// If the response body is empty, the whole list is reloaded instead of appending
				// one row.
				if (itemData == null) {
					commentInput.setText("");
					loadComments(true);
				} else {
					ArticleComment cmt = JsonHelper.parseDataObject(ArticleComment.class, itemData);
					adapter.add(cmt);
					adapter.notifyDataSetChanged();
					// adapter.getCount() is the last comment's list position, because the header
					// occupies position 0.
					listView.setSelection(adapter.getCount());
					commentInput.setText("");

					articleData.updateCommentCount(articleData.getCommentCnt() + 1);
					onLikeChanged();
				}
				break;
			}
			case 3: { // get article
				JsonRequest postRequestCommand = (JsonRequest)cmd;
				if (postRequestCommand.getErrorCode() != 0) {
					getBaseActivity().showMessage(postRequestCommand.getErrorMsg(), new CloseCommentPopupClickListener(this));
				} else {
					JSONObject data = postRequestCommand.getBody();
					JSONArray postList = JsonHelper.getJsonArray(data, "postList");
					// An empty or missing postList is treated as a missing post.
					if (postList == null || postList.length() == 0) {
						getBaseActivity().showMessage(getString(StringResourceIds.helpdesk_no_post), new CloseClickListener(this));
					} else {
						JSONObject postData = JsonHelper.getJsonObject(postList, 0);
						articleData = JsonHelper.parseDataObject(ArticleData.class, postData);
						// A null list view means the views are not bound yet, so they are built
						// here before comments load.
						if (listView == null) {
							initViews();
							loadComments(true);
						} else {
							if (articleData != null) {
								cardView.setArticleData(articleData);
							}
							loadComments(true);
						}
						EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ARTICLE_CHANGED, articleData);
					}
				}
				break;
			}
			case 4: { // 댓글 삭제
				JsonRequest postRequestCommand = (JsonRequest)cmd;
				if (postRequestCommand.getErrorCode() != 0) {
					getBaseActivity().showMessage(postRequestCommand.getErrorMsg(), new RefreshClickListener(this));
				} else {
					// Relies on selectedComment still pointing at the row that was deleted.
					adapter.remove(selectedComment);
					adapter.notifyDataSetChanged();

					articleData.updateCommentCount(articleData.getCommentCnt() - 1);
					onLikeChanged();
				}
				break;
			}
		}
	}

	/**
	 * Opens the edit popup with this post's data and closes the detail view.
	 */
	@Override
	public void needEditCard() {
		ArticleBundle article = new ArticleBundle(getTarget(), getTargetUid(), articleData);
		new WriteArticlePopup(getContext(), popupController, article).show();
		closePopupView();
	}

	@Override
	public void userProfileClicked(ArticleCardView v) {
		ArticleData data = v.getArticleData();
		if (data == null) {
			return;
		}
		// Opens a list popup for the post author, keyed by USER and the author's reg uid.
		new HelpDeskListPopup(getContext(), getPopupController(), "USER", data.getRegUid(), data.getNickname()).show();
	}

	@Override
	public String getTarget() {
		return target;
	}

	@Override
	public String getTargetUid() {
		return targetUid;
	}

	@Override
	public String getTitle() {
		// Reads zero when the article is not loaded yet.
		int totalComment = (articleData == null) ? 0 : articleData.getCommentCnt();
		return String.format(getString(StringResourceIds.helpdesk_comment_count), StringUtils.getCommaNumber(totalComment));
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The delete observer is tied to window attachment, so it is removed in
		// onDetachedFromWindow.
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ARTICLE_DELETED, this);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ARTICLE_DELETED, this);
	}

	@Override
	public Bundle onSavePopupInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putString("postUid", postUid);
		bundle.putParcelable("articleData", articleData);
		bundle.putString("target", target);
		bundle.putString("targetUid", targetUid);
		bundle.putInt("tseq", tseq);
		return bundle;
	}

	/**
	 * A deleted event for this post closes the popup, and a changed event for this post refetches
	 * it. The deleted branch casts data without a null check.
	 */
	@Override
	public void onEventDispatched(int eventId, Object data) {
		switch (eventId) {
			case LauncherHelper.EVTID_ARTICLE_DELETED:
				ArticleData article = (ArticleData)data;
				if (article.getPostUid().equals(postUid)) {
					closePopupView();
				}
				break;
			case LauncherHelper.EVTID_ARTICLE_CHANGED:
				if (articleData == null || data == null) {
					return;
				}
				if (!articleData.getPostUid().equals(((ArticleData)data).getPostUid())) {
					return;
				}
				loadArticle();
				break;
		}
	}
}
