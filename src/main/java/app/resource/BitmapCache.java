/*
 * Keeps bitmaps in memory under string keys: a map gives lookup by key, and a linked list kept in
 * use order drives eviction and expiry. addCache stores an entry with the short lifetime and drops
 * the list head once the count passes maxSize. getCache extends an entry's lifetime, counts the
 * hit and moves it to the tail. init must run first to set the limits and subscribe to screen
 * events. Every map or list change holds the cacheMap lock.
 */
package app.resource;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.pet.data.MyLinkedList;

import app.ui.AppLogger;

import java.util.HashMap;
import app.launcher.LauncherHelper;

public class BitmapCache implements EventObserver {
    /**
     * CacheExpiryHandler reads this field directly, so getInstance must have created it before the
     * first expiry message is handled.
     */
    public static BitmapCache instance;
    public static BitmapCache getInstance() {
        if(instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public static final CacheExpiryHandler expiryHandler = new CacheExpiryHandler();

    // key와 실제 이미지를 연결해주는 맵
    public final HashMap cacheMap = new HashMap();
    // 사용 순서대로 정렬된 cache item 목록.
    // 캐쉬가 초과되었을 때는 가장 앞의 item을 삭제하고, expire되었을 때는 hit count가 10 미만이면 제거하고 그 외에는 hit count를 10 줄여 list의 끝으로 이동시킨다.
    public final MyLinkedList lruList = new MyLinkedList();

    public long lifetimeMillis;            // 새로 추가된 item의 유지 시간
    public long extendedLifetimeMillis;    // 조회된 item의 유지 시간
    public int maxSize;                // 최대 cache item 개수

    public boolean enabled;

    public void addCache(String key, Bitmap bitmap) {
        if(!enabled) return;

        CacheEntry entry = new CacheEntry();
        entry.key = key;
        entry.bitmap = bitmap;
        // New entries get the short lifetime; with the init values, an entry added at 1000 ms
        // uptime expires at 46000.
        entry.expireTime = SystemClock.elapsedRealtime() + lifetimeMillis;

        boolean makeTimer = false;
        
        synchronized(cacheMap) {
            cacheMap.put(key, entry);
            lruList.add(entry);

            // lru에서 가장 먼저 add된 item이 존재하면 이를 제거
            int listSize = lruList.size();
            // listSize is taken after the add, so with maxSize 1200 the 1201st entry evicts the
            // head, which is the entry least recently added or read.
            if(listSize > maxSize) {
                entry = (CacheEntry)lruList.getFirst();
                lruList.remove(entry);
                cacheMap.remove(entry.key);

                if(entry.bitmap != null) {
                    entry.bitmap = null;
                }

                if(AppLogger.canLog)
                    AppLogger.writeLog(AppLogger.TAG_CACHE, "Cache Item Overflow : " + entry.key + ", Size : " + listSize);
            }
            
            // Only the add that brings the list to one entry posts the 15 s expiry message; while
            // entries remain, the handler reposts it itself.
            if(listSize == 1) makeTimer = true;
        }

        if(makeTimer) expiryHandler.sendMessageDelayed(expiryHandler.obtainMessage(), 15000);
    }

    public void clearCache() {
        synchronized(cacheMap) {
            cacheMap.clear();

            for(CacheEntry cacheItem = (CacheEntry) lruList.getFirst(); cacheItem != null;) {
                if(cacheItem.bitmap != null) {
                    cacheItem.bitmap = null;
                }
                cacheItem = (CacheEntry)cacheItem.next;
            }
            
            lruList.clear();
        }

        System.gc();
    }

    public Bitmap getCache(String key) {
        CacheEntry cacheItem;
        
        synchronized(cacheMap) {
            cacheItem = (CacheEntry)cacheMap.get(key);

            if(cacheItem != null) {
                // A read resets expiry to the longer lifetime and moves the entry to the tail, so
                // overflow evicts it last.
                cacheItem.expireTime = SystemClock.elapsedRealtime() + extendedLifetimeMillis;
                cacheItem.hitCount++;

                lruList.remove(cacheItem);
                lruList.add(cacheItem);
            }
        }
        
        return cacheItem == null ? null : cacheItem.bitmap;
    }

    public void init() {
        maxSize = 1200;
        lifetimeMillis = 45000;
        extendedLifetimeMillis = 90000;
        enabled = true;

        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCREEN_ON, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCREEN_OFF, this);
    }

    @Override
    public void onEventDispatched(int eventCode, Object parameter) {
        switch(eventCode) {
        case LauncherHelper.EVTID_SCREEN_OFF:
            // Disabling before clearing makes later addCache calls do nothing until the screen-on
            // event arrives.
            enabled = false;
            clearCache();
            break;
        case LauncherHelper.EVTID_SCREEN_ON:
            enabled = true;
            break;
        }
    }
}
