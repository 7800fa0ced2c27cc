/*
 * A tile bound to one contact: a click dials or opens messaging for it, or opens a contact picker
 * when none is set. initView reads the contact key and phone from the control params and tries
 * UserContactCache. On attach, refreshContact checks READ_CONTACTS. Without the permission it
 * registers a ContactEventObserver that calls it again; with it, it fills the title and images, or
 * starts a UserContactLoader whose ContactLookupListener stores the result and calls
 * refreshContact again. Picks and album images are written back to the params followed by
 * notifyControlChange, and detaching cancels any pending lookup.
 */
package app.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.dialog.LoginActivityBase;
import app.launcher.AppPrefs;
import app.launcher.IconCache;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.SearchHistory;
import app.launcher.UserContactCache;
import app.launcher.palette.BaseImageControl;
import app.launcher.task.UsageStatsTask;
import app.launcher.task.UserContactLoader;
import app.photolist.PhotoSourceType;
import app.ui.DisplayUtils;
import app.ui.TextHelper;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.AnimationResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.UserContact;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.popups.ContactSelectPopup;

public class ContactControl extends BaseImageControl {
    /**
     * Static and shared by every instance, each loaded lazily once. A null dial lookup leaves
     * defaultDialIcon null, so it is tried again on the next call.
     */
    public static Bitmap defaultDialIcon, defaultSmsIcon;
    public RoundImageView photoView;
    public boolean needsPermission;
    public UserContact contact;
    public UserContactLoader lookupCommand;
    public ContactEventObserver contactObserver;
    public String contactKey, rawPhone;

    public ContactControl(Context context, Control control) {
        super(context, control);
    }

    @Override
    public boolean supportDoubleClick() {
        return true;
    }

    /**
     * Returns the default dial app icon for "call" contacts and the default SMS app icon for "sms"
     * contacts. It returns null for a null contact, any other type, or when no default dial app
     * resolves.
     */
    public static Bitmap getDefaultImageForUserContact(UserContact contact) {
        if (contact == null) return null;
        String type = contact.getType();

        if ("call".equals(type)) {
            if (defaultDialIcon == null) {
                ResolveInfo resInfo = UsageStatsTask.getDefaultDialAppResolveInfo();
                if (resInfo == null) return null;
                defaultDialIcon = IconCache.getInstance().getAppIcon(resInfo);
            }
            return defaultDialIcon;
        } else if ("sms".equals(type)) {
            if (defaultSmsIcon == null) {
                LauncherActivityInfo resInfo = UsageStatsTask.getDefaultSMSApp();
                defaultSmsIcon = IconCache.getInstance().getAppIcon(resInfo);
            }
            return defaultSmsIcon;
        }
        return null;
    }

    /**
     * called when a palette item is clicked by user.
     */
    @Override
    public final void onControlClick() {
        // While the permission is missing, a click only requests it.
        if (needsPermission) {
            LauncherModel.getInstance().getMainActivity().requestPermissions(LauncherHelper.REQ_COMMON_CONTACTS, new String [] { Manifest.permission.READ_CONTACTS });
            return;
        }
        // With no contact set, a click opens the picker; ContactPickListener stores the choice.
        if (contact == null) {
            ContactSelectPopup popup = new ContactSelectPopup(getContext(), LauncherModel.getInstance().getMainActivity().getPopupController());
            popup.setUiCommandListener(new ContactPickListener(this));
            popup.show();
            return;
        }
        // open dial app
        String type = contact.getType();
        if ("call".equals(type)) {
            try {
                Uri telUri = Uri.parse("tel:" + contact.getPhone());
                Intent callIntent = new Intent(Intent.ACTION_DIAL, telUri);
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(callIntent);
            } catch (Throwable e) {
                // A failed launch returns before the history is recorded. Types other than "call"
                // and "sms" launch nothing but still reach the history step.
                return;
            }
        } else if ("sms".equals(type)) {
            try {
                Uri uri = Uri.parse("sms:" + contact.getPhone());
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(smsIntent);
            } catch (Throwable e) {
                return;
            }
        }

        PaletteObject obj = getControl();
        if (obj != null) {
            if (obj.isCanHistory()) {
                SearchHistory.getInstance().addHistory(obj.getSearchKeyword());
            }
        }
    }

    @Override
    public final void onControlLongClick() {
        if (needsPermission) {
            LauncherModel.getInstance().getMainActivity().requestPermissions(LauncherHelper.REQ_COMMON_CONTACTS, new String [] { Manifest.permission.READ_CONTACTS });
            return;
        }
        // A long click picks an album image; onImageSelected stores it under "url", and
        // refreshContact prefers it over the contact's own photo.
        requestImage(PhotoSourceType.Album);
    }
    @Override
    public final void onImageSelected(android.net.Uri url) {
        if (url == null) return;
        ItemBundle param = getControlParam();
        ImageSrc src = new ImageSrc(url.toString(), 0);
        param.putImageSrc("url", src);
        this.notifyControlChange();
    }

