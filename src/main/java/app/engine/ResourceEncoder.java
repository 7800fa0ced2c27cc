/*
 * Stores a resource in a disk cache under a key, and offers a guard that rejects calls on API
 * level 29 or later.
 */
package app.engine;

import android.os.Build;

import load.BlockedItemManager;
import load.ResourceCache;
import load.DataEncoder;

import cache.DrawableResIds;
import cache.CookieHistoryPopup;
import cache.DiskCacheProvider;
import cache.CacheWriter;

import trace.Tracer;

public final class ResourceEncoder {

    /**
     * Untyped slots that encode casts to DataEncoder, ResourceCache and CookieHistoryPopup
     * respectively, so they must hold those types before encode runs.
     */
    public Object source;
    public Object key;
    public Object fetcher;
    public static ResourceEncoder instance;

    public static void assertBelowApi29() {
        if (Build.VERSION.SDK_INT >= 29) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

    public final void encode(DiskCacheProvider provider, final BlockedItemManager blockedItemManager) {
        Tracer.beginSection("DecodeJob.encode");
        // The finally block releases the fetcher and closes the trace section even when a cast or
        // put throws, keeping beginSection and endSection paired.
        try {
            ((DrawableResIds)provider).getDiskCache().put((ResourceCache)this.key, new CacheWriter((DataEncoder)this.source, (CookieHistoryPopup)this.fetcher, blockedItemManager));
        }
        finally {
            ((CookieHistoryPopup)this.fetcher).release();
            Tracer.endSection();
        }
    }
}
