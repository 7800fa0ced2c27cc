/*
 * Renders the rows of an ArticleCommentPopup's comment list, reading each item through the owner's
 * adapter field rather than through this adapter's own storage. A comment whose comment uid is
 * null is drawn as an empty placeholder row (view type 1). Every other comment gets a full row
 * with profile image, nickname, date, text and a delete button. Binding attaches tags and click
 * listeners that hand the comment back to the popup, and binding one of the first four rows can
 * ask the owner to load more comments.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.LoginActivityBase;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.cafe.ArticleComment;

import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.ui.ViewUtils;

/**
 * 댓글 목록을 위한 어댑터
 */
public final class ArticleCommentAdapter extends ArrayAdapter<ArticleComment> {
    public final ArticleCommentPopup owner;

    public ArticleCommentAdapter(ArticleCommentPopup owner, Context context) {
        super(context, 0);
        this.owner = owner;
    }

    /**
     * Must cover both values getItemViewType returns, 0 for full rows and 1 for placeholders, so
     * that a recycled convertView always has the matching layout.
     */
    @Override public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ArticleComment comment = (ArticleComment)owner.adapter.getItem(position);
        return comment.getCommentUid() == null ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleCommentPopup localThis = (ArticleCommentPopup) owner;
        ArticleComment comment = (ArticleComment) localThis.adapter.getItem(position);
        // Placeholder rows carry no data, so a recycled placeholder view is returned unchanged.
        if (comment.getCommentUid() == null) {
            if (convertView == null)
                convertView = ViewUtils.safeInflate(getContext(), LayoutRes.row_article_comment_empty, null);

            return convertView;
        }
        if (convertView == null) {
            convertView = ViewUtils.safeInflate(getContext(), LayoutRes.row_article_comment, null);
        }

        ImageView recommendImageView = (ImageView) convertView.findViewById(ViewIds.iv_user_profile);
        LoginActivityBase.setProfileImageViewWithUrl(recommendImageView, comment.getProfileImg());
        recommendImageView.setOnClickListener(new CommentClickListener(localThis, 3));

        TextView titleTextView = (TextView) convertView.findViewById(ViewIds.tv_title);
        titleTextView.setText(comment.getNickname());
        // The comment is stored as a tag on the title, the delete icon and the whole row, so
        // listeners can read it back from the clicked view.
        titleTextView.setTag(comment);
        titleTextView.setOnClickListener(new CommentClickListener(localThis, 0));

        ViewUtils.setTextView(convertView, ViewIds.tv_date, LauncherHelper.getDateTimeString(comment.getRegDate()));
        ViewUtils.setTextView(convertView, ViewIds.tv_message, comment.getContent());

        View deleteIcon = convertView.findViewById(ViewIds.btn_delete_comment);
        deleteIcon.setTag(comment);
        deleteIcon.setOnClickListener(new CommentDeleteClickListener(localThis));

        // Delete is offered only to the comment's author (a non-null regUid equal to the member
        // uid) or to an admin profile.
        boolean hasAuth = comment.getRegUid() != null && comment.getRegUid().equals(MyProfile.getInstance().getMemberUid());
        if (MyProfile.getProfile().isAdmin()) hasAuth = true;
        deleteIcon.setVisibility(hasAuth ? View.VISIBLE : View.GONE);
        convertView.setTag(comment);

        // Rows below position 4 call loadComments(false) only while hasMore is set and
        // activeRequest is null. For example, binding position 2 with nothing pending starts a
        // load, but binding it again while that request is active does not.
        if (position < 4 && localThis.hasMore && localThis.activeRequest == null) {
            localThis.loadComments(false);
        }
        return convertView;
    }
}
