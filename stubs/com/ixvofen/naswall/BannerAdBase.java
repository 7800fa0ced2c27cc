/*
 * Stand-in for the NASWall offerwall SDK's BannerAdBase, under the renamed package the code gives it
 * (com.ixvofen.naswall), which no registry serves. There is no ad
 * network: a banner keeps the site and audience it was asked for and stays empty (no ad to fill it).
 */
package com.ixvofen.naswall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner ad view; subclasses say how loading starts. */
public abstract class BannerAdBase extends FrameLayout {
	private int siteId;
	private NASWall.SEX sex;

	public BannerAdBase(Context context) {
		super(context);
	}

	public BannerAdBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerAdBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BannerAdBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/** Starts loading an ad for the site and audience. */
	public abstract void loadAd(int siteId, NASWall.SEX sex);

	/** Asks the network for an ad: there is none, so the banner keeps the request and shows nothing. */
	protected void requestAd(Context context, int siteId, NASWall.SEX sex) {
		this.siteId = siteId;
		this.sex = sex;
		removeAllViews();
	}
}
