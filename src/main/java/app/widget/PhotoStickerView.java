/*
 * Launcher palette control that shows a photo, optionally under a frame image, with date and
 * location captions taken from the photo's EXIF data. setupContent parses the control's "pr" query
 * string into the fields, builds the child views from them, then either starts a RandomPhotoPicker
 * or loads images through refreshImages. A single click runs a stored shortcut or opens the photo
 * viewer, a double click starts a photo pick, and onPhotoPicked writes the chosen URI back into
 * the control parameters. Observers registered on attach react to capture and shortcut-rename
 * events; detach cancels pending tasks and unregisters them.
 */
package app.widget;

import app.launcher.task.RandomPhotoPicker;

import app.launcher.LauncherModel;
import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.ui.ImageEffect;
import app.launcher.palette.PaletteControlView;
import app.drawable.PlaceholderDrawable;
import app.photolist.PhotoSourceType;
import app.ui.TextHelper;
import app.ui.DisplayUtils;
import app.ui.ImageUtils;
import app.ui.DateTime;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltazo.widelauncher.DimenResIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.controls.LocationTextView;
import com.peltazo.widelauncher.controls.ShortCutImageView;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.popups.PhotoViewPopup;
import com.peltazo.widelauncher.popups.SelectShortcutPopup;

import java.io.File;

public class PhotoStickerView extends PaletteControlView implements EventObserver {
    public ImageViewEx contentImage;
    public ImageViewEx frameImage;
    public ShortCutImageView shortcutImage;
    public TextView dateText;
    public LocationTextView locationText;
    /**
     * Random photo pick started from setupContent when no content image is set; cancelled before a
     * replacement starts and on detach.
     */
    public RandomPhotoPicker exifTask;
    /**
     * Zero-delay layout task posted from onSizeChanged; cancelled on detach.
     */
    public DelayedCommand sizeTask;

    /**
     * Sticker unless "pr" says otherwise; Frame and HiddenFrame add a frame image view and read
     * the photo from "curl" instead of "url".
     */
    public ControlKind kind;
    /**
     * Set only from the "size" parameter; while null, onSizeChanged posts no layout task.
     */
    public PointF size;
    public boolean circle;
    public boolean crop;
    public boolean autoSize;
    public ImageEffect filter;
    public float alpha;
    public int textColor;
    /**
     * Content image margins in vp units, converted to pixels with VpToPixel when applied.
     */
    public RectF margin;
    public PointF cornerRadius;
    /**
     * Stored as left, top, right, bottom, although the parameter supplies left, top, width and
     * height.
     */
    public RectF dateRect;
    public int dateGravity;
    public RectF locationRect;
    public int locationGravity;

    /**
     * Scratch rectangle reused by every canTouchDown call.
     */
    public final RectF touchBounds = new RectF();

    public PhotoStickerView(Context context, Control control) {
        super(context, control);
    }

    @Override
    public final ViewGroup createContentLayout(Context context, float ratio) {
        // A full-size FrameLayout lets the photo, frame, captions and shortcut marker stack on top
        // of one another.
        ViewGroup resultLayout = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        resultLayout.setLayoutParams(layoutParams);
        return resultLayout;
    }

