/*
 * Callers read getCache first and call requestResource on a miss. A new request goes into
 * pendingRequests and requestsByKey, and processQueue moves it into a running IconLoadCommand.
 * onCommandCompleted stores the result through addCache, gives it to every attached callback,
 * drops the key from requestsByKey and starts the next pending request. All of this shares plain,
 * unsynchronized collections.
 */
package app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads icons and labels through a bounded queue of IconLoadCommands. Concurrent requests for one
 * key share a single load.
 */
public class AsyncIconCache implements OnCommandCompletedListener
{
    /**
     * Created on the first getInstance call.
     */
    public static AsyncIconCache instance;
    
	/**
	 * When set, getCache returns null and addCache stores nothing, but loads still run and
	 * callbacks still get their entries.
	 */
	public boolean disabled;
	/**
	 * Set by init; before that it is 0, so processQueue starts nothing.
	 */
	public int maxRequests;
	/**
	 * Holds the running IconLoadCommands, not the requests.
	 */
	public final ArrayList runningRequests = new ArrayList();
	public final ArrayList pendingRequests = new ArrayList();
	/**
	 * A request stays here from creation until its command completes. Later callers attach their
	 * callbacks to it.
	 */
	public final HashMap requestsByKey = new HashMap();
	/**
	 * The same entries as cacheList; storing a key twice replaces the map entry, but cacheList
	 * keeps both.
	 */
	public final HashMap cacheByKey = new HashMap();
	public final ArrayList cacheList = new ArrayList();

	public static AsyncIconCache getInstance() {
		if ( instance == null )
			instance = new AsyncIconCache();
		return instance;
	}
	
	public void init( Context context, boolean disabled )
	{
		this.disabled = disabled;
		context.getPackageManager();
		// One loader per core minus one, with at least one: 4 cores give 3, and 1 or 2 cores give
		// 1.
		maxRequests = Math.max(1, Runtime.getRuntime().availableProcessors() - 1 );
	}
	
	public void clearAll() {
		cacheByKey.clear();

		// Running commands are cancelled. Requests still in pendingRequests never run, and their
		// callbacks get no result.
		while ( runningRequests.size() > 0 ) {
			ThreadCommand cmd = (ThreadCommand) runningRequests.remove(0);
			cmd.cancel();
		}

		requestsByKey.clear();
		pendingRequests.clear();
		cacheList.clear();
	}

	public CacheEntry getCache( AppWidgetProviderInfo widgetInfo )
	{
		return getCache(getWidgetKey( widgetInfo ));
	}

	public CacheEntry getCache( LauncherActivityInfo activityInfo )
	{
		return getCache(getRequestKey(activityInfo));
	}

	public CacheEntry getCache( LauncherActivityInfo activityInfo, String suffix )
	{
		// A null suffix gives the plain key, the same one the one-argument overload uses.
		if ( suffix == null )
			return getCache(getRequestKey( activityInfo ));
		return getCache(getRequestKey( activityInfo, suffix ));
	}

	/**
	 * Always null while disabled.
	 */
	public CacheEntry getCache( String key )
	{
		if ( disabled )
			return null;
		CacheEntry info = (CacheEntry) cacheByKey.get(key);
    	if ( info != null )
    		return info;
    	return null;
	}

	/**
	 * A request already queued or running for this key only gains the callback. The key is
	 * returned for cancelRequest; the result is null when widgetInfo is null.
	 */
	public String requestResource( AppWidgetProviderInfo widgetInfo, ResourceRequestListener callback )
	{
		if ( widgetInfo == null )
			return null;
		
		String key = getWidgetKey( widgetInfo );
		ResourceRequest request = (ResourceRequest) requestsByKey.get(key);
		// The first caller for a key creates and queues the request; later callers only join it.
		if ( request == null )
		{
			request = new ResourceRequest( key );
			request.widgetInfo = widgetInfo;
			if ( callback != null )
				request.callbacks.add( callback );
			
			pendingRequests.add( request );
			requestsByKey.put( key, request);
			
			// Starts the request at once if fewer than maxRequests commands are running.
			processQueue();
		}
		else
		{
			if ( callback != null )
				request.callbacks.add( callback );
		}
		
		// The key is returned even when the call only joined a request.
		return key;
	}

	public String requestResource( LauncherActivityInfo activityInfo, ResourceRequestListener callback )
	{
		if ( activityInfo == null )
			return null;
		
		String key = getRequestKey( activityInfo );
		ResourceRequest request = (ResourceRequest) requestsByKey.get(key);
		if ( request == null )
		{
			request = new ResourceRequest( key );
			request.activityInfo = activityInfo;
			if ( callback != null )
				request.callbacks.add( callback );
			
			pendingRequests.add( request );
			requestsByKey.put( key, request);
			
			processQueue();
		}
		else
		{
			if ( callback != null )
				request.callbacks.add( callback );
		}
		
		return key;
	}

	public String requestResource( LauncherActivityInfo activityInfo, String suffix, ResourceRequestListener callback )
	{
		if ( activityInfo == null )
			return null;
		
		// With a null suffix the key equals the plain one, so this shares loads with the
		// two-argument overload.
		String key = getRequestKey( activityInfo, suffix );
		ResourceRequest request = (ResourceRequest) requestsByKey.get(key);
		if ( request == null )
		{
			request = new ResourceRequest( key );
			request.activityInfo = activityInfo;
			// Kept on the request so the load command can see which variant to load.
			request.suffix = suffix;
			if ( callback != null )
				request.callbacks.add( callback );
			
			pendingRequests.add( request );
			requestsByKey.put( key, request);
			
			processQueue();
		}
		else
		{
			if ( callback != null )
				request.callbacks.add( callback );
		}
		
		return key;
	}

