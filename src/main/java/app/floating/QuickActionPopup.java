/*
 * Builds the quick-action panel and slides it in from the right. The panel body is a right-aligned
 * vertical list holding an optional recent-apps pager, an optional custom pager, an always-present
 * control pager, and a row with hide and settings links. When inWindow is false, show and dismiss
 * go through PopupView. When it is true, they add and remove this view as its own overlay window
 * and clean up listeners and managed commands themselves. The static activePopup keeps at most one
 * popup showing. bodyPos runs from 0 (hidden) to 1 (fully shown), and the show and hide animators
 * move it between these ends. While attached, an executed-shortcut event closes the panel.
 */
package app.floating;

import app.launcher.AppPrefs;
import app.launcher.HomePaletteManager;
import app.launcher.RecentAppManager;
import app.launcher.RecordingState;
import app.launcher.ScreenRecorder;
import androidx.core.content.ContextCompat;
import app.ui.AppLogger;
import popup.PopupHost;
import popup.PopupView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.MainActivity;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.HackyViewPager;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.List;
import app.launcher.LauncherHelper;

public class QuickActionPopup extends PopupView implements EventObserver {
    /**
     * The popup currently showing. show closes any previous one first, and dismiss clears this
     * field when it holds the popup being dismissed.
     */
    public static QuickActionPopup activePopup;
    public LinearLayout bodyView;
    /**
     * Current slide position, from 0 (hidden) to 1 (shown). The animators start from it, so an
     * interrupted slide resumes from where it stopped.
     */
    public float bodyPos;
    /**
     * Five item widths plus padding on both sides; computed in getContentView.
     */
    public int bodyWidth;
    public int bodyPadding;
    public int itemHeight;
    /**
     * The running show or hide animator. It is cancelled before a new one starts and on dismiss.
     */
    public ObjectAnimator posAnimator;
    /**
     * The pending resize task; at most one is kept.
     */
    public DelayedCommand updateTask;

    /**
     * When true, this view is added to WindowManager directly instead of going through PopupView's
     * show and dismiss.
     */
    public final boolean inWindow;

    public QuickActionPopup(Context context, PopupHost ctrl, boolean inWindow) {
        super(context, ctrl);
        this.inWindow = inWindow;
    }

    @Override
    public boolean closePopupView() {
        // supportAnimation is forced on before delegating, whatever value show saw.
        supportAnimation = true;
        return super.closePopupView();
    }

    /**
     * Adds a 15dp row holding a bold 10dp title and a faint 1dp line that fills the rest of the
     * width. topSpace adds a 10dp gap above the row: the recent section passes false, and the
     * custom and control sections pass true.
     */
    public static void addSectionTitle(Context ctx, float density, LinearLayout bodyView, int titleStrId, boolean topSpace) {
        LinearLayout titleBar = new LinearLayout(ctx);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lpTitleBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(density * 15));
        lpTitleBar.setMargins(0, topSpace ? (int)(density * 10) : 0, 0, (int)(density * 5));
        bodyView.addView(titleBar, lpTitleBar);

