/*
 * Fills in one request on a worker command, with the icon source and the label source chosen by
 * the same app-or-widget test. The results are written straight onto the shared request object.
 */
package app.launcher;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

/**
 * Runs on a ThreadCommand. It fills the request's icon and label for
 * AsyncIconCache.onCommandCompleted.
 */
public final class IconLoadCommand extends ThreadCommand {
    public final AsyncIconCache iconCache;

    public IconLoadCommand(AsyncIconCache iconCache) {
        this.iconCache = iconCache;
    }

    @Override
    public void handleCommand() {
        AsyncIconCache.ResourceRequest request = (AsyncIconCache.ResourceRequest)this.getData();
        // A request with no activityInfo is treated as a widget, so widgetInfo must then be set.
        // The same flag picks both the icon branch and the label branch below.
        boolean isApp = request.activityInfo != null;
        AppBase.getInstance().getContext().getPackageManager();
        if (isApp) {
            // App requests with a suffix try the icon pack first. A null result falls back to the
            // app's own icon, so request.icon is null only if both lookups give null.
            if (request.suffix != null) {
                request.icon = IconCache.getInstance().getIconPackIcon(request.suffix);
                if (request.icon == null) {
                    request.icon = IconCache.getInstance().getAppIcon(request.activityInfo);
                }
            } else {
                request.icon = IconCache.getInstance().getAppIcon(request.activityInfo);
            }
        } else {
            request.icon = IconCache.getInstance().getAppIcon(request.widgetInfo);
        }
        if (isApp) {
            request.label = AppNameCache.getInstance().getAppName(request.activityInfo);
        } else {
            request.label = AppNameCache.getInstance().getWidgetName(request.widgetInfo);
        }
    }
}
