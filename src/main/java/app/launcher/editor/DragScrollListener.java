package app.launcher.editor;

import android.view.DragEvent;
import android.view.View;

import app.launcher.ui.DragState;
import app.ui.DisplayUtils;

/**
 * 아이템을 드래그하는 중 화면 양쪽 끝에 가까워지면 페이지 스크롤 타이머를 등록하는 드래그 리스너
 */
public final class DragScrollListener implements View.OnDragListener {
    public final RoomScreen host;

    public DragScrollListener(RoomScreen host) {
        this.host = host;
    }

    /**
     * 드래그 진행 콜백
     * 드래그 위치가 화면 양쪽 끝 근처이면 페이지 스크롤 타이머를 등록하고, 드롭되면 드롭 처리를 호출
     * @param view 드래그 이벤트를 받은 뷰
     * @param dragEvent 드래그 이벤트 객체
     * @return 항상 true
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        RoomScreen self = this.host;

        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_LOCATION:
                // Subtract the pager scroll so x is measured from the pager's visible left edge.
                float x = dragEvent.getX() - self.scrollView.getScrollX();
                boolean leftScrollRequested = x < DisplayUtils.PixelFromDP(30);
                // Each edge zone is 30dp wide, measured inward from that side of the pager.
                boolean rightScrollRequested = x > (self.scrollView.getWidth() - DisplayUtils.PixelFromDP(30));

                // Outside both zones, or while the pager is already scrolling, any pending timer
                // with tag 1012 is removed.
                if (!leftScrollRequested && !rightScrollRequested || self.scrollView.getDraggingState() == DragState.Scrolling) {
                    self.removeManagedCommandWithTag(1012);
                } else {
                    // Start a 700 ms timer only when none is pending, so staying at an edge does
                    // not restart the delay.
                    if (self.findManagedCommand(1012) == null) {
                        self.addManagedTimer(700, 1012, leftScrollRequested, new PageScrollHandler(self));
                    }
                }
                return true;

            case DragEvent.ACTION_DROP:
                // Errors from drop handling are swallowed and the drag still returns true.
                try {
                    self.handleDragDrop(dragEvent);
                } catch (Throwable ignored) {
                }
                return true;
        }
        return true;
    }
}
