/*
 * Shows a place name for a latitude and longitude, resolving it through AddressCache. setLocation
 * looks for a cached address first. On a hit it cleans the address and, unless useFullName is set,
 * shortens it at once; on a miss it shows "..." and registers itself for a background job whose
 * result arrives in onThreadJobCompleted. jobKey tracks that job, so setPlace, setPlaceName, a new
 * setLocation and detaching each cancel it before it can overwrite newer text. useFullName and
 * collapsed must be set before setLocation to take effect.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.AddressCache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import gesture.ThreadJobListener;

@SuppressLint("AppCompatCustomView")
public class LocationTextView extends TextView implements ThreadJobListener<LatLng, String>
{
	public String rawAddress;
	public String placeName;
	public double longitude;
	public double latitude;
	public boolean collapsed;
	public boolean useFullName;
	public String jobKey;
	
	public LocationTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public LocationTextView(Context context)
	{
		super(context);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		this.cancelPendingJob();
	}
	
	public final void cancelPendingJob()
	{
		if (this.jobKey != null)
		{
			AddressCache.getInstance().cancelThreadJob(this.jobKey, this);
			this.jobKey = null;
		}
	}
	
	public boolean hasPlaceName() {
		return this.placeName != null;
	}

	public String getPlaceName() {
		return this.placeName;
	}

	public void setUseFull(boolean useFull)
	{
		this.useFullName = useFull;
	}
	public void setCollapse(boolean collapse)
	{
		this.collapsed = collapse;
	}

	public void setPlace(String placeName, double latitude, double longitude)
	{
		this.placeName = placeName;
		this.latitude = latitude;
		this.longitude = longitude;
		
		this.setText(placeName);
		this.cancelPendingJob();
	}
	
	public void setPlaceName(String placeName)
	{
		this.placeName = placeName;
		this.setText(placeName);
		this.cancelPendingJob();
	}
	
	public void setLocation(double latitude, double longitude, String address)
	{
		this.rawAddress = address;
		this.latitude = latitude;
		this.longitude = longitude;
		this.placeName = null;
		this.cancelPendingJob();

		// A coordinate of exactly (0,0) is treated as no location: the raw address is shown and
		// any click listener is cleared.
		if (latitude == 0 && longitude == 0)
		{
			this.setText(address);
			this.setOnClickListener(null);
			return;
		}
		
		// 위도 경도 값으로 캐시에서 조회.. 없다면 작업 요청
		String key = AddressCache.getKey(latitude, longitude);
		String placeName = (String)AddressCache.getInstance().getCache(key);
		if (placeName != null)
		{
			// Removes a fixed country prefix and "Unnamed Road, ", the same cleanup that
			// onThreadJobCompleted applies.
			placeName = placeName.replace("대한민국 ", "");
			placeName = placeName.replace("Unnamed Road, ", "");
			if (this.useFullName)
				this.placeName = placeName;
			else
				this.placeName = shortenAddress(placeName, this.collapsed);
			
			this.setText(this.placeName);
		}
		else
		{
			this.setText("...");

			this.cancelPendingJob();
			this.jobKey = AddressCache.getKey(this.latitude, this.longitude);
			AddressCache.getInstance().addThreadJob(this.jobKey, new LatLng(this.latitude, this.longitude), this);
		}
	}

	/**
	 * With commas, collapsed keeps the last two parts and expanded keeps parts 1 and 2, so "A, B,
	 * C, D" gives "C, D" or "B, C". With spaces and at least four words, collapsed keeps the first
	 * three and expanded keeps the fourth-, third- and second-last; "A B C D E" gives "A B C" or
	 * "B C D". Too few parts throws, which is caught, and the address is returned unchanged.
	 */
	public static String shortenAddress(String address, boolean collapsed)
	{
		try
		{
			if (address.contains(", "))
			{
				String[] tokens = address.split("\\, ");
				if (collapsed)
					return tokens[tokens.length - 2] + ", " + tokens[tokens.length - 1];
				else
					return tokens[1] + ", " + tokens[2];
			}
			else if (address.contains(" "))
			{
				String[] parts = address.split(" ");
				if (collapsed)
				{
					return parts.length >= 4 ? parts[0] + " " + parts[1] + " " + parts[2] :	parts[0] + " " + parts[1];
				}
				else
				{
					return parts.length >= 4 ? parts[parts.length - 4] + " " + parts[parts.length - 3] + " " + parts[parts.length - 2]	: parts[0] + " " + parts[1];
				}
			}
		}
		catch (Throwable t) {}
			
		return address;
	}
	
	@Override
	public void onThreadJobCompleted(boolean success, LatLng latlng, String address)
	{
		// The job is finished, so nothing is left to cancel. An empty result falls back to the raw
		// address.
		this.jobKey = null;
		
		if (address == null || address.length() == 0)
		{
			this.setText(this.rawAddress);
		}
		else
		{
			address = address.replace("대한민국 ", "");
			address = address.replace("Unnamed Road, ", "");
			if (this.useFullName)
				this.placeName = address;
			else
				this.placeName = shortenAddress(address, this.collapsed);	
			
			this.setText(this.placeName);
		}
	}
}
