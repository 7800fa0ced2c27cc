/*
 * Static helpers over two Android SharedPreferences files, Default and Config, loaded lazily and
 * cached by name. Every read goes through getPref, and every write opens an editor and calls
 * apply, which persists asynchronously. Most setters first read the stored value and return
 * without writing when it already matches. initPref separately works out the on-disk XML paths of
 * both files from the app's files directory.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import util.StringUtils;

import java.util.HashMap;

public class SharedPrefs {
	public static final String DEF_PREF_NAME = "Default";
	public static final String CONFIG_PREF_NAME = "Config";

	/**
	 * Both paths stay null until initPref runs.
	 */
	public static String prefFilename;
	public static String configFilename;
	/**
	 * Maps a preference file name to its SharedPreferences and is filled lazily by getPref.
	 */
	public static final HashMap prefCache = new HashMap();

	/**
	 * Clears only the Default file; the Config file is left as it is.
	 */
	static public void clearAll(Context context) {
		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.apply();
	}

	static public boolean getBoolValue(Context context, String name, boolean defValue) {
		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		return pref.getBoolean(name, defValue);
	}

	/**
	 * The Config methods read and write the Config file; the methods without Config use Default.
	 */
	static public boolean getConfigBool(Context context, String name, boolean defValue) {
		SharedPreferences pref = getPref(context, CONFIG_PREF_NAME);
		return pref.getBoolean(name, defValue);
	}

	static public float getConfigFloat(Context context, String name, float defValue) {
		SharedPreferences pref = getPref(context, CONFIG_PREF_NAME);
		return pref.getFloat(name, defValue);
	}

	static public long getConfigLong(Context context, String name, long defValue) {
		SharedPreferences pref = getPref(context, CONFIG_PREF_NAME);
		return pref.getLong(name, defValue);
	}

	static public String getConfigString(Context context, String name, String defValue) {
		SharedPreferences pref = getPref(context, CONFIG_PREF_NAME);
		return pref.getString(name, defValue);
	}

	static public float getFloatValue(Context context, String name, float defValue) {
		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		return pref.getFloat(name, defValue);
	}

	static public int getIntValue(Context context, String name, int defValue) {
		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		return pref.getInt(name, defValue);
	}

	static public long getLongValue(Context context, String name, long defValue) {
		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		return pref.getLong(name, defValue);
	}

	/**
	 * synchronized guards the shared HashMap, so two threads cannot both miss and insert; the
	 * Context first given for a name fixes the instance returned for that name afterwards.
	 */
	static public synchronized SharedPreferences getPref(Context context, String name) {
		SharedPreferences value = (SharedPreferences)prefCache.get(name);
		if (value == null) {
			value = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			prefCache.put(name, value);
		}
		return value;
	}

	static public String getStrValue(Context context, String name, String defValue) {
		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		return pref.getString(name, defValue);
	}

	static public void initPref(Context context) {
		String source = context.getFilesDir().toString();
		// Example: a files dir of /data/data/x/files gives appDir /data/data/x and configFilename
		// /data/data/x/shared_prefs/Config.xml.
		String appDir = source.substring(0, source.lastIndexOf('/'));
		configFilename = StringUtils.concat(appDir , "/shared_prefs/Config.xml");
		prefFilename   = StringUtils.concat(appDir , "/shared_prefs/Default.xml");
	}

	static public void removeConfigValue(Context context, String name) {
		SharedPreferences pref = getPref(context, CONFIG_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(name);
		editor.apply();
	}

	static public void removeValue(Context context, String name) {
		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(name);
		editor.apply();
	}

	static public void setBoolValue(Context context, String name, boolean value) {
		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(name, value);
		editor.apply();
	}

	static public void setConfigBool(Context context, String name, boolean value) {
		SharedPreferences pref = getPref(context, CONFIG_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(name, value);
		editor.apply();
	}

	static public void setConfigFloat(Context context, String name, float value) {
		// Reads with -999999 as the default and skips the write when the stored value equals
		// value; storing exactly -999999 into an absent key therefore writes nothing.
		if (getConfigFloat(context, name, -999999) == value) return;

		SharedPreferences pref = getPref(context, CONFIG_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat(name, value);
		editor.apply();
	}

	static public void setConfigLong(Context context, String name, long value) {
		// Same skip rule as setConfigFloat, applied to a long.
		if (getConfigLong(context, name, -999999) == value) return;

		SharedPreferences pref = getPref(context, CONFIG_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(name, value);
		editor.apply();
	}

	static public void setConfigString(Context context, String name, String value) {
		if (value != null) {
			// A null value skips the comparison and always writes; in SharedPreferences, putString
			// with null removes the key.
			if (value.equals(getConfigString(context, name, "--------"))) return;
		}

		SharedPreferences pref = getPref(context, CONFIG_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(name, value);
		editor.apply();
	}

	static public void setFloatValue(Context context, String name, float value) {
		// Same skip rule and sentinel as the Config setters, applied to the Default file.
		if (getFloatValue(context, name, -999999) == value) return;

		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat(name, value);
		editor.apply();
	}

	static public void setIntValue(Context context, String name, int value) {
		if (getIntValue(context, name, -999999) == value) return;

		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(name, value);
		editor.apply();
	}

	static public void setLongValue(Context context, String name, long value) {
		if (getLongValue(context, name, -999999) == value) return;

		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(name, value);
		editor.apply();
	}

	static public void setStrValue(Context context, String name, String value) {
		// As in setConfigString, null always writes and so removes the key.
		if (value != null) {
			if (value.equals(getStrValue(context, name, "----------"))) return;
		}

		SharedPreferences pref = getPref(context, DEF_PREF_NAME);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(name, value);
		editor.apply();
	}

	/**
	 * Writes into an editor supplied by the caller without applying it, so several puts can be
	 * batched; the caller must still call apply or commit.
	 */
	static public void setStrValue(SharedPreferences.Editor editor, String name, String value) {
		editor.putString(name, value);
	}

}
