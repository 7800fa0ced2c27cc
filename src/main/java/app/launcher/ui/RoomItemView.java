/*
 * Renders one room as a tile: a rounded screenshot over a background and a border, plus optional
 * overlays that are created on demand and removed when hidden. setRoomInfo is the entry point; it
 * picks a layout by the room's background type and, for types other than -1 and 3, calls
 * loadScreenshot, which picks among a saved screenshot file, the room's initial image, a
 * background photo URL and a RoomBackgroundTask. The running PhotoLoadTask is kept in
 * screenshotImage's tag so a rebind can cancel it. While attached, the view listens for dispatcher
 * events that swap in a freshly captured screenshot or rebind it from an updated room list.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.launcher.task.RoomBackgroundTask;
import app.ui.FileUtil;
import app.ui.TextHelper;
import app.ui.ViewAnimations;
import app.ui.ViewUtils;
import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import photoviewer.PhotoLoadTask;

import java.util.ArrayList;

public class RoomItemView extends FrameLayout implements EventObserver {
    /**
     * Position in the room list; event 1105 uses it to pick this item's new room info.
     */
    public int index;
    public UserRoomInfo roomInfo;
    /**
     * Whether rooms with status 2 show the shared mark; kept so that event 1105 rebinds with the
     * same mode.
     */
    public boolean sharedMode;
    /**
     * Sits under screenshotImage and holds the previous screenshot while a new one fades in over
     * it.
     */
    public RoundImageView previewImage;
    public RoundImageView screenshotImage;
    /**
     * placeholderIcon and placeholderText exist only while the placeholder is shown;
     * setPlaceholderVisible(false) sets both to null.
     */
    public RoundImageView placeholderIcon;
    public TextView placeholderText;
    /**
     * This field and the overlay views below are built lazily by their show methods and set to
     * null when hidden, so null means not shown.
     */
    public FrameLayout decoOverlay;
    public View selectedBorder;
    public View border;
    public View dragBorder;
    public EllipsizedTextView sharedMark;
    public EllipsizedTextView petMark;
    public RoomSelectionListener listener;
    /**
     * True until the first full bind, which forces setRoomInfo to rebuild even if the room looks
     * unchanged.
     */
    public boolean pendingBind;
    /**
     * Asks for a staggered fade-in on the next screenshot load; a full rebind clears it.
     */
    public boolean needFadeIn;
    /**
     * Paging values read by computeFadeDelay; pageSize must not be zero because it is used as a
     * divisor.
     */
    public int pageSize = 6;
    public boolean pageStartsAtOne = true;
    /**
     * Set while a RoomBackgroundTask loads the background; RoomPhotoLoadCallback clears it.
     */
    public RoomBackgroundTask pendingLoad;

    public RoomItemView(Context context) {
        super(context);
        initControls(context);
    }

    // delay grows with the item's distance from the first item of the current room's page
    public final long computeFadeDelay() {
        UserRoomInfo current = MyProfile.getRooms().getCurrentRoomInfo();
        int pagePosition = MyProfile.getRooms().getMyRoomInfos().indexOf(current) + (pageStartsAtOne ? 1 : 0);
        // Rounds the current room's position down to the start of its page. Example with pageSize
        // 6 and pageStartsAtOne: a current room at index 7 gives position 8 and pageBase 6; an
        // item at index 9 gives position 10, so the delay is (|10 - 6| + 1) * 100 = 500 ms.
        int pageBase = (pagePosition / pageSize) * pageSize;
        // A room missing from the list has indexOf -1, which gives position 0 when pageStartsAtOne
        // is set.
        int itemPosition = MyProfile.getRooms().getMyRoomInfos().indexOf(roomInfo) + (pageStartsAtOne ? 1 : 0);
        return (Math.abs(itemPosition - pageBase) + (pageStartsAtOne ? 1 : 0)) * 100L;
    }

    /**
     * Picks the screenshot source in this order: saved screenshot file, the room's initial image,
     * the background photo URL when bgType is 1, otherwise a RoomBackgroundTask. When needFadeIn
     * is set, each PhotoLoadTask gets a position-based delay and a 300 ms fade.
     */
    public final void loadScreenshot() {
        String filename = LauncherHelper.getRoomScreenShotFilename(roomInfo.getRoomNo());
        PhotoLoadTask task;
        if (FileUtil.fileExists(filename)) {
            // Both branches show screenshotImage and drop the placeholder first; the case with no
            // URL below reverses this.
            screenshotImage.setVisibility(View.VISIBLE);
            setPlaceholderVisible(false);
            task = new PhotoLoadTask(getContext(), screenshotImage, filename, 1024, false);
            if (needFadeIn) {
                task.setDelay(computeFadeDelay());
                task.setFadeInTime(300L);
            }
            task.setOnCommandResult(new ImageTagClearCallback());
            // Stored in the tag so setRoomInfo can find the task and cancel it when the item is
            // rebound.
            screenshotImage.setTag(task);
            task.execute();
        } else {
            screenshotImage.setVisibility(View.VISIBLE);
            setPlaceholderVisible(false);
            // With no saved file, an initial image, if present, wins over the background type.
            if (!TextHelper.isEmpty(roomInfo.getInitImg())) {
                task = new PhotoLoadTask(getContext(), screenshotImage, roomInfo.getInitImg(), 1024, false);
                if (needFadeIn) {
                    task.setDelay(computeFadeDelay());
                    task.setFadeInTime(300L);
                }
                task.setOnCommandResult(new InitImageLoadCallback(this));
                screenshotImage.setTag(task);
                task.execute();
            } else if (roomInfo.getBgType() == 1) {
                ImageSrc imgSrc = roomInfo.getBgPhotoSrc();
                String url = imgSrc != null ? imgSrc.getUrl() : null;
                // With no URL there is nothing to load, so the tile shows the photo-icon
                // placeholder with no text.
                if (url == null) {
                    screenshotImage.setVisibility(View.GONE);
                    setPlaceholderVisible(true);
                    placeholderIcon.setImageResource(DrawableIds.icon_photo);
                    placeholderText.setVisibility(View.GONE);
                    return;
                }
                task = new PhotoLoadTask(getContext(), screenshotImage, url, 1024, false);
                if (needFadeIn) {
                    task.setDelay(computeFadeDelay());
                    task.setFadeInTime(300L);
                }
                // ScreenshotSaveCallback writes the loaded bitmap to the screenshot file, so later
                // loads take the saved-file branch.
                task.setOnCommandResult(new ScreenshotSaveCallback(this));
                screenshotImage.setTag(task);
                task.execute();
            } else {
                // Other background types use RoomBackgroundTask, held in pendingLoad rather than
                // the image tag; RoomPhotoLoadCallback sets the bitmap.
                this.pendingLoad = new RoomBackgroundTask(roomInfo);
                this.pendingLoad.setOnCommandResult(new RoomPhotoLoadCallback(this));
                this.pendingLoad.execute();
            }
        }
    }

    /**
     * Shows a centered prompt over the tile with a second button along the bottom; it is built
     * once while visible and removed entirely when hidden.
     */
    public final void setDecoOverlayVisible(boolean visible) {
        if (visible) {
            if (decoOverlay != null)
                return;
            Context context = getContext();
            float density = context.getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(-1, -1);
            decoOverlay = new FrameLayout(context);
            addView(decoOverlay, fillParams);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            decoOverlay.addView(layout, fillParams);
            // Both spacers share one weighted zero-size params object, so they split the leftover
            // height equally and center the label above the bottom button.
            LinearLayout.LayoutParams spacerWeightParams = new LinearLayout.LayoutParams(0, 0);
            spacerWeightParams.weight = 1.0f;
            layout.addView(new View(context), spacerWeightParams);
            TextView label = new TextView(context);
            label.setTextSize(1, 12.5f);
            label.setTextColor(-1);
            label.setTypeface(Typeface.DEFAULT_BOLD);
            label.setGravity(17);
            label.setText(StringResourceIds.popup_select_room_start_deco);
            ViewUtils.setTextViewVerticalDrawable(context, label, DrawableIds.icon_deco, true);
            label.setCompoundDrawablePadding((int) (5.0f * density));
            layout.addView(label, new LinearLayout.LayoutParams(-1, -2));
            layout.addView(new View(context), spacerWeightParams);
            TextView basicLabel = new TextView(context);
            basicLabel.setTextSize(1, 12.5f);
            basicLabel.setTextColor(-1);
            basicLabel.setTypeface(Typeface.DEFAULT_BOLD);
            basicLabel.setGravity(17);
            basicLabel.setBackgroundResource(DrawableIds.bg_btn_import_room);
            basicLabel.setText(StringResourceIds.popup_select_room_start_deco_basic);
            layout.addView(basicLabel, new LinearLayout.LayoutParams(-1, (int) (30.0f * density)));
            // Its click handler gets 1, while the tile's own handler in initControls gets 0.
            basicLabel.setOnClickListener(new RoomClickHandler(this, 1));
        } else if (decoOverlay != null) {
            removeView(decoOverlay);
            decoOverlay = null;
        }
    }

    /**
     * Builds the centered icon-and-text container on the first show; later shows only make the
     * text visible again. Hiding removes the whole container and nulls both fields, so callers
     * must show it before using placeholderIcon or placeholderText.
     */
    public final void setPlaceholderVisible(boolean visible) {
        if (visible) {
            if (placeholderText != null) {
                placeholderText.setVisibility(View.VISIBLE);
                return;
            }
            Context context = getContext();
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-2, -2);
            containerParams.gravity = 17;
            addView(layout, containerParams);
            placeholderIcon = new RoundImageView(context);
            LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-2, -2);
            wrapParams.gravity = 1;
            layout.addView(placeholderIcon, wrapParams);
            placeholderText = new TextView(context);
            placeholderText.setTextSize(1, 13.0f);
            placeholderText.setTextColor(-1);
            placeholderText.setPadding(0, (int) (10.0f * density), 0, 0);
            layout.addView(placeholderText, wrapParams);
        } else if (placeholderText != null) {
            // The container is found through the text view's parent, because no field holds it.
            View parent = (View) placeholderText.getParent();
            if (parent != null) {
                removeView(parent);
                placeholderText = null;
                placeholderIcon = null;
            }
        }
    }

    /**
     * Pet count badge at the bottom-left (gravity 83), drawn at 70% alpha and scale; setRoomInfo
     * fills in its text.
     */
    public final void setPetMarkVisible(boolean visible) {
        if (visible) {
            if (petMark != null)
                return;
            Context context = getContext();
            float density = context.getResources().getDisplayMetrics().density;
            petMark = new EllipsizedTextView(context);
            petMark.setBackgroundResource(DrawableIds.bg_share_mark);
            int pad = (int) (5.0f * density);
            petMark.setPadding(pad, pad, pad, pad);
            petMark.setTextSize(9.0f, false);
            petMark.setTextColor(-1);
            petMark.setAlpha(0.7f);
            petMark.setScaleX(0.7f);
            petMark.setScaleY(0.7f);
            petMark.setGravity(16);
            petMark.setCompoundDrawablePadding((int) (3.0f * density));
            petMark.setLeftComponentDrawable(getContext().getDrawable(DrawableIds.img_profile_cnt_pet));
            FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(-2, (int) (25.0f * density));
            int margin = (int) (8.0f * density);
            markParams.setMargins(margin, margin, margin, margin);
            markParams.gravity = 83;
            addView(petMark, markParams);
        } else if (petMark != null) {
            removeView(petMark);
            petMark = null;
        }
    }

    /**
     * Uses the same drawable as the drag border but is a separate view, so each can be toggled on
     * its own.
     */
    public final void setSelectedBorderVisible(boolean visible) {
        if (visible) {
            if (selectedBorder != null)
                return;
            Context context = getContext();
            FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(-1, -1);
            selectedBorder = new View(context);
            selectedBorder.setBackgroundResource(DrawableIds.screenshot_border_selected);
            addView(selectedBorder, fillParams);
        } else if (selectedBorder != null) {
            removeView(selectedBorder);
            selectedBorder = null;
        }
    }

    /**
     * Created at the bottom-right (gravity 85); setRoomInfo restyles and moves it for each
     * background type.
     */
    public final void setSharedMarkVisible(boolean visible) {
        if (visible) {
            if (sharedMark != null)
                return;
            Context context = getContext();
            float density = context.getResources().getDisplayMetrics().density;
            sharedMark = new EllipsizedTextView(context);
            sharedMark.setBackgroundResource(DrawableIds.bg_share_mark);
            int hPad = (int) (7.0f * density);
            int vPad = (int) (5.0f * density);
            sharedMark.setPadding(hPad, vPad, hPad, vPad);
            sharedMark.setText(getContext().getString(StringResourceIds.my_screen_shared), false);
            sharedMark.setTextSize(9.0f, false);
            sharedMark.setTextColor(-1, false);
            sharedMark.setGravity(16, false);
            FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(-2, (int) (25.0f * density));
            int margin = (int) (8.0f * density);
            markParams.setMargins(margin, margin, margin, margin);
            markParams.gravity = 85;
            addView(sharedMark, markParams);
        } else if (sharedMark != null) {
            removeView(sharedMark);
            sharedMark = null;
        }
    }

    public int getIndex() {
        return index;
    }

    public RoomSelectionListener getListener() {
        return listener;
    }

    public UserRoomInfo getUserRoomInfo() {
        return roomInfo;
    }

    /**
     * Builds the fixed children in drawing order, so previewImage stays under screenshotImage for
     * the crossfade, and the border and any overlay added later draw above both.
     */
    public void initControls(Context context) {
        // Forces the first setRoomInfo to bind; otherwise a null room passed to a fresh item would
        // hit the unchanged-room return.
        pendingBind = true;
        float density = context.getResources().getDisplayMetrics().density;
        int hPad = (int) (7.85f * density);
        int vPad = (int) (5.0f * density);
        setPadding(hPad, vPad, hPad, vPad);
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(-1, -1);
        View bgView = new View(context);
        bgView.setBackgroundResource(DrawableIds.bg_screenshot_item);
        addView(bgView, fillParams);
        previewImage = new RoundImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewImage.setRadius((int) (13.0f * density));
        addView(previewImage, fillParams);
        screenshotImage = new RoundImageView(context);
        screenshotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        screenshotImage.setRadius((int) (13.0f * density));
        addView(screenshotImage, fillParams);
        border = new View(context);
        border.setBackgroundResource(DrawableIds.screenshot_border);
        addView(border, fillParams);
        setOnClickListener(new RoomClickHandler(this, 0));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_CURRENT_SCREENSHOT_CAPTURED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_UPDATE_ROOM_ITEM_INFO, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_CURRENT_SCREENSHOT_CAPTURED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_UPDATE_ROOM_ITEM_INFO, this);
    }

    @Override
    public void onEventDispatched(int eventId, Object param) {
        // Event 1104 carries a captured Bitmap or null and matters only to the item showing the
        // current room.
        if (eventId == 1104) {
            UserRoomInfo newInfo = roomInfo;
            // The profile's current room must be non-null here; an item with no room ignores the
            // event.
            if (newInfo == null || newInfo.getRoomNo() != MyProfile.getRooms().getCurrentRoomInfo().getRoomNo())
                return;
            Bitmap bmp = (Bitmap) param;
            setDecoOverlayVisible(false);
            // A null bitmap switches the tile to the photo-icon placeholder.
            if (bmp == null) {
                screenshotImage.setVisibility(View.GONE);
                setPlaceholderVisible(true);
                placeholderIcon.setImageResource(DrawableIds.icon_photo);
                placeholderText.setVisibility(View.GONE);
                return;
            }
            setPlaceholderVisible(false);
            // Crossfade: the old drawable moves to previewImage underneath, the new bitmap fades
            // in on top over 300 ms, and FadeOutEndCallback then releases and hides previewImage.
            previewImage.setImageDrawable(screenshotImage.getDrawable());
            previewImage.setVisibility(View.VISIBLE);
            screenshotImage.setVisibility(View.VISIBLE);
            screenshotImage.setImageBitmap(bmp);
            ViewAnimations.fadeInView(screenshotImage, 300L, 0L, new FadeOutEndCallback(this));
        } else {
            if (eventId != 1105) {
                return;
            }
            // Event 1105 carries the whole room list; an index past its end binds null, which
            // hides the tile.
            ArrayList<UserRoomInfo> roomInfos = (ArrayList<UserRoomInfo>) param;
            UserRoomInfo newInfo = index >= roomInfos.size() ? null : roomInfos.get(index);
            // Rebinds with the profile's current room and the existing sharedMode, so the
            // unchanged-room check in setRoomInfo can skip the reload.
            setRoomInfo(index, newInfo, MyProfile.getRooms().getCurrentRoomInfo(), sharedMode);
        }
    }

    public void setListener(RoomSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The Boolean argument is unboxed, so passing null throws NullPointerException.
     */
    public void setNeedFadeIn(Boolean needFadeIn) {
        this.needFadeIn = needFadeIn;
    }

    public void setPageInfo(int pageSize, boolean pageStartsAtOne) {
        this.pageSize = pageSize;
        this.pageStartsAtOne = pageStartsAtOne;
    }

    /**
     * Binds a room to the tile at position i. The selected border is updated on every call; the
     * rest runs only when pendingBind is set or the room number, status or bgType differ from the
     * bound room, since only those fields are compared.
     */
    public void setRoomInfo(int i, UserRoomInfo newInfo, UserRoomInfo currentRoomInfo, boolean sharedMode) {
        this.index = i;
        this.sharedMode = sharedMode;
        boolean z = true;
        // Null on either side means not selected.
        setSelectedBorderVisible(newInfo != null && currentRoomInfo != null && currentRoomInfo.getRoomNo() == newInfo.getRoomNo());
        if (!pendingBind) {
            // nothing to rebuild when the same room is shown with unchanged status and background type
            if (roomInfo == null ? newInfo == null
                    : newInfo != null && roomInfo.getRoomNo() == newInfo.getRoomNo()
                    && roomInfo.getStatus() == newInfo.getStatus() && roomInfo.getBgType() == newInfo.getBgType()) {
                return;
            }
        }
        roomInfo = newInfo;
        pendingBind = false;
        // A PhotoLoadTask still running for the previous room is cancelled and its tag cleared
        // before the new room loads.
        PhotoLoadTask command = (PhotoLoadTask) screenshotImage.getTag();
        if (command != null) {
            command.cancel();
            screenshotImage.setTag(null);
        }
        // previewImage is only used during an event 1104 crossfade, so every rebind hides it.
        previewImage.setVisibility(View.GONE);
        // A null room keeps the tile's space in the layout but hides it.
        if (roomInfo == null) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            int bgType = roomInfo.getBgType();
            // bgType -1 shows the deco prompt, 3 the add-room placeholder, 2 a loaded screenshot
            // with the tile-mode mark at the top, and any other value a loaded screenshot with the
            // shared and pet marks.
            if (bgType != -1) {
                if (bgType != 2) {
                    if (bgType != 3) {
                        setDecoOverlayVisible(false);
                        showDragBorder(false);
                        loadScreenshot();
                        // Recomputed from the profile's current room rather than the
                        // currentRoomInfo argument; getCurrentRoomInfo must be non-null on this
                        // path.
                        setSelectedBorderVisible(MyProfile.getRooms().getCurrentRoomInfo().getRoomNo() == roomInfo.getRoomNo());
                        // In shared mode, status 2 shows the shared mark, reset to 70% size at the
                        // bottom-right, because the bgType 2 branch may have changed it on this
                        // reused view.
                        if (this.sharedMode && roomInfo.getStatus() == 2) {
                            setSharedMarkVisible(true);
                            sharedMark.setAlpha(0.7f);
                            sharedMark.setScaleX(0.7f);
                            sharedMark.setScaleY(0.7f);
                            sharedMark.setText(getContext().getString(StringResourceIds.my_screen_shared));
                            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) sharedMark.getLayoutParams();
                            p.gravity = 85;
                            sharedMark.setLayoutParams(p);
                        } else {
                            setSharedMarkVisible(false);
                        }
                        // A count of zero hides the badge; z stays true for any positive count.
                        int petCount = MyProfile.getPets().getRoomPetInfos(roomInfo.getRoomNo()).size();
                        if (petCount <= 0)
                            z = false;
                        setPetMarkVisible(z);
                        if (petMark != null)
                            petMark.setText(TextHelper.getCommaNumber(petCount));
                    } else {
                        // Add-room tile: a plus icon and a label replace the screenshot, and every
                        // mark and border is cleared.
                        setVisibility(View.VISIBLE);
                        setPlaceholderVisible(true);
                        placeholderIcon.setImageResource(DrawableIds.btn_plus);
                        placeholderText.setText(getContext().getString(StringResourceIds.my_screen_add_screen));
                        placeholderText.setTextSize(1, 12.0f);
                        placeholderText.setGravity(17);
                        placeholderText.setTextColor(-1);
                        placeholderText.setAlpha(0.8f);
                        setDecoOverlayVisible(false);
                        screenshotImage.setVisibility(View.GONE);
                        setSelectedBorderVisible(false);
                        showDragBorder(false);
                        setSharedMarkVisible(false);
                        setPetMarkVisible(false);
                    }
                } else {
                    // Tile mode: the pet mark is hidden and the shared mark is reused as a
                    // full-size label pinned top-center (gravity 49) with its own background.
                    setDecoOverlayVisible(false);
                    showDragBorder(false);
                    setPetMarkVisible(false);
                    loadScreenshot();
                    setSelectedBorderVisible(MyProfile.getRooms().getCurrentRoomInfo().getRoomNo() == roomInfo.getRoomNo());
                    setSharedMarkVisible(true);
                    // Alpha serves as the check for whether the 70% styling was applied; scale is
                    // reset along with it.
                    if (sharedMark.getAlpha() != 1.0f) {
                        sharedMark.setAlpha(1.0f);
                        sharedMark.setScaleX(1.0f);
                        sharedMark.setScaleY(1.0f);
                    }
                    sharedMark.setText(getContext().getString(StringResourceIds.my_screen_tile_mode));
                    sharedMark.setBackgroundResource(DrawableIds.bg_9pages_mark);
                    FrameLayout.LayoutParams p2 = (FrameLayout.LayoutParams) sharedMark.getLayoutParams();
                    p2.gravity = 49;
                    sharedMark.setLayoutParams(p2);
                }
            } else {
                // The deco prompt alone: no screenshot, placeholder, border or mark.
                setDecoOverlayVisible(true);
                screenshotImage.setVisibility(View.GONE);
                setSelectedBorderVisible(false);
                showDragBorder(false);
                setSharedMarkVisible(false);
                setPetMarkVisible(false);
                setPlaceholderVisible(false);
            }
        }
        // Fade-in applies to one bind; this line runs only after a full rebind, so the
        // unchanged-room return leaves the flag set.
        this.needFadeIn = false;
    }

    /**
     * Each full rebind of a non-null room removes it.
     */
    public void showDragBorder(boolean visible) {
        if (visible) {
            if (dragBorder != null)
                return;
            Context context = getContext();
            FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(-1, -1);
            dragBorder = new View(context);
            dragBorder.setBackgroundResource(DrawableIds.screenshot_border_selected);
            addView(dragBorder, fillParams);
        } else if (dragBorder != null) {
            removeView(dragBorder);
            dragBorder = null;
        }
    }
}
