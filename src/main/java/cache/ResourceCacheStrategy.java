/*
 * Glide disk-cache policy that stores raw data only for remote loads, and stores decoded resources
 * unless they came from the resource disk cache or the memory cache; decoding from both caches is
 * allowed.
 */
package cache;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ResourceCacheStrategy extends DiskCacheStrategy {
    @Override // DiskCacheStrategy
    public boolean isResourceCacheable(boolean isTransformedResource, DataSource dataSource, EncodeStrategy encodeStrategy) {
        return !(dataSource == DataSource.RESOURCE_DISK_CACHE || dataSource == DataSource.MEMORY_CACHE);
    }

    @Override // DiskCacheStrategy
    public boolean isDataCacheable(DataSource dataSource) {
        return dataSource == DataSource.REMOTE;
    }

    @Override // DiskCacheStrategy
    public boolean decodeCachedResource() {
        return true;
    }

    @Override // DiskCacheStrategy
    public boolean decodeCachedData() {
        return true;
    }
}
