/*
 * Extends the platform widget provider info so that a custom shortcut can travel where widget
 * provider infos are expected, carrying the shortcut and an int cType. The shortcut constructor
 * fills the inherited fields with empty values and takes the provider from the shortcut's
 * component. Across a parcel only cType is added after the superclass fields; the shortcut object
 * itself is not parceled.
 */
package com.peltazo.widelauncher.data;

import app.shortcut.CustomShortcutInfo;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class InternalWidgetProviderInfo extends AppWidgetProviderInfo 
{
	CustomShortcutInfo shortCutConfigInfo;
	int cType;

	
	public InternalWidgetProviderInfo() {
		
		
	}
	
	public CustomShortcutInfo getShortCutConfigInfo() {
		return shortCutConfigInfo;
	}
	
	/**
	 * True for cType from 100 to 499 inclusive. The shortcut constructor sets 3, so such an
	 * instance is not a palette type until setcType changes it.
	 */
	public boolean isPaletteType() {
		if(cType >= 100 && cType < 500) {
			return true;
		} 
		return false;
	}

	public InternalWidgetProviderInfo(CustomShortcutInfo info) {
		shortCutConfigInfo = info;
		cType = 3;
		
		widgetCategory = -1;
		provider = info.getComponent();
		icon   = 0 ;
		previewImage = 0;
		minWidth = minHeight = 0;
		minResizeWidth = minResizeHeight = 0;
		label = "";
		resizeMode = 0;
		
	}

	/**
	 * cType must be read after super(in), because writeToParcel appends it after the data the
	 * superclass writes.
	 */
	public InternalWidgetProviderInfo(Parcel in) {
		super(in);
		cType = in.readInt();
	}
	
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(cType);
    }



    
    public static final Parcelable.Creator<InternalWidgetProviderInfo> CREATOR = new Parcelable.Creator<InternalWidgetProviderInfo>() {

		@Override
		public InternalWidgetProviderInfo createFromParcel(Parcel source) {
			return new InternalWidgetProviderInfo(source);
		}

		@Override
		public InternalWidgetProviderInfo[] newArray(int size) {
			return new InternalWidgetProviderInfo[size];
		}

	};


	public int getcType() {
		return cType;
	}

	public void setcType(int cType) {
		this.cType = cType;
	}
	
}
