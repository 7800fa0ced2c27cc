/*
 * Stores a list of strings as a Persistable: a count followed by each string, with a null string
 * kept as null.
 */
package app.persistence;

import java.util.ArrayList;

/*
 - Persistable에서 string을 ArrayList에서 pack하거나 unpack할 때 사용될 수 있다
*/

public class StringListPersistent implements Persistable {
	public final ArrayList items ;
	
	/**
	 * Keeps the given list itself, so later changes to it show in items.
	 */
	public StringListPersistent(ArrayList<String> i)
	{
		items = i ;
	}
	
	public StringListPersistent()
	{
		items = new ArrayList() ;
	}
	
	public StringListPersistent(String[] strings)
	{
		items = new ArrayList() ;
		if(strings != null)
		{
			for(String s : strings)
				items.add(s) ;
		}
	}
	
	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		
		// Appends to items without clearing it first.
		int cnt = reader.readInt() ;
		for(int i = 0 ; i < cnt ; i++)
		{
			String s = reader.readString() ;
			items.add(s) ;
		}
	}

	public ArrayList<String> getList()
	{
		return items ;
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeInt(items.size()) ;
		// Each element must be a String or null; any other type throws ClassCastException.
		for(Object o : items)
			writer.writeString((String)o) ;
	}
}
