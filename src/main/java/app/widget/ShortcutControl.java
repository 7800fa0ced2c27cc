/*
 * A palette control that launches either a pinned shortcut (shortcut) or a stored intent
 * (launchIntent), showing an icon above a label. Each attach runs a ShortcutLoadCommand on an
 * ItemBundle made from the control parameters; it fills the target, label and icon fields, and
 * ShortcutLoadCallback shows them or removes the control when no target was found. While attached
 * it is registered for EVTID_APPS_REMOVED, and on event id 1008 it removes its control when a
 * listed item matches its package. Sizes use VP or DP units depending on the palette's tag.
 */
package app.widget;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;
import app.shortcut.ExtShortCutInfo;
import app.shortcut.LauncherAppsHelper;
import app.shortcut.UserManagerHelper;
import util.StringUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;

import java.util.ArrayList;

public class ShortcutControl extends PaletteControlView implements EventObserver {
    /**
     * Set by ShortcutLoadCommand; when shortcut is non-null it takes precedence over launchIntent
     * in both click and event handling.
     */
    public ExtShortCutInfo shortcut;
    public Intent launchIntent;

    public FrameLayout iconLayout;
    public ImageViewEx iconView;
    public TextView labelView;

    /**
     * Written by ShortcutLoadCommand and copied into the views by ShortcutLoadCallback; icon may
     * stay null.
     */
    public String label;
    public Drawable icon;


    public ShortcutControl(Context context, Control control) {
        super(context, control);
    }

    @Override
    public boolean checkLongClick(Point pt) {return true;}

    @Override
    public final void onSingleClick() {
        if (shortcut != null) {
            // The first launch passes the shortcut's own intent; if that throws anything, a second
            // try passes a null intent, and a failure there is ignored so the click does nothing.
            try {
                LauncherAppsHelper.getInstance().startShortcut(shortcut.getPackage(), shortcut.getId(), shortcut.makeIntent(), null, shortcut.getUserHandle());
            }
            catch(Throwable e) {
                try {
                    LauncherAppsHelper.getInstance().startShortcut(shortcut.getPackage(), shortcut.getId(), null, null, shortcut.getUserHandle());
                }
                catch(Throwable ex) {

                }
            }
        }
        else if(launchIntent != null){
            // Intent launches need the main activity; without one the click is ignored.
            Activity parentActivity =LauncherModel.getInstance().getMainActivity();
            if(parentActivity != null){
                try {
                    // addFlags ORs the flag in, so adding it on every click leaves the intent the
                    // same after the first time.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    parentActivity.startActivity(launchIntent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void setupContent(Context context, float pixelf) {
        super.setupContent(context, pixelf);
        int iconSize, iconMargin;
        int textHeight;

        // 바로가기는 2종류(테마, 대기)가 있으며 테마는 VP단위, 그리고 대기화면은 DP단위를 쓴다. 이를 분기한다.
        final LauncherPalette palette = getControl().getParentPalette();
        // A missing palette or tag 10 selects DP sizing; every other tag uses VP sizing.
        boolean isVpLayout = palette != null && palette.getTag() != 10;
        if(isVpLayout){
            iconSize = AppPrefs.getInstance().getShortCutSizeFromVP();
            iconMargin = (int) LauncherHelper.VpToPixel(6);
            textHeight = (int) LauncherHelper.VpToPixel(78);
        }
        else {
            iconSize = AppPrefs.getInstance().getShortCutSizeFromDP();
            iconMargin = (int) (3 * pixelf);
            textHeight = (int) (48 * pixelf);
        }

        final LinearLayout iconPanel = new LinearLayout(context);
        iconPanel.setPadding((int) (2 * pixelf), 0, (int) (2 * pixelf), 0);
        iconPanel.setOrientation(LinearLayout.VERTICAL);
        // The panel spans the full width, wraps its height and is centered vertically.
        addView(iconPanel, new FrameLayout.LayoutParams(-1,-2, Gravity.CENTER));

        iconLayout = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        iconPanel.addView(iconLayout, lp);

        iconView = new ImageViewEx(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(iconSize, iconSize);
        flp.gravity = Gravity.CENTER_HORIZONTAL;
        flp.setMargins(iconMargin, 0, iconMargin, 0);
        iconLayout.addView(iconView, flp);

        labelView = new TextView(context);
        if(isVpLayout){
            // VP layouts set a raw pixel size; DP layouts set an sp size, so only they follow the
            // user's font scale.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LauncherHelper.VpToPixel(27));
        }
        else{
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.scaleTextSize( 13.5f));
        }
        labelView.setTextColor(0xffffffff);
        labelView.setLineSpacing(0.0f, 1.0f);
        labelView.setMaxLines(2);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setAlpha(0.8f);
        labelView.setGravity(Gravity.CENTER);
        labelView.setShadowLayer(1.0f, 1.0f, 1.0f, 0x80000000);
        // The label height is fixed at textHeight and holds at most two lines ending in an
        // ellipsis.
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(-1, textHeight);
        iconPanel.addView(labelView, textLayout);

        // This is the isVpLayout test negated, so the label shows exactly when VP sizing is used;
        // a gone label takes no space.
        if(palette == null || palette.getTag() == 10){
            // 대기화면 바로가기는 레이블을 숨긴다.
            labelView.setVisibility(View.GONE);
        }
        else{
            // 테마 바로가기는 레이블을 표시한다.
            labelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading runs on every attach, so a detached and reattached control resolves its target
        // again.
        ShortcutLoadCommand command = new ShortcutLoadCommand(this);
        command.setData(new ItemBundle(getControlParam()));
        command.setOnCommandResult(new ShortcutLoadCallback(this));
        command.execute();

        // Paired with the unregister in onDetachedFromWindow, so removal events reach the control
        // only while attached.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
    }

    @Override
    public void onEventDispatched(int i, Object data) {

        // Only id 1008 is handled, and its data is treated as a list of LauncherItem.
        if (i == 1008) {
            ArrayList<LauncherItem> items = (ArrayList)data;
            if(shortcut != null) {
                try {
                    // A pinned shortcut matches an item with the same package whose serial is 0 or
                    // equals the serial of the shortcut's user; any exception is swallowed and the
                    // control stays.
                    long serialNumber = UserManagerHelper.getInstance().getSerialNumberForUser(shortcut.getUserHandle());
                    String pkgName = shortcut.getPackage();
                    for (LauncherItem item : items) {
                        if (item.getPackageName().equals(pkgName) && (item.getSerial() == 0 || serialNumber == item.getSerial())) {
                            final LauncherPalette palette = getControl().getParentPalette();
                            if (palette == null) {
                                return;
                            }

                            // Removes the control at the first match and stops.
                            palette.removePaletteObject(getControl());
                            return;
                        }
                    }
                }
                catch(Throwable e){

                }
            }
            else if(launchIntent != null){
                // An intent without a component is never removed here, and intent targets match
                // only items with serial 0.
                ComponentName comp = launchIntent.getComponent();
                if(comp != null){
                    final String pkgName = comp.getPackageName();
                    for (LauncherItem item : items) {
                        if (item.getPackageName().equals(pkgName) && item.getSerial() == 0) {
                            final LauncherPalette palette = getControl().getParentPalette();
                            if (palette == null) {
                                return;
                            }

                            palette.removePaletteObject(getControl());
                            return;
                        }
                    }
                }
            }
        }
    }
}
