/*
 * Event observer that ignores the event id and payload and calls the held application's onPreInit;
 * initFramework registers it for event 10002.
 */
package com.qualavik.appframework.base;

import com.qualavik.appframework.pattern.EventObserver;

public final class AppNoopEventObserver implements EventObserver {
	public final AppBaseApplication app;
	
	public AppNoopEventObserver(AppBaseApplication app) {
		this.app = app;
	}
	
	@Override
    public void onEventDispatched(int eventId, Object eventInfo) {
		app.onPreInit();
    }
}
