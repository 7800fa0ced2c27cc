/*
 * Expires BitmapCache entries on a repeating 15 s message by walking the list from its head under
 * the cacheMap lock. Expired entries with at least ten hits are kept with the longer lifetime and
 * moved to the tail; all other expired entries leave both the list and the map.
 */
package app.resource;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import app.ui.AppLogger;

public final class CacheExpiryHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        final BitmapCache c = BitmapCache.instance;
        final long now = SystemClock.elapsedRealtime();

        synchronized(c.cacheMap) {
            while(!c.lruList.isEmpty()) {
                CacheEntry entry = (CacheEntry)c.lruList.getFirst();
                // The walk stops at the first unexpired head, so an expired entry behind it waits
                // for a later tick.
                if(now <= entry.expireTime) break;
                
                // 자주 조회된 item은 hit count를 줄이고 유지 시간을 연장한다.
                if(entry.hitCount >= 10) {
                	// For example, hitCount 23 survives as 13, then as 3, and the next expiry
                	// removes it.
                	entry.hitCount -= 10;
                	entry.expireTime = c.extendedLifetimeMillis + now;

                    c.lruList.remove(entry);
                    c.lruList.add(entry); // 마지막으로 다시 넣어준다.
	        		
    				if(AppLogger.canLog)
                		AppLogger.writeLog(
                			AppLogger.TAG_CACHE, 
                			"Decrease Hit Count : " + entry.key + "(" + entry.hitCount + ")" + ", Size : " + c.lruList.size());
                }
                else {
                	c.lruList.remove(entry);
                	c.cacheMap.remove(entry.key);
                	
                	if(entry.bitmap != null) {
                		entry.bitmap = null;
                	}
                }
            }
            
            // An empty list ends the cycle until addCache restarts it.
            if(c.lruList.size() == 0) return;
        }

        // 여기까지 왔다는 것은 아직 expire되지 않은 item들이 남아있다는 것. 
        // 다시 timer message를 넣어준다.
        BitmapCache.expiryHandler.sendMessageDelayed(BitmapCache.expiryHandler.obtainMessage(), 15000);
    }
}
