/*
 * Defines the file format for saving a PersistentMap: four signature bytes, four CRC bytes over
 * the payload, then the payload from PersistentWriter starting with the map's class id. One lazily
 * created instance holds the two-way mapping between int ids and Persistable classes that the
 * reader and writer use to tag objects. Reads check signature and CRC before parsing and return
 * null on any mismatch. Writes go through AtomicFile, straight through a FileOutputStream, or
 * through a WriteFileTask that takes a per-path lock from locks.
 */
package app.persistence;

import android.util.AtomicFile;

import app.ui.AppLogger;
import app.ui.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/*
 - Persistable은 반드시 parameter가 없는 public 생성자를 가져야 한다. 
 	(readPersistent()에서 reflection으로 instance를 생성한다)
*/

public final class PersistentStore 
{
	/**
	 * Maps each path to the String that WriteFileTask uses as its lock; access is guarded by
	 * synchronizing on this map.
	 */
	public final static HashMap locks = new HashMap() ;
	
	public static PersistentStore instance = null ;
	public byte[] signature ; 
	
	// Map: Integer id - Class of Persistent
	public HashMap idToClass ;
	public HashMap classToId ;

	/**
	 * The first call creates the instance and registers ids -2 and -3; classes added later through
	 * registerPersistent go into the same maps.
	 */
	public static PersistentStore getInstance()
	{
		if(instance == null)
		{
			instance = new PersistentStore() ;
			instance.signature = new byte[] {'S', 0x6, 0x16, 0x33} ;
			instance.idToClass = new HashMap() ;
			instance.classToId = new HashMap() ;
			instance.registerPersistent(-2, PersistentMap.class) ;
			instance.registerPersistent(-3, StringListPersistent.class) ;
		}
		return instance ;
	}
	
	public Class getPersistentClass(int classId)
	{
		return (Class)idToClass.get(classId) ;
	}
	
	/**
	 * Returns -1 for an unregistered class, and the writer stores that id as is.
	 */
	public int getPersistentId(Class classObj)
	{
		Integer classId = (Integer)classToId.get(classObj) ;
		if(classId == null)
			return -1 ;
		
		return classId ;
	}
	
	/**
	 * Reads through AtomicFile, which uses its backup file when one is left from an unfinished
	 * write; returns null for a missing, short, unsigned or corrupted file.
	 */
	public PersistentMap readFromFile(String path)
	{
		AtomicFile aFile = new AtomicFile(new File(path)) ;
		PersistentMap persistentMapObj = null ;
		try
		{
			byte[] rawBuffer = aFile.readFully() ;
			if(rawBuffer == null)
				return null ;
			
			int len = rawBuffer.length ;
			// Fewer than 8 bytes cannot hold the signature and CRC header.
			if(len < 8)
				return null ;
			
			// 앞 4 byte는 signature, 다음 4 byte는 data 부분의 CRC
			if(rawBuffer[0] != signature[0] ||
				rawBuffer[1] != signature[1] ||
				rawBuffer[2] != signature[2] ||
				rawBuffer[3] != signature[3])
				return null ;
			
			// The CRC covers everything after the 8-byte header, and only its first four bytes are
			// compared.
			byte [] crc = FileUtil.getCRC(rawBuffer, 8, len - 8) ;
			if(rawBuffer[4] != crc[0] ||
				rawBuffer[5] != crc[1] ||
				rawBuffer[6] != crc[2] ||
				rawBuffer[7] != crc[3])
				return null ;

			PersistentReader reader = new PersistentReader(rawBuffer, 8) ;
			// The payload must start with the PersistentMap id; a failure inside readPersistent
			// comes back as null.
			persistentMapObj = (PersistentMap)reader.readPersistent() ; 
		}
		catch(IOException e) {}

		return persistentMapObj ;
	}

