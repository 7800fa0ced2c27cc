/*
 * Carries a finished writer and a path so that handleCommand can call PersistentStore.writeToFile
 * while holding one lock per path, keeping writes to the same file from overlapping.
 */
package app.persistence;

import com.qualavik.appframework.pattern.ThreadCommand;

public final class WriteFileTask extends ThreadCommand
{
	public final PersistentStore store ;
	public final String path ;
	public final PersistentWriter buffer ;
	
	public WriteFileTask(PersistentStore s, String p, PersistentWriter b)
	{
		super() ;
		store = s ;
		path = p ;
		buffer = b ;
	}
	
	@Override
	public void handleCommand() {
		// 같은 path에 대한 쓰기는 path별 lock 객체로 직렬화한다
		String lock ;
		synchronized(PersistentStore.locks)
		{
			lock = (String)PersistentStore.locks.get(path) ;
			if(lock == null)
			{
				// The first task for a path stores its own path String; later tasks reuse that
				// instance, so equal paths lock the same object.
				PersistentStore.locks.put(path, path) ;
				lock = path ;
			}
		}

		synchronized(lock)
		{
			store.writeToFile(path, buffer) ;
		}
	}
}
