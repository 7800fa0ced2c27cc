/*
 * TextView whose text is built from formatString, where each placeholder "[[name]formatters]"
 * becomes the value of the named DataSource from DataProviderRegistry, passed through the listed
 * formatters. Binding lives only while attached: attaching registers with each source and renders,
 * onDataChanged re-renders, and detaching unregisters and drops the map. The text size can also be
 * shrunk pixel by pixel until the text fits a height.
 */
package com.qualavik.appframework.controls;

import binding.DataObserver;
import binding.DataSource;
import provider.DataProviderRegistry;

import app.resources.StyleableIds;

import app.ui.DisplayUtils;
import app.ui.TextHelper;

import text.format.Formatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

@SuppressLint("AppCompatCustomView")
public class DataTextView extends TextView implements DataObserver {

	/**
	 * Shared by all instances so each asset font is created once; a failed load is not cached, so
	 * it is retried next time.
	 */
	public static final HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();
	/**
	 * One off-screen view shared by all instances for height measurement, created with the context
	 * of the first view that needs it.
	 */
	public static TextView measureView;
	
	public String formatString;
	public boolean html;		
	public float maxTextSizeDp;
	public float maxHeight;

	/**
	 * Returns false only when width is 0 and so nothing could be measured. Example: 20dp at
	 * density 2 starts at 40px; if maxHeight 100 minus 10 padding leaves 90, the size drops a
	 * pixel at a time until the measured height is at most 90, stopping at 1.
	 */
	public boolean adjustTextSize(int width) {
		if (maxTextSizeDp == 0 || maxHeight <= 0) return true;
		if (width == 0) return false;
		
		if (measureView == null) {
			measureView = new TextView(getContext());
			measureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		float density = getContext().getResources().getDisplayMetrics().density;
		float textSize = maxTextSizeDp * density;
		float maxSize = maxHeight - getPaddingTop() - getPaddingBottom();
		measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		measureView.setText(this.getText());
		measureView.setTypeface(getTypeface());
		
		Point size = DisplayUtils.getViewSize(measureView, width);
		while (size.y > maxSize && textSize > 1) {
			measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --textSize);
			size = DisplayUtils.getViewSize(measureView, width);
		}
		
		if (getTextSize() != textSize) {
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			this.requestLayout();
		}
		
		return true;
	}
		
	public DataTextView(Context context) {
		super(context);
	}
	
	public DataTextView(Context context, AttributeSet attr) {
		super(context, attr);
		
		if (attr == null) return;
		
		TypedArray a = context.obtainStyledAttributes(attr, StyleableIds.DataView);
		this.html = a.getBoolean(StyleableIds.DataView_isHtml, false);
		this.formatString = a.getString(StyleableIds.DataView_format);
		String fontName = a.getString(StyleableIds.DataView_fontName);
		
		if (fontName != null) {
			Typeface tf = fontCache.get(fontName);
			if (tf == null) {
				try {
					tf = Typeface.createFromAsset(getContext().getAssets(), fontName);
					fontCache.put(fontName, tf);
				} catch (Throwable ex) {
				}
			}
			if (tf != null)
				setTypeface(tf);
		}
					
		a.recycle();
	}
	
	public void updateDataBinding() {
		// While detached nothing happens, not even a redraw; onAttachedToWindow binds and renders
		// later.
		if (!attached) return;
		
		// Old sources are released first because the new format may name different data, and
		// bindDataSources does nothing while the map is non-null.
		if (dataSources != null) {
			for (DataSource ds : dataSources.values()) {
				ds.unregisterObserver(this);
			}
			dataSources = null;
		}
		bindDataSources();
		refreshText();
	}

	//region html
	
	public void setIsHtml(boolean newHtml) {
		if (html == newHtml) return;
		html = newHtml;
		refreshText();
	}
	
