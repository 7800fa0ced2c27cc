/*
 * Shows the icon, and optionally the title, of a launcher shortcut named by a key: setShortCutKey
 * serves a cached AsyncIconCache entry, falls back when no activity is found, or files an async
 * request whose result lands in onResourceRequestResult. When canChangeShape is set, incoming
 * bitmaps are kept as sourceBitmap and rendered through IconShaper for the current room's shape,
 * using its cache and a background job. Icon-pack and shape events from EventDispatcher reload or
 * reshape the icon; they are subscribed only while attached, and detaching cancels the request,
 * shape job, observers and label-shrink task.
 */
package com.peltazo.widelauncher.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.launcher.AppNameCache;
import app.launcher.IconCache;
import app.launcher.AsyncIconCache;
import app.launcher.IconShaper;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.ResourceRequestListener;

import app.launcher.ui.ClassNameChangedHandler;
import app.launcher.ui.EllipsizedTextView;
import app.launcher.ui.LabelShrinkCallback;
import app.launcher.ui.ShapedIconJobListener;

import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.data.ShapedIconReq;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import app.launcher.LauncherHelper;

@SuppressLint("AppCompatCustomView")
public class ShortCutImageView extends RoundImageView implements ResourceRequestListener, EventObserver {
    /**
     * pendingRequest holds the AsyncIconCache request id while a request is in flight; it is the
     * handle needed to cancel it.
     */
    public String shortCutKey, extraKey, pendingRequest;
    public View titleView;
    /**
     * textAdjusted starts true, so the label shrink in setTextViewText runs only after it has been
     * set false, and then once per reset; observing keeps registration from happening twice.
     */
    public boolean textAdjusted = true, canChangeShape, observing;
    public Bitmap sourceBitmap;
    public ShapedIconJobListener shapeJob;
    public DelayedCommand textTask;
    public String shapeCacheKey;

    /**
     * Cancels the queued shaping job under the cache key it was filed with, then clears both
     * handles.
     */
    public final void cancelShapeJob() {
        if (shapeJob == null) return;
        IconShaper.getInstance().cancelThreadJob(shapeCacheKey, shapeJob);
        shapeCacheKey = null;
        shapeJob = null;
    }

