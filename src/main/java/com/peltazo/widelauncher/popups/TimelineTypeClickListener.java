/*
 * Debounced-listener subclass whose handleOnClick forwards the feed view-type button's clicks to
 * the owning TimelineItemHolder's onTimelineTypeClick, along with the clicked view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * 피드화면의 보기 형태 버튼 클릭 처리
 */
public final class TimelineTypeClickListener extends DebouncedClickListener {
    public final TimelinePopup.TimelineItemHolder owner;

    public TimelineTypeClickListener(TimelinePopup.TimelineItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void handleOnClick(View v) {
        owner.onTimelineTypeClick(v);
    }
}