	//region text
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Before layout getWidth() is 0 and adjustTextSize returns false; onMeasure repeats the
		// fit once a width is known.
		adjustTextSize(getWidth());
	}

	//endregion
	
	//region font
	public void setFont(String fontName) {
		if (fontName == null) return;
		
		Typeface tf = fontCache.get(fontName);
		if (tf == null) {
			try {
				tf = Typeface.createFromAsset(getContext().getAssets(), fontName);
				fontCache.put(fontName, tf);
			} catch (Throwable ex) {
			}
		}
		if (tf != null) {
			setTypeface(tf);
		}
	}
	//endregion

	//region Max Font Size : FontSize가 Max값보다 작아야 한다.
	public void setMaxFontSizeDP(float size, float height) {
		maxTextSizeDp = size;
		maxHeight = height;
	}
	
	//endregion
	
	//region measure
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxTextSizeDp > 0) {
			// Fitting runs before super.onMeasure so that measurement uses the final text size.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			adjustTextSize(width);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	//endregion
	
	//region format string
	
	public void setFormatString(String fmt) {
		if (TextHelper.isEqual(formatString, fmt)) return;
		
		formatString = fmt;
		updateDataBinding();
	}
	
	/**
	 * The name runs from after "[[" to the first "]", and the formatter list to the next "]". For
	 * "Total [[score]comma]", the source score's toString() passes through the comma formatter and
	 * replaces the placeholder. Unknown names give an empty string, unknown formatters are
	 * skipped, and an unclosed placeholder ends the scan. formatString must not be null.
	 */
	public String getFormattedString() {
		int startPos = 0;
		String result = formatString;
		
		for (;;) {
			int start = result.indexOf("[[", startPos);
			if (start == -1) break;
			int mid1 = result.indexOf("]", start + 2);
			int mid2 = result.indexOf("]", mid1 + 1);
			
			if (mid1 == -1 || mid2 == -1) break;
			
			String dataName = result.substring(start + 2, mid1);
			String output = "";
			if (dataSources != null) {
				DataSource ds = dataSources.get(dataName);
				if (ds != null) {
					output = ds.toString();
					String fmtStr = result.substring(mid1 + 1, mid2).trim();
					if (fmtStr.length() > 0) {
						String[] comps = fmtStr.split(",");
						for (String s : comps) {
							s = s.trim();
							if (s.length() == 0) continue;
							Formatter fmt = Formatter.getFormatter(s);
							if (fmt != null)
								output = fmt.format(output);
						}
					}
				}
			}
			
			// In HTML mode each value is escaped so data cannot add markup to the rendered text.
			if (html) {
				output = TextUtils.htmlEncode(output);
			}
			result = result.substring(0, start) + output + result.substring(mid2 + 1);
			
			// Scanning resumes after the inserted text, so a value containing "[[" is never
			// expanded.
			startPos = start + output.length();
		}
		
		return result;
	}
	//region data binding
	public HashMap<String, DataSource> dataSources;    // value의 key를 dataName으로 함.
	public boolean attached;
	
	public final void refreshText() {
		if (formatString == null) return;
		
		String text = getFormattedString();
		if (html) {
			setText(Html.fromHtml(text.replace("\n", "<br>"), 0));
		} else
			setText(text);
	}
	
	public final void bindDataSources() {      // attach 시에 binding
		// Binds once per attachment, since a non-null map means sources are already bound. Each
		// distinct name is looked up and registered once, and names the registry lacks are left
		// out, so they render empty.
		if (!attached || dataSources != null || formatString == null) return;
		
		DataProviderRegistry dsm = DataProviderRegistry.getInstance();
		dataSources = new HashMap<String, DataSource>();
		
		String s = formatString;
		int pos = 0, start, mid1, mid2;
		for (;;) {
			start = s.indexOf("[[", pos);
			if (start == -1) break;
			mid1 = s.indexOf("]", start + 2);
			mid2 = s.indexOf("]", mid1 + 1);
			
			if (mid1 == -1 || mid2 == -1) break;
			
			String dataName = s.substring(start + 2, mid1);
			DataSource data = dataSources.get(dataName);
			if (data == null) {
				data = dsm.getData(dataName);
				if (data != null) {
					dataSources.put(dataName, data);
					data.registerObserver(this);
				}
			}
			pos = mid2 + 1;
		}
	}
	//endregion
	
	//region onAttachedToWindow
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		
		bindDataSources();
		refreshText();
	}
	//endregion
	
	//region onDataChanged
	@Override
	public void onDataChanged(DataSource pData) {
		refreshText();
	}
	//endregion
	
	//region onDetachedFromWindow
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		
		// Clearing the map lets the next attach bind again past bindDataSources's null check.
		if (dataSources == null) return;
		
		for (DataSource ds : dataSources.values()) {
			ds.unregisterObserver(this);
		}
		
		dataSources = null;
	}
	//endregion
}
