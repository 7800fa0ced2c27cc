/*
 * Holds a theme id and its display name and carries the pair through JSON, a Parcel, the binary
 * persistent stream and keyed state maps. Each writer emits theme before themeName, and each
 * reader takes them back in that order.
 */
package com.peltazo.widelauncher.pet.data;

import util.StringUtils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;
import app.persistence.PersistentMap;

import app.ui.JsonHelper;

import org.json.JSONObject;

public class ThemeData implements Parcelable, Persistable {
	protected String theme;
	protected String themeName;

	public ThemeData() {
	}
	
	public ThemeData(JSONObject json) {
		// The "themeId" key fills the id and "name" fills the display name.
		theme = JsonHelper.getJsonString(json, "themeId");
		themeName = JsonHelper.getJsonString(json, "name");
	}

	public ThemeData(final String theme, final String themeName) {
		this.theme = theme;
		this.themeName = themeName;
	}

	public String getTheme() {
		return theme;
	}

	public String getThemeName() {
		return themeName;
	}

	public static final Parcelable.Creator<ThemeData> CREATOR = new Parcelable.Creator<ThemeData>() {
		public ThemeData createFromParcel(final Parcel in) {
			return new ThemeData(in);
		}

		public ThemeData[] newArray(final int size) {
			return new ThemeData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, int flags) {
		dest.writeString(theme);
		dest.writeString(themeName);
	}

	public ThemeData(final Parcel source) {
		theme = source.readString();
		themeName = source.readString();
	}

	public void saveInstanceState(final PersistentMap outState, String prefix) {
		// These keys must line up with the ones the two state constructors build by appending
		// "theme" and "themeName" to the name they receive.
		outState.putString(StringUtils.withPrefix(prefix, "theme"), theme);
		outState.putString(prefix + "themeName", themeName);
	}

	public ThemeData(final Bundle savedInstanceState, String name) {
		// Pass the prefix used when saving; with a different one, Bundle.getString finds no key
		// and both fields become null.
		theme = savedInstanceState.getString(name + "theme");
		themeName = savedInstanceState.getString(name + "themeName");
	}

	public ThemeData(final PersistentMap savedState, String name) {
		theme = savedState.getString(name + "theme");
		themeName = savedState.getString(name + "themeName");
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeString(theme);
		writer.writeString(themeName);
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		theme = reader.readString();
		themeName = reader.readString();
	}
}
