/*
 * Builds a big-endian byte image in a growing array: each write first makes room through
 * ensureCapacity and then advances position. Lengths of strings, arrays and lists are written as
 * ints with -1 for null. A Persistable is written as its registered class id, 0 for null, followed
 * by whatever its serialize writes. getBytes and getSize together give the result, which
 * PersistentReader reads back in the same order.
 */
package app.persistence;

import app.ui.AppLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/*
 java.io.DataXXXX 클래스를 Android App 환경에서 사용가능하게 만든 클래스 (big-endian byte 배열에 쓰기)
*/

public class PersistentWriter {
 	public final int growSize ;
	public int capacity ;
	/**
	 * Can be replaced by ensureCapacity, so a reference taken before a write may point to an old
	 * array.
	 */
	public byte[] buffer = null ;
	public int position = 0 ;
	
	public PersistentWriter(int capacity, int growSize)
    {
 		this.capacity = capacity ;
 		this.growSize = growSize ;
 		buffer = new byte[capacity] ;
    }
    
   	/**
   	 * Grows by growSize, or straight to the needed size if that is more, copying only the written
   	 * bytes. Example: capacity 100, growSize 50, position 90, size 200 gives max(150, 290) = 290.
   	 */
   	public final void ensureCapacity(int size)
	{
		if(position + size <= capacity)
			return ;
		
		// 한 번 늘려도 모자라면 필요한 크기만큼 늘린다
		capacity = Math.max(capacity + growSize, position + size) ;
		byte[] newBuffer = new byte[capacity] ;
		System.arraycopy(buffer, 0, newBuffer, 0, position) ;
		buffer = newBuffer ;
	}
   	
   	/**
   	 * Returns the internal array, which can be longer than the data; only the first getSize()
   	 * bytes are valid.
   	 */
   	public byte[] getBytes()
   	{
   		return buffer ;
   	}

   	public int getSize()
   	{
   		return position ;
   	}

   	public void writeBool(boolean val)
   	{
   		ensureCapacity(1) ;
		buffer[position++] = (byte)(val ? 1 : 0) ;
   	}
   	
   	public void writeByte(byte val)
   	{
   		ensureCapacity(1) ;
		buffer[position++] = val ;
   	}
   	
   	public void writeDouble(double val)
   	{
   		writeLong(Double.doubleToLongBits(val)) ;
   	}
   	
	public void writeFloat(float val)
	{
		writeInt(Float.floatToIntBits(val)) ;
	}
	
	public void writeInt(int val)
	{
 		ensureCapacity(4) ;
		byte[] ba = buffer ;
		int pos = position ;
		
		// Example: 0x01020304 yields the bytes 01 02 03 04, high byte first.
		ba[pos] = (byte)((short)(val >>> 16) >>> 8) ;
		ba[pos + 1] = (byte)(short)(val >>> 16) ;
		ba[pos + 2] = (byte)((short)val >>> 8) ;
		ba[pos + 3] = (byte)(short)val ;
		position += 4 ;
	}

	public void writeLong(long val)
	{
 		ensureCapacity(8) ;
		byte[] ba = buffer ;
		int pos = position ;
		
		// Splits the value into high and low int halves and writes each like writeInt, high half
		// first.
		int v1 = (int)(val >>> 32) ;
		int v2 = (int)val ;
		ba[pos] = (byte)((short)(v1 >>> 16) >>> 8) ;
		ba[pos + 1] = (byte)(short)(v1 >>> 16) ;
		ba[pos + 2] = (byte)((short)v1 >>> 8) ;
		ba[pos + 3] = (byte)(short)v1 ;
		
		ba[pos + 4] = (byte)((short)(v2 >>> 16) >>> 8) ;
		ba[pos + 5] = (byte)(short)(v2 >>> 16) ;
		ba[pos + 6] = (byte)((short)v2 >>> 8) ;
		ba[pos + 7] = (byte)(short)v2 ;
		
		position += 8 ;
	}
	
	public boolean writePersistent(Persistable o)
	{
		if(o == null)
		{
			writeInt(0) ;
			return true ; 
		}
		
		// An unregistered class gets id -1 from PersistentStore.
		writeInt(PersistentStore.getInstance().getPersistentId(o.getClass())) ;
		try
		{
			o.serialize(this) ;
			return true ;
		}
		catch(Exception e)
		{
			// An exception from serialize is logged and reported as false; the bytes it already
			// wrote stay in the buffer.
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_PERSISTENT, "writePersistent : " + e) ;
			
			return false ;
		}
	}
	
	public boolean writePersistentArray(Persistable[] a)
	{
		if(a == null)
			writeInt(-1) ;
		else
		{
			writeInt(a.length) ;
			for(Persistable o : a)
			{
				if(!writePersistent(o))
					return false ;
			}
		}
		
		return true ;
	}
	
	public boolean writePersistentArrayList(ArrayList a)
	{
		if(a == null)
			writeInt(-1) ;
		else
		{
			writeInt(a.size()) ;
			for(Object o : a)
			{
				// Each element is cast to Persistable, so another type throws ClassCastException;
				// the loop stops at the first failure.
				if(!writePersistent((Persistable)o))
					return false ;
			}
		}
		return true ;
	}
	
	public void writeShort(short val)
	{
 		ensureCapacity(2) ;
		byte[] ba = buffer ;
		int pos = position ;
		
		ba[pos] = (byte)(val >>> 8) ;
		ba[pos + 1] = (byte)val ;
		position += 2 ;
	}
	
	public void writeString(String s)
	{
		if(s == null)
			writeInt(-1) ;
		else
		{
			try {
				// The length is the UTF-8 byte count: "é" is one character but is written with
				// length 2.
				byte[] ba = s.getBytes("UTF-8") ;
				int sz = ba.length ;
				writeInt(sz) ;
				// writeInt made room only for the length, so the string bytes need their own
				// check.
				ensureCapacity(sz) ;
				System.arraycopy(ba, 0, buffer, position, sz) ;
				position += sz ;
			}
			catch (UnsupportedEncodingException e)
			{
				if(AppLogger.canLog)
					AppLogger.writeLog(AppLogger.TAG_PERSISTENT, "writeString : " + e) ;
				
				e.printStackTrace() ;
			}
		}
	}
}
