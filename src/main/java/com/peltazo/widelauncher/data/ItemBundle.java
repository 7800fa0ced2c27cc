/*
 * Keeps a string-keyed map of mixed values and writes it as a tagged stream, either to a Parcel or
 * to the persistence writer. Each entry is a key, a one-byte type tag, then the value. Values can
 * be nested ItemBundles or LauncherPalettes. The collect and has methods walk these recursively to
 * gather local image sources, widget ids and shortcut keys. Readers and writers in both forms must
 * agree on the tag numbers and on the entry layout.
 */
package com.peltazo.widelauncher.data;

import app.launcher.LauncherHelper;
import app.persistence.Persistable;
import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.launcher.object.LauncherPalette;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class ItemBundle implements Parcelable , Persistable{

	
	/**
	 * Type tags written before each value. Both the parcel and persistent readers switch on these
	 * numbers. An unknown tag is skipped by the readers without reading a value, so every tag a
	 * writer emits needs a matching case in both readers.
	 */
	static final byte DT_NULL = 0;
	static final byte DT_INTEGER = 1;
	static final byte DT_BYTE = 2;
	static final byte DT_FLOAT = 3;
	static final byte DT_DOUBLE = 4;
	static final byte DT_LONG = 5;
	static final byte DT_STRING = 6;
	static final byte DT_PARCEL = 7;
	static final byte DT_PARCEL_ARRAY = 8;
	static final byte DT_IMAGE_SRC = 9;
	
	
	/**
	 * Values may be boxed primitives, Strings, ImageSrc, nested ItemBundles, LauncherPalettes or
	 * arrays.
	 */
	HashMap<String, Object> map;
	public ItemBundle() {
		map = new HashMap<String, Object>();
		
	}
	
	/**
	 * Shallow copy. The new map holds the same value objects, so nested bundles and ImageSrc
	 * instances are shared with the source bundle.
	 */
	public ItemBundle(ItemBundle bundle) {
		map = new HashMap<String, Object>(bundle.map);
		
	}
	
	/**
	 * Reads a count and then that many key, tag, value triples. An ImageSrc comes back from its
	 * URL alone. Its type is ALBUM when the key is "curl" and STICKER otherwise, and its remote
	 * URL is not restored.
	 */
	public ItemBundle(Parcel source) {
		map = new HashMap<String, Object>();
		int n = source.readInt();
		for(int i = 0; i < n; i++ ) {
			String key = source.readString();
			byte type = source.readByte();
			
			switch (type) {
			case DT_NULL:
				map.put(key, null);
				break;
			case DT_INTEGER:
				map.put(key, source.readInt());
				break;
			case DT_BYTE:
				map.put(key, source.readByte());
				break;
			case DT_FLOAT:
				map.put(key, source.readFloat());
				break;
			case DT_DOUBLE:
				map.put(key, source.readDouble());
				break;
			case DT_LONG:
				map.put(key, source.readLong());
				break;
			case DT_STRING:
				map.put(key, source.readString());
				break;
			case DT_PARCEL:
				map.put(key, source.readParcelable(getClass().getClassLoader()));
				break;
			case DT_PARCEL_ARRAY:
				map.put(key, source.readParcelableArray(getClass().getClassLoader()));
				break;
			case DT_IMAGE_SRC:
				map.put(key, new ImageSrc(source.readString(), "curl".equals(key) ? ImageSrc.IMAGE_TYPE_ALBUM : ImageSrc.IMAGE_TYPE_STICKER));
				break;
			default:
				break;
			}
		}
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ImageSrc test must come before the Parcelable test. ImageSrc is itself Parcelable
		// and would otherwise be written as DT_PARCEL with its full parcel form. Nested
		// ItemBundles fall into the Parcelable branch.
		Set<String> keys = map.keySet();
		dest.writeInt(keys.size());
		for(String key : keys) {
			dest.writeString(key);
			Object value = map.get(key);
			if(value == null) {
				dest.writeByte(DT_NULL);
			} else if(value instanceof Integer) {
				dest.writeByte(DT_INTEGER);
				dest.writeInt((Integer) value);
			} else if(value instanceof Byte) {
				dest.writeByte(DT_BYTE);
				dest.writeByte((Byte) value);
			} else if(value instanceof Float) {
				dest.writeByte(DT_FLOAT);
				dest.writeFloat((Float) value);
			} else if(value instanceof Double) {
				dest.writeByte(DT_DOUBLE);
				dest.writeDouble((Double) value);
			} else if(value instanceof Long) {
				dest.writeByte(DT_LONG);
				dest.writeLong((Long) value);
			} else if(value instanceof String) {
				dest.writeByte(DT_STRING);
				dest.writeString((String) value);
			} else if(value instanceof ImageSrc) {
				dest.writeByte(DT_IMAGE_SRC);
				dest.writeString(value.toString());
			} else if(value instanceof Parcelable) {
				dest.writeByte(DT_PARCEL);
				dest.writeParcelable((Parcelable)value, flags);
			} else if(value instanceof Parcelable[]) {
				dest.writeByte(DT_PARCEL_ARRAY);
				dest.writeParcelableArray((Parcelable[]) value, flags);
			}
			
		}

		
	}
	public static final Parcelable.Creator<ItemBundle> CREATOR = new Creator<ItemBundle>() {
		@Override
		public ItemBundle[] newArray(int size) {
			return new ItemBundle[size];
		}
		
		@Override
		public ItemBundle createFromParcel(Parcel source) {
			return new ItemBundle(source);
		}
	};

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		// The same ordering rule applies here. ImageSrc is also Persistable, so it has to be
		// matched first. Nested ItemBundles are written through writePersistent under DT_PARCEL.
		Set<String> keys = map.keySet();
		writer.writeInt(keys.size());
		for(String key : keys) {
			writer.writeString(key);
			Object value = map.get(key);
			if(value == null) {
				writer.writeByte(DT_NULL);
			} else if(value instanceof Integer) {
				writer.writeByte(DT_INTEGER);
				writer.writeInt((Integer) value);
			} else if(value instanceof Byte) {
				writer.writeByte(DT_BYTE);
				writer.writeByte((Byte) value);
			} else if(value instanceof Float) {
				writer.writeByte(DT_FLOAT);
				writer.writeFloat((Float) value);
			} else if(value instanceof Double) {
				writer.writeByte(DT_DOUBLE);
				writer.writeDouble((Double) value);
			} else if(value instanceof Long) {
				writer.writeByte(DT_LONG);
				writer.writeLong((Long) value);
			} else if(value instanceof String) {
				writer.writeByte(DT_STRING);
				writer.writeString((String) value);
			} else if(value instanceof ImageSrc) {
				writer.writeByte(DT_IMAGE_SRC);
				writer.writeString(value.toString());
			} else if(value instanceof Persistable) {
				writer.writeByte(DT_PARCEL);
				writer.writePersistent((Persistable)value);
			} else if(value instanceof Persistable[]) {
				writer.writeByte(DT_PARCEL_ARRAY);
				writer.writePersistentArray((Persistable[]) value);
			}
			
		}
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		// Replaces the whole map, so any entries present before the call are dropped.
		map = new HashMap<String, Object>();
		int n = reader.readInt();
		for(int i = 0; i < n; i++ ) {
			String key = reader.readString();
			
			byte type = reader.readByte();
			
			switch (type) {
			case DT_NULL:
				map.put(key, null);
				break;
			case DT_INTEGER:
				map.put(key, reader.readInt());
				break;
			case DT_BYTE:
				map.put(key, reader.readByte());
				break;
			case DT_FLOAT:
				map.put(key, reader.readFloat());
				break;
			case DT_DOUBLE:
				map.put(key, reader.readDouble());
				break;
			case DT_LONG:
				map.put(key, reader.readLong());
				break;
			case DT_STRING:
				map.put(key, reader.readString());
				break;
			case DT_PARCEL:
				map.put(key, reader.readPersistent());
				break;
			case DT_PARCEL_ARRAY:
				map.put(key, reader.readPersistentArray());
				break;
			case DT_IMAGE_SRC:
				map.put(key, new ImageSrc(reader.readString(), "curl".equals(key) ? ImageSrc.IMAGE_TYPE_ALBUM : ImageSrc.IMAGE_TYPE_STICKER));
				break;
			default:
				break;
			}
		}

		
	}
	
	/**
	 * Casts the stored value. A value of another class stored under this name throws
	 * ClassCastException.
	 */
	public ImageSrc getImageSrc(String name) {
		return (ImageSrc) map.get(name);
		
	}
	/**
	 * Returns _default only when the key is absent or maps to null. A value boxed as another type
	 * makes the cast throw. For example, putInt("x", 1) followed by getLong("x", 0) fails instead
	 * of returning 1.
	 */
	public byte getByte(String name, byte _default) {
		Byte b = (Byte) map.get(name);
		if(b == null) return _default;
		return b.byteValue();
		
	}
	public int getInt(String name, int _default) {
		Integer i = (Integer) map.get(name);
		if(i == null) return _default;
		return i.intValue();
	}
	public long getLong(String name, long _default) {
		Long l = (Long) map.get(name);
		if(l == null) return _default;
		return l.longValue();
	}
	public float getFloat(String name, float _default) {
		Float f = (Float) map.get(name);
		if(f == null) return _default;
		return f.floatValue();
	}
	public double getDouble(String name, double _default) {
		Double d = (Double) map.get(name);
		if(d == null) return _default;
		return d.doubleValue();
	}
	public String getString(String name) {
		return (String) map.get(name);
	}
	
	public Parcelable getParcelable(String name) {
		return (Parcelable) map.get(name);
	}
	
	public Parcelable[] getParcelableArray(String name) {
		return (Parcelable[]) map.get(name);
	}
	
	public void putImageSrc(String name, ImageSrc image) {
		map.put(name, image);
	}

	public void putByte(String name, byte value) {
		map.put(name, value);
	}
	public void putInt(String name, int value) {
		map.put(name, value);
	}
	
	public void putLong(String name, long value) {
		map.put(name, value);
	}

	public void putFloat(String name, float value) {
		map.put(name, value);
	}

	public void putDouble(String name, double value) {
		map.put(name, value);
	}

	public void putString(String name, String value) {
		map.put(name, value);
	}
	
	public void putParcelable(String name, Parcelable value) {
		map.put(name, value);
	}
	/**
	 * Stores an array under name. It is tagged DT_PARCEL_ARRAY when written to a parcel, and
	 * DT_PARCEL_ARRAY in the persisted form only if it is a Persistable[].
	 */
	public void ParcelableArray(String name, Parcelable[] value) {
		map.put(name, value);
	}
	
	public boolean isEmpty() {
		return map.isEmpty();
	}
	
	public void put(String name, Object value) {
		map.put(name, value);
	}

	public Object get(String name) {
		return map.get(name);
	}
	
	public void remove(String name) {
		map.remove(name);
	}
	
	/**
	 * Live view of the map, so removing through it removes entries from this bundle.
	 */
	public Set<String> keySet() {
		return map.keySet();
	}
	
	public Collection<Object> values() {
		return map.values();
	}
	/**
	 * Finds the item type in "ct", or else in a "ky" of the form "c_<number>". For example, "c_42"
	 * gives 42, and a non-numeric suffix leaves 0. If the type is a background applet, the "url"
	 * image is added when it is local. Nested bundles and palettes are searched whatever this
	 * bundle's type is.
	 */
	public void collectLocalBGImageSrc(ArrayList<ImageSrc> images) {
		int type = getInt("ct", 0);
		if(type == 0) {
			String key = getString("ky");
			if(key != null && key.startsWith("c_")) {
				try { 
					type = Integer.valueOf(key.substring(2));
					 
				} catch(Throwable t) {}
			}
		}
		
		if(type != 0 &&LauncherHelper.isBGApplet(type)) {
			ImageSrc imgSrc = getImageSrc("url");
			if(imgSrc != null) {
				if(imgSrc.isLocalUrl()) {
					images.add(imgSrc);
				}
			}
		}

		
		Collection<Object> values = map.values();
		for(Object v : values) {
			if(v instanceof ItemBundle) {
				ItemBundle item = (ItemBundle) v;
				item.collectLocalBGImageSrc(images);
			} else if(v instanceof LauncherPalette) {
				((LauncherPalette)v).collectLocalBGImageSrc(images);
			}
		}
	}

	/**
	 * Unlike the background variant, this adds every local ImageSrc value under any key, at every
	 * nesting depth.
	 */
	public void collectLocalImageSrc(ArrayList<ImageSrc> images) {
		Collection<Object> values = map.values();
		for(Object v : values) {
			if(v instanceof ImageSrc) {
				ImageSrc imgSrc = (ImageSrc) v;
				if(imgSrc.isLocalUrl()) {
					images.add(imgSrc);
				}
			} else if(v instanceof ItemBundle) {
				ItemBundle item = (ItemBundle) v;
				item.collectLocalImageSrc(images);
			} else if(v instanceof LauncherPalette) {
				((LauncherPalette)v).collectLocalImageSrc(images);
			}
		}
		
	}
	/**
	 * Clears remoteUrl on each ImageSrc in this bundle, descending into nested ItemBundle values
	 * only.
	 */
	public void clearRemoteImageSrc() {
		Collection<Object> values = map.values();
		if(values != null) {
			for(Object v : values) {
				if(v instanceof ImageSrc) {
					ImageSrc imgSrc = (ImageSrc) v;
					imgSrc.setRemoteUrl(null);
				} else if(v instanceof ItemBundle) {
					ItemBundle item = (ItemBundle) v;
					item.clearRemoteImageSrc();
				}
			}
		}
	}
	/**
	 * Maps each "_wi" widget id to the item's "ky". Here -1 means no widget. If two items share an
	 * id, the one visited later overwrites the earlier.
	 */
	public void collectWidgetIds(HashMap<Integer, String> widgetIds) {
		
		String key = getString("ky");
		// built-in items ("c_" keys) carry no widget id
		if(key != null && !key.startsWith("c_")) {
			int wid = getInt("_wi", -1);
			if(wid != -1) {
				widgetIds.put(wid, key);
			}
		}
		Collection<Object> values = map.values();
		for(Object v : values) {
			if(v instanceof ItemBundle) {
				ItemBundle item = (ItemBundle) v;
				item.collectWidgetIds(widgetIds);
			} else if(v instanceof LauncherPalette) {
				((LauncherPalette)v).collectWidgetIds(widgetIds);
			}
		}
		
	}
	/**
	 * Type detection matches collectLocalBGImageSrc. For type 529 the key is "pn|id", or
	 * "pn|id|sr" when sr is nonzero. For example, pn "a.b", id "x" and sr 3 give "a.b|x|3". A
	 * missing pn or id becomes the text "null" through string concatenation.
	 */
	public void collectExtShortCutKey(HashMap<String, Boolean> keys) {
		
		int type = getInt("ct", 0);
		if(type == 0) {
			String key = getString("ky");
			if(key != null && key.startsWith("c_")) {
				try { 
					type = Integer.valueOf(key.substring(2));
					 
				} catch(Throwable t) {}
			}
		}
		
		if(type == 529) {
			String packageName = getString("pn");
			String id = getString("id");
			long serialNumber = getLong("sr", 0);
			String key = null;
			if(serialNumber == 0) {
				key = packageName + "|" + id;
			} else {
				key = packageName + "|" + id + "|" + serialNumber;
			}

			keys.put(key, true);
		}

		
		Collection<Object> values = map.values();
		for(Object v : values) {
			if(v instanceof ItemBundle) {
				ItemBundle item = (ItemBundle) v;
				item.collectExtShortCutKey(keys);
			} else if(v instanceof LauncherPalette) {
				((LauncherPalette)v).collectExtShortCutKey(keys);
			}
		}
		
	}
	/**
	 * Builds the key exactly as collectExtShortCutKey does, so both must change together. The
	 * search is depth-first and returns true at the first match, in this bundle or in any nested
	 * bundle or palette.
	 */
	public boolean hasExtShortCutKey(String key) {
		
		int type = getInt("ct", 0);
		if(type == 0) {
			String _key = getString("ky");
			if(_key != null && _key.startsWith("c_")) {
				try { 
					type = Integer.valueOf(_key.substring(2));
					 
				} catch(Throwable t) {}
			}
		}
		
		if(type == 529) {
			String packageName = getString("pn");
			String id = getString("id");
			long serialNumber = getLong("sr", 0);
			String _key = null;
			if(serialNumber == 0) {
				_key = packageName + "|" + id;
			} else {
				_key = packageName + "|" + id + "|" + serialNumber;
			}
			if(_key.equals(key)) {
				return true;
			}
		}

		
		Collection<Object> values = map.values();
		for(Object v : values) {
			if(v instanceof ItemBundle) {
				ItemBundle item = (ItemBundle) v;
				if(item.hasExtShortCutKey(key)) {
					return true;
				}
			} else if(v instanceof LauncherPalette) {
				if(((LauncherPalette)v).hasExtShortCutKey(key)) {
					return true;
				}
			}
		}
		return false;
	}


	

}
