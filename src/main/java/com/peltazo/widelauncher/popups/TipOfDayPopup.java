/*
 * Fades in a tip-of-day popup for a given day index, filling its title, description and link text
 * from a string array entry and showing one of two images at random. Tapping the link reports an
 * analytics event, dispatches the tip's command text as an event and closes. Hiding fades out over
 * 700 ms, and DismissAfterFadeListener dismisses the popup when the fade ends.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.bumptech.glide.Glide;
import com.peltazo.widelauncher.ArrayResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;

import analytics.AnalyticsManager;
import app.ui.binding.WelcomePopupBinding;
import popup.PopupView;
import popup.PopupHost;
import app.ui.ViewAnimations;
import app.launcher.LauncherHelper;

public class TipOfDayPopup extends PopupView {
    public static final int DEFAULT_DAY = 0;
    public final int dayIndex;
    public String tipText;
    public WelcomePopupBinding binding;

    public TipOfDayPopup(Context context, PopupHost a, int day) {
        super(context, a);
        dayIndex = day;
        supportAnimation = true;
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_welcome, this, false);
        binding = WelcomePopupBinding.bind(contentView);
        // The click listener is built with id 3.
        binding.llTutorialBalloon.setOnClickListener(new DispatchClickListener(this, 3));
        // each entry is "command|title|description|link text"
        String[] dataStr = getContext().getResources().getStringArray(ArrayResIds.tip_of_day)[dayIndex].split("\\|");
        tipText = dataStr[0];
        binding.tvTutorialTitle.setText(dataStr[1]);
        binding.tvTutorialDesc.setText(dataStr[2]);
        binding.tvTutorialLink.setText(dataStr[3]);

        // getRandomInt(2) picks between the two images; a result of 0 chooses fold_01.
        int res = (AppBase.getInstance().getRandomInt(2) == 0) ? DrawableIds.fold_01 : DrawableIds.fold_02;
        Glide.with(binding.ivTutorialPet).load(Integer.valueOf(res)).into(binding.ivTutorialPet);
        return contentView;
    }

    @Override
    public final void startShowAnimation() {
        // The show fade is not tracked as an animation, so back and hide requests are accepted
        // during it.
        animating = false;
        ViewAnimations.fadeInView(contentView, 700);
    }

    @Override
    public final void startHideAnimation() {
        // The flag stops a second hide request from starting another fade while one runs.
        if(!animating) {
            animating = true;
            ViewAnimations.fadeOutView(contentView, 700,  new DismissAfterFadeListener(this));
        }
    }

    public void onTutorialLinkClick(View view) {
        // Day 0 is reported as the "welcome" event with no parameters; any other day reports
        // "tod_action" with the day index.
        if(dayIndex == 0) {
            AnalyticsManager.getInstance().reportEvent("welcome", null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("day", dayIndex);
            AnalyticsManager.getInstance().reportEvent("tod_action", bundle);
        }
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_TIP_OF_DAY_ACTION, tipText);
        closePopupView();
    }
}
