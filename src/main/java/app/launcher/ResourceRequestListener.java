/*
 * Callback interface that receives an AsyncIconCache.CacheEntry as the result of a resource
 * request.
 */
package app.launcher;

public interface ResourceRequestListener {
	void onResourceRequestResult(AsyncIconCache.CacheEntry entry);
}
