/*
 * Observer that finishes its activity on any dispatched event, ignoring the id and data;
 * AppBaseActivity registers it in onCreate and unregisters it in onDestroy.
 */
package com.qualavik.appframework.base;

import com.qualavik.appframework.pattern.EventObserver;

public final class FinishOnEventListener implements EventObserver {
    public final AppBaseActivity activity;
    // constructor.
    public FinishOnEventListener(AppBaseActivity activity)
    {
        this.activity = activity;
    }
    // abstract, EventObserver
    @Override
    public void onEventDispatched(int eventId, Object data) {
        this.activity.finish();
    }
}
