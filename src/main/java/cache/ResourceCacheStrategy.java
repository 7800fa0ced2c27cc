package cache;

import load.DataSource;
import load.EncodeStrategy;

/**
 * Caches a decoded resource unless it already came from a cache; raw data is cached only when it
 * was fetched remotely.
 */
public final class ResourceCacheStrategy extends CacheStrategy {
    @Override // cache.CacheStrategy
    public boolean isResourceCacheable(boolean isTransformedResource, DataSource dataSource, EncodeStrategy encodeStrategy) {
        return !(dataSource == DataSource.RESOURCE_DISK_CACHE || dataSource == DataSource.MEMORY_CACHE);
    }

    @Override // cache.CacheStrategy
    public boolean isDataCacheable(DataSource dataSource) {
        return dataSource == DataSource.REMOTE;
    }

    @Override // cache.CacheStrategy
    public boolean decodeCachedResource() {
        return true;
    }

    @Override // cache.CacheStrategy
    public boolean decodeCachedData() {
        return true;
    }
}
