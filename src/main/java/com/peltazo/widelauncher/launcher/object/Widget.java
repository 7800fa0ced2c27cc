/*
 * Palette object that places an app widget. It is either a system widget hosted through the app
 * widget host or an internal widget built by LauncherModel. It holds the host-allocated widget id,
 * the provider info (looked up from srcId when absent) and an optional ItemBundle of widget data,
 * to which image-source and shortcut-key queries are forwarded. The stream and Parcel forms store
 * the id and the bundle after the superclass fields, while JSON stores only the bundle under "wd".
 * createPaletteObjectView returns null whenever the widget cannot be shown.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.LauncherHelper;
import app.launcher.ItemBundleSerializer;
import app.launcher.LauncherModel;

import app.launcher.palette.BasePaletteView;

import widget.WidgetHostView;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Widget extends PaletteObject {
	public static final String CLS_KEY = "ow";
	public static final Parcelable.Creator<Widget> CREATOR = new Parcelable.Creator<Widget>() {
		@Override
		public Widget createFromParcel(Parcel in) {
			return new Widget(in);
		}
		@Override
		public Widget[] newArray(int size) {
			return new Widget[size];
		}
	};

	int widgetId;
	/**
	 * None of the serializers here write this field; copy and createPaletteObjectView resolve it
	 * again from srcId when it is null.
	 */
	AppWidgetProviderInfo providerInfo;
	ItemBundle widgetData;

	@Override
	public byte getVersion() {
		// Version 1 marks records that carry widgetData; the parcel constructors check
		// this.version before reading it.
		return 1;
	}

	public Widget(){
		// Reserves a new id from the widget host; deserialize(PersistentReader) later replaces it
		// with the stored id.
		widgetId = LauncherModel.getInstance().getWidgetHost().allocateAppWidgetId();
	}

	@Override
	public void clearRemoteImageSrc() {
		if (widgetData != null) widgetData.clearRemoteImageSrc();
	}
	@Override
	public void collectLocalBGImageSrc(ArrayList<ImageSrc> array) {
		if (widgetData != null) widgetData.collectLocalBGImageSrc(array);
	}
	@Override
	public void collectLocalImageSrc(ArrayList<ImageSrc> array) {
		if (widgetData != null) widgetData.collectLocalImageSrc(array);
	}
	@Override
	public void collectExtShortCutKey(HashMap<String, Boolean> hashMap) {
		if (widgetData != null) widgetData.collectExtShortCutKey(hashMap);
	}
	@Override
	public boolean hasExtShortCutKey(String key) {
		if (widgetData != null) return widgetData.hasExtShortCutKey(key);
		else                    return false;
	}
	@Override
	public void collectWidgetIds(HashMap<Integer, String> hashMap) {
		// Only a non-null srcId that does not start with "c_" is reported. WidgetPreview.getKey
		// produces "c_" keys for internal widgets other than cType 3, so those widgets are left
		// out.
		if (srcId != null && !srcId.startsWith("c_")) {
			hashMap.put(this.widgetId, srcId);
		}
	}

	@Override
	public PaletteObject copy(boolean newId){
		// Resolves providerInfo lazily so the copy can derive its key. The copy has no palette and
		// shares this widget's id; only objId may be renewed.
		if (providerInfo == null) providerInfo = LauncherModel.getInstance().findProviderInfo(this.srcId);
		return new Widget(null, newId ? LauncherModel.getInstance().getNewObjId() : this.objId, this.providerInfo, this.widgetId);
	}
	@Override
	public String getClassKey() {
		return CLS_KEY;
	}
	@Override
	public PaletteObjectType getObjectType() {
		return PaletteObjectType.Widget;
	}
	@Override
	public View createPaletteObjectView(ViewGroup parent) {
		// Provider info is looked up by srcId on first use; if no provider matches, no view is
		// created.
		if (providerInfo == null){
			providerInfo = LauncherModel.getInstance().findProviderInfo(this.srcId);
			if (providerInfo == null)
				return null;
		}
		View view;
		try {
			// Internal widgets get their view from LauncherModel; others get an AppWidgetHostView
			// unless their provider package is blocked. Both are wrapped in a WidgetHostView that
			// is linked back to this object.
			if (LauncherModel.getInstance().isInternalWidget(providerInfo)){
				View applet = LauncherModel.getInstance().createInternalWidgetView(this);
				if (applet == null)
					return null;
				view = new WidgetHostView(parent.getContext(), applet);
				((BasePaletteView)view).setPaletteObject(this);
			}
			else {
				if (LauncherHelper.isBlockedWidget(providerInfo.provider.getPackageName())){
					return null;
				}
				AppWidgetHostView applet = LauncherModel.getInstance().createWidgetHostView(this);
				if (applet == null)
					return null;
				view = new WidgetHostView(parent.getContext(), applet);
				((BasePaletteView)view).setPaletteObject(this);
			}
		}
		catch (Throwable e){
			// Any failure while building the view, including Errors and not only Exceptions, is
			// printed and yields null.
			e.printStackTrace();
			return null;
		}
		// The view may mark itself for removal once the object is attached; in that case null is
		// returned, as for any other failure.
		if (((BasePaletteView)view).isNeedRemove()) return null;
		return view;
	}

	public AppWidgetProviderInfo getProviderInfo() {
		return providerInfo;
	}
	public ItemBundle getWidgetData() {
		return widgetData;
	}
	public int getWidgetId() {
		return widgetId;
	}
	public void setProviderInfo(AppWidgetProviderInfo providerInfo) {
		this.providerInfo = providerInfo;
	}
	public void setWidgetData(ItemBundle widgetData) {
		this.widgetData = widgetData;
	}
	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		super.deserialize(reader);
		// The read order must mirror serialize: superclass fields, widget id, then the bundle.
		this.widgetId = reader.readInt();
		this.widgetData = (ItemBundle)reader.readPersistent();
	}
	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		super.serialize(writer);
		writer.writeInt(this.widgetId);
		writer.writePersistent(this.widgetData);
	}
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.widgetId);
		// The bundle is always written, even when null, and is read back only when version is at
		// least 1.
		dest.writeParcelable(this.widgetData, flags);
	}

	public Widget(LauncherPalette palette, AppWidgetProviderInfo providerInfo, int widgetId){
		// The srcId key comes from WidgetPreview.getKey, which dereferences providerInfo, so
		// providerInfo must not be null here.
		super(palette, WidgetPreview.getKey(providerInfo));
		this.providerInfo = providerInfo;
		this.widgetId = widgetId;
	}
	@Override
	public void deserialize(JSONObject json) throws JSONException {
		super.deserialize(json);
		// The "wd" entry is optional; without it widgetData keeps its current value.
		JSONObject wdJson = JsonHelper.getJsonObject(json, "wd");
		if (wdJson != null)
			this.widgetData = (ItemBundle)ItemBundleSerializer.deserialize(wdJson);
	}
	@Override
	public JSONObject serialize(int type) throws JSONException {
		JSONObject json = super.serialize(type);
		// Omits "wd" when there is no bundle, which the null check in deserialize accepts.
		if (this.widgetData != null)
			json.put("wd", ItemBundleSerializer.serializeBundle(this.widgetData, type));
		return json;
	}
	public Widget(LauncherPalette palette, long objId, AppWidgetProviderInfo providerInfo, int widgetId){
		super(palette, objId, WidgetPreview.getKey(providerInfo));
		this.providerInfo = providerInfo;
		this.widgetId = widgetId;
	}
	public Widget(android.os.Parcel in, boolean preserveId) {
		super(in, preserveId);
		this.widgetId = in.readInt();
		// this.version is set by the superclass constructor; for records below version 1,
		// widgetData stays null.
		if (this.version >= 1)
			this.widgetData = in.readParcelable(ItemBundle.class.getClassLoader());
	}
	public Widget(Parcel in) {
		super(in);
		this.widgetId = in.readInt();
		// Same versioned read as the preserveId constructor.
		if (this.version >= 1)
			this.widgetData = in.readParcelable(ItemBundle.class.getClassLoader());
	}

}
