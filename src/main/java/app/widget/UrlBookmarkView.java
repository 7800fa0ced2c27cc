/*
 * Shows a link preview for the URL stored under the control's "ul" parameter. setupContent
 * inflates and binds the layout, then loadPreview either applies a cached LinkPreview at once or
 * shows the loading view and starts a LinkPreviewCommand with a LinkLoadListener. applyPreview
 * fills in the image and the site tag. A tap opens the URL in WideWebActivity, or reloads the
 * preview when previewOnly is set, and onLayout sizes the content from the panel.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;
import app.link.LinkPreview;
import app.link.LinkPreviewCommand;
import app.ui.binding.UrlBookmarkBinding;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;

public class UrlBookmarkView extends PaletteControlView {
	public UrlBookmarkBinding binding;
	/**
	 * Preview command in flight, if any; loadPreview cancels the previous one before starting
	 * another, and detaching from the window cancels it too.
	 */
	public LinkPreviewCommand previewTask;
	public boolean previewOnly = false;

	public UrlBookmarkView(Context context, Control control) {
		super(context, control);
	}

	@Override
	public final ViewGroup createContentLayout(Context context, float scaleFactor) {
		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		// The pivot is the top-left corner, so any scaling of this layout keeps that corner in
		// place.
		layout.setPivotX(0);
		layout.setPivotY(0);
		return layout;
	}

	@Override
	public final void onSingleClick() {
		if (previewOnly == true)
			loadPreview();
		else {
			String url = getSiteUrl();

			try {
				Intent intent = new Intent(LauncherModel.getInstance()
						.getMainActivity(), WideWebActivity.class);
				intent.putExtra("url", url);

				LauncherModel.getInstance().getMainActivity()
						.startActivity(intent);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public boolean checkLongClick(Point downPos) {
		return true;
	}

	@Override
	public final void setupContent(Context context, float scaleFactor) {
		super.setupContent(context, scaleFactor);

		LayoutInflater inflater = LayoutInflater.from(AppBase.getInstance()
				.getContext());
		// Inflated with attachToRoot false and then added explicitly; the bind and loadPreview
		// below depend on this contentLayout, so they must come after it.
		contentLayout = (ViewGroup) inflater.inflate(LayoutRes.view_url_bookmark,
				this, false);
		addView(contentLayout);

		binding = UrlBookmarkBinding.bind(contentLayout);

		LauncherPalette palette = getControl().getParentPalette();
		// A null parent palette counts as neither VP mode nor tag 10.
		boolean orientLand = palette == null ? false : palette.isVPMode();
		boolean isDDChildPalette = palette == null ? false : palette.getTag() == 10;

		if (orientLand == true) {
			binding.tvSitetag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					LauncherHelper.VpToPixel(23));
		} else {
			binding.tvSitetag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f
					* AppPrefs.getInstance().getDisplayFactor());
		}

		if (isDDChildPalette == true) {
			binding.tvSitetag.setVisibility(GONE);
		} else {
			binding.tvSitetag.setVisibility(VISIBLE);
		}
		binding.tvSitetag.setEllipsize(TextUtils.TruncateAt.END);

		loadPreview();
	}

	@Override
	public boolean supportDoubleClick() {
		return false;
	}

	public String getSiteUrl() {
		return getControlParam().getString("ul");
	}

	/**
	 * Expects a non-null result and a bound layout. The "//" check rewrites imageUrl on the passed
	 * object itself, giving a protocol-relative URL an "http:" prefix.
	 */
	public final void applyPreview(LinkPreview result) {
		LinkPreview preview = result;
		binding.vLoading.getRoot().setVisibility(GONE);
		if (preview.imageUrl != null) {
			if (preview.imageUrl.startsWith("//"))
				preview.imageUrl = "http:" + preview.imageUrl;
			binding.ivSitePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			binding.ivSitePreview.setImageUrl(preview.imageUrl);
		} else {
			// no preview image: show the site tag as a single-line box
			binding.tvSitetag.setBackground(AppBase.getInstance().getContext()
					.getResources()
					.getDrawable(DrawableIds.img_search_box));
			binding.tvSitetag.setMaxLines(1);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.tvSitetag
					.getLayoutParams();
			lp.gravity = 16;
			// Margins of 5 vp on both sides for the boxed single-line tag.
			lp.setMargins((int) LauncherHelper.VpToPixel(5), 0, (int) LauncherHelper.VpToPixel(5), 0);
			binding.tvSitetag.setLayoutParams(lp);
		}

		// A null or empty title falls back to the raw site URL.
		if (preview.title != null && preview.title.length() != 0)
			binding.tvSitetag.setText(preview.title);
		else
			binding.tvSitetag.setText(getSiteUrl());
	}

	public final void loadPreview() {
		if (previewTask != null) {
			previewTask.cancel();
			previewTask = null;
		}

		String url = getSiteUrl();
		// Cache lookup keyed by the site URL; a hit is applied synchronously and never shows the
		// loading view.
		LinkPreview preview = (LinkPreview) LinkPreviewCommand.getLinkCache().get(url);
		if (preview != null)
			applyPreview(preview);
		else {
			binding.vLoading.getRoot().setVisibility(VISIBLE);
			previewTask = new LinkPreviewCommand(getSiteUrl());
			previewTask.setOnCommandResult(new LinkLoadListener(this));
			previewTask.execute();
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (previewTask != null) {
			previewTask.cancel();
			previewTask = null;
		}
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed == true) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;

			int panelWidth = r - l;
			int panelHeight = b - t;

			// Only a changed layout resizes the content. Example, portrait (ratio 150) with a null
			// palette and a 300 by 400 panel: imgWidth 346 is clamped to 300 and imgHeight is 346.
			// The else branch truncates them to 285 and 294. xMargin is 7 + 28 = 35, the top
			// margin is 106 * 2 / 5 = 42 and the bottom margin is 106 * 3 / 5 = 63.
			int screenRatio = AppPrefs.getInstance().isLandscapeMode() ? 100 : 150;

			int imgWidth = panelHeight * 130 / screenRatio;
			if (imgWidth >= panelWidth)
				imgWidth = panelWidth;
			int imgHeight = panelWidth * screenRatio / 130;
			if (imgHeight >= panelHeight)
				imgHeight = panelHeight;

			LauncherPalette palette = getControl().getParentPalette();
			boolean orientLand = palette == null ? false : palette.isVPMode();
			boolean isDDPalette = palette == null ? false : palette.getTag() == 3;
			boolean isDDChildPalette = palette == null ? false : palette.getTag() == 10;

			// VP-mode palettes other than tag 3 use 90% of the panel in each direction instead of
			// the ratio-based size.
			if (orientLand == true && isDDPalette == false) {
				imgWidth = (int) (panelWidth * 0.9f);
				imgHeight = (int) (panelHeight * 0.9f);
			} else {
				imgHeight *= 0.85f;
				imgWidth *= 0.95f;
			}

			int xMargin = (panelWidth - imgWidth) / 2;

			// Adding a tenth of the image width to each side makes the content narrower than the
			// computed image width.
			xMargin += imgWidth / 10;

			// Leftover height is split 2:3 between top and bottom; tag-10 palettes get a sixth of
			// the panel height on both instead.
			int topMargin = (panelHeight - imgHeight) * 2 / 5;
			int bottomMargin = (panelHeight - imgHeight) * 3 / 5;
			if (isDDChildPalette == true) {
				topMargin = panelHeight / 6;
				bottomMargin = topMargin;
			}
			lp.setMargins(xMargin, topMargin, xMargin, bottomMargin);

			contentLayout.setLayoutParams(lp);
		}
	}

}
