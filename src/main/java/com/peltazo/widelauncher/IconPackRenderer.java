/*
 * Turns an icon pack's appfilter XML into component-to-drawable lookups and composes themed
 * launcher icons from it. The constructor parses the appfilter once through loadAppFilter, which
 * fills the parallel componentNames and drawableNames lists, the component index map and the back,
 * mask and upon name lists; a failure marks the renderer non-operational instead of throwing. The
 * peek methods then resolve drawables by component or by name, while loadIconBitmap layers a back
 * or upon image, the scaled icon and an optional mask into a square bitmap. Decoded back, upon and
 * mask bitmaps are shared through a cache guarded by the instance lock.
 */
package com.peltazo.widelauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.AppLogger;
import app.ui.DisplayUtils;

import com.qualavik.appframework.base.AppBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IconPackRenderer {
    public final String iconPackPackage;

    public final Context context;
    public Resources resources;
    public final int iconSize;
    public final int densityDpi;
    /**
     * False when loadAppFilter threw during construction; callers can check it through
     * isOperational.
     */
    public final boolean operational;

    /**
     * Parallel to drawableNames: entry i of each list comes from the same appfilter item.
     */
    public final ArrayList<ComponentName> componentNames = new ArrayList<ComponentName>();
    /**
     * Maps a component to its index in the two lists; when a component appears twice, the later
     * item's index wins.
     */
    public final HashMap<ComponentName, Integer> componentIndexMap = new HashMap<ComponentName, Integer>();
    public final ArrayList<String> drawableNames = new ArrayList<String>();
    public final ArrayList<String> backNames = new ArrayList<String>();
    public final ArrayList<String> maskNames = new ArrayList<String>();
    public final ArrayList<String> uponNames = new ArrayList<String>();
    public boolean hasBacks;
    public boolean hasMasks;
    public boolean hasUpons;
    public boolean multipleBacks;
    public boolean multipleMasks;
    public boolean multipleUpons;
    /**
     * Fraction of iconSize the app icon occupies, capped at 1 by loadAppFilter.
     */
    public float scale = 1.0f;
    public Paint bitmapPaint;
    public Paint maskPaint;

    /**
     * Keyed by a role prefix plus a drawable id; nothing here ever removes entries.
     */
    public final HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    public final Random random = new Random();

    /**
     * Scales width and height independently, so the bitmap is stretched to exactly width by
     * height, then shifts it by the offset; the aspect ratio is not kept.
     */
    @NonNull
    public static Matrix createFitMatrix(Bitmap bmp, int width, int height, float offsetX, float offsetY) {
        int bmpW = bmp.getWidth();
        int bmpH = bmp.getHeight();
        Matrix m = new Matrix();
        m.postScale((float)width/bmpW, (float)height/bmpH);
        m.postTranslate(offsetX, offsetY);
        return m;
    }

    /**
     * Resizes to the given width and keeps the aspect ratio using integer math, e.g. 96x64 at
     * width 144 gives a height of 64*144/96 = 96. Returns the same bitmap when the width already
     * matches, and null for a null or zero-sized input.
     */
    @Nullable
    public static Bitmap scaleBitmapToWidth(Bitmap bmp, int width) {
        if (bmp == null)
            return null;
        int w = bmp.getWidth();
        if (w == 0)
            return null;
        int h = bmp.getHeight();
        if (h == 0)
            return null;
        if (w != width) {
            h = h * width / w;
            bmp = Bitmap.createScaledBitmap(bmp, width, h, true);
        }
        return bmp;
    }

    /**
     * Reads the pack through the application context from AppBase and fixes the target icon size
     * at 48dp in pixels, along with the screen density.
     */
    public IconPackRenderer(String iconPackPackage) {
        this.iconPackPackage = iconPackPackage;
        this.context = AppBase.getInstance().getContext();

        this.iconSize = DisplayUtils.PixelFromDP(48f);
        Resources res = AppBase.getInstance().getContext().getResources();
        this.densityDpi = res.getDisplayMetrics().densityDpi;

        boolean ok = true;
        // Catches any Exception, including a bad scale factor, a null package name or a missing
        // appfilter resource, so construction itself does not fail.
        try {
            this.loadAppFilter();
        }
        catch (Exception e) {
            // a pack that fails to load is simply marked as not operational
            ok = false;
        }
        this.operational = ok;
    }

    /**
     * Only attributes whose name starts with img count, and only names that resolve to a drawable
     * in the pack are kept, so one tag can add several names or none.
     */
    public final void collectDrawableNames(@NonNull XmlResourceParser xpp, ArrayList<String> dest) {
        for (int i = 0, totalAttr = xpp.getAttributeCount(); i < totalAttr; i++) {
            String key = xpp.getAttributeName(i);
            if (key != null && key.startsWith("img")) {
                String name = xpp.getAttributeValue(i);
                if (name != null) {
                    int resourceId = resources.getIdentifier(name, "drawable", iconPackPackage);
                    if (resourceId != 0)
                        dest.add(name);
                }
            }
        }
    }

    /**
     * Queries the installed icon packs again on every call and reports whether packageName is
     * among them; it does not use this renderer's parsed data.
     */
    public boolean assertPackageIsCompatible(String packageName) {
        List<IconPackInfo> infos = new IconPackLoader(this.context).loadIconPacksInfo();
        for (IconPackInfo info : infos) {
            if (TextUtils.equals(info.packageName, packageName))
                return true;
        }
        return false;
    }

    public final void loadAppFilter() throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {
        // Clearing first lets a second call rebuild the lookups instead of appending duplicates.
        componentNames.clear();
        componentIndexMap.clear();
        drawableNames.clear();
        backNames.clear();
        maskNames.clear();
        uponNames.clear();

        if (iconPackPackage == null) {
            throw new NullPointerException("Icon pack packageName is null");
        }

        resources = context.createPackageContext(iconPackPackage, Context.CONTEXT_IGNORE_SECURITY).getResources();
        // If the pack has no appfilter XML the id is 0 and getXml throws, which the constructor
        // records as non-operational.
        int arrayId = resources.getIdentifier("appfilter", "xml", iconPackPackage);
        XmlResourceParser xpp = resources.getXml(arrayId);
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String currentTag = xpp.getName();
                    switch (currentTag) {
                        case "iconback":
                            collectDrawableNames(xpp, backNames);
                            break;
                        case "iconmask":
                            collectDrawableNames(xpp, maskNames);
                            break;
                        case "iconupon":
                            collectDrawableNames(xpp, uponNames);
                            break;
                        // Factors above 1 are capped at 1; a non-numeric factor throws out of this
                        // method.
                        case "scale": {
                            String scaleFactor = xpp.getAttributeValue(null /*namespace*/, "factor");
                            if (scaleFactor != null) {
                                scale = Math.min(1.0f, Float.parseFloat(scaleFactor));
                            }
                            break;
                        }
                        case "item": {
                            String nameIconName = xpp.getAttributeValue(null /*namespace*/, "component");
                            String nameDrawable = xpp.getAttributeValue(null /*namespace*/, "drawable");
                            if (nameIconName != null && nameDrawable != null) {
                                try {
                                    // Strips the first 14 characters and the final one before
                                    // unflattening; a value shorter than 15 characters throws, and
                                    // the item is logged and skipped.
                                    ComponentName cn = ComponentName.unflattenFromString(nameIconName.substring(14, nameIconName.length() - 1));

                                    int idx = componentNames.size();
                                    componentNames.add(cn);
                                    componentIndexMap.put(cn, idx);
                                    drawableNames.add(nameDrawable);
                                } catch (StringIndexOutOfBoundsException e) {
                                    AppLogger.writeLog("Invalid flatten ComponentName: " + nameIconName);
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            eventType = xpp.next();
        }

        // The multiple flags decide whether loadIconBitmap picks a random entry or always the
        // first.
        this.hasBacks = (this.backNames.size() > 0);
        this.hasMasks = (this.maskNames.size() > 0);
        this.hasUpons = (this.uponNames.size() > 0);
        this.multipleBacks = (this.backNames.size() > 1);
        this.multipleMasks = (this.maskNames.size() > 1);
        this.multipleUpons = (this.uponNames.size() > 1);

        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setAntiAlias(true);
        maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        maskPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so opaque parts of
        // the mask erase the icon beneath them.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @NonNull
    public List<ComponentName> getAppFilterComponentNames() {
        return componentNames;
    }

    public String getIconPackPackageName() {
        return this.iconPackPackage;
    }

    public BitmapFactory.Options getOptimalBitmapOptions(Resources res, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = true;
        opts.inDensity = 0;
        opts.inTargetDensity = this.densityDpi;
        return opts;
    }

    public boolean isOperational() {
        return this.operational;
    }

    /**
     * Builds a new iconSize square bitmap: the back or upon image stretched to the full square,
     * then the icon scaled to scale*iconSize and centered, cut by the mask when one resolves.
     * Returns null when the input is null or has zero size. For iconSize 144 and scale 0.8 the
     * icon is 115 px wide at an offset of 72 - 57 = 15.
     */
    @Nullable
    public Bitmap loadIconBitmap(Bitmap iconImage, boolean disposeIconOnExit) {
        if (iconImage == null)
            return null;

        int width = this.iconSize;
        iconImage = scaleBitmapToWidth(iconImage, width);
        if (iconImage == null)
            return null;

        final float scale = this.scale;
        Bitmap mask = null;
        Bitmap back = null;

        final boolean hasBacks = this.hasBacks;
        final boolean multipleBacks = this.multipleBacks;
        final String packageName = this.iconPackPackage;
        final Random random = this.random;

        // With several backs a random one is picked on each call, so the same app can get
        // different backgrounds across calls.
        if (hasBacks) {
            String backName = multipleBacks ? backNames.get(random.nextInt(backNames.size())) : backNames.get(0);
            final int backId = resources.getIdentifier(backName, "drawable", packageName);
            if (backId != 0) {
                back = getCachedBitmap(backId, "b");
            }
        }
        if (hasUpons) {
            String uponName = multipleUpons ? uponNames.get(random.nextInt(uponNames.size())) : uponNames.get(0);
            final int uponId = resources.getIdentifier(uponName, "drawable", packageName);
            if (uponId != 0) {
                // the upon image takes the place of the back image
                back = getCachedBitmap(uponId, "u");
            }
        }
        if (hasMasks) {
            String maskName = multipleMasks ? maskNames.get(random.nextInt(maskNames.size())) : maskNames.get(0);
            final int maskId = resources.getIdentifier(maskName, "drawable", packageName);
            if (maskId != 0) {
                mask = getCachedBitmap(maskId, "m");
            }
        }

        Bitmap result;
        Canvas canvas;

        result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(result);

        if (back != null)
            canvas.drawBitmap(back, createFitMatrix(back, width, width, 0, 0), bitmapPaint);

        int iconWidth = (int) (scale * width);
        int icondHeight = iconWidth;
        int offset = (width / 2) - (iconWidth / 2);
        // Masking happens on a separate bitmap so the mask erases only the icon and leaves the
        // back already drawn on the result untouched.
        if (mask != null) {
            Bitmap tempBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            tempCanvas.drawBitmap(iconImage, createFitMatrix(iconImage, iconWidth, icondHeight, offset, offset), bitmapPaint);
            tempCanvas.drawBitmap(mask, createFitMatrix(mask, width, width, 0, 0), maskPaint);
            canvas.drawBitmap(tempBitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(iconImage, createFitMatrix(iconImage, iconWidth, icondHeight, offset, offset), bitmapPaint);
        }

        return result;
    }

    /**
     * Returns the pack's own drawable for the component at iconSize width, without back, upon or
     * mask. Returns null when the component is not listed or its drawable is missing.
     */
    @Nullable
    public Bitmap peekIconBitmap(ComponentName cn) {
        if (!isIconAvailable(cn))
            return null;

        int iconId = 0;
        final Integer idx = componentIndexMap.get(cn);
        if (idx != null) {
            String drawableName = drawableNames.get(idx);
            iconId = resources.getIdentifier(drawableName, "drawable", iconPackPackage);
        }
        if (iconId != 0) {
            return this.loadBitmapFromResource(resources, iconId);
        }

        return null;
    }

    public int peekIconResId(String drawableName) {
        return resources.getIdentifier(drawableName, "drawable", iconPackPackage);
    }

    @Nullable
    public String peekIconResName(ComponentName cn) {
        final Integer idx = componentIndexMap.get(cn);
        if (idx == null)
            return null;
        return drawableNames.get(idx);
    }

    /**
     * Same lookup as peekIconBitmap but returns only the resource id, or 0 when the component is
     * unlisted or unresolved.
     */
    public int peekIconResId(ComponentName cn) {
        final Integer idx = componentIndexMap.get(cn);
        if (idx != null) {
            String drawableName = drawableNames.get(idx);
            return resources.getIdentifier(drawableName, "drawable", iconPackPackage);
        }

        return 0;
    }

    @Nullable
    public Bitmap peekIconBitmap(int drawableId) {
        return this.loadBitmapFromResource(resources, drawableId);
    }

    public boolean isIconAvailable(ComponentName cn) {
        return componentIndexMap.containsKey(cn);
    }

    /**
     * Synchronizing on the renderer makes the check-then-load atomic, so two threads asking for
     * the same key load it once. Failed loads are not cached and are retried next time.
     */
    public final Bitmap getCachedBitmap(int drawableId, String key) {
        // For example prefix b and id 42 give the key b42, kept apart from u42 and m42.
        key = key + drawableId;
        synchronized (this) {
            Bitmap b = this.bitmapCache.get(key);
            if (b != null)
                return b;
            b = this.loadBitmapFromResource(resources, drawableId);
            if (b != null)
                this.bitmapCache.put(key, b);
            return b;
        }
    }

    /**
     * Tries the screen density first and falls back to the default drawable lookup, printing and
     * swallowing errors from either. A non-bitmap drawable is drawn onto a bitmap of its intrinsic
     * size; a drawable without a positive intrinsic size makes that step fail, so the result is
     * null. The result is resized to iconSize width.
     */
    public final Bitmap loadBitmapFromResource(Resources res, int id) {
        if (res == null || id == 0)
            return null;

        int width = this.iconSize;
        Drawable d = null;
        try {
            d = res.getDrawableForDensity(id, this.densityDpi);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (d == null) {
            try {
                d = res.getDrawable(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (d == null)
                return null;
        }

        Bitmap bmp = null;
        if (d instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) d).getBitmap();
        } else {
            try {
                Bitmap drawn = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(drawn);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
                bmp = drawn;
            } catch (Throwable e) {
            }
        }
        return scaleBitmapToWidth(bmp, width);
    }
}
