/*
 * Shows a captured screen image from an ArticleBundle, with a share button and like-reward counts.
 * getContentView inflates the layout, sizes the image to the current room's screen ratio, pads for
 * a soft navigation bar, and registers a DataProvider bound to this view; dismiss unregisters it.
 * onClickShare closes the popup with dismissArg 1 only when the screenshot file exists.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualavik.appframework.annotation.Data;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.pet.data.RawData;

import analytics.AnalyticsManager;
import provider.DataProvider;
import provider.DataProviderRegistry;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.ui.binding.ShareScreenPopupBinding;
import observable.IntData;
import popup.PopupView;
import popup.PopupHost;
import app.ui.DataBinder;
import app.ui.DisplayUtils;
import app.ui.FileUtil;

// 카페, 갤러리 화면 캡쳐 확인 화면
public class SharePopupView extends PopupView
{
    public ShareScreenPopupBinding binding;
    public DataProvider DataProvider;

    public final ArticleBundle articleBundle;

    public SharePopupView(Context context, PopupHost host, ArticleBundle articleBundle)
    {
        super(context, host);
        this.articleBundle = articleBundle;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();

        // The null check stops a repeated dismiss from removing the provider twice.
        if (DataProvider != null)
        {
            DataProviderRegistry.getInstance().removeDataProvider(DataProvider);
            DataProvider = null;
        }
    }

    public ArticleBundle getArticleBundle()
    {
        return articleBundle;
    }

    @Override
    public View getContentView()
    {
        AnalyticsManager.getInstance().reportEvent("confirm_share_screen", null);

        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_share_screen, this, false);

        binding = ShareScreenPopupBinding.bind(contentView);

        binding.btnShare.setOnClickListener(new DispatchClickListener(this, 2));

        // 이미지의 크기를 조절하기 위해 먼저 외부 layout의 크기를 계산하고, 그에 따라 내부 layout을 조절한다.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.ivScreen.getLayoutParams();

        // On non-tablet displays at most 1280px tall, the image width loses 40dp and gets 20dp
        // side margins.
        boolean tabletDim = !LauncherHelper.isTabletDisplay() && DisplayUtils.getDisplayHeight(false) <= 1280;
        int displayWidth = DisplayUtils.getDisplayWidth(true) - (tabletDim ? DisplayUtils.PixelFromDP(40) : 0);
        // The height keeps a width-to-height proportion of ratio*1440 to 1280; for example, ratio
        // value 1.0 and width 1080 give 1080*1280/1440 = 960px.
        float height_ = LauncherHelper.getScreenWideRatioValue(MyProfile.getRooms().getCurrentRoomInfo().getScreenWideRatio()) * 1440.0f;
        params.height = (int) (displayWidth * 1280 / height_);

        int tabletMargin = tabletDim ? DisplayUtils.PixelFromDP(20) : 0;
        params.setMargins(tabletMargin, params.topMargin, tabletMargin, params.bottomMargin);
        binding.ivScreen.setLayoutParams(params);

        binding.ivScreen.setImageBitmap(articleBundle.getBitmap());

        // The soft navigation bar height is added to the bottom panel padding and the share
        // button's bottom margin, so neither sits under the bar.
        int softKeyHeight = LauncherHelper.hasSoftNavigationBar() ? LauncherHelper.getSoftNavigationBarHeight() : 0;

        binding.llBottomPanel.setPadding(binding.llBottomPanel.getPaddingLeft(), binding.llBottomPanel.getPaddingTop(), binding.llBottomPanel.getPaddingRight(), binding.llBottomPanel.getPaddingBottom() + softKeyHeight);

        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) binding.btnShare.getLayoutParams();
        params3.setMargins(0, 0, 0, params3.bottomMargin + softKeyHeight);

        // 보상 제공이 없으면 보상부분이 보이지 말고, 있으면 보이도록 하자.
        if (!RawData.getInstance().canLikeEvent())
        {
            binding.llLikeReward.setVisibility(INVISIBLE);
        }
        else
        {
            binding.llLikeReward.setVisibility(VISIBLE);
            likeReward.setValue(RawData.getInstance().getLikeReward());
            maxLikeReward.setValue(RawData.getInstance().getMaxLikeReward());
        }

        // A new provider is created on each call, bound to this view by DataBinder and registered;
        // dismiss removes it and clears the field.
        DataProvider = new DataProvider();
        DataBinder.connectDataBinds(this, DataProvider);
        DataProviderRegistry.getInstance().addDataProvider(DataProvider);

        return contentView;
    }

    @Data
    IntData likeReward = new IntData(0); // 수집가능한 별똥돌
    @Data
    IntData maxLikeReward = new IntData(0); // 최대로 수집가능한 별똥돌

    public void onClickShare(View view)
    {
        // cafe, gallery 화면 capture한 이미지가 만들어졌는지 확인
        if (!FileUtil.fileExists(LauncherHelper.getShareScreenShotFilename()))
        {
            return;
        }

        // dismissArg is set to 1 before closing, which sets this close apart from other
        // dismissals.
        this.dismissArg = 1;

        closePopupView();
    }
}