	public PersistentMap readFromFileNoBackup(String path)
	{
		// Same checks as readFromFile, but reads the plain file with no AtomicFile backup
		// handling.
		byte [] rawBuffer = FileUtil.readFromFile(path) ;
		if(rawBuffer == null)
			return null ;
		
		int len = rawBuffer.length ;
		if(len < 8)
			return null ;
		
		if(rawBuffer[0] != signature[0] ||
			rawBuffer[1] != signature[1] ||
			rawBuffer[2] != signature[2] ||
			rawBuffer[3] != signature[3])
			return null ;
		
		byte[] crc = FileUtil.getCRC(rawBuffer, 8, len - 8) ;
		if(rawBuffer[4] != crc[0] ||
			rawBuffer[5] != crc[1] ||
			rawBuffer[6] != crc[2] ||
			rawBuffer[7] != crc[3])
			return null ;

		PersistentReader reader = new PersistentReader(rawBuffer, 8) ;
		PersistentMap persistentMapObj = (PersistentMap)reader.readPersistent() ; 
		
		return persistentMapObj ;
	}
	
	/**
	 * Files store only the id, so each id must stay tied to the same class across writes and
	 * reads; id 0 is taken by the writer for null.
	 */
	public void registerPersistent(int classId, Class classObj)
	{
		idToClass.put(classId, classObj) ;
		classToId.put(classObj, classId) ;
	}

	public boolean writeToFile(String path, PersistentMap persistentMapObj)
	{
		// Starts with a 200000-byte buffer that grows by 200000.
		PersistentWriter writer = new PersistentWriter(200000, 200000) ;
		writer.writePersistent(persistentMapObj) ;
		return writeToFile(path, writer) ;
	}
	
	public boolean writeToFileNoBackup(String path, PersistentMap persistentMapObj)
	{
		// Writes straight over the file through FileOutputStream, without AtomicFile's backup, and
		// closes the stream even after a failure.
		PersistentWriter writer = new PersistentWriter(100000, 200000) ;
		writer.writePersistent(persistentMapObj) ;
		boolean succ = false ;
		FileOutputStream out = null ;
		try
		{
			out = new FileOutputStream(path) ;
			succ = writeToStream(writer, out) ;
		}
		catch(Throwable e)
        {
        	if(AppLogger.canLog)
        		AppLogger.writeLog(AppLogger.TAG_PERSISTENT, "writeToFile : " + e) ;
        }
		
		FileUtil.safeCloseOutputStream(out) ;
		return succ;
	}
	
	/**
	 * Serializes on the calling thread so the bytes are fixed before execute(); true is returned
	 * without waiting for the write or its result.
	 */
	public boolean writeToFileOnThread(String path, PersistentMap persistentMapObj)
	{
		PersistentWriter writer = new PersistentWriter(200000, 200000) ;
		writer.writePersistent(persistentMapObj) ;
		WriteFileTask task = new WriteFileTask(this, path, writer) ;
		task.execute() ;
		return true;
	}

	/**
	 * Writes only the first getSize() bytes, since the backing array is usually longer, and takes
	 * the CRC over that same range.
	 */
	public boolean writeToStream(PersistentWriter writer, OutputStream stream)
	{
		try
		{
			byte[] buffer = writer.getBytes() ;
			int sz = writer.getSize() ;
			byte[] crc = FileUtil.getCRC(buffer, 0, sz) ;		
			stream.write(signature) ;
			stream.write(crc) ;
			stream.write(buffer, 0, sz) ;
			return true ;
		}
		catch(Throwable e) 
		{
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_PERSISTENT, "writeToStream : " + e) ;
			
			return false ;
		}
	}
	
	/**
	 * finishWrite commits the new file only on success and failWrite discards it; in the catch,
	 * failWrite runs only if startWrite returned a stream.
	 */
	public boolean writeToFile(String path, PersistentWriter writer)
	{
		AtomicFile aFile = new AtomicFile(new File(path)) ;
		FileOutputStream out = null ;
		boolean succ = false ;
		try
		{
			out = aFile.startWrite() ;
			succ = writeToStream(writer, out) ;
			if(succ)
				aFile.finishWrite(out) ;
			else
				aFile.failWrite(out) ;
		}
		catch(Throwable e)
		{
			if(AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_PERSISTENT, "writeToFile : " + e) ;

			if(out != null)
				aFile.failWrite(out) ;
		}
		
		return succ;
	}
}
