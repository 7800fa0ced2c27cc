/*
 * Wraps a HashMap from String keys to values of a fixed set of types so the whole map can be
 * written and read as one Persistable. Typed put methods store boxed values, and typed get methods
 * cast them back. serialize writes the entry count, then for each entry the key, a one-byte type
 * tag and the value through PersistentWriter. deserialize reads the same layout through
 * PersistentReader and must meet tags from the same table. Nested Persistable values, arrays and
 * lists of them go through the writer's persistent methods, so their classes need ids in
 * PersistentStore.
 */
package app.persistence;

import app.ui.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/*
 - HashMap을 기반으로 Persistance 가능한 type의 data를 입출력 가능하게 wrap한 class
*/

public class PersistentMap implements Persistable {
	/**
	 * Exposed directly; any value put here must have a type serialize accepts, or writing throws.
	 */
	public final HashMap map ;
	
	public PersistentMap()
	{
		map = new HashMap() ;
	}
	
	/**
	 * Copies the entries into a new HashMap, so keys can be added or removed independently, but
	 * the value objects themselves stay shared with the original; a null original gives an empty
	 * map.
	 */
	public PersistentMap(PersistentMap original)
	{
		if(original !=  null)
			map = new HashMap(original.map) ;
		else
			map = new HashMap() ;
	}
	
	public void clear()
	{
		map.clear() ;
	}
	
	public Boolean containsKey(String key)
	{
		return map.containsKey(key) ;
	}
	
