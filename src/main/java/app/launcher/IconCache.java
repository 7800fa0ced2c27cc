/*
 * Produces icon bitmaps for launcher activities, resolve entries, custom shortcuts, widgets and
 * icon-pack icons, keyed by strings and kept in two tiers: an in-memory HashMap and PNG files
 * under the files directory's icons folder. Most lookups try memory, then the file, then build the
 * bitmap, and putIcon stores what was built back into memory and, where asked, to disk. When an
 * icon pack renderer is set, app icons are first requested from it and otherwise passed through it
 * after loading from the app's resources. Swapping the pack with setIconPack wipes both tiers so
 * icons built with the old pack are not served. The pack comes from the current room's settings
 * when the profile has an account.
 */
package app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.IconPackRenderer;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import app.shortcut.CustomShortcutInfo;
import app.ui.FileUtil;
import app.ui.ImageUtils;

import java.io.File;
import java.util.HashMap;

public final class IconCache {

    public static IconCache instance;

    public final PackageManager packageManager;
    public IconPackRenderer iconPack;
    /**
     * Screen density in dpi, passed to getDrawableForDensity and LauncherActivityInfo.getIcon so
     * drawables are picked for this screen.
     */
    public final int densityDpi;
    /**
     * Target width in pixels for scaled icons: 48 density-independent pixels, e.g. 96 at a density
     * of 2.0 and 144 at 3.0; the cast drops any fraction.
     */
    public final int iconSize;

    /**
     * Maps key to Bitmap; every access goes through a block or method synchronized on this
     * instance, and entries are only removed by setIconPack.
     */
    public final HashMap memoryCache;

