/*
 * A horizontally scrolling strip of text tabs. insertMenu inflates one item per entry and tags it
 * with an ItemLabelPair whose first field holds the id and second the title. Lookup, removal and
 * selection all scan the container's children and match on that id. selectMenu records the new id,
 * lets the listener refuse it, and then sets each child's selected flag by comparing ids. After
 * inserts and removals, updateMenuItemPaddings spreads textSpan between neighbouring items.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.ui.ClickHandler;
import app.launcher.ui.ItemLabelPair;
import app.launcher.ui.TagMenuListener;
import app.launcher.ui.TagMenuLongTapListener;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StyleableRes;
import com.peltazo.widelauncher.ViewIds;

public class TagMenuView extends HorizontalScrollView implements View.OnLongClickListener {
	/**
	 * fontSize is in pixels, and 0 leaves each item's inflated text size alone. The one-argument
	 * constructor keeps both this and textSpan at 0.
	 */
	public float fontSize;
	public ColorStateList fontColor;
	public boolean needUnderline = true;
	public final int defaultTextColor = Color.BLACK;
	/**
	 * This is the gap in pixels between neighbouring items, split into half-paddings.
	 */
	public int textSpan;
	public String currentMenuId;
	
	public TagMenuListener	listener;
	public final LinearLayout menuContainer;
	
	public TagMenuView(Context context) {
		super(context);
		
		setHorizontalScrollBarEnabled(false);
		menuContainer = new LinearLayout(context);
		menuContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(menuContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public TagMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		float density = context.getResources().getDisplayMetrics().density;
		
		if (attrs != null) {
			// The defaults are 16dp text and a 29.3dp gap, converted to whole pixels.
			// needUnderline is read from the needTopLine attribute.
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.TagMenuView);
			fontColor = a.getColorStateList(StyleableRes.TagMenuView_fontColor);
			fontSize = a.getDimensionPixelSize(StyleableRes.TagMenuView_fontSize, (int)(16 * density));
			needUnderline = a.getBoolean(StyleableRes.TagMenuView_needTopLine, true);
			textSpan = a.getDimensionPixelSize(StyleableRes.TagMenuView_textSpan, (int)(29.3f * density));
			a.recycle();
		} else {
			fontSize = (int)(16 * density);
			textSpan = (int)(29.3f * density);
			needUnderline = true;
		}
        
		
		setHorizontalScrollBarEnabled(false);
		menuContainer = new LinearLayout(context);
		menuContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(menuContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
    public void addMenu(String menuId, String title) {
		insertMenu(menuId, title, -1);
	}
	
	/**
	 * Removes items whose id starts with "#", walking backwards so a removal does not shift
	 * indices still to be visited.
	 */
	public void clearHashTagMenus() { 
		for ( int i = menuContainer.getChildCount() - 1; i >= 0; --i ) {
			View currentView = menuContainer.getChildAt(i);
			ItemLabelPair pair = (ItemLabelPair)currentView.getTag();
			if ( pair.first.startsWith("#")) {
				menuContainer.removeView(currentView);
			}
		}
		updateMenuItemPaddings();
	}

	public void clearMenus() {
		for ( int i = menuContainer.getChildCount() - 1; i >= 0; --i ) {
			menuContainer.removeView(menuContainer.getChildAt(i));
		}
	}
	
 	public String getCurrentMenuId() {
		return currentMenuId;
	}

	/**
	 * Returns -1 when no item matches, including while currentMenuId is null.
	 */
	public int getCurrentMenuIndex() {
		int count = menuContainer.getChildCount();
		for ( int i = 0; i < count; ++i ) {
			View currentView = menuContainer.getChildAt(i);
			ItemLabelPair pair = (ItemLabelPair)currentView.getTag();
			if ( pair.first.equals(currentMenuId) )
				return i;
		}
		return -1;
	}

	public String getMenuItemText(String menuId) {
		int count = menuContainer.getChildCount();
		for ( int i = 0; i < count; ++i ) {
			View currentView = menuContainer.getChildAt(i);
			ItemLabelPair pair = (ItemLabelPair)currentView.getTag();
			if ( pair.first.equals(menuId) ) {
				TextView textView = (TextView)currentView.findViewById(ViewIds.tv_menu_text);
				return textView.getText().toString();
			}
		}
		return null;
	}
	
	/**
	 * menuId must not be null, because equals is called on it. An index of -1 appends; any other
	 * index must be a valid position. An item inserted with the current id starts selected.
	 */
	public void insertMenu(String menuId, String title, int index) {
		ItemLabelPair pair = new ItemLabelPair();
		pair.first = menuId;
		pair.second = title;
		
		boolean selected = menuId.equals(currentMenuId);
		FrameLayout layout = (FrameLayout)LayoutInflater.from(getContext()).inflate(LayoutRes.view_tag_menu_item, this, false);
		layout.setTag(pair);
		layout.setOnClickListener(new ClickHandler(this, 4));
		
		layout.setSelected(selected);
		TextView textView = (TextView)layout.findViewById(ViewIds.tv_menu_text);
		// Newlines become <BR> because Html.fromHtml treats raw newlines as whitespace; this keeps
		// multi-line titles on separate lines.
		String htmlMenuTitle = pair.second.replace("\n", "<BR>");
		Spanned spanned = Html.fromHtml(htmlMenuTitle);
        textView.setText(spanned);
        if (fontSize != 0)
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setGravity(Gravity.CENTER);
        // Without the underline, the text view's background resource is removed.
        if ( !needUnderline )
        	textView.setBackgroundResource(0);
        if ( fontColor != null )
        	textView.setTextColor(fontColor);
        else
        	textView.setTextColor(defaultTextColor);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
        if ( index == -1 )
        	menuContainer.addView(layout, lp);
        else
        	menuContainer.addView(layout, index, lp);
        
        updateMenuItemPaddings();
	}

	@Override
    public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        // After reattaching, selectMenu consults no listener until one is set again.
        listener = null;
    }

	@Override
	public boolean onLongClick(View v) {
		ItemLabelPair pair = (ItemLabelPair)v.getTag();

		// Returning true marks the long press as consumed.
		return true;
	}

	public void removeMenu(String menuId) {
		int count = menuContainer.getChildCount();
		for ( int i = 0; i < count; ++i ) {
			View currentView = menuContainer.getChildAt(i);
			ItemLabelPair pair = (ItemLabelPair)currentView.getTag();
			// Only the first item with this id is removed.
			if ( pair.first.equals(menuId) ) {
				menuContainer.removeView(currentView);
				break;
			}
		}
		updateMenuItemPaddings();
	}

	public void selectMenu(String menuId) {
		String oldMenuId = currentMenuId;
		// The new id is stored before the listener runs, so the listener can read it through
		// getCurrentMenuId. A false result restores the old id and leaves the selection flags as
		// they were.
		currentMenuId = menuId;
		if ( listener != null && !listener.onTagMenuSelected(menuId) ) {
			currentMenuId = oldMenuId;
			return;
		}
		
		int count = menuContainer.getChildCount();
		for ( int i = 0; i < count; ++i ) {
			View currentView = menuContainer.getChildAt(i);
			ItemLabelPair pair = (ItemLabelPair)currentView.getTag();
			// A null id deselects every item.
			currentView.setSelected(menuId != null && menuId.equals(pair.first));
		}
	}

	public void selectMenuIndex(int index) {
		// index must name an existing child, because getChildAt returns null otherwise.
		View currentView = menuContainer.getChildAt(index);
		ItemLabelPair pair = (ItemLabelPair)currentView.getTag();
		selectMenu(pair.first);
	}
	
	public void setNeedUnderline(boolean needUnderline) {
		// This affects only items inserted afterwards.
		this.needUnderline = needUnderline;
	}

	public void setOnTagMenuLongTap(TagMenuLongTapListener listener) {
    }

	public void setOnTagMenuSelected(TagMenuListener listener) {
		this.listener = listener;
	}

	public void setTextSpan(int textSpan) {
        // This takes effect at the next updateMenuItemPaddings call, which inserting, removing and
        // clearing hash-tag items make.
        this.textSpan = textSpan;
    }

	public void updateMenuItemPaddings() {
		int count = menuContainer.getChildCount();
		// The first item gets only right padding, the last only left, and those in between both,
		// so each gap is textSpan wide. Example: textSpan 88 gives 44 per side. A single item
		// counts as first.
		int halfPadding = textSpan / 2;
		for ( int i = 0; i < count; ++i ) {
			View currentView = menuContainer.getChildAt(i);
			if ( i == 0 ) {
				currentView.setPadding(0, 0, halfPadding, 0);
			}
			else if ( i == count - 1 ) {
				currentView.setPadding(halfPadding, 0, 0, 0);
			}
			else {
				currentView.setPadding(halfPadding, 0, halfPadding, 0);
			}
		}
	}
	
}