    @Override
    public final void setupContent(Context context, float ratio) {
        super.setupContent(context, ratio);

        float defaultScale = 1.0f;

        // Defaults are reset on every setup, so a control without "pr" gets black captions, an
        // opaque unfiltered image, a left-aligned date and a right-aligned location.
        kind = ControlKind.Sticker;
        textColor = 0xFF000000;
        alpha = 1.0f;
        filter = ImageEffect.None;
        dateGravity = Gravity.LEFT| Gravity.CENTER_VERTICAL;
        locationGravity = Gravity.RIGHT| Gravity.CENTER_VERTICAL;

        String pr = getControlParam().getString("pr");
        if (pr != null) {
            // A fixed scheme and host turn the raw "key=value&key=value" string into a URI so
            // getQueryParameter can split and decode it, e.g. "type=frame&crop=n".
            Uri uri = Uri.parse("c://t?" + pr);

            String value = uri.getQueryParameter("type");
            if ("frame".equals(value)) kind = ControlKind.Frame;
            else if ("hidden".equals(value)) kind = ControlKind.HiddenFrame;
            // Crop defaults differ by kind: a sticker crops only with crop=y, while frames crop
            // unless crop=n, so a missing key gives false for stickers and true for frames.
            if (kind == ControlKind.Sticker) crop = "y".equals(uri.getQueryParameter("crop"));
            else crop = !"n".equals(uri.getQueryParameter("crop"));

            value = uri.getQueryParameter("shape");
            circle = "circle".equals(value);

            value = uri.getQueryParameter("filter");
            if ("gray".equals(value)) filter = ImageEffect.Grayscale;
            else if ("blur".equals(value)) filter = ImageEffect.Blur;
            else if ("toon".equals(value)) filter = ImageEffect.Toon;
            else if ("sepia".equals(value)) filter = ImageEffect.Sepia;
            else if ("vignette".equals(value)) filter = ImageEffect.Vignette;

            // Unparseable numbers are swallowed here and in the blocks below, leaving the default
            // (alpha 1.0) or a null field in place.
            value = uri.getQueryParameter("alpha");
            if (value != null) {
                try {
                    alpha = Float.valueOf(value);
                } catch (Throwable e) {
                }
            }

            // Two comma-separated values are needed, e.g. "120,80" gives PointF(120, 80); a single
            // value throws an index exception, which is caught and leaves size null.
            value = uri.getQueryParameter("size");
            if (value != null) {
                String[] values = value.split(",");

                try {
                    size = new PointF(Float.valueOf(values[0]), Float.valueOf(values[1]));
                } catch (Throwable e) {
                }
            }

            // Only an uppercase "Y" enables autoSize, while crop compares against a lowercase "y".
            autoSize = "Y".equals(uri.getQueryParameter("autoSize"));

            // Four or more values give left, top, right and bottom; otherwise the first value
            // applies to every side, so "8" gives RectF(8, 8, 8, 8).
            value = uri.getQueryParameter("margin");
            if (value != null) {
                String[] values = value.split(",");

                try {
                    if (values.length >= 4)
                        margin = new RectF(Float.valueOf(values[0]), Float.valueOf(values[1]), Float.valueOf(values[2]), Float.valueOf(values[3]));
                    else {
                        float v = Float.valueOf(values[0]);
                        margin = new RectF(v, v, v, v);
                    }
                } catch (Throwable e) {
                }
            }

            // One value gives equal x and y radii; two or more give them separately.
            value = uri.getQueryParameter("round");
            if (value != null) {
                String[] values = value.split(",");
                try {
                    if (values.length >= 2)
                        cornerRadius = new PointF(Float.valueOf(values[0]), Float.valueOf(values[1]));
                    else {
                        float v = Float.valueOf(values[0]);
                        cornerRadius = new PointF(v, v);
                    }
                } catch (Throwable e) {
                }
            }


            // The value is x, y, width, height and an optional l, r or c alignment, e.g.
            // "10,20,100,30,r" gives RectF(10, 20, 110, 50) with right alignment; fewer than four
            // numbers throw before dateRect is set.
            value = uri.getQueryParameter("date");
            if (value != null) {
                String[] values = value.split(",");
                try {
                    float left = Float.valueOf(values[0]);
                    float top = Float.valueOf(values[1]);
                    float right = left + Float.valueOf(values[2]);
                    float bottom = top + Float.valueOf(values[3]);
                    dateRect = new RectF(left, top, right, bottom);
                    if (values.length >= 5) {
                        String v = values[4];
                        if ("l".equals(v))
                            dateGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        else if ("r".equals(v))
                            dateGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        else if ("c".equals(v))
                            dateGravity = Gravity.CENTER;
                    }
                } catch (Throwable e) {
                }
            }

            // Same x, y, width, height and alignment format as the date box.
            value = uri.getQueryParameter("location");
            if (value != null) {
                String[] values = value.split(",");
                try {
                    float left = Float.valueOf(values[0]);
                    float top = Float.valueOf(values[1]);
                    float right = left + Float.valueOf(values[2]);
                    float bottom = top + Float.valueOf(values[3]);
                    locationRect = new RectF(left, top, right, bottom);
                    if (values.length >= 5) {
                        String v = values[4];
                        if ("l".equals(v))
                            locationGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        else if ("r".equals(v))
                            locationGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        else if ("c".equals(v))
                            locationGravity = Gravity.CENTER;
                    }
                } catch (Throwable e) {
                }
            }

            // Six hex digits are RGB forced opaque, e.g. "FF0000" gives 0xFFFF0000; eight digits
            // are AARRGGBB, e.g. "80FF0000" shifts 0x80 into the top byte to give 0x80FF0000;
            // other lengths keep black.
            value = uri.getQueryParameter("color");
            if (value != null) {
                try {
                    if (value.length() == 6) {
                        int color = Integer.valueOf(value, 16);
                        textColor = color | 0xFF000000;
                    } else if (value.length() == 8) {
                        int alphaValue = Integer.valueOf(value.substring(0, 2), 16);
                        int color = Integer.valueOf(value.substring(2, 8), 16);
                        textColor = color | (alphaValue << 24);
                    }
                } catch (Throwable e) {
                }
            }

        }

        boolean isSticker = kind == ControlKind.Sticker;
        int paletteTag = getControl().getParentPalette().getTag();
        boolean isAppStore = paletteTag == 10;
        boolean isWebPage = paletteTag == 3;

        // Stickers shrink to 0.8 in tile-base mode or on palette tags 10 and 3, frames shrink to
        // 0.95 on those tags only, and both tile-base branches of the last case yield 1, so other
        // frames stay unscaled.
        float scale = defaultScale;
        if (isSticker) {
            scale = AppPrefs.getInstance().isTileBase() || isAppStore || isWebPage? 0.8f : 1f;
        } else if (isAppStore || isWebPage) {
            scale = 0.95f;
        } else {
            scale = AppPrefs.getInstance().isTileBase() ? 1.0f : 1.0f;
        }

        if (scale != 1f) {   // applying extra scale for each image patterns
            contentLayout.setScaleX(scale);
            contentLayout.setScaleY(scale);
        }


        int[] placeholders = LauncherHelper.getPlaceholderResIds();

        contentImage = new ImageViewEx(context);
        // Stickers cap decoded images at 512 while frame content allows 1024.
        contentImage.setMaxImageSize(kind == ControlKind.Sticker ? 512 : 1024);
        contentImage.setCropToPadding(true);
        contentImage.setResizeToFit(true);
        contentImage.setScaleType(crop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        contentImage.setImageFilter(filter);
        contentImage.setAlpha(alpha);

        // pick a random placeholder index once and remember it
        int resourceIndex = getControlParam().getInt("_ri", -1);
        // An absent (-1) or out-of-range stored index is replaced by getRandomInt(length) and
        // written back as "_ri", so later setups reuse the same placeholder.
        if (resourceIndex < 0 || resourceIndex >= placeholders.length) {
            resourceIndex = AppBase.getInstance().getRandomInt(placeholders.length);
            getControlParam().put("_ri", resourceIndex);
        }

        int placeholder = placeholders[resourceIndex];

        contentImage.setPlaceholder(placeholder);
        contentLayout.addView(contentImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (circle) {
            contentImage.setAsCircle(true);
        }

        if (kind != ControlKind.Sticker) {   // use additional frame
            frameImage = new ImageViewEx(context);
            frameImage.setMaxImageSize(512);
            frameImage.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(frameImage, params);

            // A hidden frame is still added and loaded, but drawn fully transparent.
            if (kind == ControlKind.HiddenFrame) {
                frameImage.setAlpha(0f);
            }
        }

        // Margins go on the content image only, so the frame image still fills the whole layout.
        if (margin != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentImage.getLayoutParams();
            params.setMargins((int)LauncherHelper.VpToPixel(margin.left), (int)LauncherHelper.VpToPixel(margin.top), (int)LauncherHelper.VpToPixel(margin.right), (int)LauncherHelper.VpToPixel(margin.bottom));
            contentImage.setLayoutParams(params);
        }

        if (dateRect != null) {
            dateText = new TextView(context);
            int x = (int)LauncherHelper.VpToPixel(dateRect.left);
            int y = (int)LauncherHelper.VpToPixel(dateRect.top);
            int w = (int)LauncherHelper.VpToPixel(dateRect.width());
            int h = (int)LauncherHelper.VpToPixel(dateRect.height());
            // The font size is the box height less 14 vp, e.g. a 30 vp high box gets text 16 vp
            // tall, both in pixels.
            float textSize = h - LauncherHelper.VpToPixel(14);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            // Only left and top margins are set; the fixed width and height then place the box at
            // that offset inside the layout.
            params.setMargins(x, y, 0, 0);

            dateText.setTextColor(textColor);
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            dateText.setSingleLine();
            dateText.setGravity(dateGravity);

            contentLayout.addView(dateText, params);
        }
        if (locationRect != null) {
            locationText = new LocationTextView(context);
            int x = (int)LauncherHelper.VpToPixel(locationRect.left);
            int y = (int)LauncherHelper.VpToPixel(locationRect.top);
            int w = (int)LauncherHelper.VpToPixel(locationRect.width());
            int h = (int)LauncherHelper.VpToPixel(locationRect.height());
            float textSize = h - LauncherHelper.VpToPixel(14);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.setMargins(x, y, 0, 0);

            locationText.setTextColor(textColor);
            locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            locationText.setSingleLine();
            locationText.setEllipsize(TextUtils.TruncateAt.END);
            locationText.setGravity(locationGravity);

            contentLayout.addView(locationText, params);}

        // shortcut marker
        if (LauncherModel.getInstance().isEditMode()) {
            // The marker appears only in edit mode and only while the stored "sk" key still
            // resolves to a launcher item; an "ac" action shows that action's icon instead of the
            // shortcut's.
            String shortcutKey = getControlParam().getString("sk");
            if (LauncherModel.getInstance().findLauncherItem(shortcutKey) != null) {
                shortcutImage = new ShortCutImageView(getContext());
                shortcutImage.setScaleType(ImageView.ScaleType.FIT_XY);
                int size = DisplayUtils.PixelFromDP(16);
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(size, size);
                p.gravity = Gravity.RIGHT | Gravity.TOP;
                contentLayout.addView(shortcutImage, p);

                String action = getControlParam().getString("ac");
                if (action != null) {
                    shortcutImage.setImageResource(LauncherHelper.getActionIcon(action));
                } else shortcutImage.setShortCutKey(shortcutKey, null);
            }
        }

        if (autoSize) {
            // autoSize rounds the content image corners with the shared common_round_radius
            // dimension.
            int radius = getResources().getDimensionPixelSize(DimenResIds.common_round_radius);
            contentImage.setRadiusX(radius);
            contentImage.setRadiusY(radius);
        }

        // read the date and location from the photo's EXIF data
        exifInfo:
        if (dateText != null || locationText != null) {
            // EXIF is read only for URLs not starting with "http"; the labeled block lets a
            // missing file path abandon both caption lookups with a break.
            String contentImageUrl = getContentImageUrl();
            if (contentImageUrl != null && !contentImageUrl.startsWith("http")) {
                try {
                    ExifInterface exifInterface = ImageUtils.getExifInterface(getContext(), contentImageUrl);

                    if (exifInterface != null) {
                        if (dateText != null) {
                            // The date falls back from the original capture time to the EXIF
                            // DateTime tag, then to the file's modification time; with no real
                            // path the break skips the location caption too.
                            String dtStr = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                            if (dtStr == null) {
                                dtStr = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                                if (dtStr == null) {
                                    String realPath = ImageUtils.getRealPathFromURI(getContext(), Uri.parse(contentImageUrl));
                                    if (realPath == null) break exifInfo;
                                    File f = new File(realPath);
                                    DateTime dt = new DateTime(f.lastModified());
                                    // Builds the same year.month.day form the EXIF branch
                                    // produces, adding one to dt.month.
                                    dtStr = String.format("%04d.%02d.%02d", dt.year, dt.month+1, dt.monthDay);
                                }
                            }

                            // EXIF dates have the form "YYYY:MM:DD HH:MM:SS"; keeping the part
                            // before the space and replacing colons gives "YYYY.MM.DD", while the
                            // fallback string has no space or colon and passes through unchanged.
                            String[] tmp = dtStr.split(" ");
                            dtStr = tmp[0].replace(':', '.');

                            dateText.setText(dtStr);
                        }

                        if (locationText != null) {
                            float[] latLong = {0, 0};
                            // getLatLong fills the array and returns false when the photo has no
                            // GPS tags, which leaves the location caption empty.
                            boolean b = exifInterface.getLatLong(latLong);
                            if (b) {
                                locationText.setLocation(latLong[0], latLong[1], "");
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any EXIF failure is only logged, so setup continues to the image loading
                    // below.
                    e.printStackTrace();
                }
            }
        }

        if (getContentImageUrl() == null && getControlParam().getInt("_rl", 0) == 1) { // no content image yet: run the picker task first
            // A previous picker is cancelled before the new one replaces it in exifTask.
            if (exifTask != null) {
                exifTask.cancel();
                exifTask = null;
            }
            exifTask = new RandomPhotoPicker();
            // This branch does not call refreshImages; image loading is left to the result
            // callback.
            exifTask.setOnCommandResult(new ImageCropResultCallback(this));
            exifTask.execute();
        } else {
            refreshImages();
        }
    }

    public String getContentImageUrl() {
        // Stickers keep their photo under "url", while frames keep the frame image under "url" and
        // the photo under "curl", matching the keys onPhotoPicked writes.
        ImageSrc imageSrc = kind == ControlKind.Sticker? getControlParam().getImageSrc("url") : getControlParam().getImageSrc("curl");
        if (imageSrc == null) return null;
        return imageSrc.getUrl();
    }

    public String getFrameImageUrl() {
        ImageSrc imageSrc = getControlParam().getImageSrc("url");
        if (imageSrc == null) return null;
        return imageSrc.getUrl();
    }

    public final void refreshImages() {
        // frameImage exists only for non-sticker kinds, so this guard must match the one in
        // setupContent.
        if (kind != ControlKind.Sticker) {
            frameImage.setImageUrl(getFrameImageUrl());
        }

        String imageUrl = getContentImageUrl();

        contentImage.setImageUrl(imageUrl);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The same three ids are unregistered in onDetachedFromWindow, so a detached view receives
        // none of these events.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PRE_CAPTURE, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_POST_CAPTURE, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APP_CLASSNAME_CHANGED, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pending tasks are cancelled so their callbacks do not act on a detached view.
        if (exifTask != null) {
            exifTask.cancel();
            exifTask = null;
        }

        if (sizeTask != null) {
            sizeTask.cancel();
            sizeTask = null;
        }

        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PRE_CAPTURE, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_POST_CAPTURE, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APP_CLASSNAME_CHANGED, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEventDispatched(int eventCode, Object param) {
        switch (eventCode) {
            case LauncherHelper.EVTID_PRE_CAPTURE:
                // The location caption is hidden for the pre-capture event and shown again after
                // the post-capture event; the date caption stays visible throughout.
                if (locationText != null)
                    locationText.setAlpha(0);
                break;
            case LauncherHelper.EVTID_POST_CAPTURE:
                if (locationText != null)
                    locationText.setAlpha(1);
                break;

            case LauncherHelper.EVTID_APP_CLASSNAME_CHANGED:
                // The param is a pair of old and new shortcut keys; only a stored key equal to the
                // old one is rewritten, followed by a control change notification.
                Pair<String, String> data = (Pair<String, String>)param;
                String sk = getControlParam().getString("sk");
                if (sk != null && sk.equals(data.first)) {
                    getControlParam().putString("sk", data.second);
                    notifyControlChange();
                }
                break;
        }
    }

    @Override
    public boolean supportDoubleClick() {
        return true;
    }

    @Override
    public boolean canTouchDown(float x, float y) {
        // The content layout's unscaled size is centred in the view, e.g. a 200x100 view with a
        // 160x80 layout accepts x from 20 to 180 and y from 10 to 90.
        if (contentLayout == null) return false;

        int wLayout = contentLayout.getWidth();
        int hLayout = contentLayout.getHeight();

        int w = getWidth();
        int h = getHeight();

        touchBounds.set(0, 0, wLayout, hLayout);
        touchBounds.offset((w - wLayout) / 2, (h - hLayout) / 2);

        boolean result = touchBounds.contains(x, y);

        return result;
    }

    @Override
    public boolean checkLongClick(Point pt) {
        return true;
    }

    @Override
    public final void onSingleClick() {
        ItemBundle param = getControlParam();

        String sk = param.getString("sk");
        // A stored shortcut key takes precedence over the photo viewer: an "ac" action is
        // dispatched as an action URI, otherwise the app is launched, and an unresolved app opens
        // a shortcut picker.
        if (TextHelper.isEmpty(sk) == false) {    // dispatch a shortcut action
            String action = param.getString("ac");

            if (action != null) {
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=" + action));
                return;
            }

            LauncherActivityInfo li = LauncherModel.getInstance().findLauncherActivityInfo(sk);
            if (li != null) {
                LauncherModel.getInstance().startActivityWithLauncherActivityInfo(AppBase.getInstance().getContext(), li);
            } else {
                AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
                SelectShortcutPopup popup = new SelectShortcutPopup(activity, activity.getPopupController(), false);
                popup.setUiCommandListener(new ShortcutCommandListener(this));
                popup.show();
            }

            return;
        }

        // Stickers have no single-click behaviour apart from shortcuts.
        if (kind == ControlKind.Sticker) return;

        Drawable d = contentImage.getDrawable();
        // The viewer opens only once a real image, not the placeholder drawable, is showing.
        if (d != null && ((d instanceof PlaceholderDrawable) == false)) {
            String newUrl = getContentImageUrl();
            if (TextHelper.isEmpty(newUrl) == false) {
                PhotoViewPopup.show(LauncherModel.getInstance().getMainActivity(), newUrl, contentImage);
            }
        }
    }

    @Override
    public final void onDoubleClick() {
        if (kind == ControlKind.Sticker) {
            pickPhoto(PhotoSourceType.Sticker);
        } else {
            pickPhoto(PhotoSourceType.Album);
        }
    }

    @Override
    public final void onPhotoPicked(Uri uri) {
        // A cancelled pick delivers null and leaves the parameters untouched.
        if (uri == null) return;

        String url = uri.toString();

        // The picked URI replaces whichever key getContentImageUrl reads for this kind.
        if (kind == ControlKind.Sticker)
            getControlParam().putImageSrc("url", new ImageSrc(url, 0));
        else
            getControlParam().putImageSrc("curl", new ImageSrc(url, 2));

        notifyControlChange();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Without a parsed size, or while either dimension is zero, no layout task is posted.
        if (size == null || w == 0 || h == 0) return;

        // ImageLayoutCallback gets the new width and height through a DelayedCommand with delay 0,
        // which onDetachedFromWindow cancels.
        sizeTask = new DelayedCommand(0);
        sizeTask.setOnCommandResult(new ImageLayoutCallback(this, w, h));
        sizeTask.execute();
    }
}