    /**
     * Registers only while attached and only once per attachment; canChangeShape is read at this
     * moment to decide the shape-change subscription.
     */
    public final void registerObservers() {
        if (observing || !isAttachedToWindow()) return;
        observing = true;
        if (canChangeShape) EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ICON_SHAPE_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ICON_PACK_CHANGED, this);
    }

    // event handlers

    @Override
    public void onResourceRequestResult(AsyncIconCache.CacheEntry cacheEntry) {
        // The handle is cleared first because the request has completed; a null entry shows no
        // image and a "-" title.
        pendingRequest = null;
        if (cacheEntry != null) {
            setImageBitmap(cacheEntry.bitmap);
            setTextViewText(cacheEntry.label);
        } else {
            setImageBitmap(null);
            setTextViewText("-");
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObservers();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Resets observing along with the unsubscribes, so a later attach subscribes again.
        super.onDetachedFromWindow();
        if (pendingRequest != null) {
            AsyncIconCache.getInstance().cancelRequest(pendingRequest, this);
            pendingRequest = null;
        }
        cancelShapeJob();
        if (observing) {
            observing = false;
            if (canChangeShape) EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ICON_SHAPE_CHANGED, this);
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ICON_PACK_CHANGED, this);
        }
        if (textTask != null) {
            textTask.cancel();
            textTask = null;
        }
    }

    @Override
    public void onEventDispatched(int eventId, Object extra) {
        // Shape changes re-render sourceBitmap; icon-pack changes redo the full lookup with the
        // stored key, title view and extra.
        switch (eventId) {
            case LauncherHelper.EVTID_ICON_SHAPE_CHANGED:
                setImageBitmapWithShape(true);
                break;
            case LauncherHelper.EVTID_ICON_PACK_CHANGED:
                if (shortCutKey != null) setShortCutKey(shortCutKey, titleView, extraKey);
                break;
        }
    }

    // Properties

    public boolean isCanChangeShape() {
        return canChangeShape;
    }

    public void setCanChangeShape(boolean canChangeShape) {
        this.canChangeShape = canChangeShape;
        registerObservers();
    }

    /**
     * bitmap을 할당한다.
     *
     * @param bmp
     */
    @Override
    public void setImageBitmap(Bitmap bmp) {
        // Without shaping the bitmap is shown as is; with shaping it is kept as sourceBitmap so
        // later shape events can render again from the original.
        if (!canChangeShape) {
            super.setImageBitmap(bmp);
            return;
        }
        sourceBitmap = bmp;
        if (bmp == null) {
            super.setImageBitmap(null);
            return;
        }
        setImageBitmapWithShape(true);
    }

    /**
     * Shows the shaper's result as it is (ShapedIconJobListener).
     */
    public static void setBitmapBypassingShape(ShortCutImageView view, Bitmap bmp) {
        view.setUnshapedBitmap(bmp);
    }

    /**
     * Shows the icon unshaped, when shaping it failed (ShapedIconJobListener).
     */
    public static void setBitmapBypassingShapeAlt(ShortCutImageView view, Bitmap bmp) {
        view.setUnshapedBitmap(bmp);
    }

    /**
     * Calls the superclass directly, bypassing the override above, so a shaped result is neither
     * stored as sourceBitmap nor sent through the shaper again.
     */
    public final void setUnshapedBitmap(Bitmap bmp) {
        super.setImageBitmap(bmp);
    }

    public void setImageBitmapWithShape(boolean bUseCacheOnOOM) {
        if (sourceBitmap == null) return;
        try {
            UserRoomInfo info = MyProfile.getRooms().getCurrentRoomInfo();
            if (info == null) {
                super.setImageBitmap(sourceBitmap);
                return;
            }
            // With an icon pack active the shape is forced to 1, which lies outside the shaped
            // set, so pack icons are shown unshaped.
            int iconShape = (IconCache.getInstance().isIconPack() ? 1 : info.getIconShape());
            // only shapes 0 and 2 are rendered through the shaper
            if (iconShape != 0 && iconShape != 2) {
                super.setImageBitmap(sourceBitmap);
                return;
            }
            // Example: key "pkg/.Main" with shape 2 uses cache key "pkg/.Main@2", so each shape
            // keeps its own cached render.
            String cacheKey = shortCutKey + "@" + iconShape;
            Bitmap bitmap = (Bitmap) IconShaper.getInstance().getCache(cacheKey);
            if (bitmap != null) {
                super.setImageBitmap(bitmap);
                return;
            }

            Bitmap bmp = sourceBitmap;
            // On a cache miss the previous job is cancelled and a new one queued; until its
            // listener delivers, the view keeps showing what it already had.
            cancelShapeJob();
            if (bmp != null) {
                shapeCacheKey = cacheKey;
                shapeJob = new ShapedIconJobListener(this);
                ShapedIconReq req = new ShapedIconReq(bmp, iconShape);
                IconShaper.getInstance().addThreadJob(cacheKey, req, shapeJob);
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the whole render is retried once after a GC request; a second
            // failure shows the unshaped source.
            System.gc();
            if (bUseCacheOnOOM) setImageBitmapWithShape(false);
            else super.setImageBitmap(sourceBitmap);
        }
    }

    public void setTextViewText(String label) {
        if (titleView != null) {
            if (titleView instanceof TextView) {
                TextView textView = (TextView) titleView;
                textView.setText(label);
                // Example: a 30 px label of six or more characters that contains a space drops to
                // 27 px at once; without a space the shrink is left to LabelShrinkCallback after
                // 10 ms.
                if (textAdjusted == false) {
                    textAdjusted = true;
                    if (textView.getText().length() >= 6) {
                        if (textView.getText().toString().contains(" ")) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 0.9f);
                        } else {
                            textTask = new DelayedCommand(10);
                            textTask.setData(textView);
                            textTask.setOnCommandResult(new LabelShrinkCallback(this, true));
                            textTask.execute();
                        }
                    }
                }
            } else ((EllipsizedTextView) titleView).setText(label);
        }
    }

    /**
     * 현재 이미지뷰와 관련된 key를 설정한다. shortCutKey에 대한 아이콘 image resource가 설정된다.
     *
     * @param key
     */
    public void setShortCutKey(String key, View titleView) {
        setShortCutKey(key, titleView, null);
    }

    public void setShortCutKey(String key, View titleView, String extra) {
        this.shortCutKey = key;
        this.extraKey = extra;
        this.titleView = titleView;
        // The in-flight request and shaping job of the previous key are cancelled first, so
        // neither stays pending for it.
        if (pendingRequest != null) {
            AsyncIconCache.getInstance().cancelRequest(pendingRequest, this);
            pendingRequest = null;
        }
        cancelShapeJob();
        if (key != null) {
            // Entries with an extra are cached under key plus extra, e.g. "pkg/.Main" and "#1"
            // give "pkg/.Main#1"; a hit with a bitmap is shown synchronously.
            AsyncIconCache.CacheEntry e = AsyncIconCache.getInstance().getCache(extra == null ? key : key + extra);
            if (e != null && e.bitmap != null) {
                setImageBitmap(e.bitmap);
                setTextViewText(e.label);
                return;
            }
            LauncherActivityInfo info = LauncherModel.getInstance().findLauncherActivityInfo(key);
            // No activity for the key: if the model knows a replacement key, a zero-delay command
            // is posted with the (old, new) pair and the lookup continues with the new key.
            if (info == null) {
                LauncherItem item = LauncherModel.getInstance().findChangedLauncherItemWithKey(shortCutKey);
                if (item != null) {
                    Pair<String, String> pair = new Pair<String, String>(shortCutKey, item.getKey());
                    DelayedCommand task = new DelayedCommand(0);
                    task.setData(pair);
                    task.setOnCommandResult(new ClassNameChangedHandler());
                    task.execute();
                    shortCutKey = item.getKey();
                    info = LauncherModel.getInstance().findLauncherActivityInfo(shortCutKey);
                }
                if (info == null) {
                    // Still unresolved: the icon falls back to the cached app icon for the
                    // original key, then to the default shortcut drawable, and the title comes
                    // from AppNameCache when a title view is set.
                    Bitmap bmp = IconCache.getInstance().getCachedAppIconWithKey(key);
                    if (bmp == null) {
                        try {
                            bmp = IconCache.getInstance().getBitmapResource(getResources(), DrawableIds.img_def_shortcut);
                        } catch (Throwable t) {
                        }
                    }
                    setImageBitmap(bmp);
                    if (titleView == null) return;
                    String title = AppNameCache.getInstance().getAppName(key);
                    if (title != null) setTextViewText(title);
                    return;
                }
            }
            // The result arrives later in onResourceRequestResult; the returned id is kept so
            // detaching or a new key can cancel it.
            if(extra == null) pendingRequest = AsyncIconCache.getInstance().requestResource(info, this);
            else pendingRequest = AsyncIconCache.getInstance().requestResource(info, extra, this);
        }
    }

    public ShortCutImageView(Context context) {
        super(context);
    }

    public ShortCutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
