/*
 * RecyclerView adapter over the host JsonListView's items. View types, holder creation and binding
 * are all passed to host.listener. Binding near the end of the list asks the host for the next
 * page.
 */
package app.launcher.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemListAdapter extends RecyclerView.Adapter<JsonListView.ItemViewHolder> {
    public final JsonListView host;

    public ItemListAdapter(JsonListView host) {
        this.host = host;
    }

    @Override
    public int getItemCount() {
        return host.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        JsonListView hostView = host;
        Object item = hostView.items.get(position);
        // The listener decides the view type from the position and the item itself.
        return hostView.listener.getItemViewType(hostView, position, item);
    }

    @Override
    public void onBindViewHolder(JsonListView.ItemViewHolder holder, int position) {
        JsonListView hostView = host;
        hostView.listener.onBindViewHolder(holder, position, hostView.items.get(position));

        // Example: with 20 items, binding position 16 (16 > 15) requests a page at the current
        // cursor. A cursor of 0 or below, or a load already in flight, stops the request, so
        // paging does not repeat.
        int itemCount = getItemCount();
        // 목록 끝에 가까워지면 다음 페이지를 미리 요청한다
        if (hostView.cursor > 0 && hostView.loadCommand == null && position > itemCount - 5)
            hostView.requestPage(hostView.cursor);
    }

    @Override
    public JsonListView.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        JsonListView hostView = host;
        return hostView.listener.onCreateViewHolder(parent, viewType);
    }
}
