/*
 * Reads big-endian values from a byte array, advancing one shared position after each read, so
 * calls must follow the order the PersistentWriter calls used. Strings, arrays and lists start
 * with an int length where -1 means null. Persistent objects start with an int class id, 0 meaning
 * null, resolved through PersistentStore and filled in by the class's own deserialize. Reading
 * past the array throws ArrayIndexOutOfBoundsException.
 */
package app.persistence;

import app.ui.AppLogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/*
 java.io.DataXXXX 클래스를 Android App 환경에서 사용가능하게 만든 클래스 (big-endian byte 배열에서 읽기)
*/

public class PersistentReader {
	public final byte[] data ;
	/**
	 * Index of the next byte to read; each read adds the number of bytes it consumed.
	 */
	public int position ;
	
	public PersistentReader(byte[] data, int offset)
	{
		this.data = data ;
		position = offset ;
	}
	
	public static short readShortAt(byte[] data, int position)
	{
		// Combines two bytes high byte first; masking with 0xFF stops a negative byte from
		// sign-extending. Example: 0x12, 0x34 give 0x1234.
		return (short)((short)(data[position] & 0xFF) << 8 | (short)(data[position + 1] & 0xFF)) ;
	}

	public boolean readBool()
	{
		return data[position++] != 0 ;		
	}
	
	public byte readByte()
	{
		return data[position++] ;
	}
	
	public double readDouble()
	{
		return Double.longBitsToDouble(readLong()) ;
	}
	
	public float readFloat()
	{
		return Float.intBitsToFloat(readInt()) ;
	}

	public int readInt()
	{
		int pos = position ;
		byte[] ba = data ;
		
		// Masking with 0xFFFF drops the short's sign extension. Example: 00 00 01 00 gives v1 = 0
		// and v2 = 256, so 256.
		int v1 = (int)(readShortAt(ba, pos) & 0xFFFF) ;
		int v2 = (int)(readShortAt(ba, pos + 2) & 0xFFFF) ;

		int v = v1 << 16 | v2 ;
		position += 4 ;
		return v ;
	}

	public long readLong()
	{
		int pos = position ;
		byte[] ba = data ;
		
		long v1 = (long)(readShortAt(ba, pos) & 0xFFFF) ;
		long v2 = (long)(readShortAt(ba, pos + 2) & 0xFFFF) ;
		long v3 = (long)(ba[pos + 4] & 0xFF) ;
		long v4 = (long)(ba[pos + 5] & 0xFF) ;
		long v5 = (long)(ba[pos + 6] & 0xFF) ;
		long v6 = (long)(ba[pos + 7] & 0xFF) ;
		
		long v = v1 << 48 | v2 << 32 | v3 << 24 | v4 << 16 | v5 << 8 | v6 ;
		position += 8 ;
		return v ;
	}
	
	public Persistable readPersistent()
	{
		int persistentId = readInt() ;
		if(persistentId == 0)
			return null ;
		
		// An id with no registered class gives null here, and the failure that follows is caught
		// below, returning null.
		Class<?> persistentClass = PersistentStore.getInstance().getPersistentClass(persistentId) ;
		try
		{
			// Needs a public no-argument constructor, since getConstructor finds only public ones.
			Constructor<?> c = persistentClass.getConstructor() ;
			c.setAccessible(true) ;
			Persistable newObj = (Persistable)c.newInstance() ;
			// Deserializes from the current position, so nested objects are read depth-first in
			// the order they were written.
			newObj.deserialize(this) ;
			return newObj ;
		}
		catch(Throwable e)
		{
			// Any failure, including one inside deserialize, is logged and swallowed; the position
			// stays wherever reading stopped.
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_PERSISTENT, "readPersistent : " + e) ;
			
			return null ;
		}
	}
	
	public Persistable[] readPersistentArray()
	{
		int arrayCount = readInt() ;
		if(arrayCount == -1)
			return null ;

		Persistable[] persistentArray = new Persistable[arrayCount] ;
		for(int i = 0 ; i < arrayCount ; i++)
			persistentArray[i] = readPersistent() ;
		
		return persistentArray ;
	}

	public ArrayList readPersistentArrayList()
	{
		int arrayCount = readInt() ;
		if(arrayCount == -1)
			return null ;

		ArrayList persistentArrayList = new ArrayList() ;
		for(int i = 0 ; i < arrayCount ; i++)
			persistentArrayList.add(readPersistent()) ;
		
		return persistentArrayList ;
	}

	public short readShort()
	{
		short v = readShortAt(data, position) ;
		position += 2 ;
		return v ;
	}
	
	public String readString() throws Exception
	{
		int sz = readInt() ;
		if(sz == -1)
			return null ;
		
		String stringData ;
		try
		{
			// sz counts UTF-8 bytes, not characters.
			stringData = new String(data, position, sz, "UTF-8") ;
		}
		catch(Throwable e)
		{
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_PERSISTENT, e.toString()) ;
				
			throw new Exception("ReadString Exception : " + e) ;
		}
		
		position += sz ;
		return stringData ;
	}
}
