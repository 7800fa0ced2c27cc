/*
 * Converts launcher item data between ItemBundle, JSON, Android Bundle and Intent forms. A JSON
 * object stores a class key under "ck", and the registry maps that key to a class. deserialize
 * creates an instance with a public no-argument constructor and lets it read itself, except that
 * an ItemBundle is filled field by field. Each bundle field is written under its name prefixed by
 * one type character, so serializeBundle and deserializeBundle must agree on those characters.
 * init must run before deserialize, because the registry starts empty.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.ContainerPalette;
import com.peltazo.widelauncher.launcher.object.ContainerPaletteData;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.JSONData;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.JsonHelper;

public class ItemBundleSerializer {
	/**
	 * Pairs the short class key written under "ck" with the class it stands for.
	 */
	public static class TypeMapping
	{
		public final String key;
		public final Class type;
		public TypeMapping(String _key, Class _type) { key = _key; type=_type; }
	}
	
	/**
	 * Keys must be unique, since init puts them into a map and a later duplicate would replace an
	 * earlier one; "bd" is also the tag serializeBundle writes for every ItemBundle.
	 */
	public static final TypeMapping[] typeMappings = 
		{ new TypeMapping("pt", TilePalette.class)
		, new TypeMapping("pd", TilePaletteData.class)
		, new TypeMapping("ow", Widget.class)
		, new TypeMapping("os", ShortCut.class)
		, new TypeMapping("of", Folder.class)
		, new TypeMapping("oc", Control.class)
		, new TypeMapping("ri", RoomItemInfo.class)
		, new TypeMapping("bd", ItemBundle.class) 
		, new TypeMapping("co", ContainerPalette.class)
		, new TypeMapping("cd", ContainerPaletteData.class)
        };
	
	/**
	 * Empty until init copies typeMappings into it.
	 */
	public static final HashMap<String, Class> typeRegistry = new HashMap<String, Class>();
	
	/**
	 * Returns an object holding only the "ck" tag, so deserialize can later choose the class;
	 * callers add the fields.
	 */
	public static JSONObject createJSONObject(String classKey) throws JSONException
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("ck", classKey);
		return jsonObj;
	}
	
	/**
	 * Returns null for null input, a missing "ck" tag, or a reflection or JSON failure; failures
	 * print a stack trace instead of throwing.
	 */
	public static Object deserialize(JSONObject jsonObject)
	{
		if (jsonObject==null)
			return null;
		String ck = JsonHelper.getJsonString(jsonObject, "ck");
		if (ck == null)
			return null;
		
		Class dataClass = typeRegistry.get(ck);
		Constructor ctor;
		try {
			// getConstructor finds only a public no-argument constructor, so every registered
			// class needs one.
			ctor = dataClass.getConstructor();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		}
		try {
			Object obj = ctor.newInstance();
			// ItemBundle is filled key by key here; every other registered class must implement
			// JSONData to read itself.
			if (obj instanceof ItemBundle)
			{
				deserializeBundle((ItemBundle)obj, jsonObject);
			}
			else
			{
				((JSONData)obj).deserialize(jsonObject);
			}
			return obj;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void deserializeBundle(ItemBundle bundle, JSONObject jsonObject)
	{
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			// The class tag is not a field and must not be stored in the bundle.
			if ("ck".equals(key))
				continue;
			
			// The first character gives the value type and the rest is the field name; for example
			// "ifl" with value 4 becomes putInt("fl", 4).
			char typeChar = key.charAt(0);
			String keyName = key.substring(1);
			// Keys whose type character matches no case are skipped without error.
			switch (typeChar)
			{
			case 's':
				bundle.putString(keyName, JsonHelper.getJsonString(jsonObject, key));
				break;
			case 'i':
				bundle.putInt(keyName, JsonHelper.getJsonInt(jsonObject, key, 0));
				break;
			case 'y':
				bundle.putByte(keyName, (byte)JsonHelper.getJsonInt(jsonObject, key, 0));
				break;
			case 'b':
				// 'b' is stored as the byte 1 or 0, so a Boolean written with 'b' is read back as
				// a Byte; any nonzero number counts as 1.
				bundle.putByte(keyName, (byte)(JsonHelper.getJsonInt(jsonObject, key, 0)!= 0 ? 1:0));
				break;
			case 'l':
				bundle.putLong(keyName, JsonHelper.getJsonLong(jsonObject, key, 0));
				break;
			case 'f':
				bundle.putFloat(keyName, JsonHelper.getJsonFloat(jsonObject, key, 0));
				break;
			case 'd':
				bundle.putDouble(keyName, JsonHelper.getJsonDouble(jsonObject, key, 0));
				break;
			case 'r':
			{
				String url = JsonHelper.getJsonString(jsonObject, key);
				// The field named "curl" gets 2 as the second ImageSrc argument and every other
				// field gets 0; a missing URL stores a null image entry.
				if (url != null)
					bundle.putImageSrc(keyName, new ImageSrc(url,"curl".equals(keyName) ? 2 : 0));
				else
					bundle.putImageSrc(keyName, null);
			}
				break;
			case 'x':
			{
				ItemBundle subBundle = new ItemBundle();
				// Nested bundles are read recursively with the same key rules.
				deserializeBundle(subBundle, JsonHelper.getJsonObject(jsonObject, key));
				bundle.put(keyName, subBundle);
			}
				break;
			case 'o':
				// An 'o' value carries its own "ck" tag and goes through deserialize; if that
				// yields null, the field is left out.
				Parcelable p = (Parcelable) deserialize(JsonHelper.getJsonObject(jsonObject, key));
				if (p != null)
					bundle.putParcelable(keyName, p);
				break;
			}
		}		
	}
	
	/**
	 * Only String, Integer, Byte, Long, Float, Double and nested ItemBundle values are copied.
	 * ImageSrc, Boolean, Parcelable and null values are dropped. Nested ItemBundles become nested
	 * Bundles recursively.
	 */
	public static Bundle getBundleFromItemBundle(ItemBundle src)
	{
		Bundle bundle = new Bundle();
		for (String key: src.keySet())
		{
			Object val = src.get(key);
			if (val == null)
				continue;
			
			if (val instanceof String)
				bundle.putString(key, (String)val);
			else if (val instanceof Integer)
				bundle.putInt(key, (Integer)val);
			else if (val instanceof Byte)
				bundle.putByte(key,(Byte)val);
			else if (val instanceof Long)
				bundle.putLong(key,(Long)val);
			else if (val instanceof Float)
				bundle.putFloat(key,(Float)val);
			else if (val instanceof Double)
				bundle.putDouble(key, (Double)val);
			else if (val instanceof ItemBundle)
			{
				bundle.putBundle(key, getBundleFromItemBundle((ItemBundle)val));
			}
		}
		return bundle;
	}
	
	/**
	 * Rebuilds an Intent from the keys getItemBundleFromIntent writes: pn and cn for the
	 * component, ac for the action, ca for categories, fl for flags, dt for the data URI and bd
	 * for extras.
	 */
	public static Intent getIntentFromItemBundle(ItemBundle src)
	{
		Intent intent = new Intent();
		String pkgName = src.getString("pn");
		String clzName = src.getString("cn");
		// The component is set only when both package and class names are present.
		if (pkgName != null && clzName != null)
			intent.setComponent( new ComponentName(pkgName, clzName) );
		String action = src.getString("ac");
		if (action != null)
			intent.setAction(action);
		String categories = src.getString("ca");
		if (categories != null)
		{
			// Categories are stored joined by ';', so "A;B" becomes two categories.
			String[] cats = categories.split(";");
			for (String cat: cats)
				intent.addCategory(cat);
		}
		
		// A missing "fl" gives 0, so setFlags leaves the intent with no flags.
		intent.setFlags(src.getInt("fl", 0));
		String dtString = src.getString("dt");
		if (dtString != null)
		{
			intent.setData(Uri.parse(dtString));
		}
		
		// Extras are stored as a nested ItemBundle under "bd"; the cast assumes that type.
		ItemBundle exBundle = (ItemBundle) src.getParcelable("bd");
		if (exBundle != null)
		{
			Bundle exBundle2 = getBundleFromItemBundle(exBundle);
			intent.putExtras(exBundle2);
		}
		
		return intent;
	}
	
	/**
	 * Does the reverse of getBundleFromItemBundle with the same value types; any other Bundle
	 * value, such as booleans, arrays or parcelables, is dropped.
	 */
	public static ItemBundle getItemBundleFromBundle(Bundle src)
	{
		ItemBundle bundle = new ItemBundle();
		for (String key: src.keySet())
		{
			Object val = src.get(key);
			if (val == null)
				continue;
			else if (val instanceof String)
				bundle.put(key, (String)val);
			else if (val instanceof Integer)
				bundle.put(key, (Integer)val);
			else if (val instanceof Byte)
				bundle.put(key, (Byte)val);
			else if (val instanceof Long)
				bundle.put(key, (Long)val);
			else if (val instanceof Float)
				bundle.put(key, (Float)val);
			else if (val instanceof Double)
				bundle.put(key, (Double)val);
			else if (val instanceof Bundle)
			{
				bundle.put(key, getItemBundleFromBundle((Bundle)val));
			}
		}
		return bundle;		
	}
	
	/**
	 * Writes only the non-default parts of the intent: a null component, action, category set or
	 * data, zero flags and empty extras are all omitted.
	 */
	public static ItemBundle getItemBundleFromIntent(Intent src)
	{
		ItemBundle bundle = new ItemBundle();		
		ComponentName name = src.getComponent();
		if (name != null)
		{
			bundle.put("pn", name.getPackageName());
			bundle.put("cn", name.getClassName());
		}
		
		String action = src.getAction();
		if (action != null)
			bundle.put("ac", action);
		
		Set<String> cats = src.getCategories();
		if (cats != null)
		{
			// Categories are joined with ';', for example {A, B} gives "A;B"; a category that
			// itself contains ';' would be split in two when read back.
			StringBuffer sb = new StringBuffer();
			for (String cat: cats)
			{
				if (sb.length() > 0)
					sb.append(';');
				sb.append(cat);
			}
			bundle.put("ca", sb.toString());
		}
		
		int flags = src.getFlags();
		if (flags != 0)
			bundle.put("fl", flags);
		Uri data = src.getData();
		if (data != null)
			bundle.put("dt", data.toString());
				
		Bundle extra = src.getExtras();
		if (extra != null && !extra.isEmpty())
		{
			bundle.put("bd", getItemBundleFromBundle(extra));
		}
		return bundle;
	}
	
	public static void init(Context ctx)
	{
		// Calling init again just re-puts the same entries.
		for (TypeMapping t: typeMappings)
		{
			typeRegistry.put(t.key, t.type);
		}		
	}
	
	/**
	 * target is passed to ImageSrc.getUrl and to nested JSONData.serialize; target 2 also leaves
	 * out "tx" and "sp". Keys starting with "_" and null values are never written. Returns null
	 * for a null bundle or a top-level JSON failure.
	 */
	public static JSONObject serializeBundle(ItemBundle bundle, int target)
	{
		if (bundle == null)
			return null;
		
		JSONObject v = new JSONObject();
		
		try {
			v.put("ck", "bd");
			Set<String> keys = bundle.keySet();
			for (String key: keys)
			{
				if (key.startsWith("_"))
					continue;
				
				if (target == 2)
				{
					if ("tx".equals(key) || "sp".equals(key))
						continue;
				}
				
				Object val = bundle.get(key);
				// The type character comes from the value's runtime class; for example Integer 5
				// under "fl" is written as "ifl": 5.
				int keyChar = 0;
				if (val instanceof Integer)
					keyChar = 'i';
				else if (val instanceof Float)
					keyChar = 'f';
				else if (val instanceof Double)
					keyChar = 'd';
				else if (val instanceof Long)
					keyChar = 'l';
				else if (val instanceof String)
					keyChar = 's';
				else if (val instanceof Byte)
					keyChar = 'y';
				else if (val instanceof Boolean)
					keyChar = 'b';
				else if (val instanceof ImageSrc)
					keyChar = 'r';
				else if (val instanceof ItemBundle)
					keyChar = 'x';
				
				if (keyChar != 0)
				{
					try
					{
						if (val != null)
						{
							if (keyChar == 'r')
							{
								v.put((char)keyChar + key, ((ImageSrc)val).getUrl(target));							
							}
							else if (keyChar == 'x')
							{
								// Nested bundles are serialized with the same target.
								v.put((char)keyChar + key, serializeBundle((ItemBundle)val, target));
							}
							else
							{
								v.put((char)keyChar + key, val);					
							}
						}
					}
					catch (JSONException e) {
						// A failure on a typed field only drops that field, and the rest of the
						// object is still written.
						e.printStackTrace();
					}
				}
				else
				{
					if (val != null)
					{
						// Any value without a type character is written under "o" plus its name
						// and must implement JSONData.
						JSONData jsonData = (JSONData) val;
						JSONObject jsonObj = jsonData.serialize(target);
						v.put("o" + key, jsonObj);
					}
				}
			}
		}
		catch (JSONException e)
		{
			// A failure writing "ck" or an "o" field discards the whole object.
			return null;
		}
		return v;
	}
}
