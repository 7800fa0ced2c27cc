/*
 * Keeps up to 200 album items with loaded thumbnails in least-recently-used order, with the oldest
 * at index 0; evicting an item nulls its thumbnail. A single shared instance is created lazily by
 * getInstance.
 */
package app.photoselect;

import android.widget.ImageView;

import com.qualavik.multiphotoselector.AlbumItem;

import java.util.ArrayList;

public class ThumbnailCache {
    private static final int CACHE_SIZE = 200;
    public static ThumbnailCache instance;
    public final ArrayList items = new ArrayList(CACHE_SIZE);

    public static ThumbnailCache getInstance() {
        if(instance == null)
            instance = new ThumbnailCache();

        return instance;
    }

    public void addToCache(AlbumItem item) {
        if(item.thumbnail == null)
            return; // can't cache.

        // Re-adding a cached item moves it to the end, marking it most recently used.
        if(items.indexOf(item) != -1) {
            items.remove(item);
            items.add(item);
        }
        else {
            // When full, the oldest item is removed and its thumbnail nulled, so the 201st
            // distinct item evicts the first one added.
            if (items.size() >= CACHE_SIZE) {
                AlbumItem cached = (AlbumItem) items.remove(0);
                cached.thumbnail = null;
            }

            items.add(item);
        }
    }

    public void clearCache() {
        for(Object cached : items) {
            AlbumItem item = (AlbumItem)cached;
            item.thumbnail = null;
        }
        items.clear();
    }

    public void load(AlbumItem item, ImageView iv) {
        // A hit shows the cached bitmap at once and moves the item to the end; a miss hands
        // loading to a ThumbnailLoadTask.
        if(items.indexOf(item) != -1) {
            iv.setTag(item);
            iv.setImageBitmap(item.thumbnail);
            items.remove(item);
            items.add(item);
        }
        else {
            ThumbnailLoadTask task = new ThumbnailLoadTask(item, iv);
            task.execute();
        }
    }
}
