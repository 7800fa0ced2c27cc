/*
 * Opens photos when a page in a PhotoContainerView is tapped. Notice and Q&A articles send the
 * full list of large-size photo URLs for direct viewing. Any other article dispatches the article
 * card to open the post.
 */
package app.launcher.ui;

import android.util.Pair;
import android.view.View;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.cafe.ArticleMediaData;
import com.peltazo.widelauncher.controls.PhotoContainerView;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public final class PhotoClickListener implements View.OnClickListener {
    public final PhotoContainerView container;

    public PhotoClickListener(PhotoContainerView container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        PhotoContainerView pcv = container;
        // 공지사항 or Q&A 목록이면 원본 크기 사진 보기
        if (pcv.articleCard.isNotice() || pcv.articleCard.isQNA()) {
            // URLs keep the order of mediaData, and each one is converted to its large size before
            // viewing.
            ArrayList<String> urlList = new ArrayList<>();
            for (ArticleMediaData d : pcv.mediaData)
                urlList.add(AppBase.getInstance().getLargePhotoUrl(d.getMediaUrl()));

            String[] urlArray = urlList.toArray(new String[0]);
            // The clicked view is paired with the URLs so the receiver knows which view opened
            // them.
            Pair<String[], View> photoViewInfo = new Pair<>(urlArray, v);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_NOTICE_PHOTO, photoViewInfo);
        } else {
            // 게시글 자세히 보기 요청
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_POST_PHOTO, pcv.articleCard);
        }
    }
}
