/*
 * Lists the kinds of timeline entry and turns a stored ordinal back into a kind, with the range
 * checked in fromInteger.
 */
package app.timeline;

/**
 * The kind of a timeline entry. TimelineDatabase stores it by ordinal, so the order of the
 * constants is part of the stored data: add new kinds at the end only.
 */
public enum TimelineItemType {
	Photo, Memo, Information, Todo, Schedule, Here, Display, Thinking, Aniversary, Idea, Feel,
	Place, Wakeup, Sleep, Postit, Bookmark, Hashtag;

	/** The type stored as value, or null for a value that is no ordinal. */
	public static TimelineItemType fromInteger(int value) {
		TimelineItemType[] types = values();
		// For example, 16 gives Hashtag, while 17 or -1 gives null.
		return value >= 0 && value < types.length ? types[value] : null;
	}
}
