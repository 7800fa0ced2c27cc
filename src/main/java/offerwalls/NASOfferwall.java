/*
 * Offerwall opened inside the screen: its tab label comes from string resources, and starting it
 * adds the wall SDK's banner view to the container and loads the site's offers.
 */
package offerwalls;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixvofen.naswall.NASWall;
import com.ixvofen.naswall.NASWallBannerAdView;
import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.StringResourceIds;

/**
 * The NAS network's offers (key "nas"), embedded: an ad view of the NAS SDK fills the container
 * and asks the network for the offers of the app's site (SITE_ID, which the network issues; none
 * is issued here), for every audience.
 */
public final class NASOfferwall extends Offerwall {
    /**
     * The key OfferwallManager registers this wall under and getAdapter looks it up by.
     */
    public static final String KEY = "nas";
    public static final int SITE_ID = 0;

    @Override
    public String getDisplayName() {
        // Read through the app context on each call, so the label follows the current resources.
        return AppBase.getInstance().getContext().getString(StringResourceIds.offerwall_channel_nas);
    }

    @Override
    public boolean canEmbed() {
        // True, so the screen hands startOfferwall a container to fill.
        return true;
    }

    @Override
    public void startOfferwall(Activity activity, ViewGroup container) {
        NASWallBannerAdView adView = new NASWallBannerAdView(activity);
        // Each call adds a new view, leaving any views already in the container.
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Requests offers for all audiences.
        adView.loadAd(SITE_ID, NASWall.SEX.ALL);
    }
}
