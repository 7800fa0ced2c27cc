/*
 * Static display and view helpers built on a shared Context and WindowManager, which init stores
 * and which the density, resource and display-size methods read, so init must run first; init also
 * clears the cached size. The display readers query the default display and fall back to the older
 * per-axis getters when getSize throws. Without forceRefresh they cache a portrait-normalised
 * pair, with the shorter side as width and the longer side as height. With forceRefresh they
 * return the raw current-orientation value and leave the cache alone. The other methods read
 * framework dimen and bool resources, measure views with AT_MOST specs and detect a soft
 * navigation bar.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.IBinder;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class DisplayUtils {
	
	/**
	 * Last result of hasSoftNavigationBar; that method recomputes it on every call rather than
	 * reading it back.
	 */
	public static boolean hasNavBarCached = false;
	/**
	 * Cached portrait sizes in pixels; 0 means not yet measured, which is the state reset leaves.
	 */
	public static int displayHeight;
	public static int displayWidth;

	public static Context context;
	public static WindowManager windowManager;
	
	/**
	 * Divides by the display density, e.g. 300 px at density 2.0 gives 150.0 dp.
	 */
	public static float DPFromPixel(int pixel) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (float)pixel/scale;
	}
	
	/**
	 * The cast truncates: 10.7 dp at density 1.5 is 16.05, returned as 16.
	 */
	public static int PixelFromDP(float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dp * scale);
	}

	// cached value is the longer side of the screen (portrait height)
	@TargetApi(13)
	public static int getDisplayHeight(boolean forceRefresh) {
		int heightPixel = 0;
		// A zero cache forces a fresh measurement even without forceRefresh.
		if (!forceRefresh && displayHeight != 0)
			return displayHeight;

		Point screenSize = new Point();
		Display display = windowManager.getDefaultDisplay();

		// Falls back to the older per-axis getters if getSize fails, as on platforms that lack it.
		try {
			display.getSize(screenSize);
		}
		catch (Throwable ex) {
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}
		
		// Only the non-forced path normalises and caches: a 1920x1080 landscape reading stores and
		// returns 1920, while forceRefresh in the same orientation returns 1080 uncached.
		if (!forceRefresh) {
			if (screenSize.x > screenSize.y) {
				heightPixel = screenSize.x;
				displayHeight = heightPixel;
			}
			else {
				heightPixel = screenSize.y;
				displayHeight = heightPixel;
			}
		}
		else {
			heightPixel = screenSize.y;
		}
		
		return heightPixel;
	}
	
	@TargetApi(13)
	public static Point getDisplaySize(boolean forceRefresh) {
		Point screenSize = new Point();
		
		// Both cached sides must be set; a new Point is returned each time so callers can change
		// it without touching the cache.
		if (!forceRefresh && displayWidth != 0 && displayHeight != 0) {
			screenSize.x = displayWidth;
			screenSize.y = displayHeight;
			return screenSize;
		}
		
		Display display = windowManager.getDefaultDisplay();
		try {
			display.getSize(screenSize);
		}
		catch (Throwable ex) {
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}
		
		// Example: a landscape 2400x1080 reading is swapped to 1080x2400 before both fields are
		// cached.
		if (!forceRefresh) {
			if (screenSize.x > screenSize.y) {
				// swap
				int tmp = screenSize.x;
				screenSize.x = screenSize.y;
				screenSize.y = tmp;
			}
			displayWidth = screenSize.x;
			displayHeight = screenSize.y;
		}
		
		return screenSize;
	}
	
	@TargetApi(13)
	public static void getDisplaySize(Point screenSize) {
		Display display = windowManager.getDefaultDisplay();
		try {
			display.getSize(screenSize);
		}
		catch (Throwable ex) {
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}
	}

	// cached value is the shorter side of the screen (portrait width)
	@TargetApi(13)
	public static int getDisplayWidth(boolean forceRefresh) {
		int widthPixel = 0;
		if (!forceRefresh && displayWidth != 0)
			return displayWidth;

		Display display = windowManager.getDefaultDisplay();
		Point screenSize = new Point();
		
		try {
			display.getSize(screenSize);
		}
		catch (Throwable ex) {
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}
		
		// Mirrors getDisplayHeight: a 1920x1080 landscape reading caches and returns 1080, while
		// forceRefresh returns the raw x of 1920.
		if (!forceRefresh) {
			if (screenSize.x > screenSize.y) {
				widthPixel = screenSize.y;
				displayWidth = screenSize.y;
			}
			else {
				widthPixel = screenSize.x;
				displayWidth = screenSize.x;
			}
		}
		else {
			widthPixel = screenSize.x;
		}
		
		return widthPixel;
	}
	
	public static int getPopupThemePaddingTop() {
		int result = 0;
		// Reads the same framework dimen as getStatusBarHeight; a zero id, when the resource is
		// absent, yields 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height","dimen", "android");
		
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	public static int getSoftNavigationBarHeight() {
		int result = 0;
		
		Resources resources = context.getResources();
		// Returns the size the framework declares for the bar and does not check whether a bar is
		// actually shown; hasSoftNavigationBar answers that.
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (id > 0) {
			result = resources.getDimensionPixelSize(id);
		}
		
		return result;
	}
	
	public static int getStatusBarHeight() {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height","dimen", "android");
		
		if (resourceId > 0)
			result = context.getResources().getDimensionPixelSize(resourceId);
		
		return result;
	}
	
	public static Point getViewSize(View view, int width) {
		// The width cap lets text wrap, while the near-unbounded AT_MOST height lets the view
		// report its natural height for that width.
		int nonSpecWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
		int nonSpecHeight = View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST);
		
		view.measure(nonSpecWidth, nonSpecHeight);
		return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
	}
	
	public static Point getViewSize(View view) {
		int nonSpecWidth;
		int nonSpecHeight;
		
		nonSpecWidth = View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST);
		nonSpecHeight = View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST);
		
		view.measure(nonSpecWidth, nonSpecHeight);
		return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
	}
	
	public static Point getViewSizeInDisplay(View view) {
		int nonSpecWidth;
		int nonSpecHeight;
		
		// Bounds come from the portrait-normalised cache, so even in landscape the width cap is
		// the shorter screen side.
		nonSpecWidth = View.MeasureSpec.makeMeasureSpec(getDisplayWidth(false), View.MeasureSpec.AT_MOST);
		nonSpecHeight = View.MeasureSpec.makeMeasureSpec(getDisplayHeight(false), View.MeasureSpec.AT_MOST);
		
		view.measure(nonSpecWidth, nonSpecHeight);
		return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	
	public static boolean isAboveKikat() {
		return true;
	}
	
	public static boolean hasSoftNavigationBar() {
		// A framework config_showNavigationBar of false is double-checked through the window
		// manager service; without that resource, a missing hardware back or home key is taken to
		// mean a soft bar.
		int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavBarCached = context.getResources().getBoolean(id);
			if (!hasNavBarCached)
				hasNavBarCached = hasNavigationBar_emul();
		}
		else {
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
			hasNavBarCached = (!hasBackKey || !hasHomeKey);
		}
		
		return hasNavBarCached;
	}

	// asks the window manager service through reflection whether a navigation bar is shown
	@SuppressLint("PrivateApi")
	@TargetApi(14)
	public static Boolean hasNavigationBar_emul() {
		try {
		    Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
		    Method getService = serviceManagerClazz.getMethod( "getService", String.class );
		    IBinder windowManagerIBinder = (IBinder) getService.invoke(serviceManagerClazz, "window");

		    Class<?> iWindowManagerClazz = Class.forName("android.view.IWindowManager$Stub");
		    Method asInterface = iWindowManagerClazz.getMethod( "asInterface", IBinder.class );
		    Object iWindowManager = asInterface.invoke(iWindowManagerClazz, windowManagerIBinder);

		    Method hasNavigationBar = iWindowManager.getClass().getMethod("hasNavigationBar");
		    Boolean hasNav = (Boolean) hasNavigationBar.invoke(iWindowManager);
			if (!hasNav) {
				return false;
			}
		}
		catch (ClassNotFoundException e) {
			// Each caught reflection failure also yields false.
			return false;
		}
		catch (ClassCastException e) {
			return false;
		}
		catch (NoSuchMethodException e) {
			return false;
		}
		catch (SecurityException e) {
			return false;
		}
		catch (IllegalAccessException e) {
			return false;
		}
		catch (IllegalArgumentException e) {
			return false;
		}
		catch (InvocationTargetException e) {
			return false;
		}
				
		return true;
	}
	
	public static void init(Context context) {
		// The stored Context is read later by the density, resource and navigation-bar helpers,
		// and the WindowManager by the display-size readers.
		DisplayUtils.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Clears the cached sizes so the next read measures the display for this context.
		reset();
	}
	
	public static void reset() {
		displayHeight = 0;
		displayWidth = 0;		
	}
	
	public static boolean isKorean(Context context) {
		// Compares the configured locale's language code with Locale.KOREAN's code, "ko"; the
		// region part is ignored.
		if (Locale.KOREAN.toString().equals(context.getResources().getConfiguration().locale.getLanguage()))
			return true;
		
		return false;
	}
}
