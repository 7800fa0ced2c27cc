/*
 * Sizes Glide's image caches from the launcher's cache level. The disk cache and the in-memory LRU
 * cache get the same byte budget, and no extra components are registered.
 */
package com.peltazo.widelauncher.base;

import com.bumptech.glide.module.GlideModule;

import app.launcher.LauncherHelper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class LaucnherGlideModule implements GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// 이미지 캐시 크기 조절 (캐시 레벨당 20MB)
		long cacheSize = (long)( LauncherHelper.getCacheLevel() * 20f * 1024 * 1024);
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSize));
		builder.setMemoryCache(new LruResourceCache(cacheSize));
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
	}
}