    @Override
    public final void initView(Context context, float scale) {
        super.initView(context, scale);

        // overlay bottom-right corner photo view
        int smallPhotoWidth = (int)(16 * scale);
        this.photoView = new RoundImageView(context);
        this.photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(smallPhotoWidth, smallPhotoWidth);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        iconLayout.addView(photoView, params);

        ItemBundle param = getControlParam();
        // "_si" takes precedence over "si"; ContactLookupListener moves "si" to "_si" after a
        // lookup.
        this.contactKey = param.getString("_si");
        if (this.contactKey == null) {
            this.contactKey = param.getString("si");
        }

        // "sp" is read first, with "_pn" as the fallback.
        this.rawPhone = param.getString("sp");
        if (this.rawPhone == null) {
            this.rawPhone = param.getString("_pn");
        }
        // A cache hit lets refreshContact skip the loader.
        if (contactKey != null) {
            this.contact = UserContactCache.getInstance().getCachedContact(contactKey);
        }

        PaletteObject control = getControl();
        int paletteTag = control.getParentPalette().getTag();
        // Palette tags 7, 3 and 9, and tile-base mode, use 13.5 times the display factor.
        // Otherwise the size is 27 vp converted to pixels and then to dp.
        if (paletteTag == 7 || paletteTag == 3 || paletteTag == 9) {
            titleView.setTextSize(AppPrefs.getInstance().getDisplayFactor() * 13.5f, false);
        } else {
            if (AppPrefs.getInstance().isTileBase())
                titleView.setTextSize(AppPrefs.getInstance().getDisplayFactor() * 13.5f, false);
            else {
                int height = (int)LauncherHelper.VpToPixel(27.0F);
                titleView.setTextSize(DisplayUtils.DPFromPixel(height));
            }
        }

        Animation anim = AnimationUtils.loadAnimation(getContext(), AnimationResIds.icon_scaleanimation);
        startAnimation(anim);
    }

    public final void refreshContact() {
        AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        if (activity == null) return;
        String[] permissions = new String[]{ Manifest.permission.READ_CONTACTS };
        // Recomputed on every call, so a permission granted later clears the flag on the next
        // refresh.
        this.needsPermission = activity.needRequestPermissions(permissions);
        if (needsPermission) {
            iconView.setImageResource(DrawableIds.img_unknown);
            titleView.setText("");
            // The observer is registered at most once, and it is unregistered on the first refresh
            // that finds the permission available.
            if (this.contactObserver != null) return;
            contactObserver = new ContactEventObserver(this);
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_COMMON_CONTACTS_RESULT, contactObserver);
            return;
        } else {
            if (contactObserver != null) {
                EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_COMMON_CONTACTS_RESULT, contactObserver);
                contactObserver = null;
            }
        }
        if (contact != null) {
            titleView.setText(contact.getName());
            // A user-chosen image wins, then the contact's photo URI, then the placeholder.
            ImageSrc imgSrc = getControlParam().getImageSrc("url");
            if (imgSrc != null) {
                iconView.setPlaceholder(DrawableIds.img_unknown);
                iconView.setImageUrl(imgSrc.getUrl());
            } else if (TextHelper.isEmpty(this.contact.getImageUri()) == false) {
                LoginActivityBase.setImageViewWithUrl(iconView, contact.getImageUri(), DrawableIds.img_unknown, true);
            } else {
                iconView.setImageResource(DrawableIds.img_unknown);
            }
            // The overlay is set to null for contact types other than "call" and "sms".
            photoView.setImageBitmap(getDefaultImageForUserContact(this.contact));
            titleView.setText(contact.getName());
        } else {
            // lookupCommand stays non-null until ContactLookupListener or onDetachedFromWindow
            // clears it.
            if (this.lookupCommand != null) return;     // already lookup in progress
            // With neither a key nor a phone number there is nothing to look up, so only the
            // placeholder is shown.
            if (contactKey == null && rawPhone == null) {
                iconView.setImageResource(DrawableIds.img_unknown);
                return;
            }
            lookupCommand = new UserContactLoader(contactKey, rawPhone);
            // The loader is told not to request the permission itself, because the check above
            // already handles it.
            lookupCommand.setNeedReqPermission(false);
            lookupCommand.setOnCommandResult(new ContactLookupListener(this));
            lookupCommand.execute();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshContact();
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels on detach; onAttachedToWindow calls refreshContact again, which restarts the
        // lookup if one is still needed.
        if (lookupCommand != null) {
            lookupCommand.cancel();
            lookupCommand = null;
        }
    }
}
