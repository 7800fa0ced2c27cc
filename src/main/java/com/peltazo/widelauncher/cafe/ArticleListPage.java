/*
 * Holds one page of posts plus a has-more flag, and supplies the next index to request.
 */
package com.peltazo.widelauncher.cafe;

import app.launcher.ui.ListDataSource;

import com.qualavik.appframework.annotation.Data;

public class ArticleListPage implements ListDataSource {
    @Data
    boolean hasMore;
    @Data
    ArticleData[] postList;

    @Override
    public int getPrevUid(int uid) {
        // Returns -1 when hasMore is false; otherwise 0 becomes 2 and any other n becomes n + 1,
        // e.g. 5 gives 6.
        if(!hasMore) return -1;
        if(uid==0) return 2;
        return uid + 1;
    }

    @Override
    public void initListData() {
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public ArticleData[] getResultItems() {
        return postList;
    }

}