	/**
	 * Warms the cache without a callback. It is skipped when the key is cached or in flight. The
	 * request is not entered in requestsByKey, so a requestResource for this key meanwhile starts
	 * its own load.
	 */
	public void prepareIcon( LauncherActivityInfo info )
	{
		if ( info == null )
			return;
		
		String key = getRequestKey( info );
		// Skipped when the key is cached or already requested through requestResource.
		if ( !cacheByKey.containsKey(key)
			 && requestsByKey.get(key) == null )
		{
			ResourceRequest r = new ResourceRequest( key );
			r.activityInfo = info;
			pendingRequests.add( r );
			processQueue();
		}
	}

	/**
	 * Only detaches the callback. The load continues and its result is still cached.
	 */
	public void cancelRequest( String key, ResourceRequestListener callback )
	{
		// Once the request completes, its key is gone and this does nothing.
		ResourceRequest r = (ResourceRequest) requestsByKey.get(key);
		if ( r != null )
			r.callbacks.remove( callback );
	}
	
	/**
	 * Starts at most one command per call. Each new request and each completion calls this, so up
	 * to maxRequests commands run at once.
	 */
	public final void processQueue()
	{
		if ( runningRequests.size() < maxRequests
			 && pendingRequests.size() != 0 )
		{
			// First in, first out.
			ResourceRequest r = (ResourceRequest) pendingRequests.remove(0);
			IconLoadCommand cmd = new IconLoadCommand( this );
			cmd.setData( r );
			cmd.setOnCommandResult( this );
			// Tracked before execute so that onCommandCompleted can find and remove it.
			runningRequests.add( cmd );
			cmd.execute();
		}
	}
	
	/**
	 * Shortcut widgets use the shortcut key. Others use the package name plus the preview resource
	 * id, or the icon id when there is no preview. Package "p" with icon 7 gives "p7".
	 */
	public static String getWidgetKey( AppWidgetProviderInfo widgetInfo ) {
		// Shortcut-config widgets share the key space of app shortcuts through ShortCut.getKey.
		if ( widgetInfo instanceof InternalWidgetProviderInfo && ((InternalWidgetProviderInfo)widgetInfo).getShortCutConfigInfo() != null ) {
			return ShortCut.getKey( ((InternalWidgetProviderInfo)widgetInfo).getShortCutConfigInfo() );
		}
		else {
            int previewImage = widgetInfo.previewImage;
            if(previewImage == 0) {
                previewImage = widgetInfo.icon;
            }
			return widgetInfo.provider.getPackageName() + previewImage;
		}
	}

	public static String getRequestKey( LauncherActivityInfo activityInfo )
	{
		return ShortCut.getKey( activityInfo );
	}

	public static String getRequestKey( LauncherActivityInfo activityInfo, String suffix )
	{
		if ( suffix == null )
			return ShortCut.getKey( activityInfo );
		// The suffix keeps icon-pack results separate from the plain app icon.
		return ShortCut.getKey( activityInfo ) + suffix;
	}

	public static String getRequestKey( ResolveInfo activityInfo )
	{
		return ShortCut.getKey( activityInfo );
	}

	public class CacheEntry
	{
		/**
		 * The request key this entry was stored under; removeCache uses it to find the map entry.
		 */
		public String key;
		/**
		 * Null when the load gave no icon; such entries reach callbacks but are never cached.
		 */
		public Bitmap bitmap;
		/**
		 * Null or "..." when no real label was loaded; such entries are not cached either.
		 */
		public String label;
	}

	public class ResourceRequest
	{
		public final String key;
		public final ArrayList callbacks = new ArrayList();
		/**
		 * Set by the widget overload of requestResource; the activity overloads and prepareIcon
		 * set activityInfo instead.
		 */
		public AppWidgetProviderInfo widgetInfo;
		/**
		 * Set by both activity overloads and by prepareIcon; null for widget requests.
		 */
		public LauncherActivityInfo activityInfo;
        public String suffix;
		/**
		 * Left for the load command to fill, then read in onCommandCompleted.
		 */
		public Bitmap icon;
		public String label;
		
		public ResourceRequest( String key )
		{
			this.key = key;
		}
		
	}

	@Override
	public void onCommandCompleted(Command command)
	{
		// Frees a running slot before processQueue at the end.
		runningRequests.remove( command );
		// The data is the ResourceRequest that processQueue attached.
		ResourceRequest request = (ResourceRequest) command.getData();
		
		// The entry is passed to listeners even when addCache did not store it.
		CacheEntry c = addCache( request.key, request.icon, request.label );
		
		ArrayList callbacks = request.callbacks;
		while ( !callbacks.isEmpty() )
		{
			// Taken one at a time from the front, so a callback added during dispatch is called
			// too.
			ResourceRequestListener listener = (ResourceRequestListener) callbacks.remove(0);
			listener.onResourceRequestResult( c );
		}
		
		callbacks.clear();
		// Removed only after the callbacks run, so requests for this key during dispatch still
		// join this request.
		requestsByKey.remove( request.key );
		
		// One completion starts at most one new command.
		processQueue();
	}
	
	public CacheEntry addCache( String key, Bitmap icon, String label )
	{
		CacheEntry c = new CacheEntry();
		c.key = key;
		c.bitmap = icon;
		c.label = label;
		
		// Only complete results are stored; a missing icon or label, or the label "...", is not
		// cached.
		if ( !disabled
			 && icon != null
			 && label != null
			 && !"...".equals(label))
		{
			cacheByKey.put(key, c);
			cacheList.add(c);
		}
		
		return c;
	}

	public void removeCache( CacheEntry cache )
	{
		if ( cache != null )
		{
			// Removes the entry from both the map and the list.
			cacheByKey.remove(cache.key);
			cacheList.remove(cache);
		}
	}
	
}
