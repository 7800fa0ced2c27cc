/*
 * RecyclerView-based list of board items that can replace or remove one article by post uid,
 * notifying the adapter for that exact position. Only items of type Article are compared; other
 * holders are skipped. Accessors expose the raw adapter and RecyclerView.
 */
package com.peltazo.widelauncher.cafe;

import app.launcher.ui.JsonListView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ArticleListView extends JsonListView {
	public ArticleListView(Context context) {
		super(context);
	}

	public ArticleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateArticle(ArticleData newArticle) {
		String postUid = newArticle.getPostUid();
		ArrayList items = this.items;
		int itemCount = items.size();
		
		for(int i = 0; i < itemCount; i++) {
			ArticleTypeHolder item = (ArticleTypeHolder)items.get(i);
			if(item.getArticleType() != PostType.Article)
				continue;
			
			ArticleData oldArticle = (ArticleData)item;
			// Only the first match is replaced, at the same index so order stays; any error during
			// the swap is swallowed.
			if(postUid.equals(oldArticle.getPostUid())) {
				try {
					items.remove(i);
					items.add(i,  newArticle);
					adapter.notifyItemChanged(i);
				} catch (Throwable e) {
				}
				break;
			}
		}
	}

	public void removeArticle(ArticleData article) {
		String postUid = article.getPostUid();
		ArrayList items = this.items;
		int itemCount = items.size();
		
		for(int i = 0; i < itemCount; i++) {
			ArticleTypeHolder item = (ArticleTypeHolder)items.get(i);
			if(item.getArticleType() != PostType.Article)
				continue;
			
			ArticleData oldArticle = (ArticleData)item;
			if(postUid.equals(oldArticle.getPostUid())) {
				items.remove(i);
				adapter.notifyItemRemoved(i);
				// Breaking right after the removal keeps the loop from using the now stale
				// itemCount.
				break;
			}
		}
	}
	
	public int getLastVisiblePosition() {
		// Requires a LinearLayoutManager; RecyclerView reports -1 when no item is visible.
		return ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
	}

	public RecyclerView.Adapter getAdapter() {
		return adapter;
	}

	public RecyclerView getRawListView() {
		return recyclerView;
	}

}
