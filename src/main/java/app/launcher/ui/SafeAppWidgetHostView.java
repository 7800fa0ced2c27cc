/*
 * An AppWidgetHostView whose outline invalidation, accessibility notifications and widget updates
 * catch and discard any Throwable thrown by the superclass. An error inside a hosted widget
 * therefore does not propagate to the caller.
 */
package app.launcher.ui;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

public class SafeAppWidgetHostView extends AppWidgetHostView {

	public SafeAppWidgetHostView(Context context, int animationIn, int animationOut) {
		super(context, animationIn, animationOut);
	}

	public SafeAppWidgetHostView(Context context) {
		super(context);
	}

	@Override
	public void invalidateOutline() {
		try {
			super.invalidateOutline();
		} catch (Throwable e) {
		}
	}
	
	@Override
	public void notifySubtreeAccessibilityStateChanged(View child, View source, int changeType) {
		try {
			super.notifySubtreeAccessibilityStateChanged(child, source, changeType);
		} catch (Throwable e) {
		}
	}
	
	@Override
	public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent event) {
		try {
			return super.requestSendAccessibilityEvent(child, event);
		} catch (Throwable e) {
			return false;
		}
	}
	
	@Override
	public void updateAppWidget(RemoteViews remoteViews) {
		// Failures while applying remoteViews are dropped without logging.
		try {
			super.updateAppWidget(remoteViews);
		} catch (Throwable e) {
		}
	}			
}
