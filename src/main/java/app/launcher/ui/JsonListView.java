/*
 * A list view that loads its items page by page through JsonRequest commands, which it gets from a
 * JsonListAdapter listener. The list sits in a RecyclerView wrapped in a SwipeRefreshLayout.
 * requestPage stores the cursor and runs the listener's command with this view as the result
 * listener. onCommandCompleted clears the list or appends to it, moves the cursor on from the
 * ListDataSource, notifies the adapter and reports back to the listener. ItemListAdapter asks for
 * later pages as the end of the list is bound. Attaching to a window starts a load, and detaching
 * cancels any pending work. No load starts until a listener is set.
 */
package app.launcher.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.JsonRequest;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;

public abstract class JsonListView extends FrameLayout implements OnCommandCompletedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Starts true. After each successful load it is recalculated; onRefresh reads it to decide
     * whether to throttle.
     */
    public boolean empty;
    public boolean blockScroll;
    public ArrayList<Object> items;
    /**
     * The request in flight, or null when idle. Paging, attach and refresh all check it so that
     * loads do not overlap.
     */
    public JsonRequest loadCommand;
    public SwipeRefreshLayout refreshLayout;
    /**
     * elapsedRealtime of the last reloadList, used by the two-second throttle in onRefresh.
     */
    public long lastReloadTime;
    /**
     * The offset passed to the listener's command. 0 means the first page, and the ListDataSource
     * replaces it after each load. A value of -1 combined with no items marks the list empty, and
     * later pages are fetched only while it is above 0.
     */
    public int cursor;
    public int scrollOffset;
    public int topOffset;
    public View emptyView;
    /**
     * Delayed command that only ends a throttled refresh; it is cancelled on detach.
     */
    public DelayedCommand pendingCommand;
    public RecyclerView recyclerView;
    public ItemListAdapter adapter;
    public JsonListAdapter listener;

    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            // Items inflated without params get full width and wrap-content height.
            if (itemView.getLayoutParams() == null) {
                ViewGroup.LayoutParams lpr = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(lpr);
            }
        }

        public abstract void bindData(int position, Object item);
    }

    public JsonListView(Context context) {
        super(context);
        this.empty = true;
        this.items = new ArrayList<>();
        setupRecyclerView();
    }

    public JsonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.empty = true;
        this.items = new ArrayList<>();
        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        this.recyclerView = new RecyclerView(this.getContext());
        // The blockable layout manager reads blockScroll, and the scroll listener keeps
        // scrollOffset up to date.
        this.recyclerView.setLayoutManager(new BlockableLinearLayoutManager(this, this.getContext()));
        this.recyclerView.addOnScrollListener(new ListScrollListener(this));

        this.refreshLayout = new SwipeRefreshLayout(this.getContext());
        this.refreshLayout.addView(this.recyclerView);
        final SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        swipeRefreshLayout.setOnRefreshListener(this);

        addView(this.refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setJSONListEventListener(JsonListAdapter adapter) {
        this.listener = adapter;
        // The adapter exists only from this point on. addItem, removeItem and insertItem use it
        // without a null check, so this must be called before them.
        this.adapter = new ItemListAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * 기존 데이터에 항목을 추가하고자 하는 경우 호출
     */
    public void addItem(Object item) {
        ArrayList<Object> items = this.items;
        // The size before the add is the index the new item takes.
        int pos = items.size();
        items.add(item);
        this.adapter.notifyItemInserted(pos);
    }

    /**
     * 기존에 표시되는 항목을 삭제하고자 하는 경우 호출한다
     */
    public void removeItem(Object item) {
        ArrayList<Object> items = this.items;
        int pos = items.indexOf(item);
        items.remove(pos);
        this.adapter.notifyItemRemoved(pos);
    }

    /**
     * 기존 목록 사이에 항목을 삽입하고자 할때 호출한다
     */
    public void insertItem(Object item, int pos) {
        this.items.add(pos, item);
        this.adapter.notifyItemInserted(pos);
    }

    /**
     * 목록의 특정 페이지를 불러오기 위한 호출
     */
    public final void requestPage(int offset) {
        // A new page request replaces any load in flight, so at most one request is ever
        // outstanding.
        if (this.loadCommand != null) {
            this.loadCommand.cancel();
            this.loadCommand = null;
        }
        this.cursor = offset;
        JsonListAdapter jsonListAdapter = this.listener;
        this.loadCommand = jsonListAdapter.getAPICommand(this, offset);
        // The cursor is updated even when the listener returns no command. In that case nothing is
        // sent and the spinner does not start.
        if (this.loadCommand == null)
            return;

        // Only the first page shows the refresh spinner; later pages load silently.
        if (offset == 0)
            this.refreshLayout.setRefreshing(true);

        this.loadCommand.setOnCommandResult(this);
        this.loadCommand.execute();

        jsonListAdapter = this.listener;
        int itemCount = this.items.size();
        jsonListAdapter.onJSONListViewStateChange(this, true, itemCount);

        // Passing false hides the empty view while a load runs.
        updateEmptyView(false);
    }

    /**
     * onRefresh event 처리
     * 목록이 비어 있지 않고 마지막으로 불러온 지 2초가 지나지 않았으면 다시 불러오지 않는다.
     */
    @Override
    public void onRefresh() {
        // Example: a reload at 10000 ms and a pull at 11500 ms are only 1500 ms apart, so no
        // request is sent. A 100 ms delayed command just stops the spinner and scrolls to the top.
        // An empty list, or a load already running, skips this throttle.
        if (this.loadCommand == null && this.empty == false &&
                SystemClock.elapsedRealtime() - this.lastReloadTime < 2000)
        {
            this.pendingCommand = new DelayedCommand(100L);
            this.pendingCommand.setOnCommandResult(new ListRefreshCommandListener(this));
            this.pendingCommand.execute();
            return;
        }
        JsonListAdapter listAdapter = this.listener;
        // Reloads only when a listener is set and its checkOnRefresh returns false.
        if (listAdapter != null && listAdapter.checkOnRefresh() == false)
            reloadList();
    }

    /**
     * 목록을 다시 불러온다
     * JSONListAdapter 객체가 설정되어 있어야 하며, 아니면 아무 일도 일어나지 않는다
     */
    public void reloadList() {
        if (this.listener == null) return;
        // The time is stamped before the request, so the throttle counts from when the request
        // starts.
        this.lastReloadTime = SystemClock.elapsedRealtime();
        this.requestPage(0);
    }

    public ArrayList<Object> getListItems() {
        return this.items;
    }

    /**
     * 내부 리스트뷰 객체 리턴
     */
    public RecyclerView getListView() {
        return this.recyclerView;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public int getTopOffset() {
        return this.topOffset;
    }

    /**
     * Clears the items and shows the empty view. Without an adapter the items are kept, and the
     * empty view shows only if the list is already empty.
     */
    public void handleEmptyState() {
        if (this.adapter != null) {
            this.items.clear();
            this.adapter.notifyDataSetChanged();
        }

        this.updateEmptyView(true);
    }

    public boolean isBlockScroll() {
        return this.blockScroll;
    }

    public boolean isEmpty() {
        return this.empty;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips the load when a request is already running.
        if(this.loadCommand == null)
            this.reloadList();
    }

    @Override
    public void onCommandCompleted(Command command) {
        JsonRequest cmd = (JsonRequest) command;
        // The spinner is stopped and the view marked idle before the listener callbacks, so those
        // callbacks can start a new requestPage.
        this.refreshLayout.setRefreshing(false);
        this.loadCommand = null;

        ArrayList<Object> items = this.items;

        // On error the listener is told, and the list is cleared and shows the empty view. The
        // empty flag is not changed here.
        if (cmd.getErrorCode() != 0) {
            JsonListAdapter jsonListAdapter = this.listener;
            jsonListAdapter.onJSONError(cmd);
            this.handleEmptyState();
        }
        else {
            // Holds the cursor this response was requested with; a value of 0 means the list is
            // replaced rather than appended to.
            int cursor = this.cursor;
            boolean firstPage = (cursor == 0);
            if (firstPage)
                items.clear();
            // The count before appending is where the inserted range begins.
            int itemCount = items.size();
            int addedCount = 0;

            Object obj = cmd.getResultObj();
            if (obj != null && obj instanceof ListDataSource) {
                ListDataSource dataSource = (ListDataSource) obj;
                dataSource.initListData();
                // The data source gives the next cursor, worked out from the one just used.
                this.cursor = dataSource.getPrevUid(cursor);
                if (dataSource.getResultItems() != null)
                    for (Object newItem : dataSource.getResultItems()) {
                        items.add(newItem);
                        ++addedCount;
                    }
            }

            // The first page was cleared, so the whole set is refreshed. Otherwise only the new
            // range is announced: with 20 items and 10 added, the call is
            // notifyItemRangeInserted(20, 10).
            if (firstPage)
                this.adapter.notifyDataSetChanged();
            else if (addedCount > 0) {
                ItemListAdapter adapter;
                adapter = this.adapter;
                adapter.notifyItemRangeInserted(itemCount, addedCount);
            }

            JsonListAdapter jsonListAdapter = this.listener;
            // The listener receives the cursor that was requested, not the new one.
            jsonListAdapter.onPostJSONCommandResult(cmd, cursor);

            if (firstPage)
                this.scrollToTop();
            boolean e = false;
            // The list counts as empty only when there are no more pages (cursor -1) and nothing
            // is listed.
            if (this.cursor == -1 && this.adapter.getItemCount() == 0)
                e = true;
            this.empty = e;
            if (e)
                this.handleEmptyState();
        }
        JsonListAdapter jsonListAdapter = this.listener;
        int itemCount = items.size();
        // false marks the end of loading, matching the true sent from requestPage.
        jsonListAdapter.onJSONListViewStateChange(this, false, itemCount);

        JsonRequest loadCommand = this.loadCommand;
        if (loadCommand == null || loadCommand != cmd) return;
        loadCommand.cancel();
        this.loadCommand = null;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels outstanding work so that no results arrive after the view has left the window.
        if (this.loadCommand != null) {
            this.loadCommand.cancel();
            this.loadCommand = null;
        }
        if (this.pendingCommand != null) {
            this.pendingCommand.cancel();
            this.pendingCommand = null;
        }
    }

    public void scrollToTop() {
        this.scrollOffset = 0;
        if (this.adapter != null && this.items.size() > 0) {
            int topOffset = this.topOffset;
            // Without a top offset the list jumps to position 0.
            if (topOffset == 0)
                recyclerView.scrollToPosition(0);
            else {
                // scrollOffset was zeroed above, so this scrolls by topOffset itself.
                int scroll = topOffset - this.getScrollOffset();
                recyclerView.scrollBy(0, scroll);
            }
        }
    }

    public void setBlockScroll(boolean blockScroll) {
        this.blockScroll = blockScroll;
    }

    /**
     * setter/getter
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnScrollListener(ListScrollListener onScrollListener) {
    }

    public void setTopOffset(int offset) {
        this.topOffset = offset;
    }

    // Updates the visibility of the empty view.
    public final void updateEmptyView(boolean empty) {
        if (this.emptyView == null)
            return;
        // The view is shown only when the caller asks for it and the list really has no items.
        boolean isEmpty = false;
        if (empty && this.items.size() == 0)
            isEmpty = true;
        this.emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
    }
}