        TextView titleView = new TextView(ctx);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(ctx.getColor(ColorResIds.colorDarkGray));
        titleView.setText(titleStrId);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(0, (int)(density * 1));
        lpLine.weight = 1;
        lpLine.setMargins((int)(density * 5), 0, 0, 0);
        View line = new View(ctx);
        line.setBackgroundColor(0x11000000);
        titleBar.addView(line, lpLine);
    }

    @Override
    public void dismiss() {
        List<Command> managedCommands = this.managedCommands;

        // posAnimator is cleared before cancel, so listeners that cancel triggers already find no
        // running animator.
        if (posAnimator != null) {
            ObjectAnimator anim = posAnimator;
            posAnimator = null;
            anim.cancel();
        }

        if (!inWindow) {
            super.dismiss();
        }
        else {
            // A repeated call returns here, so the window is removed and the commands are
            // cancelled only once.
            if (dismissed)
                return;
            dismissed = true;
            sendDismissCommand();

            // removeView throws if the view is not attached. The error is logged and the rest of
            // the cleanup still runs.
            try {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(this);
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }

            // Dropping these references keeps later callbacks from reaching the dismissed popup.
            popupController = null;
            uiCommandListener = null;

            try {
                List<Command> commands = managedCommands;
                for (Command cmd : commands) {
                    cmd.cancel();
                }
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }
            managedCommands.clear();
        }

        // Reached on both paths except a repeated in-window dismiss, so the static slot is cleared
        // whenever this popup goes away.
        if (activePopup == this)
            activePopup = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed and closes the panel through the animated path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closePopupView();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void startHideAnimation() {
        // With no view to slide, the popup is dismissed at once.
        if (getAnimatingView() == null) {
            dismiss();
            return;
        }
        animating = true;

        ObjectAnimator anim = posAnimator;
        if (anim != null) {
            posAnimator = null;
            anim.cancel();
        }

        float pos = getBodyViewPos();

        anim = new ObjectAnimator();
        posAnimator = anim;
        // The duration scales with the distance left to 0. From pos 1 it takes 300 ms; from a
        // half-shown 0.5 it takes 150 ms.
        anim.setDuration((long)(300 * pos));
        anim.setFloatValues(pos, 0);
        anim.setTarget(bodyView);

        anim.addUpdateListener(new PopupPosAnimUpdateListener(this));
        anim.addListener(new PopupDismissListener(this));
        anim.start();
    }

    public float getBodyViewPos() {
        return bodyPos;
    }

    public int getBodyWidth() { return bodyWidth; }

    /**
     * Worked size example: with density 2 and getShortCutSizeFromDP(0) returning 100, shortCutSize
     * is 85 and itemHeight is 85 + 34 = 119. bodyPadding is 20, so bodyWidth is 119 * 5 + 40 =
     * 635.
     */
    @Override
    public View getContentView() {
        FrameLayout rootView = new FrameLayout(getContext());

        Context ctx = rootView.getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        // Items are laid out at 85% scale. addShortCutPager applies the same factor to its pagers,
        // and itemHeight already includes it.
        float marginFactor = 0.85f;

        AppPrefs prefs = AppPrefs.getInstance();
        int shortCutSize = (int)(prefs.getShortCutSizeFromDP(0) * marginFactor);
        itemHeight = shortCutSize + (int)(density * 20 * marginFactor);
        int width = 5;
        bodyWidth = itemHeight * width;

        bodyPadding = (int)(density * 10);
        bodyWidth += bodyPadding * 2;

        LinearLayout bodyView = new LinearLayout(ctx);
        this.bodyView = bodyView;
        bodyView.setClickable(true);
        bodyView.setElevation(density * 5);
        bodyView.setPadding(bodyPadding, bodyPadding, bodyPadding, bodyPadding);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lpBody = new FrameLayout.LayoutParams(bodyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpBody.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        bodyView.setLayoutParams(lpBody);
        bodyView.setBackgroundResource(DrawableIds.bg_quick_action_popup);
        rootView.addView(bodyView);

        // Sections are added in the order recent, custom, control. Only the control section is
        // always present.
        if (AppPrefs.getInstance().isShowRecent()) {
            addSectionTitle(ctx, density, bodyView, StringResourceIds.setting_floating_title_recent, false);
            addShortCutPager(ctx, bodyView, 2, ViewMode.Recent);
        }
        if (AppPrefs.getInstance().isShowCustom()) {
            addSectionTitle(ctx, density, bodyView, StringResourceIds.setting_floating_title_custom, true);
            addShortCutPager(ctx, bodyView, 2, ViewMode.Custom);
        }

        addSectionTitle(ctx, density, bodyView, StringResourceIds.setting_floating_title_control, true);
        addShortCutPager(ctx, bodyView, 1, ViewMode.Control);

        int linkHeight = (int)(density * 30);
        LinearLayout.LayoutParams lpLink = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, linkHeight);
        lpLink.setMargins(0, (int)(density * 20), 0, 0);
        LinearLayout linkView = new LinearLayout(ctx);
        linkView.setOrientation(LinearLayout.HORIZONTAL);
        bodyView.addView(linkView, lpLink);

        int padding = (int)(density * 5);
        TextView hideLink = new TextView(ctx);
        hideLink.setText(Html.fromHtml(getString(StringResourceIds.setting_floating_hide_5_minutes)));
        hideLink.setTextColor(ctx.getColor(ColorResIds.colorBlack));
        hideLink.setTextSize(12.0f);
        hideLink.setPadding(padding, 0, padding, 0);
        hideLink.setGravity(Gravity.CENTER_VERTICAL);
        linkView.addView(hideLink, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // FloatingMenuClickListener codes: 1 for the hide link, 2 shared by the settings word and
        // icon, and 0 for a tap on the root outside the body.
        hideLink.setOnClickListener(new FloatingMenuClickListener(this, 1));

        // A zero-width weighted spacer pushes the settings word and icon to the right end of the
        // row.
        LinearLayout.LayoutParams lpDiv = new LinearLayout.LayoutParams(0, 0);
        lpDiv.weight = 1;
        View divView = new View(ctx);
        linkView.addView(divView, lpDiv);

        // The settings icon is a placeholder, so its word stands beside it and opens the settings too.
        TextView settingsLink = new TextView(ctx);
        settingsLink.setText(StringResourceIds.main_menu_setting);
        settingsLink.setTextColor(ctx.getColor(ColorResIds.colorBlack));
        settingsLink.setTextSize(12.0f);
        settingsLink.setGravity(Gravity.CENTER_VERTICAL);
        linkView.addView(settingsLink, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        settingsLink.setOnClickListener(new FloatingMenuClickListener(this, 2));

        ImageView settingsButton = new ImageView(ctx);
        settingsButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        settingsButton.setImageTintList(ContextCompat.getColorStateList(getContext(), ColorResIds.colorBlack));
        settingsButton.setImageResource(DrawableIds.icon_quick_setting);
        settingsButton.setPadding(padding, padding, padding, padding);
        // The icon is square, because its width equals the row height linkHeight.
        linkView.addView(settingsButton, new LinearLayout.LayoutParams(linkHeight, LinearLayout.LayoutParams.MATCH_PARENT));
        settingsButton.setOnClickListener(new FloatingMenuClickListener(this, 2));

        // The body starts at pos 0: shifted a full bodyWidth to the right and transparent.
        setBodyViewPos(0);

        this.contentView = rootView;
        return rootView;
    }

    /**
     * Returns two fixed controls, lock screen and a capture toggle, both keyed to this app's
     * MainActivity. The toggle carries capture_on while the recorder is Closed and capture_off in
     * every other recorder state. The list is rebuilt on each call, so it reflects the recorder
     * state at the moment the popup is built.
     */
    public ArrayList<ShortCut> getControlShortCuts() {
        ArrayList<ShortCut> retList = new ArrayList<>();

        String pkgName = AppBase.getInstance().getPackageName();
        String dataKey = pkgName + "_" + MainActivity.class.getName();

        ShortCut shortCut;
        shortCut = new ShortCut(null, dataKey);
        shortCut.setShortCutInfo("lock_screen");
        shortCut.setImageSrc(new ImageSrc("pkg://" + pkgName + "@" + DrawableIds.icon_power, 0));
        retList.add(shortCut);

        shortCut = new ShortCut(null, dataKey);
        ScreenRecorder recorder = ScreenRecorder.getInstance();
        if (recorder.getState() == RecordingState.Closed) {
            shortCut.setShortCutInfo("capture_on");
            shortCut.setImageSrc(new ImageSrc("pkg://" + pkgName + "@" + DrawableIds.icon_capture_on, 0));
        }
        else {
            shortCut.setShortCutInfo("capture_off");
            shortCut.setImageSrc(new ImageSrc("pkg://" + pkgName + "@" + DrawableIds.icon_capture_off, 0));
        }
        retList.add(shortCut);

        return retList;
    }

    /**
     * Adds a frame of fixed height that holds a pager scaled to 85% about its centre. The pager is
     * laid out 1/0.85 times larger, so after scaling it fills the frame. For example, a 595 px
     * frame gets a pager of about 700 px, which draws back at 595.
     */
    public final void addShortCutPager(Context ctx, LinearLayout bodyView, int rows, ViewMode viewMode) {
        int maxHeight = itemHeight * rows;
        // The controls show their titles (their icons are placeholders), which take 48dp under the icon.
        if (viewMode == ViewMode.Control)
            maxHeight += (int)(ctx.getResources().getDisplayMetrics().density * 48 * 0.85f);
        FrameLayout shortCutLayout = new FrameLayout(ctx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
        bodyView.addView(shortCutLayout, lp);

        // Dividing by 0.85 undoes the scale set below, and the pivot at the centre keeps the
        // scaled pager centred in its frame.
        int pagerWidth = (int)((bodyWidth - bodyPadding * 2) / 0.85f);
        int pagerHeight = (int)(maxHeight / 0.85f);

        HackyViewPager pager = new HackyViewPager(ctx);
        FrameLayout.LayoutParams lpPager = new FrameLayout.LayoutParams(pagerWidth, pagerHeight);
        lpPager.gravity = Gravity.CENTER;

        pager.setPivotX(pagerWidth / 2);
        pager.setPivotY(pagerHeight / 2);
        pager.setScaleX(0.85f);
        pager.setScaleY(0.85f);
        pager.setLayoutParams(lpPager);
        shortCutLayout.addView(pager);

        ArrayList<PaletteObject> shortCuts = new ArrayList<>();
        switch (viewMode) {
            case Control:
                ArrayList<ShortCut> controlShortCuts = getControlShortCuts();
                for (ShortCut shortCut : controlShortCuts) {
                    shortCut.setCanMove(false);
                    shortCuts.add(shortCut);
                }
                break;
            case Recent:
                ArrayList<LauncherItem> launcherItems = RecentAppManager.getInstance().getRecentApps(true);
                for (LauncherItem item : launcherItems) {
                    // Recent apps become new ShortCut objects keyed by each item's key, so none
                    // are shared with the recent list.
                    PaletteObject shortCut = new ShortCut(null, item.getKey());
                    shortCut.setCanMove(false);
                    shortCuts.add(shortCut);
                }
                break;
            case Custom:
                ArrayList<ShortCut> customItems = HomePaletteManager.getInstance().getCustomFloatingApps();
                for (ShortCut shortCut : customItems) {
                    // setCanMove is applied to copy(true)'s result, not to the stored custom item.
                    shortCut = (ShortCut) shortCut.copy(true);
                    shortCut.setCanMove(false);
                    shortCuts.add(shortCut);
                }
                break;
        }
        // With five or fewer items, nColumn is 1 and the section is cut to one itemHeight below.
        // For example, 3 recent apps in a 2-row section give a 1-row section, while 8 keep both
        // rows.
        int nColumn = shortCuts.size() > 5 ? rows : 1;
        TilePagerAdapter adapter = new TilePagerAdapter(shortCuts, nColumn);
        // Only controls show titles, which is what the extra height added above is for.
        adapter.showTitle = viewMode == ViewMode.Control;
        pager.setAdapter(adapter);

        // Runs only when nColumn is less than rows. For Control, rows is 1, so it never gets here
        // and the extra title height is kept.
        if (rows != nColumn) {
            ViewGroup.LayoutParams layoutParams = shortCutLayout.getLayoutParams();
            layoutParams.height = itemHeight * nColumn;
            shortCutLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Any pending task is cancelled before a new one is queued, so only the latest size stays
     * pending. The Point carries the new width and height to CommandCompletionListener.
     */
    public final void updateSizeAsync(int newWidth, int newHeight) {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        updateTask = new DelayedCommand(0);
        updateTask.setData(new Point(newWidth, newHeight));
        updateTask.setOnCommandResult(new CommandCompletionListener(this));
        updateTask.execute();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so events reach the popup only
        // while it is attached.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SHORTCUT_EXECUTED, this);
    }

    @Override
    public void onCloseSystemDialogs(String reason) {
        closePopupView();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SHORTCUT_EXECUTED, this);

        // A pending resize is dropped once the view leaves its window.
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
    }

    @Override
    public void onEventDispatched(int eventId, Object data) {
        switch (eventId) {
            case LauncherHelper.EVTID_SHORTCUT_EXECUTED:
                closePopupView();
                break;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // oldw is 0 on the first layout, so only later size changes schedule an update.
        if (oldw == 0)
            return;

        updateSizeAsync(w, h);
    }

    /**
     * pos 0 shifts the body a full bodyWidth to the right, and pos 1 leaves it in place. With
     * bodyWidth 635, pos 0.5 gives translationX 317.5.
     */
    public void setBodyViewPos(float pos) {
        bodyPos = pos;
        bodyView.setTranslationX((1 - pos) * bodyWidth);

        int parentHeight = getHeight();
        int bodyHeight = bodyView.getHeight();
        if (AppLogger.canLog)
            AppLogger.writeLog(String.format("setBodyViewPos : pos - %.1f, height - %d, body - %d", pos, parentHeight, bodyHeight));

        // Alpha follows pos only once the popup has a height. The body is centred vertically and
        // then pushed down by a quarter of the free space: a 2000 px parent and an 800 px body
        // give 300 px.
        if (parentHeight != 0) {
            bodyView.setAlpha(pos);
            float tick = (parentHeight - bodyHeight) / 4.0f;
            bodyView.setTranslationY(tick);
        }
        else
            bodyView.setAlpha(0);
    }

    public void show() {
        // Closes any other popup so that at most one is active.
        if (activePopup != null) {
            activePopup.closePopupView();
            activePopup = null;
        }
        activePopup = this;

        if (!inWindow)
            super.show();
        else {
            dismissed = false;
            contentView = getContentView();
            contentView.setClickable(true);
            contentView.setOnClickListener(new FloatingMenuClickListener(this, 0));
            addView(this.contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The animated view starts invisible, and showAnimationPending marks that the show
            // animation has yet to run.
            if (supportAnimation) {
                showAnimationPending = true;
                View dlg = getAnimatingView();
                dlg.setVisibility(View.INVISIBLE);
            }
            savedState = null;

            int layoutType;
            // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is only for
            // older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            else
                layoutType = WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it.
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, for example
            // under the translucent status bar.
            WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    PixelFormat.TRANSLUCENT);
            // The window fills the height and is pinned to the right edge, matching the body's
            // right gravity.
            wmLayoutParams.gravity = Gravity.FILL_VERTICAL | Gravity.RIGHT;
            wmLayoutParams.x = 0;
            wmLayoutParams.y = 0;

            WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.addView(this, wmLayoutParams);
        }
    }

    @Override
    public void startShowAnimation() {
        float pos = getBodyViewPos();

        ObjectAnimator anim = new ObjectAnimator();
        posAnimator = anim;
        // The duration covers the distance left to 1. From 0 it takes 300 ms; from pos 0.4 it
        // takes 180 ms.
        anim.setDuration((long)(300 * (1 - pos)));
        anim.setFloatValues(pos, 1);
        anim.setTarget(bodyView);
        anim.addUpdateListener(new PopupPosUpdateListener(this));
        anim.addListener(new BodyPosEndListener(this));
        anim.start();
    }
}
