/*
 * Event observer that ignores the event id and payload and calls the held application's onReady;
 * initFramework registers it for event 10003.
 */
package com.qualavik.appframework.base;

import com.qualavik.appframework.pattern.EventObserver;

public final class AppRefreshEventObserver implements EventObserver {

	public final AppBaseApplication app;
	
	public AppRefreshEventObserver(AppBaseApplication app) {
		this.app = app;
	}
	
	@Override
    public void onEventDispatched(int eventId, Object eventInfo) {
		app.onReady();
	}
}
