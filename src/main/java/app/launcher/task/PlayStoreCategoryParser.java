/*
 * Extracts an app's category from the HTML of its store details page by finding the genre link and
 * taking the text after /store/apps/category/ up to the closing quote, then stores it on the owner
 * command and in AppCategoryCache.
 */
package app.launcher.task;

import app.http.SimpleHttpRequest;
import app.launcher.AppCategoryCache;
import app.ui.AppLogger;

public final class PlayStoreCategoryParser extends SimpleHttpRequest {
    public final PackageCategoryCommand owner;

    public PlayStoreCategoryParser(final PackageCategoryCommand owner, final String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    public final void onResult(final String result) {
        String packageName = (String) getData();
        String categoryName = "<a itemprop=\"genre\" href=\"/store/apps/category/";
        // If the marker or the closing quote is missing, nothing is written, so owner.category
        // stays null and the listener marks the command failed.
        int start = result.indexOf(categoryName);

        if(start == -1) {
            return;
        }

        start += categoryName.length();
        int end = result.indexOf('\"', start);

        if(end == -1) {
            return;
        }

        owner.category = result.substring(start, end);

        // All game subcategories collapse to one value, e.g. GAME_PUZZLE becomes GAME, before
        // caching.
        if(owner.category.startsWith("GAME_")) {
            owner.category = "GAME";
        }

        AppCategoryCache.getInstance().addAppCategoryToCache(packageName, owner.category);

        if(AppLogger.canLog) {
            AppLogger.writeLog("Package Category : " + packageName + " - " + owner.category);
        }
    }
}