	/**
	 * Reads the count, then per entry a key, a tag and a value, putting them into the existing map
	 * without clearing it. Keys already present and absent from the data stay, and a key repeated
	 * in the data keeps its last value. Example: count 1, key "n", tag 2 and the bytes 00 00 00 05
	 * give n mapped to Integer 5.
	 */
	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		int cnt = reader.readInt() ;
		for(int i = 0 ; i < cnt ; i++)
		{
			String key = reader.readString() ;
			byte type = reader.readByte() ;
			switch(type)
			{
				// Tag 0 stores a null value, so containsKey is true for this key afterwards.
				case 0 :
					map.put(key, null) ;					
					break ;
				case 1 :
					map.put(key, reader.readPersistent()) ;
					break ;
				case 2 :
					map.put(key, reader.readInt()) ;
					break ;
				case 3 :
					map.put(key, reader.readShort()) ;
					break ;
				case 4 :
					map.put(key, reader.readLong()) ;
					break ;
				case 5 :
					map.put(key, reader.readFloat()) ;
					break ;
				case 6 :
					map.put(key, reader.readDouble()) ;
					break ;
				case 7 :
					map.put(key, reader.readBool()) ;
					break ;
				case 8 :
					map.put(key, reader.readByte()) ;
					break ;
				case 9 :
					map.put(key, reader.readString()) ;
					break ;
				case 126 :
					map.put(key, reader.readPersistentArrayList()) ;
					break ;
				case 127 :
					map.put(key, reader.readPersistentArray()) ;
					break ;
				// An unknown tag is logged and thrown, which stops reading partway through the
				// entries.
				default :
					if(AppLogger.canLog)
						AppLogger.writeLog(AppLogger.TAG_PERSISTENT, "deserialize : Invalid Value Type(" + type + ")") ;
					throw new Exception("Deserialize Exception : Invalid Value Type(" + type + ")") ;
			}
		}
	}

	/**
	 * Unboxes the stored value: a missing key or a null value throws NullPointerException, and a
	 * value of another type throws ClassCastException. The same holds for the other one-argument
	 * getters of primitive types.
	 */
	public boolean getBoolean(String key)
	{
		return (Boolean)map.get(key) ;
	}

	/**
	 * The default is used only when the key is absent; a key mapped to null still throws when
	 * unboxed.
	 */
	public boolean getBoolean(String key, boolean defaultValue)
	{
		if(map.containsKey(key))
			return (Boolean)map.get(key) ;
		else
			return defaultValue ;
	}

	public byte getByte(String key)
	{
		return (Byte)map.get(key) ;
	}

	public byte getByte(String key, byte defaultValue)
	{
		if(map.containsKey(key))
			return (Byte)map.get(key) ;
		else
			return defaultValue ;
	}

	public double getDouble(String key)
	{
		return (Double)map.get(key) ;
	}

	public double getDouble(String key, double defaultValue)
	{
		if(map.containsKey(key))
			return (Double)map.get(key) ;
		else
			return defaultValue ;
	}

	public float getFloat(String key)
	{
		return (Float)map.get(key) ;
	}

	public float getFloat(String key, float defaultValue)
	{
		if(map.containsKey(key))
			return (Float)map.get(key) ;
		else
			return defaultValue ;
	}

	public int getInt(String key)
	{
		return (Integer)map.get(key) ;
	}

	public int getInt(String key, int defaultValue)
	{
		if(map.containsKey(key))
			return (Integer)map.get(key) ;
		else
			return defaultValue ;
	}

	public long getLong(String key)
	{
		return (Long)map.get(key) ;
	}

	public long getLong(String key, long defaultValue)
	{
		if(map.containsKey(key))
			return (Long)map.get(key) ;
		else
			return defaultValue ;
	}

	/**
	 * Returns null both for a missing key and for a stored null.
	 */
	public Persistable getPersistent(String key)
	{
		return (Persistable)map.get(key) ;
	}

	public Persistable[] getPersistentArray(String key)
	{
		return (Persistable[])map.get(key) ;
	}

	public ArrayList getPersistentArrayList(String key)
	{
		return (ArrayList)map.get(key) ;
	}

	public Persistable[] getPersistentArray(String key, Class classObj)
	{
		return (Persistable[])map.get(key) ;
	}

	public short getShort(String key)
	{
		return (Short)map.get(key) ;
	}

	public short getShort(String key, short defaultValue)
	{
		if(map.containsKey(key))
			return (Short)map.get(key) ;
		else
			return defaultValue ;
	}

	public String getString(String key)
	{
		return (String)map.get(key) ;
	}

	/**
	 * A key present with a null value returns null, not the default.
	 */
	public String getString(String key, String defaultValue)
	{
		if(map.containsKey(key))
			return (String)map.get(key) ;
		else
			return defaultValue ;
	}
	
	/**
	 * HashMap.keySet is a view of the map, so removing from it removes entries.
	 */
	public Set<String> keySet()
	{
		return map.keySet() ;
	}
	
	public void putBoolean(String key, boolean v)
	{
		map.put(key, v) ;
	}
	
	public void putByte(String key, byte v)
	{
		map.put(key, v) ;
	}

	public void putDouble(String key, double v)
	{
		map.put(key, v) ;
	}
	
	public void putFloat(String key, float v)
	{
		map.put(key, v) ;
	}
	
	public void putInt(String key, int v)
	{
		map.put(key, v) ;
	}

	public void putLong(String key, long v)
	{
		map.put(key, v) ;
	}
	
	public void putPersistent(String key, Persistable p)
	{
		map.put(key, p) ;
	}

	public void putPersistentArray(String key, Persistable[] v)
	{
		map.put(key, v) ;
	}
	
	/**
	 * serialize casts every element to Persistable, so the list must hold only Persistable objects
	 * or nulls.
	 */
	public void putPersistentArrayList(String key, ArrayList v)
	{
		map.put(key, v) ;
	}
	
	public void putShort(String key, short v)
	{
		map.put(key, v) ;
	}

	public void putString(String key, String v)
	{
		map.put(key, v) ;
	}
	
	public Object remove(String key)
	{
		return map.remove(key) ;
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		// The count is written before the entries, so the map must not change during the call;
		// entry order follows HashMap iteration and is not fixed.
		int cnt = map.size() ;
		writer.writeInt(cnt) ;
		
		Set<String> keySet = map.keySet() ;
		for(String key : keySet)
		{
			writer.writeString(key) ;
			Object val = map.get(key) ;
			// The checks run in this order and the first match picks the tag; an ArrayList that
			// also implements Persistable is written with tag 126 as a list.
			if(val == null)
				writer.writeByte((byte)0) ;
			else if(val instanceof Persistable[])
			{
				writer.writeByte((byte)127) ;
				writer.writePersistentArray((Persistable[])val) ;
			}
			else if(val instanceof ArrayList)
			{
				writer.writeByte((byte)126) ;
				// A false return means an element failed to serialize; bytes already written stay
				// in the writer, and the exception ends the whole map.
				if(!writer.writePersistentArrayList((ArrayList)val))
					throw new Exception("Serialize Exception : writePersistentArrayList(" + val.getClass() + ")") ;
			}
			else if(val instanceof Persistable)
			{
				writer.writeByte((byte)1) ;
				if(!writer.writePersistent((Persistable)val))
					throw new Exception("Serialize Exception : writePersistent(" + val.getClass() + ")") ;
			}
			else if(val instanceof Integer)
			{
				writer.writeByte((byte)2) ;
				writer.writeInt((Integer)val) ;
			}
			else if(val instanceof Short)
			{
				writer.writeByte((byte)3) ;
				writer.writeShort((Short)val) ;
			}
			else if(val instanceof Long)
			{
				writer.writeByte((byte)4) ;
				writer.writeLong((Long)val) ;
			}
			else if(val instanceof Float)
			{
				writer.writeByte((byte)5) ;
				writer.writeFloat((Float)val) ;
			}
			else if(val instanceof Double)
			{
				writer.writeByte((byte)6) ;
				writer.writeDouble((Double)val) ;
			}
			else if(val instanceof Boolean)
			{
				writer.writeByte((byte)7) ;
				writer.writeBool((Boolean)val) ;
			}
			else if(val instanceof Byte)
			{
				writer.writeByte((byte)8) ;
				writer.writeByte((Byte)val) ;
			}
			else if(val instanceof String)
			{
				writer.writeByte((byte)9) ;
				writer.writeString((String)val) ;
			}
			else
			{
				// Any other type, such as a Character or a HashMap value, is logged and thrown.
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_PERSISTENT, "serialize : Invalid Value Type(" + val.getClass() + ")") ;
				
				throw new Exception("Serialize Exception : Invalid Value Type(" + val.getClass() + ")") ;
			}
		}
	}
}
