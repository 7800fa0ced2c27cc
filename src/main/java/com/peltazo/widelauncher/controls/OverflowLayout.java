/*
 * Arranges children left to right and wraps to a new row when the next child would pass the
 * content width, leaving itemSpan pixels between neighbours and lineSpan between rows. onMeasure
 * measures each child, groups the children into rows and stores each row's width and tallest
 * height in lines. onLayout repeats the same wrap test and reads lines for row heights and
 * centring, so it needs a measure pass to have run first. hCenter and vCenter centre rows, and
 * children within rows; hideOverflow caps the measured height and hides children that fall below
 * it.
 */
package com.peltazo.widelauncher.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class OverflowLayout extends ViewGroup {
	
	/**
	 * Pixel size of one wrapped row as found by onMeasure: the summed child widths and gaps, and
	 * the height of its tallest child.
	 */
	public class Line {
		public final int lineWidth;
		public final int lineHeight;
		public Line(int width, int height) {
			lineWidth = width;
			lineHeight = height;
		}
	}
	
	public final ArrayList<Line> lines = new ArrayList<>();
	
	public int itemSpan;
	public int lineSpan;
	public boolean vCenter;
	public boolean hCenter;
	public boolean hideOverflow;
	
	public OverflowLayout(Context context) {
		super(context);
		initSpans();
	}

	public OverflowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpans();
	}
	
	/**
	 * Both gaps default to 10 dp scaled by the display density, so they are 30 px at density 3.
	 */
	public final void initSpans() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		lineSpan = (int)(10 * dm.density);
		itemSpan = (int)(10 * dm.density);
	}
	
	public boolean isHCenter() {
		return hCenter;
	}

	public boolean isHideOverflow() {
		return hideOverflow;
	}
	
	public boolean isVCenter() {
		return vCenter;
	}
	
	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Line targetLine;
		// There is nothing to place until a measure pass has recorded at least one row.
		if (lines.size() == 0) {
			return;
		}
		int l = getPaddingLeft();
		int t = getPaddingTop();
		int r = getPaddingRight();
		int b = getPaddingBottom();
		int totalHeight = bottom-top;
		int totalWidth = right-left-l-r;
		
		int cCount = getChildCount();
		int wSoFar = 0;
		int hSoFar = 0;
		int lineIndex = 0;
		targetLine = lines.get(0);
		for(int i=0;i<cCount; i++) {
			View v = getChildAt(i);
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();
			if (wSoFar > 0) wSoFar += itemSpan;
			// This is the same wrap test as in onMeasure, so the rows here match lines only while
			// totalWidth equals the maxWidth used there; a wrapped child starts at x 0 with no
			// leading gap.
			if (wSoFar + w > totalWidth) {
				// line break
				hSoFar += lineSpan + targetLine.lineHeight;
				wSoFar = 0;
				lineIndex++;
				// If more rows turn up here than onMeasure recorded, the last recorded row is
				// reused.
				if (lineIndex < lines.size()) {
					targetLine = lines.get(lineIndex);
				}
			}
			
			int lineLeft = 0;
			if (hCenter) {
				// Half the row's free space: a 300 px content width and a 240 px row give an
				// offset of 30.
				lineLeft = (totalWidth - targetLine.lineWidth) / 2;
			}
			
			int renderTop, renderBottom;
			if (vCenter) {
				// A 20 px child in a 50 px row starts 15 px down.
				int vSpare = (targetLine.lineHeight - h) / 2;
				renderTop = t+hSoFar+vSpare;
				renderBottom = t+hSoFar+h+vSpare;
			} else {
				renderTop = t+hSoFar;
				renderBottom = t+hSoFar+h;
			}
			int renderLeft = l+lineLeft+wSoFar;
			int renderRight = renderLeft + w;
			v.layout(renderLeft, renderTop, renderRight, renderBottom);
			// Overflowing children stay laid out but are INVISIBLE; with hideOverflow off,
			// visibility left by earlier passes is not touched.
			if (hideOverflow) {
				if (renderBottom > totalHeight - b) {
					v.setVisibility(View.INVISIBLE);
				} else {
					v.setVisibility(View.VISIBLE);
				}
			}
			
			// advance past this child
			wSoFar += w;
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		lines.clear();
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
		int hCtrl = MeasureSpec.getMode(widthMeasureSpec);
		int hVal = MeasureSpec.getSize(widthMeasureSpec);
		int vCtrl = MeasureSpec.getMode(heightMeasureSpec);
		int vVal = MeasureSpec.getSize(heightMeasureSpec);
		int wSoFar = 0;
		int hSoFar = 0;
		int vSoFar = paddingTop + paddingBottom;
		int maxWidth = hVal - paddingLeft - paddingRight;
		
		int cCount = getChildCount();
		for(int i=0;i<cCount; i++) {
			View v = getChildAt(i);
			LayoutParams lp = v.getLayoutParams();
			int measWidth = lp.width;
			int measHeight = lp.height;
			int measHSpec = MeasureSpec.makeMeasureSpec(measHeight, MeasureSpec.AT_MOST);
			// Children with a fixed width are measured exactly at their layout-param width, and at
			// their layout-param height when that is fixed too.
			if (measWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
				int measWSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
				v.measure(measWSpec, measHSpec);
				measWidth = v.getMeasuredWidth();
				measHeight = v.getMeasuredHeight();
			} else if (measWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
				int measWSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
				v.measure(measWSpec, measHSpec);
				measWidth = maxWidth;
				measHeight = v.getMeasuredHeight();
			} else {
				int measWSpec = MeasureSpec.makeMeasureSpec(measWidth, MeasureSpec.EXACTLY);
				if (measHeight >= 0) {
					measHSpec = MeasureSpec.makeMeasureSpec(measHeight, MeasureSpec.EXACTLY);
				}
				v.measure(measWSpec, measHSpec);
				measHeight = v.getMeasuredHeight();
			}
			// The gap goes before every child except the first in a row; with maxWidth 100,
			// itemSpan 10 and widths 40, 40, 40, wSoFar goes 40, 90, then 140, which wraps.
			if (wSoFar > 0) wSoFar += itemSpan;
			wSoFar += measWidth;
			if (wSoFar > maxWidth) {
				// new line
				if (vSoFar > 0)
					vSoFar += lineSpan;
				// lineSpan precedes a row only once vSoFar is nonzero; vSoFar starts at the
				// vertical padding, so with no padding the first row has no gap above it.
				vSoFar += hSoFar;
				// The closed row excludes the overflowing child and its gap, so the example above
				// gives 140 - 40 - 10 = 90; that child then opens the next row.
				lines.add(new Line(wSoFar - measWidth - itemSpan, hSoFar));
				wSoFar = measWidth;
				hSoFar = measHeight;
			} else if (hSoFar < measHeight) {
				hSoFar = measHeight;
			}
		}
		// Only an overflow closes a row inside the loop, so the last row is closed here.
		if (wSoFar > 0) {
			if (vSoFar > 0) vSoFar += lineSpan;
			vSoFar += hSoFar;
			lines.add(new Line(wSoFar, hSoFar));
		}
		int totalWidth = hVal;
		int totalHeight = vVal;
		// Width always comes from the spec; unless the height spec is EXACTLY, height follows the
		// rows, and hideOverflow keeps it within the spec size.
		if (vCtrl != MeasureSpec.EXACTLY) {
			if (hideOverflow) {
				totalHeight = Math.min(vVal, vSoFar);
			} else {
				totalHeight = vSoFar;
			}
		}
		int wMeasSpec = MeasureSpec.makeMeasureSpec(totalWidth, hCtrl);
		int hMeasSpec = MeasureSpec.makeMeasureSpec(totalHeight, vCtrl);
		setMeasuredDimension(wMeasSpec, hMeasSpec);
	}

	public void setHCenter(boolean hCenter) {
		this.hCenter = hCenter;
	}

	public void setHideOverflow(boolean hideOverflow) {
		this.hideOverflow = hideOverflow;
	}

	/**
	 * The gap setters request a layout; the flag setters only store the flag for the next layout
	 * pass.
	 */
	public void setItemSpan(int itemSpan) {
		this.itemSpan = itemSpan;
		requestLayout();
	}

	public void setLineSpan(int lineSpan) {
		this.lineSpan = lineSpan;
		requestLayout();
	}

	public void setVCenter(boolean vCenter) {
		this.vCenter = vCenter;
	}
	
	
}
