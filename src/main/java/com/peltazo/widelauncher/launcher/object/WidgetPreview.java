/*
 * Palette object that stands for a widget provider rather than a placed widget; its srcId is the
 * key built by getKey from the provider info. Static factories build previews for control, folder
 * and shortcut providers by looking them up in LauncherModel, or by cloning an
 * InternalWidgetProviderInfo with a new cType. Only the superclass fields are stored, and the
 * parcel constructors find providerInfo again from srcId. Previews add no image sources, shortcut
 * keys or widget ids, and their view is a WidgetPreviewView.
 */
package com.peltazo.widelauncher.launcher.object;

import util.StringUtils;

import app.launcher.LauncherModel;

import widget.WidgetPreviewView;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;

import app.ui.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetPreview extends PaletteObject {
	public static final Parcelable.Creator<WidgetPreview> CREATOR = new Parcelable.Creator<WidgetPreview>() {
		@Override
		public WidgetPreview createFromParcel(Parcel in) {
			return new WidgetPreview(in);
		}
		@Override
		public WidgetPreview[] newArray(int size) {
			return new WidgetPreview[size];
		}
	};

	AppWidgetProviderInfo providerInfo;

	public WidgetPreview(){
	}

	public static WidgetPreview controlWidgetPreview(int cType){
		// The key is built with StringUtils.concat and resolved through LauncherModel; the result
		// is wrapped without a palette.
		String key = StringUtils.concat(cType, "c_");
		AppWidgetProviderInfo info = LauncherModel.getInstance().findProviderInfo(key);
		return new WidgetPreview(null, info);
	}

	public static WidgetPreview controlWidgetPreview(int cType, InternalWidgetProviderInfo info){
		try {
			// Clone the provider info by round-tripping it through a parcel
			Bundle b = new Bundle();
			b.putParcelable("i", info);
			byte[] buffer = FileUtil.saveBundleToMemory(b);
			Parcel p = Parcel.obtain();
			InternalWidgetProviderInfo clone = (InternalWidgetProviderInfo) FileUtil.readBundleFromMemory(InternalWidgetProviderInfo.class.getClassLoader(), p, buffer).getParcelable("i");
			p.recycle();
			// cType is set on the clone only, so the caller's provider info stays unchanged.
			clone.setcType(cType);
			return new WidgetPreview(null, clone);
		}
		catch (Throwable e){
			// Any failure during cloning returns null instead of a preview.
			return null;
		}
	}

	public static String getKey(AppWidgetProviderInfo providerInfo){
		// Internal providers other than cType 3 map to "c_" plus the type, so cType 5 gives "c_5".
		// cType 3 and system providers use package, underscore, class, so package a.b with class
		// a.b.C gives "a.b_a.b.C".
		if (providerInfo instanceof InternalWidgetProviderInfo) {
			if (((InternalWidgetProviderInfo) providerInfo).getcType() == 3){
				String packageName = providerInfo.provider.getPackageName();
				String className    = providerInfo.provider.getClassName();
				// The buffer is presized to both names plus room for the separator.
				return new StringBuffer(packageName.length() + className.length() + 2).append(packageName).append('_').append(className).toString();
			}
			return "c_" + ((InternalWidgetProviderInfo) providerInfo).getcType();
		}
		else {
			String packageName = providerInfo.provider.getPackageName();
			String className    = providerInfo.provider.getClassName();
			return new StringBuffer(packageName.length() + className.length() + 2).append(packageName).append('_').append(className).toString();
		}
	}

	public static WidgetPreview folderWidgetPreview(){
		// Matches the key getKey produces for an internal provider of cType 2.
		AppWidgetProviderInfo info = LauncherModel.getInstance().findProviderInfo("c_2");
		return new WidgetPreview(null, info);
	}

	public static WidgetPreview shortCutWidgetPreview() {
		// Matches the key getKey produces for an internal provider of cType 1.
		AppWidgetProviderInfo info = LauncherModel.getInstance().findProviderInfo("c_1");
		return new WidgetPreview(null, info);
	}

	@Override
	public void clearRemoteImageSrc() {
	}
	@Override
	public void collectLocalBGImageSrc(ArrayList<ImageSrc> arrayList) {
	}
	@Override
	public void collectLocalImageSrc(ArrayList<ImageSrc> arrayList) {
	}
	@Override
	public void collectExtShortCutKey(HashMap<String, Boolean> hashMap) {
	}
	@Override
	public boolean hasExtShortCutKey(String key) {
		return false;
	}
	@Override
	public void collectWidgetIds(HashMap<Integer, String> hashMap) {
	}
	@Override
	public PaletteObject copy(boolean newId) {
		// The copy has no palette and keeps the same provider info; only objId may be renewed.
		return new WidgetPreview(null, newId ? LauncherModel.getInstance().getNewObjId() : this.objId, this.providerInfo);
	}
	@Override
	public PaletteObjectType getObjectType() {
		return PaletteObjectType.WidgetPreview;
	}
	@Override
	public String getClassKey() {
		// Returns no class key, whereas Widget and TilePaletteData return fixed keys.
		return null;
	}

	@Override
	public View createPaletteObjectView(ViewGroup parent) {
		WidgetPreviewView view = new WidgetPreviewView(parent.getContext());
		view.setPaletteObject(this);
		// The view may mark itself for removal once the object is attached; then no view is
		// returned.
		if (view.isNeedRemove())
			return null;
		return view;
	}

	public AppWidgetProviderInfo getProviderInfo() {
		return providerInfo;
	}

	@Override
	public JSONObject serialize(int type) throws JSONException {
		// providerInfo is not added to the JSON; only the superclass fields are written.
		return super.serialize(type);
	}
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	public WidgetPreview(LauncherPalette palette, AppWidgetProviderInfo providerInfo){
		super(palette, getKey(providerInfo));
		this.providerInfo = providerInfo;
	}
	public WidgetPreview(LauncherPalette palette, long objId, AppWidgetProviderInfo providerInfo){
		super(palette, objId, getKey(providerInfo));
		this.providerInfo = providerInfo;
	}
	/**
	 * providerInfo is not in the parcel; it is looked up again in LauncherModel by the key read.
	 */
	public WidgetPreview(android.os.Parcel in, boolean preserveId) {
		super(in, preserveId);
		providerInfo = LauncherModel.getInstance().findProviderInfo(srcId);
	}
	public WidgetPreview(Parcel in) {
		super(in);
		// As in the other parcel constructor, providerInfo is null if no provider is registered
		// under the stored key.
		providerInfo = LauncherModel.getInstance().findProviderInfo(srcId);
	}

}
