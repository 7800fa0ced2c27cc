/*
 * Lays out the visible children as a mosaic with three children per row, where each row is split
 * into two columns and half-height cells. onMeasure and onLayout each derive the same row height,
 * half width and half slot height, then run the same per-index cases: onMeasure gives each child
 * an exact size, and onLayout places it, so the two passes must change together. Children that are
 * not VISIBLE are skipped by both passes, which reach children through the visible-index helpers.
 */
package com.peltazo.widelauncher.timeline.controls;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ui.DisplayUtils;

public class ImageAlbumView extends ViewGroup {
	
	
	/**
	 * Scratch objects reused for every child in onMeasure and onLayout, so the passes do not
	 * allocate per child; their contents only mean something during a pass.
	 */
	public final Point childSize = new Point();
	public final Rect childBounds = new Rect();
	
	/**
	 * Gap in pixels between rows and between the two halves of a row, converted once from 3 dp.
	 */
	public final int spacing  ;


	public ImageAlbumView(Context context) {
		this(context, null);
		
	}

	public ImageAlbumView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		
		this.spacing = DisplayUtils.PixelFromDP(3);
		
	}

	/**
	 * Counts only VISIBLE children and returns null past the last one; every call rescans from the
	 * first child, so each layout pass rescans once per child.
	 */
	public final View getVisibleChild(int index)
	{
		int visibleIndex = 0;
		int childCount = getChildCount();
		for(int i=0;i<childCount;i++)
		{
			View child = getChildAt(i);
			if(child.getVisibility() != View.VISIBLE ) continue;
			if(visibleIndex++ == index) return child;
		}

		return null;
	}

	public int getVisibleChildCount()
	{
		int cnt = 0;
		int childCount = getChildCount();
		for(int i=0;i<childCount;i++) if(getChildAt(i).getVisibility() == VISIBLE) cnt++;
		return cnt;
	}

	/**
	 * hide all image slides
	 */
	public void hideAllViews(){
		// GONE rather than INVISIBLE, but both passes skip either; with no visible children,
		// onLayout places nothing.
		for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
			final View child = getChildAt(i);

			child.setVisibility(View.GONE);
		}

	}

	// Children are placed three per row; the arrangement inside a row repeats every three rows.
	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		final int pl = getPaddingLeft();
		final int pr = getPaddingRight();
		final int pt = getPaddingTop();
		final int pb = getPaddingBottom();

		int w = r-l-pl-pr;
		int h = b-t-pt-pb;

		final int count = getVisibleChildCount();
		if(count == 0) return;

		// Rounds up, so 4 visible children give (4+2)/3 = 2 rows with the second partly filled.
		int rowCount = (count+2)/3;

		final int spacing = this.spacing;
		// Each row holds two slots of smallH2 with one gap between them; with h=300, one row and
		// spacing 3, smallH2=(300-3)/2=148, so a full-height cell is 148*2+3=299.
		final int smallH = (h - spacing*(rowCount-1))/rowCount;
		final int largeW = (w-spacing)/2;
		final int smallH2 = (smallH-spacing)/2;

		final int lastRow = rowCount-1;

		for(int index=0; index < count; index++){
			final View child = getVisibleChild(index);

			final int row = index/3;
			final int col = index%3;
			// Built from the rounded slot height, not smallH, so rows stack exactly on the cell
			// heights onMeasure used.
			final int y = spacing*row + (smallH2*2+spacing)*row;
			final Rect childBounds = this.childBounds;

			// A short last row leaves the cycle: one leftover child fills the whole row, and two
			// become full-width strips on top and bottom; for example, 5 children give children 3
			// and 4 as strips.
			if(row == lastRow && count%3 != 0)
			{
				if(count%3 == 1)
					childBounds.set(0, y, largeW*2+spacing, y+smallH2*2+spacing);
				else
				{
					childBounds.set(0, y, largeW*2+spacing, y+smallH2);
					if(col==1)	childBounds.offset(0, smallH2+spacing);
				}
			}
			else
			{
				// Row 0 of the cycle has a full-width strip over two half cells, row 1 a tall left
				// cell beside two stacked ones, and row 2 two stacked left cells beside a tall
				// right one.
				switch(row%3)
				{
					case 0:
						switch(col)
						{
							case 0: childBounds.set(0, y, largeW*2+spacing, y+smallH2); break;
							case 1: childBounds.set(0, y+smallH2+spacing, largeW, y+smallH2*2+spacing); break;
							case 2: childBounds.set(largeW+spacing, y+smallH2+spacing, largeW*2+spacing, y+smallH2*2+spacing); break;
						}
						break;

					case 1:
						switch(col)
						{
							case 0: childBounds.set(0, y, largeW, y+smallH2*2+spacing); break;
							case 1: childBounds.set(largeW+spacing, y, largeW*2+spacing, y+smallH2); break;
							case 2: childBounds.set(largeW+spacing, y+smallH2+spacing, largeW*2+spacing, y+smallH2*2+spacing); break;
						}
						break;

					case 2:
						switch(col)
						{
							case 0: childBounds.set(0, y, largeW, y+smallH2);break;
							case 1: childBounds.set(0, y+smallH2+spacing, largeW, y+smallH2*2+spacing); break;
							case 2: childBounds.set(largeW+spacing, y, largeW*2+spacing, y+smallH2*2+spacing); break;
						}
						break;
				}
			}

			// Bounds are in content coordinates and are shifted by the top and left padding only
			// here.
			child.layout(
					childBounds.left + pl,
					childBounds.top + pt,
					childBounds.left + pl + childBounds.width(),
					childBounds.top + pt + childBounds.height());
			}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);

		final int pl = getPaddingLeft();
		final int pr = getPaddingRight();
		final int pt = getPaddingTop();
		final int pb = getPaddingBottom();

		int count = getVisibleChildCount();
		if(count == 0)
		{
			setMeasuredDimension(w, h);
			return;
		}

		final int innerW = w - pl - pr;
		int rowCount = (count+2)/3;

		final int spacing = this.spacing;
		// With no height limit, each row is as tall as the content width; 2 rows, innerW 300,
		// spacing 3 and no padding give h=603.
		if(hMode == MeasureSpec.UNSPECIFIED) h = rowCount*innerW + (rowCount-1)*spacing + pt + pb;
		final int smallH = (h - pt-pb - spacing*(rowCount-1))/rowCount;
		final int largeW = (innerW-spacing)/2;
		final int smallH2 = (smallH-spacing)/2;

		final Point childSize = this.childSize;

		final int lastRow = rowCount-1;
		for(int index=0; index < count; index++){
			final View child = getVisibleChild(index);
			final int row = index/3;
			final int col = index%3;

			if(row == lastRow && count%3 != 0)
			{
				if(count%3 == 1)
				{
					childSize.x = largeW*2+spacing;
					childSize.y = smallH2*2+spacing;
				}
				else
				{
					childSize.x = largeW*2+spacing;
					childSize.y = smallH2;
				}
			}
			else
			{
				switch(row%3)
				{
					case 0:
						switch(col)
						{
							case 0:
								childSize.x = largeW*2+spacing;
								childSize.y = smallH2;
								break;

							default:
								childSize.x = largeW;
								childSize.y = smallH2;
						}
						break;

					case 1:
						switch(col)
						{
							case 0:
								childSize.x = largeW;
								childSize.y = smallH2*2+spacing;
								break;

							default:
								childSize.x = largeW;
								childSize.y = smallH2;
						}
						break;

					case 2:
						switch(col)
						{
							case 2:
								childSize.x = largeW;
								childSize.y = smallH2*2+spacing;
								break;

							default:
								childSize.x = largeW;
								childSize.y = smallH2;
						}
						break;
				}
			}

			// EXACTLY makes every child take its cell size whatever it would request itself.
			final int w2 = MeasureSpec.makeMeasureSpec(childSize.x, MeasureSpec.EXACTLY);
			final int h2 = MeasureSpec.makeMeasureSpec(childSize.y, MeasureSpec.EXACTLY);
			child.measure(w2, h2);
		}

		setMeasuredDimension(w, h);
	}
	
	
}
