/*
 * Builds a palette tile that shows a pet's preview image, name and price over a widget background,
 * and forwards clicks to a ClickHandler. Three children are stacked in the frame: the image fills
 * it, the name takes a top row 28 dp times the display factor high, and the price sits just below
 * that row. setPetPreview fills them from resources named after the pet's source id.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.ui.ClickHandler;

import app.launcher.AppPrefs;

import app.launcher.palette.BasePaletteView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PetPreview;

import app.ui.DisplayUtils;
import app.ui.TextHelper;
import app.ui.ViewUtils;

public class PetPreviewView extends BasePaletteView {
	public static final int DEFAULT_VALUE = 0;
	
	public final ImageViewEx previewImage;
	public final TextView nameText;
	public final TextView priceText;
	
	public PetPreviewView(Context context) {
		super(context);
		setBackgroundResource(DrawableIds.bg_widget_preview);
		previewImage = new ImageViewEx(context);
		// The top padding, scaled by the display factor, keeps the image below the name and the
		// price.
		previewImage.setPadding(0, DisplayUtils.PixelFromDP(45 * AppPrefs.getInstance().getDisplayFactor()), 0, 0);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.BOTTOM;
		previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(previewImage, lp);
		int height = 28;
		// Height of the name's row, 28 dp times the display factor.
		int paddingH = DisplayUtils.PixelFromDP(height * AppPrefs.getInstance().getDisplayFactor());
		
		nameText = new TextView(context);
		// Text sizes, like the paddings, scale with the AppPrefs display factor.
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * AppPrefs.getInstance().getDisplayFactor());
		nameText.setTextColor(Color.WHITE);
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, paddingH);
		// 20 dp side margins inset the name from the tile edges.
		lp.setMargins(DisplayUtils.PixelFromDP(20), 0, DisplayUtils.PixelFromDP(20), 0);
		addView(nameText, lp);
		
		priceText = new TextView(context);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * AppPrefs.getInstance().getDisplayFactor());
		priceText.setTextColor(Color.WHITE);
		priceText.setGravity(Gravity.CENTER_VERTICAL);
		ViewUtils.setTextViewDrawable(context, priceText,
				DrawableIds.icon_coin, true);
		priceText.setCompoundDrawablePadding(DisplayUtils.PixelFromDP(3.3f));
		priceText.setPadding(0, 0, DisplayUtils.PixelFromDP(20), 0);
		// Under the name, above the image's top padding, so a name has the tile's width.
		lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DisplayUtils.PixelFromDP(20), paddingH, 0, 0);
		addView(priceText, lp);
		setOnClickListener(new ClickHandler(this, 0));
	}
	
	@Override
	public final boolean isShadowEnabled() {
		return false;
	}
	
	public void setInfoInvisible() {
		// INVISIBLE keeps the space of both views, so the image does not shift.
		priceText.setVisibility(View.INVISIBLE);
		nameText.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public void setPaletteObject(PaletteObject po) {
		// Any other PaletteObject type fails the cast with a ClassCastException.
		setPetPreview((PetPreview)po);
	}
	
	public void setPetPreview(PetPreview pp) {
		paletteObject = pp;
		
		String srcId = pp.getSrcId();
		Context ctx = getContext();
		Resources res = ctx.getResources();
		String src = "res://" + res.getIdentifier("pet_" + srcId, "drawable", ctx.getPackageName());
		previewImage.setImageUrl(src);
		int resId = res.getIdentifier("pet_name_" + srcId, "string", ctx.getPackageName());
		// With no matching name string, the text is left unchanged.
		if (resId != 0)
			nameText.setText(resId);
		String cost = pp.getRawDataPet().getCost();
		// A missing cost is shown as 0 after comma formatting.
		if (cost == null) cost = "0";
		priceText.setText(TextHelper.getCommaNumber(cost));
	}
	
	/**
	 * 아무것도 리로드하지않습니다.
	 */
	@Override
	public boolean reload() {
		return false;
	}
	
}
