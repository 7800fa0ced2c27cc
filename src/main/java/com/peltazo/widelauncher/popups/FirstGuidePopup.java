/*
 * Shows the first-run guide popup, padded clear of the status and soft navigation bars, with its
 * palette sized to the home palette height and its double-tap image animated.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltazo.widelauncher.LayoutRes;

import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.ui.binding.FirstGuidePopupBinding;
import popup.PopupView;
import popup.PopupHost;
import app.ui.DisplayUtils;

public class FirstGuidePopup extends PopupView {
    public FirstGuidePopupBinding binding;

    public FirstGuidePopup(Context context, PopupHost a) {
        super(context, a);
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_first_guide, this, false);
        binding = FirstGuidePopupBinding.bind(contentView);
        int statusHeight = DisplayUtils.getStatusBarHeight();
        int navHeight = 0;
        if(LauncherHelper.hasSoftNavigationBar()) {
            navHeight = LauncherHelper.getSoftNavigationBarHeight();
        }
        contentView.setPadding(0, statusHeight, 0, navHeight);

        // The palette area takes the height stored in preferences for the home palette, so the
        // guide lines up with the real palette.
        int h = AppPrefs.getInstance().getHomePaletteHeight();
        ViewGroup.LayoutParams lp = binding.clPalette.getLayoutParams();
        lp.height = h;
        binding.clPalette.setLayoutParams(lp);

        // Starting the animation is best effort: a drawable that is not an AnimationDrawable, or
        // is null, throws and is ignored, leaving a static image.
        try {
            AnimationDrawable anim = (AnimationDrawable) binding.ivDoubleTap.getDrawable();
            anim.start();
        } catch(Throwable t) {
        }
        return contentView;
    }
}
