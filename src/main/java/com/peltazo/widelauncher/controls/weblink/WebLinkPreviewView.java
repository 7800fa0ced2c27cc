/*
 * Fills its inflated layout for a URL in one of two states: a placeholder with the title hidden,
 * or link info with either a small thumbnail or a large image layer. setUrl drives the flow. It
 * drops any pending load and resets to the placeholder. It then either shows cached info at once
 * or starts a LinkPreviewCommand whose result goes to LinkInfoResultListener. stopLoad sets the
 * pending command's tag from 1 to 0 and drops the reference. It runs both when a new URL is set
 * and when the view leaves the window.
 */
package com.peltazo.widelauncher.controls.weblink;

import util.StringUtils;

import app.link.LinkPreview;
import app.link.LinkPreviewCommand;

import app.ui.binding.WebPreviewBinding;

import app.launcher.LauncherHelper;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.launcher.ui.ClickHandler;

import app.dialog.LoginActivityBase;

import app.ui.DisplayUtils;
import app.ui.TextHelper;
import app.ui.ViewUtils;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;

/**
 * Shows a preview card for a URL. Link info comes from LinkPreviewCommand's cache, or from a command
 * loaded in the background.
 */
public class WebLinkPreviewView extends FrameLayout {
	/**
	 * Source of the domain line, and shown as the description when the link info has neither title
	 * nor description.
	 */
	public String url;
	public WebPreviewBinding binding;

	/**
	 * Command currently loading info for url, or null when none is pending.
	 */
	public LinkPreviewCommand loadTask;

	public View.OnClickListener linkClickListener;
	/**
	 * Boxed flag unboxed in showLinkInfo, so setUrl must not be given null.
	 */
	public Boolean largeMode;
	
	public WebLinkPreviewView(Context context) {
		super(context);
		initView();
	}

	public WebLinkPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public final void initView() {
		// Inflated without a parent, so explicit MATCH_PARENT params are supplied when it is
		// added.
		View view = ViewUtils.safeInflate(getContext(), LayoutRes.view_web_preview, null);
		addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		binding = WebPreviewBinding.bind(view);
		
		view.setOnClickListener(new ClickHandler(this, 9));
		largeMode = false;
	}
	
	public final void showPlaceholder(String title, String domain) {
		// The placeholder puts its title text into the description view and hides the title view
		// and both images.
		binding.tvTitle.setText("");
		binding.tvDesc.setText(title);
		binding.tvDomain.setText(domain);
		LoginActivityBase.setImageViewWithUrl(binding.ivWebPreview, null, DrawableIds.img_web_link);
		
		binding.tvTitle.setVisibility(View.GONE);
		binding.tvDesc.setVisibility(View.VISIBLE);
		binding.ivWebPreview.setVisibility(View.GONE);
		binding.layerLargeImage.setVisibility(View.GONE);
	}
	
	public final void showLinkInfo(LinkPreview info) {
		// With no title or description the raw URL fills the description, and the visibility rule
		// at the end keeps it shown.
		if (TextHelper.isEmpty(info.title) && TextHelper.isEmpty(info.desc)) {
			binding.tvTitle.setText("");
			binding.tvDesc.setText(this.url);
		}
		else {
			binding.tvTitle.setText(info.title);
			binding.tvDesc.setText(info.desc);
		}
		binding.tvDomain.setText(getUrlDomain());
		
		// On tablets the large image layer gets a fixed 156dp height passed through scaleSize.
		if (LauncherHelper.isTabletDisplay()) {
			// 세로 크기 가변처리
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) StringUtils.scaleSize(DisplayUtils.PixelFromDP(156)));
			binding.layerLargeImage.setLayoutParams(lp);
		}
		
		// The large layout needs both the caller's largeMode and the info's isLarge; otherwise the
		// small thumbnail is used.
		if (largeMode && info.isLarge) {
			binding.ivWebPreview.setVisibility(View.GONE);
			binding.layerLargeImage.setVisibility(TextHelper.isEmpty(info.imageUrl) ? View.GONE : View.VISIBLE);
			LoginActivityBase.setImageViewWithUrl(binding.ivWebPreviewLarge, info.imageUrl, DrawableIds.img_web_link);
			// INVISIBLE rather than GONE keeps the play icon's space in the layout.
			binding.ivVideoPlay.setVisibility(info.isVideo ? View.VISIBLE : View.INVISIBLE);
		}
		else {
			binding.layerLargeImage.setVisibility(View.GONE);
			binding.ivWebPreview.setVisibility(TextHelper.isEmpty(info.imageUrl) ? View.GONE : View.VISIBLE);
			LoginActivityBase.setImageViewWithUrl(binding.ivWebPreview, info.imageUrl, DrawableIds.img_web_link);
		}
		binding.tvTitle.setVisibility(TextHelper.isEmpty(info.title) ? View.GONE : View.VISIBLE);
		// Description hides only when it is empty and a title exists; for example, title "News"
		// with empty desc hides it, but empty title and desc keep the URL visible.
		binding.tvDesc.setVisibility(TextHelper.isEmpty(info.desc) && !TextHelper.isEmpty(info.title) ? View.GONE : View.VISIBLE);
	}
	
	public String getUrl() {
		return this.url;
	}

	public String getUrlDomain() {
		// A null URL or a parse failure yields an empty string; a URL without a host can still
		// yield null from getHost.
		if (url == null)
			return "";
		
		try {
			Uri uri = Uri.parse(this.url);
			return uri.getHost();
		} catch (Throwable t) {
			return "";
		}
	}
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		this.stopLoad();
	}

	public void setOnLinkClick(View.OnClickListener listener) {
		this.linkClickListener = listener;
	}
	
	public void setUrl(String url, Boolean largeMode) {
		// Stop first so the previous command is marked with tag 0 before loadTask is replaced.
		this.stopLoad();
		this.showPlaceholder("", "");
		this.largeMode = largeMode;
		this.url = url;
		if (TextHelper.isEmpty(url)) {
			// An empty URL stays on the blank placeholder and starts no load.
			this.showPlaceholder("", "");
			return;
		}
		
		// A cache hit is shown synchronously; only a miss creates a background command.
		LinkPreview item = LinkPreviewCommand.getLinkCache().get(url);
		if (item == null) {
			loadTask = new LinkPreviewCommand(url);
			// Tag 1 marks the active command; stopLoad resets it to 0.
			loadTask.setTag(1);
			loadTask.setOnCommandResult(new LinkInfoResultListener(this));
			loadTask.execute();
		}
		else {
			this.showLinkInfo(item);
		}
	}
	
	public void stopLoad() {
		if (loadTask != null) {
			loadTask.setTag(0);
			loadTask = null;
		}
	}
}
