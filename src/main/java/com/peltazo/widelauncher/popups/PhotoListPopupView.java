package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.JsonRequest;
import app.ui.binding.PhotoListItemBinding;
import app.dialog.LoginActivityBase;
import popup.PopupHost;
import app.ui.DisplayUtils;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.cafe.ArticleData;
import com.peltazo.widelauncher.cafe.ArticleListPage;
import com.peltazo.widelauncher.cafe.ArticleMediaData;

import java.util.ArrayList;

/**
 * A popup that lists article photos in a RecyclerView, sorted by one of three orders and loaded
 * page by page from the GetPostList API. initViews sizes the thumbnails, wires the sort buttons
 * and swipe-to-refresh, and starts the first load. loadPosts either restarts from page one or asks
 * for the page after pageIndex. Row binding starts the next page when a row near the end is shown,
 * more pages exist and no request is held in loadCommand.
 */
public class PhotoListPopupView extends NavPopupView {

    public RecyclerView photoList;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;
    public View bodyView;
    /** The popup's outer frame; the sort buttons are found in it by tag. */
    public View rootView;
    /**
     * Fixed row height in pixels, computed in initViews. It is 0 until then, so holders must not
     * be created earlier.
     */
    public int thumbnailHeight;
    /**
     * Null until the first result. loadPosts uses null to choose the loading popup over the
     * refresh spinner.
     */
    public ArrayList photos;
    public int pageIndex;
    public boolean hasMorePages;
    /**
     * One of "R", "H" or "B", matched against the end of each sort button's tag.
     */
    public String sortOrder;
    /**
     * The request in flight. Row binding starts a new page only while this is null.
     */
    public JsonRequest loadCommand;

    public PhotoListPopupView(Context context, PopupHost popupController, String sortMode) {
        super(context, popupController);
        this.sortOrder = sortMode;
    }

    @Override
    public View getBodyView() {
        return bodyView;
    }

    @Override
    public CloseButtonType getCloseButtonType() {
        return CloseButtonType.RightBack;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.popup_photo_list;
    }

    @Override
    public String getTitle() {
        return getString(StringResourceIds.main_menu_screen_theme);
    }

    @Override
    public final void setOuterFrameLayout(View v) {
        super.setOuterFrameLayout(v);

        rootView = v;
        bodyView = v.findViewById(ViewIds.fl_body);
        photoList = (RecyclerView) v.findViewById(ViewIds.list_view);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(ViewIds.swipe_refresh_layout);
        emptyView = (TextView)v.findViewById(ViewIds.tv_empty_view);
    }

    @Override
    public final void initViews() {
        // Two columns across the display width minus 30dp, with a 360:720 thumbnail ratio. For
        // example, a width of 1080 with 30dp = 90px gives w = 495, h = 247 after integer division,
        // and a height of 247 plus the 10dp pixel value.
        int w = (DisplayUtils.getDisplayWidth(true) - DisplayUtils.PixelFromDP(30))/2;
        int h = w * 360 / 720;
        thumbnailHeight = h + DisplayUtils.PixelFromDP(10);

        // Each sort button sets the order and reloads from the first page.
        rootView.findViewWithTag("sort_R").setOnClickListener(v -> {
            sortOrder = "R";
            loadPosts(true);
        });
        rootView.findViewWithTag("sort_H").setOnClickListener(v -> {
            sortOrder = "H";
            loadPosts(true);
        });
        rootView.findViewWithTag("sort_B").setOnClickListener(v -> {
            sortOrder = "B";
            loadPosts(true);
        });
        swipeRefresh.setOnRefreshListener(() -> loadPosts(true));
        // The first load happens as soon as the views are set up.
        loadPosts(true);
    }

    public final void loadPosts(boolean reload) {
        // Nothing loads before setOuterFrameLayout has stored the root view.
        if(rootView==null)
            return;

        View[] btns = new View[] {
                rootView.findViewWithTag("sort_R"),
                rootView.findViewWithTag("sort_H"),
                rootView.findViewWithTag("sort_B"),
        };
        for(View btn : btns) {
            // For example, with sortOrder "H", only the button tagged "sort_H" is marked selected.
            btn.setSelected(((String)btn.getTag()).endsWith(sortOrder));
        }
        if(reload) {
            // A reload hides any earlier empty or error message.
            showEmptyMessage(null);
        }
        // The first load shows the loading popup. Later reloads show the pull-to-refresh spinner
        // instead, and page loads show neither.
        if(photos==null) {
            showLoadingPopupView();
        }
        else if(reload) {
            swipeRefresh.setRefreshing(true);
        }

        loadCommand = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("GetPostList"), ArticleListPage.class);
        // Registered as a managed command of the popup.
        addManagedCommand(loadCommand);
        loadCommand.addPostBodyVariable("target", "ALL");
        loadCommand.addPostBodyVariable("order", sortOrder);
        // A reload sends no page field. A page load asks for pageIndex + 1; for example, after
        // page 2 it asks for page 3.
        if(!reload)
            loadCommand.addPostBodyVariable("page", "" + (pageIndex+1));
        // The reload flag is attached as the request's data, and the result goes to
        // ArticleLoadListener.
        loadCommand.setData(Boolean.valueOf(reload));
        loadCommand.setOnCommandResult(new ArticleLoadListener(this));
        loadCommand.execute();
    }

    /**
     * A null message hides the empty view. Any other message shows it with that text.
     */
    public final void showEmptyMessage(String message) {
        if(message==null) {
            emptyView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(message);
        }
    }

    /**
     * One photo cell. Its height is forced to thumbnailHeight, and tapping the image opens the
     * bound article's comments.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public final PhotoListItemBinding binding;
        public ArticleData article;

        public PhotoViewHolder(ViewGroup parent) {
            // Inflated with the parent but not attached, so the layout params exist to be resized
            // below.
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.view_photo_list_item, parent, false));
            binding = PhotoListItemBinding.bind(itemView);

            binding.ivImage.setOnClickListener(this::onClickImageView);
            // The row height comes from thumbnailHeight, so every cell is the same height whatever
            // the image size.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = thumbnailHeight;
            itemView.setLayoutParams(lp);
        }

        public void bindData(int index) {
            ArticleData data = (ArticleData)photos.get(index);
            this.article = data;
            ArticleMediaData[] photoData = data.getPhotoData();
            // An article with no photos clears the image, so a recycled cell does not keep the
            // previous picture.
            if(photoData==null || photoData.length==0)
                binding.ivImage.setImageBitmap(null);
            else
                LoginActivityBase.setImageViewWithUrl(binding.ivImage, photoData[0].getMediaUrl(), 0);

            // Prefetch: with 20 photos loaded, showing index 13 or higher starts the next page,
            // but only if more pages exist and no request is held.
            if(hasMorePages && loadCommand==null && index > photos.size()-8)
                loadPosts(false);
        }

        public void onClickImageView(View v) {
            ArticleData post = article;
            // Opens the comment popup for the article last bound to this cell, with target "ALL".
            new ArticleCommentPopup(getContext(), getPopupController(), post, "ALL", null, false).show();
        }
    }

}
