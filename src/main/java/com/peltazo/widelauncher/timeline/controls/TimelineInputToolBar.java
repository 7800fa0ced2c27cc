/*
 * Builds an input toolbar from an inflated layout: photo, paste and hashtag buttons plus a row of
 * tappable emoticon labels, with each click sent to a listener object that receives this toolbar.
 * The paste button is enabled, at full opacity, only while the system clipboard's first item holds
 * text. initView stores a static ClipboardManager and sets the button state once; after that, a
 * clip-change listener keeps it current, registered only while the view is attached to a window.
 */
package com.peltazo.widelauncher.timeline.controls;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.LayoutRes;

import app.ui.DisplayUtils;

import java.lang.ref.WeakReference;

import listeners.PhotoPage;
import listeners.ShortcutPage;
import listeners.ActionType;
import listeners.ProductDetailsCallback;
import listeners.ConnectionCallback;

public class TimelineInputToolBar extends FrameLayout implements ClipboardManager.OnPrimaryClipChangedListener {

	/**
	 * Space-separated tokens; initView turns each token into one emoticon label.
	 */
	public final String emoticons ;
	
	
	public TimelineInputToolBar(Context context) {
		super(context);

		this.emoticons = " # \uD83D\uDC40 \uD83D\uDE01 \uD83D\uDE0D \uD83D\uDE05 \uD83D\uDE2D \uD83D\uDE2A \uD83D\uDE24 \uD83D\uDE31 \uD83D\uDE21 \u261D \u270C \uD83E\uDD18 \uD83D\uDC4D \uD83D\uDC4C \uD83D\uDC4E \uD83D\uDC96 \uD83D\uDC94 \uD83D\uDC98 \u2615 \uD83C\uDF7B \uD83D\uDEAC \uD83C\uDF57 \uD83C\uDF54 \uD83C\uDF6B \uD83C\uDF6C \uD83C\uDF6D \uD83D\uDCAF \uD83C\uDD98 \uD83C\uDff3 \uD83D\uDCB5 \uD83D\uDCB8 \uD83D\uDCB3 \uD83D\uDCA1 \uD83C\uDFB6 \uD83C\uDF89 \uD83C\uDF8A \uD83C\uDF81 \uD83C\uDF97 \uD83C\uDFAE \uD83C\uDF82 \uD83C\uDF66 \uD83C\uDF4E \uD83C\uDF39 \uD83C\uDF3B \uD83C\uDF40 \uD83D\uDCA3 \uD83D\uDECD \uD83D\uDC8D \uD83D\uDC8E \uD83D\uDCA9";
		initView(context);
	}

	
	public TimelineInputToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.emoticons = " # \uD83D\uDC40 \uD83D\uDE01 \uD83D\uDE0D \uD83D\uDE05 \uD83D\uDE2D \uD83D\uDE2A \uD83D\uDE24 \uD83D\uDE31 \uD83D\uDE21 \u261D \u270C \uD83E\uDD18 \uD83D\uDC4D \uD83D\uDC4C \uD83D\uDC4E \uD83D\uDC96 \uD83D\uDC94 \uD83D\uDC98 \u2615 \uD83C\uDF7B \uD83D\uDEAC \uD83C\uDF57 \uD83C\uDF54 \uD83C\uDF6B \uD83C\uDF6C \uD83C\uDF6D \uD83D\uDCAF \uD83C\uDD98 \uD83C\uDff3 \uD83D\uDCB5 \uD83D\uDCB8 \uD83D\uDCB3 \uD83D\uDCA1 \uD83C\uDFB6 \uD83C\uDF89 \uD83C\uDF8A \uD83C\uDF81 \uD83C\uDF97 \uD83C\uDFAE \uD83C\uDF82 \uD83C\uDF66 \uD83C\uDF4E \uD83C\uDF39 \uD83C\uDF3B \uD83C\uDF40 \uD83D\uDCA3 \uD83D\uDECD \uD83D\uDC8D \uD83D\uDC8E \uD83D\uDCA9";
		initView(context);
		
	}
	
	public final void initView(Context context){
		
		//set main view
		final LayoutInflater li = LayoutInflater.from(context);
		// Not attached here, so it can be added with explicit MATCH_PARENT params on the next
		// line.
		final View view = li.inflate(LayoutRes.view_input_toolbar, this, false);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		//set button actions
		view.findViewById(ViewIds.btn_photo).setOnClickListener(new PhotoPage(this));

		view.findViewById(ViewIds.btn_paste).setOnClickListener(new ShortcutPage(this));
		
		view.findViewById(ViewIds.btn_hashtag).setOnClickListener(new ActionType(this));

		//set emoticons
		try{
			// Any Throwable while building the emoticon row is swallowed, so a failure there
			// leaves the buttons above working but the row incomplete.
			int lrPadding = DisplayUtils.PixelFromDP(5);
			final LinearLayout emoConter = (LinearLayout)view.findViewById(ViewIds.layer_emoticon);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// Each token gets its own centred TextView with 25sp text and 5 dp side padding; all
			// of them share one params object.
			for(String emo : emoticons.split(" "))
			{
				final TextView emoView = new TextView(getContext());
				emoView.setText(emo);
				emoView.setTextSize(25);
				emoView.setGravity(Gravity.CENTER);
				emoView.setPadding(lrPadding, 0, lrPadding, 0);
				emoConter.addView(emoView, params);

				emoView.setOnClickListener(new ProductDetailsCallback(this));
			}
		}catch(Throwable ex){

		}

		// Static, so every toolbar constructed overwrites it; getClipboardText throws a
		// NullPointerException if it is called before any toolbar exists. The immediate
		// onPrimaryClipChanged call sets the paste button before any clip change arrives.
		clipboardManager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		onPrimaryClipChanged();
	}

	public static ClipboardManager clipboardManager;

	
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();

		
		// Paired with the removal on detach, so clip changes are tracked only while this toolbar
		// is attached.
		clipboardManager.addPrimaryClipChangedListener(this);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clipboardManager.removePrimaryClipChangedListener(this);
	}

	@Override
	public void onPrimaryClipChanged() {
		// A first clip item without text, such as one holding only a URI or an intent, leaves
		// paste disabled at half opacity.
		boolean hasClipboardText = getClipboardText() != null;

		findViewById(ViewIds.btn_paste).setEnabled(hasClipboardText);
		findViewById(ViewIds.btn_paste).setAlpha(hasClipboardText ? 1 : 0.5f);
	}

	/**
	 * Returns the first clip item's text as a String, or null when there is no clip, no item or no
	 * text.
	 */
	public static String getClipboardText() {
		ClipData clipData = clipboardManager.getPrimaryClip();
		if (clipData == null || clipData.getItemCount() == 0) return null;
		CharSequence text = clipData.getItemAt(0).getText();
		return text == null ? null : text.toString();
	}

	public WeakReference<ConnectionCallback> listenerRef;
	public void setListener(ConnectionCallback listener) {
		// Held weakly, so the toolbar does not keep the listener alive; the caller must keep its
		// own reference, or get() returns null.
		listenerRef = new WeakReference<>(listener);
	}

	
}
