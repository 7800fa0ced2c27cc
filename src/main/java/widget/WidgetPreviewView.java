/*
 * Renders a preview card for the widget provider of a WidgetPreview palette object: an image plus
 * up to three text lines, and a long press on the card starts a drag. setPaletteObject drives the
 * card. Internal providers show a bundled preview resource and a label split on '|'. Other
 * providers, and internal ones of cType 3, take their image and label from AsyncIconCache, at once
 * on a cache hit or later through onResourceRequestResult. showPreview lays out the text and calls
 * bindProvider, which requests the owning app's icon and hands the result to WidgetIconCallback;
 * requestId and iconCallback track that pending request so it can be cancelled.
 */
package widget;

import app.launcher.AppPrefs;
import app.launcher.AsyncIconCache;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.ResourceRequestListener;
import app.launcher.palette.BasePaletteView;
import app.ui.DisplayUtils;
import app.ui.ImageUtils;

import app.shortcut.UserManagerHelper;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.DimenResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import util.StringUtils;

public class WidgetPreviewView extends BasePaletteView
        implements ResourceRequestListener {

    public final RoundImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView footerText;

    /**
     * Set together with iconCallback by bindProvider, and cleared by WidgetIconCallback once the
     * icon result arrives.
     */
    public String requestId;
    public WidgetIconCallback iconCallback;

    /** Listener of the latest preview request from setPaletteObject; results of others are ignored. */
    private ResourceRequestListener previewListener;

    /**
     * The anonymous listener compares itself with the field when the result arrives. A later call
     * here replacing the field, or setPaletteObject nulling it, turns an older result into a
     * no-op.
     */
    private void requestPreview(AppWidgetProviderInfo info) {
        previewListener = new ResourceRequestListener() {
            @Override
            public void onResourceRequestResult(AsyncIconCache.CacheEntry cache) {
                if (previewListener == this) {
                    WidgetPreviewView.this.onResourceRequestResult(cache);
                }
            }
        };
        AsyncIconCache.getInstance().requestResource(info, previewListener);
    }

    @Override
    public final boolean isShadowEnabled() {
        return false;
    }

    @Override
    public long getLongTapTime() {
        return 400L;
    }

    public WidgetPreviewView(Context context) {
        super(context);

        Resources r = context.getResources();
        float fScale = r.getDisplayMetrics().density;
        int gap = r.getDimensionPixelOffset(DimenResIds.common_half_side_padding);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(DrawableIds.bg_widget_preview);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(-1, -1);
        lp1.setMargins(gap, gap, gap, gap);
        addView(container, lp1);

        // Paddings are dp converted by density: 20 dp is 40 px at density 2.
        int pad2 = (int) (20f * fScale);
        int pad3 = (int) (5f * fScale);
        container.setPadding(pad2, pad3, pad2, pad3);

        // title text
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        // Text sizes are dp scaled by the AppPrefs display factor; a factor of 1.25 turns 12 dp
        // into 15 dp.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * AppPrefs.getInstance().getDisplayFactor());
        titleText.setGravity(Gravity.BOTTOM);
        container.addView(titleText, new LinearLayout.LayoutParams(-1, -2));

        // subtitleText
        subtitleText = new TextView(context);
        subtitleText.setTextColor(Color.WHITE);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * AppPrefs.getInstance().getDisplayFactor());

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
        // A negative top margin of 4 dp pulls the subtitle up against the title.
        lp2.setMargins(0, (int) (-4f * fScale), 0, 0);
        container.addView(subtitleText, lp2);

        // icon view
        iconView = new RoundImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconView.setPadding(0, (int) StringUtils.dpToPx(25), 0, 0);
        iconView.setAlpha(0.9f);

        // Height 0 with weight 1 lets the icon take all the vertical space left after the text
        // lines.
        container.addView(iconView, new LinearLayout.LayoutParams(-1, 0, 1f));

        // description
        footerText = new TextView(context);
        footerText.setTextColor(Color.WHITE);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * AppPrefs.getInstance().getDisplayFactor());

        lp1 = new FrameLayout.LayoutParams(-2, -2);
        String langType = AppBase.getInstance().getLangType();
        // For "es" and "pt" the footer sits in the bottom-right corner, otherwise in the
        // top-right. Its margins add the container's inset and padding so that it lands inside the
        // padded area.
        if ("es".equals(langType) || "pt".equals(langType)) {

            lp1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            lp1.setMargins(0, 0, gap + container.getPaddingRight(), gap + container.getPaddingTop());
        } else {

            lp1.gravity = Gravity.RIGHT;
            lp1.setMargins(0, gap + container.getPaddingTop(), gap + container.getPaddingRight(), 0);
        }
        addView(footerText, lp1);

        container.setOnLongClickListener(new LongClickDragListener(this));
    }

    public WidgetPreview getWidgetPreview() {
        return (WidgetPreview) paletteObject;
    }

    public final void bindProvider(AppWidgetProviderInfo providerInfo) {

        float fScale = getResources().getDisplayMetrics().density;

        View container = (View) titleText.getParent();
        // The side padding becomes 10 dp here, instead of the constructor's 20 dp.
        int pad2 = (int) (10f * fScale);
        int pad3 = (int) (5f * fScale);
        container.setPadding(pad2, pad3, pad2, pad3);

        // Any earlier pending icon request is cancelled before a new one is issued.
        if (requestId != null) {
            AsyncIconCache.getInstance().cancelRequest(requestId, iconCallback);
            iconCallback = null;
        }

        String pkgName = providerInfo.provider.getPackageName();
        // The app is looked up only for the user with serial number 0.
        UserHandle userHandle = UserManagerHelper.getInstance().getUserForSerialNumber(0L);

        LauncherActivityInfo appInfo = LauncherModel.getInstance().findLauncherActivityInfoWithPackageName(pkgName, userHandle);
        // When no launcher activity matches the provider's package, a generic app icon is set at
        // once and no request is made.
        if (appInfo == null) {

            Drawable dr = ImageUtils.getDrawable(getContext(), DrawableIds.icon_app);
            if (dr != null) {
                dr.setBounds(0, 0, DisplayUtils.PixelFromDP(16), DisplayUtils.PixelFromDP(16));
                titleText.setCompoundDrawables(dr, null, null, null);
                titleText.setCompoundDrawablePadding(DisplayUtils.PixelFromDP(5));
            }
            return;
        }

        iconCallback = new WidgetIconCallback(this);
        requestId = AsyncIconCache.getInstance().requestResource(appInfo, iconCallback);
    }

    public final void showPreview(Bitmap bmp, String title) {

        // A failure while setting the image is swallowed, so the text still updates.
        try {
            iconView.setImageBitmap(bmp);
        } catch (Throwable ignore) {

        }

        // The title is split on '|'. "Clock" shows only the title; "Clock|4x2" shows subtitle
        // "Clock" and footer "4x2" with no title; "Clock|Analog|4x2" fills all three lines. Parts
        // beyond the third are dropped.
        String[] ar = title.split("\\|");
        if (ar.length < 2) {

            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            subtitleText.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
        } else if (ar.length == 2) {

            titleText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(ar[0]);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(ar[1]);
        } else if (ar.length >= 3) {

            titleText.setVisibility(View.VISIBLE);
            titleText.setText(ar[0]);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(ar[1]);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(ar[2]);
        }

        // check provider
        WidgetPreview preW = getWidgetPreview();
        // The app icon is bound for non-internal providers and for internal ones of cType 3, the
        // same providers that setPaletteObject loads through the cache.
        if (preW != null) {
            if (!(preW.getProviderInfo() instanceof InternalWidgetProviderInfo)) {
                bindProvider(preW.getProviderInfo());
            } else {
                if (((InternalWidgetProviderInfo) preW.getProviderInfo()).getcType() == 3) {
                    bindProvider(preW.getProviderInfo());
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending icon request is cancelled when the view leaves the window.
        if (requestId != null) {
            AsyncIconCache.getInstance().cancelRequest(requestId, iconCallback);
            iconCallback = null;
        }
    }

    @Override
    public void onResourceRequestResult(AsyncIconCache.CacheEntry cache) {

        // Reached through requestPreview's listener. An entry without a bitmap changes nothing, so
        // the card keeps its current content.
        if (cache.bitmap != null) {

            showPreview(cache.bitmap, cache.label);
        }
    }

    @Override
    public boolean reload() {

        // Re-applies the current object, which rebuilds the image, the text and the scale from
        // scratch.
        setPaletteObject(getPaletteObject());
        return true;
    }

    @Override
    public void setPaletteObject(final PaletteObject obj) {
        super.setPaletteObject(obj);
        // Dropping the stored listener first turns any preview result still in flight for the
        // previous object into a no-op.
        previewListener = null;
        if (obj == null) {

            setNeedRemove(true);
            return;
        }


        WidgetPreview widPre = getWidgetPreview();
        final AppWidgetProviderInfo providerInfo = widPre.getProviderInfo();

        boolean isInternalWidget;
        // Without provider info the view is marked for removal, but the method still runs the
        // scaling below.
        if (providerInfo == null) {

            setNeedRemove(true);
            isInternalWidget = false;
        } else if (!(providerInfo instanceof InternalWidgetProviderInfo)) {

            // Cache-backed previews drop the 25 dp top padding that the constructor gave the icon.
            iconView.setPadding(0, 0, 0, 0);

            Bitmap bitmap = null;
            String title = "";
            AsyncIconCache.CacheEntry cache = AsyncIconCache.getInstance().getCache(widPre.getProviderInfo());
            if (cache != null) {
                bitmap = cache.bitmap;
                title = cache.label;
            }
            // A cached entry without a bitmap also triggers a request.
            if (bitmap != null) {
                showPreview(bitmap, title);
            } else {
                // On a cache miss the latest request's result returns through
                // onResourceRequestResult to showPreview.
                requestPreview(widPre.getProviderInfo());
            }
            isInternalWidget = false;
        } else {

            InternalWidgetProviderInfo interProInfo = (InternalWidgetProviderInfo) providerInfo;
            // Internal providers of cType 3 are loaded like other providers in the else branch;
            // the rest use the bundled previewImage resource and label.
            if (interProInfo.getcType() != 3) {

                int resId = interProInfo.previewImage;

                String title = interProInfo.label;

                String[] ar = title.split("\\|");
                if (ar.length < 2) {

                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(title);
                    subtitleText.setVisibility(View.GONE);
                    footerText.setVisibility(View.GONE);
                } else if (ar.length == 2) {

                    titleText.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.VISIBLE);
                    subtitleText.setText(ar[0]);
                    footerText.setVisibility(View.VISIBLE);
                    footerText.setText(ar[1]);
                } else if (ar.length >= 3) {

                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(ar[0]);
                    subtitleText.setVisibility(View.VISIBLE);
                    subtitleText.setText(ar[1]);
                    // In tile-based mode the footer is hidden. Unless the preview is the container
                    // image, it is replaced by the 6x3 or 5x3 palette image, depending on the tile
                    // column count.
                    if (!AppPrefs.getInstance().isTileBase()) {

                        footerText.setVisibility(View.VISIBLE);
                        footerText.setText(ar[2]);
                    } else {

                        footerText.setVisibility(View.GONE);
                        if (resId != DrawableIds.img_palette_container) {

                            resId = (AppPrefs.getInstance().getTileColCount() == 6)
                                    ? DrawableIds.img_palette_6x3 : DrawableIds.img_palette_5x3;
                        }
                    }
                }

                try {
                    iconView.setImageResource(resId);
                } catch (Throwable ignore) {

                }
                // Only previews from bundled resources count as internal for the scaling below.
                isInternalWidget = true;
            } else {

                iconView.setPadding(0, 0, 0, 0);

                Bitmap bitmap = null;
                String title = "";
                AsyncIconCache.CacheEntry cache = AsyncIconCache.getInstance().getCache(widPre.getProviderInfo());
                if (cache != null) {
                    bitmap = cache.bitmap;
                    title = cache.label;
                }
                if (bitmap != null) {
                    showPreview(bitmap, title);
                } else {
                    requestPreview(widPre.getProviderInfo());
                }

                isInternalWidget = false;
            }
        }

        // List type 1 counts as large mode, which shrinks internal previews further outside
        // palette tag 7.
        boolean bLargeMode = (AppPrefs.getInstance().getListType() == 1);
        // Under a parent palette tagged 7, internal previews scale to 0.6 and the method returns
        // before the tablet rules; the scale of other previews is left unchanged.
        if (paletteObject.getParentPalette().getTag() == 7) {

            if (isInternalWidget)   // reduce the icon scale
            {
                iconView.setScaleX(0.6f * ((bLargeMode) ? 1f : 1f));
                iconView.setScaleY(0.6f * ((bLargeMode) ? 1f : 1f));
            }
            return;
        }

        // Elsewhere, internal previews scale to 0.7 in large mode or 0.8 otherwise on tablets, and
        // to 0.5 or 0.6 on phones; all other previews scale to 0.8.
        if (isInternalWidget) {

            if (LauncherHelper.isTabletDisplay()) {
                iconView.setScaleX((bLargeMode) ? 0.7f : 0.8f);
                iconView.setScaleY((bLargeMode) ? 0.7f : 0.8f);
            } else {

                iconView.setScaleX((bLargeMode) ? 0.5f : 0.6f);
                iconView.setScaleY((bLargeMode) ? 0.5f : 0.6f);
            }
        } else {

            iconView.setScaleX(0.8f);
            iconView.setScaleY(0.8f);
        }
    }
}