    /**
     * Synchronized so concurrent first calls build one instance. Construction needs AppBase's
     * context and reads MyProfile.
     */
    public static synchronized IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }

        return instance;
    }

    public IconCache() {
        super();

        Context context = AppBase.getInstance().getContext();

        packageManager = context.getPackageManager();
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        iconSize = (int)(48 * context.getResources().getDisplayMetrics().density);

        // for memory icons
        memoryCache = new HashMap();

        // load icon pack
        if (MyProfile.getInstance().hasAccount()) {
            // Without an account or a current room, or when the room names no icon pack, iconPack
            // stays null and icons come straight from app resources.
            UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
            if (roomInfo != null) {
                String packageName = roomInfo.getIconPack();
                if (packageName != null) {
                    iconPack = new IconPackRenderer(packageName);
                }
            }
        }
    }

    /**
     * Keeps the aspect ratio, with integer division for the height: 192x144 at width 96 gives
     * 96x72. A null bitmap or one with a zero side returns null; a bitmap already at that width is
     * returned as is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            if (bitmapWidth != 0) {
                int bitmapHeight = bitmap.getHeight();
                if (bitmapHeight != 0) {
                    if (bitmapWidth != width) {
                        int height = width * bitmapHeight / bitmapWidth;
                        return Bitmap.createScaledBitmap(bitmap, width, height, true);
                    } else {
                        return bitmap;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Null bitmaps are ignored. Only the map update is locked; the PNG write runs outside the lock
     * and uses the key itself as the file name under the icons folder, so a key must be usable as
     * a file name.
     */
    public final void putIcon(String key, Bitmap bitmap, boolean saveToFile) {
        if (bitmap != null) {
            synchronized (this) {
                memoryCache.put(key, bitmap);
            }

            // save bitmap to file for cache
            if (saveToFile) {
                String dir = AppBase.getInstance().getContext().getFilesDir() + "/icons";
                FileUtil.makeDirectory(dir);
                String filename = dir + "/" + key;
                ImageUtils.saveBitmapToPng(bitmap, filename);
            }
        }
    }

    public final synchronized Bitmap getMemoryIcon(String key) {
        return (Bitmap)memoryCache.get(key);
    }

    /**
     * On success the decoded PNG is put into memory without being written back; a missing file
     * returns null without decoding.
     */
    public final Bitmap loadIconFile(String key) {
        Context context = AppBase.getInstance().getContext();

        String filePath = context.getFilesDir() + "/icons/" + key;
        if (!FileUtil.fileExists(filePath)) {
            return null;
        }

        Uri uri = Uri.fromFile(new File(filePath));

        Bitmap bitmap = ImageUtils.decodeBitmapFromUriStream(context, uri, 1024, 1024, false, false, true);
        if (bitmap != null) {
            putIcon(key, bitmap, false);
        }

        return bitmap;
    }

    public boolean isIconPack() {
        return (iconPack != null);
    }

    /**
     * Clearing memory and deleting the icons folder before switching makes every later lookup
     * rebuild its icon with the new renderer; passing null turns icon packs off.
     */
    public synchronized void setIconPack(IconPackRenderer renderer) {
        memoryCache.clear();
        FileUtil.deleteDirectory(AppBase.getInstance().getContext().getFilesDir() + "/icons");
        iconPack = renderer;
    }

    // retries once after running out of memory
    public final Bitmap decodeResourceSafe(Resources resources, int iconRes, boolean isRecalling) {
        if (iconRes != 0) {
            try {
                return getBitmapResource(resources, iconRes);
            } catch (OutOfMemoryError e1) {
                return isRecalling ? null : decodeResourceSafe(resources, iconRes, true);
            } catch (Throwable e2) {
                return null;
            }
        } else {
            return null;
        }
    }

    // basic
    public Drawable getResourceDrawable(Resources resources, int res) {
        // A null Resources or id 0 yields null; otherwise the drawable is fetched for this
        // screen's density, and a lookup failure propagates to the caller.
        if ((resources == null) || (res == 0)) {
            return null;
        } else {
            return resources.getDrawableForDensity(res, densityDpi);
        }
    }

    /**
     * Renders a drawable of any type into a new ARGB_8888 bitmap at its intrinsic size;
     * createBitmap throws for a drawable without a positive intrinsic width or height, and callers
     * catch it.
     */
    public Bitmap getBitmapFromDrawable(Drawable drawable) throws Throwable {
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Bitmap getBitmapResource(Resources resources, int res) throws Throwable {
        Drawable drawable = getResourceDrawable(resources, res);
        if (drawable == null) {
            return null;
        } else {
            // A BitmapDrawable hands back its own bitmap instead of being redrawn.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable)drawable).getBitmap();
            } else {
                return getBitmapFromDrawable(drawable);
            }
        }
    }

    public Bitmap getBitmapResource(LauncherActivityInfo activityInfo) throws Throwable {
        if (activityInfo == null) {
            return null;
        }

        Drawable drawable = null;
        // Null input or a null drawable gives null; the result is not scaled to iconSize.
        drawable = activityInfo.getIcon(densityDpi);
        if (drawable == null) {
            if (drawable == null) {
                return null;
            }
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            return getBitmapFromDrawable(drawable);
        }
    }

    // for App
    public Bitmap getAppIcon(LauncherActivityInfo appInfo) {
        return getAppIcon(appInfo, false);
    }

    public Bitmap getAppIcon(LauncherActivityInfo appInfo, boolean usingMemCacheOnly) {
        String key = ShortCut.getKeyWithoutSerial(appInfo);

        //noinspection ConstantConditions
        Bitmap bmp = usingMemCacheOnly ? null : getMemoryIcon(key);
        // With usingMemCacheOnly set, both the memory and the file lookup are skipped and the icon
        // is rebuilt; otherwise a file hit returns early after loadIconFile has put it in memory.
        if (bmp == null) {
            Bitmap icon_bmp = null;

            if (!usingMemCacheOnly) {
                // try to load icon from file
                icon_bmp = loadIconFile(key);
                if (icon_bmp != null) {
                    return icon_bmp;
                }
            }

            // try to load icon from iconpack
            IconPackRenderer renderer;
            // Reading the field under the same lock setIconPack takes gives this call one renderer
            // for all later steps, even if the pack changes meanwhile.
            synchronized (this) {
                renderer = iconPack;
            }
            if (renderer != null) {
                // load package icon
                icon_bmp = renderer.peekIconBitmap(appInfo.getComponentName());
                // A pack icon is cached as the pack returned it, with no further rendering.
                if (icon_bmp != null) {
                    // save the new icon
                    putIcon(key, icon_bmp, true);
                    bmp = icon_bmp;
                    return bmp;
                }
            }

            // try to load icon from resource
            try {
                // The activity's own icon is tried once more after System.gc() if decoding runs
                // out of memory; any other failure leaves icon_bmp null and nothing is cached.
                icon_bmp = getBitmapResource(appInfo);
            } catch (OutOfMemoryError e1) {
                System.gc();
                try {
                    icon_bmp = getBitmapResource(appInfo);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (icon_bmp != null) {
                bmp = icon_bmp;

                // With a pack active, the memory and file tiers hold loadIconBitmap's result, not
                // the raw activity icon.
                if (renderer != null) {
                    // load default icon
                    bmp = renderer.loadIconBitmap(bmp, true);
                }

                putIcon(key, bmp, true);
            }
        }

        return bmp;
    }

    /**
     * Looks in memory, then in the icons folder, and never builds an icon. Everything from the
     * last "|" on is dropped first, e.g. "abc|7" becomes "abc"; a key without "|" is used whole.
     */
    public Bitmap getCachedAppIconWithKey(String instanceKey) {
        String key = instanceKey;
        if (key == null) {
            return null;
        }
        int p = key.lastIndexOf('|');
        if (p != -1) {
            key = key.substring(0, p);
        }

        Bitmap bmp = getMemoryIcon(key);
        if (bmp == null) {
            bmp = loadIconFile(key);
        }
        return bmp;
    }

    // for Icon Pack
    public Bitmap getIconPackIcon(String key) {
        return getIconPackIcon(key, false);
    }

    // for icon pack
    public Bitmap getIconPackIcon(String key, boolean usingMemCacheOnly) {
        //noinspection ConstantConditions
        if ((key == null) || !key.startsWith("pkg://")) {
            return null;
        }

        int p = key.indexOf('@');
        if (p == -1) {
            return null;
        }

        String packageName = key.substring(6, p);
        String iconName = key.substring(p + 1);
        int resId;

        // try to load icon from memory cache
        //noinspection ConstantConditions
        Bitmap bmp = usingMemCacheOnly ? null : getMemoryIcon(key);
        if (bmp == null) {
            // get requesting icon resolution
            int iconSize = this.iconSize;

            // if it is myself, use resource
            if (AppBase.getInstance().getPackageName().equals(packageName)) {
                // For this app's own package the icon name is read as a numeric resource id; the
                // scaled bitmap is kept in memory only, and this branch returns even when nothing
                // loaded.
                resId = Integer.valueOf(iconName);
                try {
                    try {
                        bmp = scaleBitmap(getBitmapResource(AppBase.getInstance().getContext().getResources(), resId), iconSize);
                    } catch (OutOfMemoryError e1) {
                        System.gc();
                        bmp = scaleBitmap(getBitmapResource(AppBase.getInstance().getContext().getResources(), resId), iconSize);
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }

                if (bmp != null) {
                    // cache in memory only
                    putIcon(key, bmp, false);
                }
                return bmp;
            }

            // try to load from IconPack file
            bmp = usingMemCacheOnly ? null : loadIconFile(key);
            // Other packages: cached PNG first, then the named drawable from that package's
            // resources, scaled to iconSize and saved in both tiers; an unresolvable package
            // leaves bmp null.
            if (bmp == null) {
                // if not exist, try to load external icon pack
                Resources packageResources = null;
                try {
                    packageResources = packageManager.getResourcesForApplication(packageName);
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
                if (packageResources != null) {
                    // getIdentifier returns 0 for a name the package doesn't define, in which case
                    // the platform's default app icon is drawn instead.
                    resId = packageResources.getIdentifier(iconName, "drawable", packageName);
                    if (resId == 0) {
                        resId = android.R.mipmap.sym_def_app_icon;
                    }
                    try {
                        bmp = scaleBitmap(getBitmapResource(packageResources, resId), iconSize);
                    } catch (OutOfMemoryError e1) {
                        System.gc();
                        try {
                            bmp = scaleBitmap(getBitmapResource(packageResources, resId), iconSize);
                        } catch (Throwable e2) {
                            e2.printStackTrace();
                        }
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }

                    if (bmp != null) {
                        // cache
                        putIcon(key, bmp, true);
                    }
                }
            }
        }

        return bmp;
    }

    // for app
    public Bitmap getAppIcon(ResolveInfo resolveInfo) {
        return getAppIcon(resolveInfo, false);
    }

    /**
     * Same tiers as the LauncherActivityInfo overload, keyed by ShortCut.getKey; here the bitmap
     * is built from the package's icon resource, with id 0 mapped to the platform default, and
     * scaled to iconSize.
     */
    public Bitmap getAppIcon(ResolveInfo resolveInfo, boolean usingMemCacheOnly) {
        String packageName = resolveInfo.activityInfo.packageName;
        Resources packageResources = null;
        String key = ShortCut.getKey(resolveInfo);

        // try to load icon from memory cache
        Bitmap bmp = usingMemCacheOnly ? null : getMemoryIcon(key);
        if (bmp == null) {
            int res;
            bmp = usingMemCacheOnly ? null : loadIconFile(key);
            if (bmp != null) {
                return bmp;
            }

            // if not exist, try to generate
            // try to load requested icon pack
            IconPackRenderer renderer;
            // try to load iconnpack icon
            synchronized (this) {
                renderer = iconPack;
            }
            if (renderer != null) {
                bmp = renderer.peekIconBitmap(new ComponentName(packageName, resolveInfo.activityInfo.name));
                if (bmp != null) {
                    putIcon(key, bmp, true);
                    return bmp;
                }
            }

            // load the app's resources
            try {
                // A missing package leaves packageResources null, so the method returns null
                // without caching.
                packageResources = packageManager.getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageResources != null) {
                res = resolveInfo.getIconResource();
                if (res == 0) {
                    res = android.R.mipmap.sym_def_app_icon;
                }
                try {
                    bmp = scaleBitmap(getBitmapResource(packageResources, res), iconSize);
                } catch (OutOfMemoryError e1) {
                    System.gc();
                    try {
                        bmp = scaleBitmap(getBitmapResource(packageResources, res), iconSize);
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

                if (bmp != null) {
                    if (renderer != null) {
                        // load default icon
                        bmp = renderer.loadIconBitmap(bmp, true);
                    }

                    // cache loaded bitmap
                    putIcon(key, bmp, true);
                }
            }
        }

        return bmp;
    }

    // for app
    public Bitmap getAppIcon(CustomShortcutInfo resolveInfo, boolean usingMemCacheOnly) {
        // Same tiers as the ResolveInfo overload. The package's Resources are fetched only to
        // check that the package resolves; the bitmap itself comes from getFullResIcon and is not
        // scaled.
        ComponentName cn = resolveInfo.getComponent();
        String packageName = cn.getPackageName();
        Resources packageResources = null;
        String key = ShortCut.getKey(resolveInfo);

        // try to load icon from memory cache
        Bitmap bmp = usingMemCacheOnly ? null : getMemoryIcon(key);
        if (bmp == null) {
            bmp = usingMemCacheOnly ? null : loadIconFile(key);
            if (bmp != null) {
                return bmp;
            }

            // if not exist, try to generate
            // try to load requested icon pack
            IconPackRenderer renderer;
            // try to load iconnpack icon
            synchronized (this) {
                renderer = iconPack;
            }
            if (renderer != null) {
                bmp = renderer.peekIconBitmap(cn);
                if (bmp != null) {
                    putIcon(key, bmp, true);
                    return bmp;
                }
            }

            // load the app's resources
            try {
                packageResources = packageManager.getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageResources != null) {
                bmp = null;
                try {
                    bmp = ((CustomShortcutInfo)resolveInfo).getFullResIcon(packageManager);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (bmp != null) {
                    if (renderer != null) {
                        // load default icon
                        bmp = renderer.loadIconBitmap(bmp, true);
                    }

                    // cache loaded bitmap
                    putIcon(key, bmp, true);
                }
            }
        }

        return bmp;
    }

    // for App / Shortcut
    public Bitmap getAppIcon(AppWidgetProviderInfo resolveInfo) {
        return getAppIcon(resolveInfo, false);
    }

    public Bitmap getAppIcon(AppWidgetProviderInfo appInfo, boolean usingMemCacheOnly) {
        Resources packageResources = null;
        String key;
        Bitmap bmp;

        // restore shortcut
        if (appInfo instanceof InternalWidgetProviderInfo) {
            // Internal widgets with a shortcut config use that shortcut's icon; others fall
            // through to the widget path below.
            CustomShortcutInfo ci = ((InternalWidgetProviderInfo)appInfo).getShortCutConfigInfo();
            if (ci != null) {
                return getAppIcon(ci, usingMemCacheOnly);
            }
        }

        // widgetpreview
        String packageName = appInfo.provider.getPackageName();
        // Widget icons use the preview key and never consult the icon pack.
        key = WidgetPreview.getKey(appInfo);

        // try to load icon from memory cache
        bmp = usingMemCacheOnly ? null : getMemoryIcon(key);
        if (bmp == null) {
            bmp = usingMemCacheOnly ? null : loadIconFile(key);
            if (bmp != null) {
                return bmp;
            }

            // if not exist, try to generate
            // load the widget app's resources
            try {
                packageResources = packageManager.getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageResources != null) {
                // The preview image is preferred and the widget's icon is the fallback;
                // decodeResourceSafe gives null for an id of 0, and the result is cached unscaled.
                if (bmp == null) {
                    // try to get preview
                    bmp = decodeResourceSafe(packageResources, appInfo.previewImage, false);
                }
                if (bmp == null) {
                    // try to get icon
                    bmp = decodeResourceSafe(packageResources, appInfo.icon, false);
                }

                if (bmp != null) {
                    // cache loaded bitmap
                    putIcon(key, bmp, true);
                }
            }
        }

        return bmp;
    }

}
