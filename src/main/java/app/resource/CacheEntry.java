package app.resource;

import android.graphics.Bitmap;

import com.peltazo.widelauncher.pet.data.MyLinkedList;

// cache entry는 map과 linkedlist에서 동시에 제거되어야 한다.

public final class CacheEntry extends MyLinkedList.NodeItem {
    /**
     * Same string as the cacheMap key, so an entry taken from the list can remove its map entry.
     */
    public String key;
    public Bitmap bitmap;
    public long expireTime;
    public int hitCount;
}
