/*
 * A banner ad view whose constructors all pass straight to BannerAdBase; loading an ad is handed
 * to the base class's request method.
 */
package com.ixvofen.naswall;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public final class NASWallBannerAdView extends BannerAdBase {

    public NASWallBannerAdView(Context context) {
        super(context);
    }

    public NASWallBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NASWallBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NASWallBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void loadAd(int siteId, NASWall.SEX sex) {

        // The view's own Context is used, so the request runs against whatever Context created or
        // inflated this view.
        requestAd(getContext(), siteId, sex);

    }

}
