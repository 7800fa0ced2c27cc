/*
 * Lays out nine room cells as a three-column grid in a FrameLayout and shows one page of a room
 * list in them. Cells are created once, positioned by margins in layoutCells, and filled by
 * setPage, which maps page and cell index to a list position. Size changes schedule a deferred
 * refresh through a DelayedCommand that is cancelled on detach or on the next resize. The grid
 * listens to every cell and forwards its selection, import and new-room events to its own
 * listener.
 */
package app.launcher.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import app.launcher.MyProfile;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.util.ArrayList;

public class RoomGridView extends FrameLayout implements RoomSelectionListener
{
    /**
     * Set once and passed to each cell when it is created.
     */
    public final boolean needFadeIn;
    /**
     * Cells per page; drives the room index stride in setPage and the row count in layoutCells.
     * Only nine cells exist, so values above 9 widen the stride without adding cells.
     */
    public int maxItemCount;
    public RoomSelectionListener listener;
    /**
     * At most one pending refresh, held so it can be cancelled.
     */
    public DelayedCommand pendingCommand;
    public final RoomItemView[] cells;   // 9개 고정 배열
    /**
     * Zero-based page last passed to setPage: page 0 starts at rooms.get(0).
     */
    public int page;

    public RoomGridView(Context context, boolean needFadeIn) {
        super(context);

        this.needFadeIn = needFadeIn;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 8.85dp in pixels, truncated: at density 2.0 this is (int)17.7 = 17. Top padding stays 0.
        int paddingFactor = (int) (metrics.density * 8.85f);
        setPadding(paddingFactor, 0, paddingFactor, paddingFactor);

        maxItemCount = 9;
        this.cells = new RoomItemView[9];
        for(int i = 0; i < 9; i++) {
            RoomItemView itemView = new RoomItemView(context);
            itemView.setListener(this);
            itemView.setNeedFadeIn(this.needFadeIn);
            this.cells[i] = itemView;
            // Starts at 0x0; layoutCells gives the real size and position once the grid has been
            // sized.
            addView(itemView, new LayoutParams(0, 0));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled so the deferred refresh does not run for a view that has left the window.
        if (this.pendingCommand != null) {
            this.pendingCommand.cancel();
            this.pendingCommand = null;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero width gives nothing to lay out, so no refresh is scheduled.
        if (w == 0) return;

        // Replacing any pending command keeps a burst of resizes down to one refresh.
        if (this.pendingCommand != null) {
            this.pendingCommand.cancel();
            this.pendingCommand = null;
        }

        // The refresh goes through a DelayedCommand built with 0 rather than running inside this
        // callback.
        this.pendingCommand = new DelayedCommand(0);
        this.pendingCommand.setOnCommandResult(new PendingRefreshCallback(this));
        this.pendingCommand.execute();
    }


    public void setListener(RoomSelectionListener listener) {
        this.listener = listener;
    }

    public RoomSelectionListener getListener() {
        return this.listener;
    }

    /**
     * Sizes and places all nine cells from the view size minus padding. Example: width 1080,
     * padding 17 on each side and maxItemCount 9 give cellW (1080-34)/3 = 348 and rowCount 3; cell
     * 4 sits at column 1, row 1, with margins (348, cellH).
     */
    public final void layoutCells() {
        int w = getWidth();
        int h = getHeight();
        // Nothing to size before the view has both dimensions.
        if (w == 0 || h == 0) return;

        int columnCount = 3;
        int rowCount = this.maxItemCount / columnCount;
        int cellW = (w - getPaddingLeft() - getPaddingRight()) / columnCount;
        int cellH = (h - getPaddingTop() - getPaddingBottom()) / rowCount;

        for(int i = 0; i < 9; i++) {
            RoomItemView itemView = this.cells[i];
            LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
            layoutParams.width = cellW;
            layoutParams.height = cellH;
            // Each cell is placed by left and top margins inside the FrameLayout, at column i % 3
            // and row i / 3.
            layoutParams.setMargins((i % 3) * cellW, (i / 3) * cellH, 0, 0);
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows one page of rooms: with maxItemCount 9 and page 1, cell 2 gets rooms.get(11), or null
     * when the list has 11 or fewer rooms.
     */
    public void setPage(ArrayList<UserRoomInfo> rooms, int page, boolean animate) {
        int totalRoomCount = rooms.size();
        this.page = page;
        // The current room is looked up once and handed to every cell along with its own room.
        UserRoomInfo currentRoom = MyProfile.getRooms().getCurrentRoomInfo();

        for(int i = 0; i < 9; i++) {
            RoomItemView cell = this.cells[i];
            if (i < this.maxItemCount) {
                int roomIndex = (this.maxItemCount * page) + i;
                // Visibility is taken from the room the cell held before this call; setRoomInfo
                // below then gives it the new one.
                boolean hasRoom = cell.getUserRoomInfo() != null;
                if (hasRoom) {
                    cell.setVisibility(View.VISIBLE);
                } else {
                    cell.setVisibility(View.INVISIBLE);
                }

                UserRoomInfo roomInfo = roomIndex >= totalRoomCount ? null : rooms.get(roomIndex);
                cell.setPageInfo(this.maxItemCount, animate);
                cell.setRoomInfo(roomIndex, roomInfo, currentRoom, animate);
            } else {
                // Cells past maxItemCount take no space.
                cell.setVisibility(View.GONE);
            }
        }
        // Relayout after the visibility changes so cell sizes follow the current maxItemCount.
        layoutCells();
    }

    public int getMaxItemCount() {
        return this.maxItemCount;
    }

    public void setMaxItemCount(int maxItemCount) {
        // Takes effect on the next setPage or layoutCells; nothing is redrawn here.
        this.maxItemCount = maxItemCount;
    }

    public int getPage() {
        return this.page;
    }

    /**
     * Each cell reports here; events are passed on only when a listener is set and are dropped
     * otherwise, the same for all three callbacks.
     */
    @Override
    public void onRoomSelected(RoomItemView roomItem) {
        if (this.listener != null) {
            this.listener.onRoomSelected(roomItem);
        }
    }

    @Override
    public void onImportRoom(RoomItemView roomItem) {
        if (this.listener != null) {
            this.listener.onImportRoom(roomItem);
        }
    }

    @Override
    public void onNewRoom(RoomItemView roomItem) {
        if (this.listener != null) {
            this.listener.onNewRoom(roomItem);
        }
    }
}
