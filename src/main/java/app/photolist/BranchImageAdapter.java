/*
 * Pages through image resources fetched from the GetDataList API for a selected menu and shows
 * them in a RecyclerView. requestBranchImages sets the menu and reloads from page 1.
 * onBindViewHolder triggers loadPage(false) near the end of the list while hasMore is set and no
 * request is pending. BranchImageCommandCallback clears task and passes the finished request to
 * handleResponse, which merges new items and reports errors or an empty list to the
 * BranchImageListener.
 */
package app.photolist;

import app.http.JsonRequest;
import app.launcher.RecentBgItemManager;
import app.ui.FileUtil;
import app.ui.JsonHelper;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.ItemResource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 배경이미지/아이템 등을 출력하는 RecyclerView Adapter
 */
public abstract class BranchImageAdapter extends RecyclerView.Adapter<BranchImageViewHolder> {
	public final ArrayList<ItemResource> items = new ArrayList<>();
	/**
	 * Pending request, or null when none; loadPage replaces it and the callback clears it.
	 */
	public JsonRequest task;
	public String menuId;
	/**
	 * Next page number to request when not refreshing; a successful refresh sets it to 2, and each
	 * later success increments it.
	 */
	public int page;
	public boolean hasMore;
	/**
	 * True while the current request replaces the list rather than appending to it.
	 */
	public boolean refreshing;
	public BranchImageListener listener;

	/**
	 * 다음 페이지의 이미지를 가져오는 기점이 되는 목록의 index (뒤에서부터)
	 */
	public int getPrefetchThreshold() {
		// With 30 items and threshold 9, binding position 21 or later starts the next page load.
		return 9;
	}

	/**
	 * 수신된 응답 처리
	 */
	public void handleResponse(final JsonRequest req) {

		if (!req.isSucceeded()) {
			// Failures while paging are ignored; only a failed refresh is reported to the
			// listener.
			if (refreshing) {
				final int errorCd = req.getErrorCode();
				final String errorMsg = req.getErrorMsg();
				final BranchImageListener l = listener;
				if (l != null) {
					l.onBranchImageResult(this, errorCd, errorMsg);
				}
			}

		} else {    // 성공
			if (refreshing) {
				items.clear();
				// 최근 사용한 배경 추가
				if ("bg".equals(menuId)) {
					// For the bg menu, recently used backgrounds go first: http paths are kept as
					// they are, and local URIs are kept only if still readable.
					ArrayList<ItemResource> recents = RecentBgItemManager.getInstance().getRecentItemResources();
					Context context = AppBase.getInstance().getContext();
					for (ItemResource res : recents) {
						String path = res.getPath();
						if (path.startsWith("http")) {
							items.add(res);
						} else {
							Uri uri = Uri.parse(path);
							if (FileUtil.canAccessUri(context, uri)) {
								items.add(res);
							}
						}
					}
				}
			}

			hasMore = "Y".equals(JsonHelper.getJsonString(req.getBody(), "hasMore"));
			if (refreshing) {
				// A refresh has just fetched page 1, so the next page is 2.
				page = 2;
			} else {
				page++;
			}

			JSONArray jsonArray = JsonHelper.getJsonArray(req.getBody(), "datas");
			final int added = jsonArray == null ? 0 : jsonArray.length();
			final int start = items.size();
			for (int i = 0; i < added; i++) {
				JSONObject jsonObj = JsonHelper.getJsonObject(jsonArray, i);
				ItemResource resource = null;
				try {
					resource = new ItemResource(jsonObj);
				} catch (Throwable th) {
					th.printStackTrace();
				}
				// Entries that fail to parse are skipped, and entries already in the list by
				// equals are dropped.
				if (resource != null && items.indexOf(resource) == -1) {
					items.add(resource);
				}
			}

			if (refreshing) {
				notifyDataSetChanged();
			} else if (items.size() > start) {
				notifyItemRangeInserted(start, items.size() - start);
			}

			// An empty list after a successful response is reported to the listener as error code
			// -1 with the empty-list message.
			if (items.size() == 0) {
				String errorMsg = AppBase.getInstance().getString(StringResourceIds.empty_data_list);
				final BranchImageListener l = listener;
				if (l != null) {
					l.onBranchImageResult(this, -1, errorMsg);
				}
			}
		}
	}

	public final void loadPage(boolean refresh) {
		refreshing = refresh;
		if (task != null) {
			task.cancel();
			task = null;
		}
		Context context = AppBase.getInstance().getContext();
		try {
			task = new JsonRequest(context, AppBase.getInstance().getAPIUrl("GetDataList"));
		} catch (Throwable e) {
			// TODO ERROR처리
			refreshing = false;
			return;
		}

		// An empty or shared menu id asks for public data; bg and #-prefixed ids add a tag filter,
		// e.g. #cat sends tag cat.
		boolean isPublic = "".equals(menuId) || "shared".equals(menuId);
		String pageStr = refreshing ? "1" : "" + page;

		task.addPostBodyVariable("page", pageStr);
		task.addPostBodyVariable("isPublic", isPublic ? "Y" : "N");
		task.addPostBodyVariable("type", "I");
		task.addPostBodyVariable("from", "deco");
		if ("bg".equals(menuId)) {
			task.addPostBodyVariable("tag", "Background");
		} else if (menuId.startsWith("#")) {
			task.addPostBodyVariable("tag", menuId.substring(1));
		}

		// 응답 listener 설정
		task.setOnCommandResult(new BranchImageCommandCallback(this));
		task.execute();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public BranchImageListener getListener() {
		return listener;
	}

	public String getSelectedMenuId() {
		return menuId;
	}

	@Override
	public void onBindViewHolder(BranchImageViewHolder holder, int position) {
		holder.bindData(items.get(position));
		if (hasMore && task == null && position >= items.size() - getPrefetchThreshold()) {
			loadPage(false);
		}
	}

	public void requestBranchImages(String id) {
		menuId = id;
		loadPage(true);
	}

	public void setListener(BranchImageListener l) {
		listener = l;
	}

	@Override
	public BranchImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolder(parent);
	}

	/** 목록 아이템용 ViewHolder 생성 */
	public abstract BranchImageViewHolder createViewHolder(ViewGroup parent);
}
