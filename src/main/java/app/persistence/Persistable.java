package app.persistence;

/*
 - 저장되어야 하는 data의 class가 반드시 이 interface를 implement하여야 한다.
 - deserialize() : data를 reader로 부터 읽어들인다. 
 - serialize() : data를 writer에 기록한다.
*/

public interface Persistable {
	
	/**
	 * Must read fields in the same order serialize writes them.
	 */
	void deserialize(PersistentReader reader) throws Exception ;
	void serialize(PersistentWriter writer) throws Exception ;
}
